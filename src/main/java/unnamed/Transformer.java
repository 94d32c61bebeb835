package unnamed;

/**
 * Function type whose apply maps one value of type T to a result of type R.
 */
public interface Transformer<T, R> {
    R apply(T t);
}
