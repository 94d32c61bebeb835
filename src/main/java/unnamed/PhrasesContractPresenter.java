package unnamed;

/**
 * Presenter seen by the keyboard phrase panel.
 */
public interface PhrasesContractPresenter extends BaseCallback {

    /**
     * Loads the phrases; force reads them again from the database.
     */
    void loadPhrases(boolean force);
}
