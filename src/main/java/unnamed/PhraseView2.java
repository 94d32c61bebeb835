/*
 * Methods a view of the add/edit dialog implements; setPresenter receives the PhrasePresenter.
 */
package unnamed;

/**
 * View of the add/edit phrase dialog.
 */
public interface PhraseView2 {

    void setPresenter(PhrasePresenter presenter);

    void showPhrase(Phrase phrase);

    void showEmptyError();

    void onSaveSuccess();
}
