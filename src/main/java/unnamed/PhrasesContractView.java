/*
 * PhrasesPresenter calls setPhrases with a non-empty list, onPhrasesCleared when nothing is
 * stored, and setLoadingIndicator around each load.
 */
package unnamed;

import java.util.List;

/**
 * View of the keyboard phrase panel.
 */
public interface PhrasesContractView {

    void setPresenter(PhrasesContractPresenter presenter);

    void setPhrases(List<Phrase> phrases);

    void setLoadingIndicator(boolean isLoading);

    void onPhraseSelected(Phrase phrase);

    void onPhrasesCleared();

    void onRefresh();
}
