/*
 * Minimal queue contract: offer adds, poll removes, plus clearing and an emptiness check.
 */
package unnamed;

public interface SimpleQueue<T> {
    boolean offer(T t);

    T poll();

    void clear();

    boolean isEmpty();
}
