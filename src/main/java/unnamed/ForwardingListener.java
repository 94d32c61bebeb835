/*
 * Wraps a list callback so that each batch of phrases is first merged into the owner PhraseCache.
 * The delegate then gets a new list of every cached phrase, not just the batch. Completion is
 * passed straight through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ForwardingListener implements ItemStore.ListCallback {

    public final PhraseCache owner;
    public final ItemStore.ListCallback delegate;

    public ForwardingListener(PhraseCache owner, ItemStore.ListCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onItems(List<Phrase> items) {
        PhraseCache.cacheItems(owner, items);
        delegate.onItems(new ArrayList<>(owner.phrases.values()));
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }
}
