/*
 * Declares the two writes an add/edit phrase dialog asks for: inserting new content at a list
 * position, and updating an existing phrase.
 */
package unnamed;

/**
 * Presenter of the add/edit phrase dialog.
 */
public interface PhrasePresenter extends BaseCallback {

    void addPhrase(int position, String content);

    void updatePhrase(Phrase phrase);
}
