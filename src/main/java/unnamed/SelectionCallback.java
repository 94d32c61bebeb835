package unnamed;

import android.support.annotation.NonNull;

public interface SelectionCallback extends BaseCallback {

    void loadPhrases(boolean force);

    /**
     * Varargs, so a caller may pass no phrases and get an empty array.
     */
    void savePhrases(Phrase... phrases);

    void openPhraseDetails(@NonNull Phrase phrase);

    void deletePhrase(@NonNull Long id);

    void addNewPhrase();

}
