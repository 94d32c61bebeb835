/*
 * Wraps another item callback so that each incoming phrase is first stored in a shared cache map
 * under its id and then forwarded to the next callback; onComplete does nothing here.
 */
package unnamed;

import java.util.LinkedHashMap;

public class CachingListener implements ItemStore.ItemCallback {

    public final PhraseCache cache;

    public final ItemStore.ItemCallback next;

    public CachingListener(PhraseCache cache, ItemStore.ItemCallback next) {
        this.cache = cache;
        this.next = next;
    }

    @Override
    public void onItem(Phrase phrase) {
        // The map is created lazily on the first item. LinkedHashMap keeps insertion order, and a
        // repeated id replaces the stored phrase but keeps its original position.
        if (cache.phrases == null) {
            cache.phrases = new LinkedHashMap<>();
        }
        cache.phrases.put(phrase.getId(), phrase);
        next.onItem(phrase);
    }

    @Override
    public void onComplete() {
    }

}
