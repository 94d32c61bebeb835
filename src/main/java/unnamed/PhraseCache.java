/*
 * Reads are answered from an in-memory map when it holds the answer; writes go to the delegate
 * first and then into the map. The map is filled either in full by cacheItems or one entry at a
 * time by put. The stale flag forces the next loadAll to go back to the delegate. Delegate answers
 * come back through ForwardingListener and CachingListener, which are given this cache.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the phrases of a delegate store in memory, keyed by id. Writes go to the delegate and to
 * the cache, so every screen that shares this cache sees them.
 */
public class PhraseCache implements ItemStore {

    public final ItemStore delegate;

    /**
     * This is null until the first cacheItems or put. It is a LinkedHashMap, so loadAll returns
     * phrases in insertion order, not sorted by order.
     */
    public Map<Long, Phrase> phrases;

    /**
     * This starts false; only refreshPhrases sets it and only cacheItems clears it.
     */
    public boolean stale;

    public PhraseCache(@NonNull ItemStore delegate) {
        this.delegate = NullChecks.requireNonNull(delegate);
    }

    public static void cacheItems(PhraseCache cache, List<Phrase> items) {
        if (cache.phrases == null) {
            cache.phrases = new LinkedHashMap<>();
        }
        // Clearing first makes the map mirror exactly the given list. A repeated id replaces the
        // earlier entry, and phrases with a null id all share the single null key, so only the
        // last of each is kept.
        cache.phrases.clear();
        for (Phrase phrase : items) {
            cache.phrases.put(phrase.getId(), phrase);
        }
        cache.stale = false;
    }

    /**
     * The next loadAll reads the delegate again.
     */
    public void refreshPhrases() {
        stale = true;
    }

    @Override
    public void loadAll(@NonNull ListCallback callback) {
        // Any existing map that is not stale is answered from memory, including an empty one, and
        // the caller gets a copy of the values.
        if (phrases != null && !stale) {
            callback.onItems(new ArrayList<>(phrases.values()));
        } else {
            if (phrases != null) {
                // The map is emptied before the delegate answers, so a loadById during the reload
                // goes to the delegate.
                phrases.clear();
            }
            delegate.loadAll(new ForwardingListener(this, callback));
        }
    }

    @Override
    public void loadById(@NonNull Long id, @NonNull ItemCallback callback) {
        Phrase cached = phrases == null ? null : phrases.get(id);
        if (cached != null) {
            callback.onItem(cached);
        } else {
            // A miss, including a null map, goes to the delegate.
            delegate.loadById(id, new CachingListener(this, callback));
        }
    }

    @Override
    public void save(@NonNull Phrase item) {
        // The delegate is written before the map, so if the delegate throws, the cache is left
        // unchanged.
        delegate.save(item);
        put(item);
    }

    @Override
    public void saveAll(Phrase... items) {
        delegate.saveAll(items);
        for (Phrase phrase : items) {
            put(phrase);
        }
    }

    @Override
    public void delete(@NonNull Long id) {
        delegate.delete(id);
        if (phrases != null) {
            phrases.remove(id);
        }
    }

    @Override
    public void update(@NonNull Phrase item) {
        delegate.update(item);
        put(item);
    }

    public final void put(Phrase phrase) {
        if (phrases == null) {
            phrases = new LinkedHashMap<>();
        }
        phrases.put(phrase.getId(), phrase);
    }
}
