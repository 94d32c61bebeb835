/*
 * Multicasts each value to every subscriber registered when it arrives, keeping subscribers in an
 * array held by an AtomicReference that is replaced, not edited in place, through compare-and-set
 * retry loops. Two distinct empty arrays act as markers: EMPTY for no subscribers and TERMINATED
 * once onComplete or onError has run. After termination, a new subscriber gets the stored error or
 * a completion at once. Each PublishSubscriber is its own disposed flag and removes itself from
 * the subject when disposed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubject<T> extends GenericBase<T> {
    /**
     * Both markers have length zero but are told apart by identity, and iterating TERMINATED
     * delivers nothing.
     */
    public static final PublishSubscriber[] EMPTY = new PublishSubscriber[0];
    public static final PublishSubscriber[] TERMINATED = new PublishSubscriber[0];
    /**
     * Set before the swap to TERMINATED in onError, so a late subscriber that finds TERMINATED can
     * receive it; it stays null after onComplete.
     */
    public Throwable error;

    public final AtomicReference<PublishSubscriber<T>[]> subscribers = new AtomicReference<>(EMPTY);

    public static <T> PublishSubject<T> create() {
        return new PublishSubject<>();
    }

    /**
     * Copies the array with one extra slot, e.g. [a, b] becomes [a, b, c], and retries if another
     * thread swapped the array meanwhile; false means the subject has terminated.
     */
    public boolean addSubscriber(PublishSubscriber<T> subscriber) {
        PublishSubscriber[] oldArray;
        do {
            oldArray = subscribers.get();
            if (oldArray == TERMINATED) {
                return false;
            }
            int n = oldArray.length;
            PublishSubscriber[] newArray = new PublishSubscriber[n + 1];
            System.arraycopy(oldArray, 0, newArray, 0, n);
            newArray[n] = subscriber;
            if (subscribers.compareAndSet(oldArray, newArray)) {
                return true;
            }
        } while (true);
    }

    @Override
    public void subscribeActual(ObserverCallback<? super T> observer) {
        PublishSubscriber<T> ps = new PublishSubscriber<>(observer, this);
        observer.onSubscribe(ps);
        if (addSubscriber(ps)) {
            // disposed while being added: remove it again
            if (ps.isDisposed()) {
                removeSubscriber(ps);
            }
        } else {
            // Adding fails only after termination, so the observer gets the terminal event
            // directly.
            Throwable ex = error;
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    @Override
    public void onComplete() {
        if (subscribers.get() == TERMINATED) {
            return;
        }
        // getAndSet hands the live array to one caller; a racing caller gets TERMINATED back and
        // notifies no one.
        PublishSubscriber<T>[] array = subscribers.getAndSet(TERMINATED);

        for (PublishSubscriber<T> s : array) {
            s.onComplete();
        }
    }

    /**
     * Removes the first identical entry, e.g. removing index 1 of three copies indexes 0 and 2
     * into a two-slot array; removing the last one installs EMPTY so identity checks keep working.
     */
    public void removeSubscriber(PublishSubscriber<T> subscriber) {
        PublishSubscriber[] oldArray;
        PublishSubscriber[] newArray;

        do {
            oldArray = subscribers.get();

            if (oldArray == TERMINATED || oldArray == EMPTY) {
                // nothing to remove once terminated or empty
                return;
            }

            int n = oldArray.length;
            int j = -1;
            for (int i = 0; i < n; i++) {
                if (oldArray[i] == subscriber) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                // the element is not present
                return;
            }

            if (n == 1) {
                newArray = EMPTY;
            } else {
                newArray = new PublishSubscriber[n - 1];

                System.arraycopy(oldArray, 0, newArray, 0, j);
                System.arraycopy(oldArray, j + 1, newArray, j, n - j - 1);
            }

            if (subscribers.compareAndSet(oldArray, newArray)) {
                // successful swap
                return;
            }

        } while (true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (subscribers.get() == TERMINATED) {
            d.dispose();
        }
    }

    @Override
    public void onNext(T object) {
        ObjectChecks.requireNonNull(object, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Delivery uses the array taken here, so a subscriber added during the loop misses this
        // value.
        for (PublishSubscriber<T> s : subscribers.get()) {
            s.onNext(object);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ObjectChecks.requireNonNull(throwable, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        // A second error has no subscribers to reach, so it goes to SchedulerHooks.onError instead
        // of being dropped.
        if (subscribers.get() == TERMINATED) {
            SchedulerHooks.onError(throwable);
        } else {
            error = throwable;
            PublishSubscriber<T>[] subscriberArray = subscribers.getAndSet(TERMINATED);

            for (PublishSubscriber<T> s : subscriberArray) {
                s.onError(throwable);
            }
        }
    }

    /**
     * The AtomicBoolean value is the disposed flag: false while active, true after dispose; events
     * pass only while it is false.
     */
    static final class PublishSubscriber<T> extends AtomicBoolean implements Disposable {
        public static final long serialVersionUID = 3562861878281475070L;

        public final ObserverCallback<? super T> downstream;
        public final PublishSubject<T> subject;

        public PublishSubscriber(ObserverCallback<? super T> downstream, PublishSubject<T> subject) {
            this.downstream = downstream;
            this.subject = subject;
        }

        public void onNext(T value) {
            if (!get()) {
                downstream.onNext(value);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }

        public void onComplete() {
            if (!get()) {
                downstream.onComplete();
            }
        }

        /**
         * An error arriving after disposal goes to SchedulerHooks.onError rather than being lost.
         */
        public void onError(Throwable throwable) {
            if (get()) {
                SchedulerHooks.onError(throwable);
            } else {
                downstream.onError(throwable);
            }
        }

        @Override
        public void dispose() {
            // compareAndSet lets only the first dispose call remove the entry.
            if (compareAndSet(false, true)) {
                subject.removeSubscriber(this);
            }
        }
    }
}
