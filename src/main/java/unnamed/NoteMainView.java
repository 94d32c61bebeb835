/*
 * This is the list screen as its presenter sees it: a loading indicator, a list or an empty state,
 * navigation to a new or existing note, and an isActive query.
 */
package unnamed;

import java.util.List;

/** The note list screen. */
public interface NoteMainView extends BaseView<NoteMainPresenter> {
    void setLoadingIndicator(boolean active);

    void onNotesUpdated();

    void showNotes(List<Task> notes);

    void openNewNote();

    void openNote(String noteId);

    void showEmptyState();

    void showAddSuccess();

    boolean isActive();
}
