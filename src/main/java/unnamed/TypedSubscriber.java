/*
 * Declares no members of its own; it is a SignalConsumer of T under another name.
 */
package unnamed;

public interface TypedSubscriber<T> extends SignalConsumer<T> {
}
