/*
 * Callback for a subscription handle, emitted values, an error and completion.
 */
package unnamed;

public interface ObserverCallback<T> {

    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
