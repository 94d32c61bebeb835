/*
 * Contract for objects that expose a DataProvider and an abort operation.
 */
package unnamed;

public interface AbortableProvider {
    void abort();

    DataProvider getProvider();
}
