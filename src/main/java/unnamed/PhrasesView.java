/*
 * PhrasesPresenter calls showPhrases with a non-empty list and showNoPhrases when nothing is
 * stored.
 */
package unnamed;

import java.util.List;

/**
 * View of the phrase manager screen.
 */
public interface PhrasesView {

    void setPresenter(EditPhrasesPresenter presenter);

    void showPhrases(List<Phrase> phrases);

    void showAddPhrase();

    void showEditPhrase(Phrase phrase);

    void showNoPhrases();

    void setLoadingIndicator(boolean active);
}
