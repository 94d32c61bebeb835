/*
 * Maps keys to weakly referenced values, guarded by a ReentrantLock. get, put, remove and
 * removeAll take the lock themselves; peek and putNoLock do not, and lock and unlock expose the
 * mutex so a caller can group such calls. Once a value is collected, lookups for its key return
 * null but the map entry stays, since trim does nothing.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class WeakCache<K, T> implements Cache<K, T> {
    public final HashMap<K, Reference<T>> map;
    public final ReentrantLock mutex;

    public WeakCache() {
        this.map = new HashMap();
        this.mutex = new ReentrantLock();
    }

    @Override
    public void trim(final int loadFactor) {
    }

    @Override
    public T peek(final K k) {
        // peek takes no lock, so it depends on the caller holding lock() whenever other threads
        // may write.
        final Reference<T> reference = this.map.get(k);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override
    public T get(final K k) {
        this.mutex.lock();
        Reference<T> reference;
        try {
            // Only the map read is done under the lock; the reference is followed after unlocking,
            // and a cleared reference returns null just like a missing key.
            reference = this.map.get(k);
        } finally {
            this.mutex.unlock();
        }
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override
    public void lock() {
        this.mutex.lock();
    }

    @Override
    public void put(final K k, final T t) {
        this.mutex.lock();
        try {
            this.map.put(k, new WeakReference(t));
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public void putNoLock(final K k, final T t) {
        // Writes without locking; wrap it in lock() and unlock() when other threads may use the
        // cache.
        this.map.put(k, new WeakReference(t));
    }

    @Override
    public void remove(final K k) {
        this.mutex.lock();
        try {
            this.map.remove(k);
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public void removeAll(final Iterable<K> iterable) {
        this.mutex.lock();
        try {
            final Iterator<K> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                // Keys that are not present are skipped without error.
                this.map.remove(iterator.next());
            }
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public void unlock() {
        this.mutex.unlock();
    }
}
