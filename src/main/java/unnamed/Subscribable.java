/*
 * Lets a source attach one typed subscriber to itself through a single method.
 */
package unnamed;

public interface Subscribable<T> {
    void subscribe(TypedSubscriber<T> subscribeInto);
}
