package unnamed;

/**
 * Presenter of the note edit screen, implemented by {@link TaskPresenter}.
 */
public interface AddNotePresenter {
    void start();

    void createTask(String title, String description);

    void updateTask(String title, String description);

    /** Deletes the note with this id. */
    void deleteTask(String id);
}
