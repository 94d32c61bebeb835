/*
 * A subscriber that routes each signal to a callback given by the caller, and also acts as its own
 * Subscription and Disposable. The AtomicReference holds the upstream subscription. Once it holds
 * the CANCELLED marker, the observer is finished: onNext calls are dropped, and the first terminal
 * signal is the only one that reaches its callback. An onSubscribe or onNext callback that throws
 * cancels upstream and is turned into onError.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Subscription>
        implements Subscriber<T>, Subscription, Disposable, LambdaMarker {

    public static final long serialVersionUID = -7251123623727029452L;

    public final Consumer<? super T> onNextConsumer;

    public final Consumer<? super Throwable> onErrorConsumer;

    public final Task2 onCompleteAction;

    public final Consumer<? super Subscription> onSubscribeConsumer;

    public CallbackObserver(Consumer<? super T> onNextConsumer, Consumer<? super Throwable> onErrorConsumer, Task2 onCompleteAction, Consumer<? super Subscription> onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }


    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(this, s)) {
            try {
                // The consumer gets this observer rather than s, so its request and cancel calls
                // go through the stored reference.
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                s.cancel();
                onError(ex);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void onComplete() {
        if (get() != SubscriptionHelper.CANCELLED) {
            // Marking cancelled before running the action means a repeated onComplete, or a later
            // onError, cannot reach a callback again.
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // This error cannot go to onError because the observer is already terminated, so
                // the global hook gets it instead.
                SchedulerHooks.onError(ex);
            }
        }
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                get().cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                onErrorConsumer.accept(throwable);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The original error and the callback's own failure are reported together, so
                // neither one is lost.
                SchedulerHooks.onError(new CompositeException(throwable, ex));
            }
        } else {
            // An error after termination has no callback left to receive it, so it goes to the
            // global hook rather than being dropped.
            SchedulerHooks.onError(throwable);
        }
    }

    @Override
    public void dispose() {
        cancel();
    }

    @Override
    public void request(long l) {
        get().request(l);
    }
}
