/*
 * Abstract base that implements ResourceHandle and declares nothing else, so subclasses provide
 * the ResourceHandle behaviour.
 */
package unnamed;

public abstract class AbstractDisposable implements ResourceHandle {
}
