package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The AtomicInteger value itself is the counter that HalfSerializer uses, because this object is
 * passed to it on every signal.
 */
public class BackpressureSubscriber<T> extends AtomicInteger implements ItemSubscriber<T>, Subscription {
    public static final long serialVersionUID = -4945028590049415624L;
    public final Subscriber<? super T> actual;
    public final AtomicThrowable errors;
    public final AtomicLong requested;
    public final AtomicReference<Subscription> subscription;
    public final AtomicBoolean subscribed;
    public volatile boolean done;

    public BackpressureSubscriber(Subscriber<? super T> actual) {
        this.actual = actual;
        this.errors = new AtomicThrowable();
        this.requested = new AtomicLong();
        this.subscription = new AtomicReference<Subscription>();
        this.subscribed = new AtomicBoolean();
    }

    @Override
    public void request(long n) {
        // A non-positive amount, such as request(0), cancels upstream and ends the downstream with
        // IllegalArgumentException.
        if (n <= 0L) {
            this.cancel();
            this.onError(new IllegalArgumentException("§3.9 violated: positive request amount required but it was " + n));
        } else {
            // The requested counter goes in together with the subscription reference.
            // deferredSetOnce receives the same counter in onSubscribe, which ties amounts asked
            // for early to the subscription that arrives later.
            SubscriptionHelper.deferredRequest(this.subscription, this.requested, n);
        }
    }

    @Override
    public void onComplete() {
        this.done = true;
        HalfSerializer.onComplete(this.actual, this, this.errors);
    }

    /**
     * Once onComplete or onError has set done, cancelling no longer touches the upstream
     * subscription.
     */
    @Override
    public void cancel() {
        if (!this.done) {
            SubscriptionHelper.cancel(this.subscription);
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        // compareAndSet lets exactly one caller win, even under races. The downstream receives
        // this wrapper rather than s, so its requests pass through request()'s checks.
        if (this.subscribed.compareAndSet(false, true)) {
            this.actual.onSubscribe(this);
            SubscriptionHelper.deferredSetOnce(this.subscription, this.requested, s);
        } else {
            // A second subscription is cancelled, the first one is cancelled as well, and the
            // downstream gets an error.
            s.cancel();
            this.cancel();
            this.onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
        }

    }

    @Override
    public void onNext(T t) {
        HalfSerializer.onNext(this.actual, t, this, this.errors);
    }

    @Override
    public void onError(Throwable t) {
        // done is set before forwarding, so a later cancel() skips the upstream.
        this.done = true;
        HalfSerializer.onError(this.actual, t, this, this.errors);
    }
}
