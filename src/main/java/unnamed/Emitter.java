package unnamed;

/**
 * Callback that takes items one by one through emit and an end signal through complete.
 */
public interface Emitter<T> {
    void emit(T item);
    void complete();
}
