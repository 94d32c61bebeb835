/*
 * Single-method callback interface for a unit of work taking no arguments and returning nothing.
 */
package unnamed;

public interface SimpleTask {
  void run();
}
