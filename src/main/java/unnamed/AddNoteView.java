package unnamed;

/**
 * Contract the add-note presenter drives: back to the note list, the empty-note error, the loaded
 * title and description, and whether the view is active.
 */
public interface AddNoteView extends BaseView<AddNotePresenter> {
    void showNotesList();

    void showEmptyNoteError();

    void showDescription(String text);

    void showTitle(String text);

    boolean isActive();
}
