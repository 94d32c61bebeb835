/*
 * Keeps only the newest upstream value and passes it downstream when demand allows, dropping
 * values that arrive faster than the subscriber requests them. The inner subscriber asks upstream
 * for unbounded demand and stores each value in a single slot that later values overwrite.
 * Downstream requests go into a counter. Every signal funnels into drain, where the inherited
 * integer counts pending work so that only one thread emits at a time. On completion a pending
 * value is still delivered first, while an error goes out at once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class BackpressureLatestOperator<T> extends FlowableOperator<T, T> {

    public BackpressureLatestOperator(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new LatestSubscriber<>(s));
    }

    /**
     * The inherited AtomicInteger is drain's missed-work counter, and this object is also the
     * Subscription handed downstream.
     */
    static final class LatestSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T>,
            Subscription {

        public static final long serialVersionUID = 163080509307634843L;

        public final Subscriber<? super T> downstream;

        public final AtomicLong requested;

        public final AtomicReference<T> item;

        public volatile boolean done;
        /**
         * Written before the volatile done, so a reader that sees done as true also sees the
         * error.
         */
        public Throwable error;

        public Subscription upstream;

        public volatile boolean cancelled;

        public LatestSubscriber(Subscriber<? super T> actual) {
            this.downstream = actual;
            this.requested = new AtomicLong();
            this.item = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Subscription s) {
            if(SubscriptionHelper.validate(upstream, s)){
                upstream = s;
                downstream.onSubscribe(this);
                // Asks upstream for everything; delivery is limited by drain against requested
                // instead.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // Overwrites any value not yet emitted, which is how older values get dropped.
            item.lazySet(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;

                upstream.cancel();

                // Clears the slot only if no drain is running, since a running drain clears it
                // through checkTerminated. The counter is never lowered here, so any later drain
                // call returns at once.
                if (getAndIncrement() == 0) {
                    item.lazySet(null);
                }
            }
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            // Starts at 1 for the entry this call claimed. addAndGet(-missed) returns the signals
            // that arrived meanwhile, and the loop repeats until that is zero.
            int missed = 1;
            final Subscriber<? super T> a = downstream;
            final AtomicLong r = requested;
            final AtomicReference<T> q = item;

            do {
                long e = 0L;

                while (e != r.get()) {
                    // done is read before the slot, so a value stored just before completion is
                    // still emitted before onComplete.
                    boolean d = done;

                    T v = q.getAndSet(null);
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                }

                // With demand used up, completion is still checked, so an empty finished stream
                // completes without waiting for another request.
                if (e == r.get()) {
                    boolean d = done;
                    boolean empty = q.get() == null;
                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }
                }

                if (e != 0L) {
                    // Charges the emitted count against the outstanding demand.
                    BackpressureHelper.produced(r, e);
                }

                missed = addAndGet(-missed);
            } while (missed != 0);
        }

        /**
         * Cancellation clears the slot silently. An error is delivered even when a value is
         * pending, and that value is dropped. Completion goes out only once the slot is empty.
         */
        public boolean checkTerminated(boolean d, boolean empty, Subscriber<?> a, AtomicReference<T> q) {
            if (cancelled) {
                q.lazySet(null);
                return true;
            }

            if (d) {
                Throwable e = error;
                if (e != null) {
                    q.lazySet(null);
                    a.onError(e);
                    return true;
                } else
                    if (empty) {
                        a.onComplete();
                        return true;
                    }
            }

            return false;
        }

    }
}
