package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Loads, deletes and reorders phrases for the phrase manager screen (PhrasesView) and for the
 * keyboard phrase panel (PhrasesContractView).
 */
public class PhrasesPresenter implements SelectionCallback, PhrasesContractPresenter {

    public final ItemStore store;
    public PhrasesView phrasesView;
    public PhrasesContractView contractView;

    public PhrasesPresenter(@NonNull ItemStore store, @NonNull PhrasesView view) {
        this.store = NullChecks.requireNonNull(store);
        this.phrasesView = NullChecks.requireNonNull(view);
        view.setPresenter(this);
    }

    public PhrasesPresenter(@NonNull ItemStore store, @NonNull PhrasesContractView view) {
        this.store = NullChecks.requireNonNull(store);
        this.contractView = NullChecks.requireNonNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadPhrases(false);
    }

    @Override
    public void loadPhrases(boolean force) {
        if (force && store instanceof PhraseCache) {
            ((PhraseCache) store).refreshPhrases();
        }
        setLoading(true);
        store.loadAll(new ItemStore.ListCallback() {
            @Override
            public void onItems(List<Phrase> items) {
                setLoading(false);
                if (phrasesView != null) {
                    phrasesView.showPhrases(items);
                } else {
                    contractView.setPhrases(items);
                }
            }

            @Override
            public void onComplete() {
                setLoading(false);
                if (phrasesView != null) {
                    phrasesView.showNoPhrases();
                } else {
                    contractView.onPhrasesCleared();
                }
            }
        });
    }

    public final void setLoading(boolean loading) {
        if (phrasesView != null) {
            phrasesView.setLoadingIndicator(loading);
        } else {
            contractView.setLoadingIndicator(loading);
        }
    }

    @Override
    public void savePhrases(Phrase... phrases) {
        store.saveAll(phrases);
    }

    @Override
    public void openPhraseDetails(@NonNull Phrase phrase) {
        if (phrasesView != null) {
            phrasesView.showEditPhrase(phrase);
        } else {
            contractView.onPhraseSelected(phrase);
        }
    }

    @Override
    public void deletePhrase(@NonNull Long id) {
        store.delete(id);
    }

    @Override
    public void addNewPhrase() {
        if (phrasesView != null) {
            phrasesView.showAddPhrase();
        }
    }
}
