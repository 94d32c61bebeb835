/*
 * Abstract base that is both a Source of T and an ObserverCallback of T.
 */
package unnamed;

public abstract class GenericBase<T> extends Source<T> implements ObserverCallback<T> {
}
