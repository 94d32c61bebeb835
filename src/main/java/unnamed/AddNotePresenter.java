package unnamed;

/**
 * Presenter of the note edit screen. The abstract methods are what {@link TaskPresenter}
 * implements; the defaults are the names the screen calls.
 */
public interface AddNotePresenter {
    void start();

    void createTask(String title, String description);

    void updateTask(String title, String description);

    /** Deletes the note with this id. */
    void search(String id);

    default void addNote(String title, String description) {
        createTask(title, description);
    }

    default void updateNote(String title, String description) {
        updateTask(title, description);
    }

    default void deleteNote(String id) {
        search(id);
    }
}
