/*
 * Wraps an upstream Flowable that runs unbounded, while downstream demand is counted in the
 * subscriber's own AtomicLong value. onSubscribe hands the wrapper downstream and then requests
 * Long.MAX_VALUE upstream. request adds to the counter and each delivered onNext consumes one.
 * Once the counter is zero, the next item cancels the upstream and ends the stream with
 * MissingBackpressureException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Signals a MissingBackpressureException if the downstream has not requested enough items.
 *
 * @param <T> the value type
 */
public final class BackpressureErrorFlowable<T> extends AbstractFlowableWithUpstream<T, T> {

    public BackpressureErrorFlowable(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> s) {
        source.subscribe(new ErrorOnBackpressureSubscriber<>(s));
    }

    /**
     * Extends AtomicLong so that the outstanding request count lives in the object itself and
     * BackpressureHelper can update it atomically.
     */
    static final class ErrorOnBackpressureSubscriber<T> extends AtomicLong implements FlowableSubscriber<T>, Subscription {


        public static final long serialVersionUID = -3176480756392482682L;

        public final Subscriber<? super T> downstream;

        public Subscription upstream;

        /**
         * Set once a terminal signal has gone downstream. Later items and completions are then
         * dropped, and later errors go to RxJavaPlugins.onError instead.
         */
        public boolean done;

        public ErrorOnBackpressureSubscriber(Subscriber<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                // Downstream receives this wrapper before the upstream is asked for items, so it
                // can request before any onNext arrives.
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {

            if (done) {
                return;
            }

            // Each delivered item uses up one request. Example: after request(2), the third onNext
            // cancels the upstream and fails the stream with MissingBackpressureException.
            if (get() != 0) {
                downstream.onNext(t);
                BackpressureHelper.produced(this, 1);
            } else {
                upstream.cancel();
                onError(new MissingBackpressureException("could not emit value due to lack of requests"));
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            // Non-positive amounts fail validate and leave the counter unchanged; valid ones are
            // added to the outstanding count.
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this, n);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
