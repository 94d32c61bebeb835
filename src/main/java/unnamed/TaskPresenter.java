/*
 * Drives an add-or-edit note screen. A null taskId means a new note and a non-null one means an
 * existing note. The constructor hands itself to the view. start() loads an existing note through
 * repository.getTask with this object as the callback. The callback methods update the view only
 * while it reports itself active. createTask saves non-blank notes, and updateTask overwrites the
 * note with this taskId. Both return the view to the notes list after saving.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TaskPresenter implements AddNotePresenter, TasksDataSource.ItemCallback {
    @NonNull
    public final TasksDataSource repository;

    @NonNull
    public final AddNoteView view;

    /**
     * Null selects new-note mode. updateTask and populateTask throw RuntimeException in that mode.
     */
    @Nullable
    public String taskId;

    public TaskPresenter(@Nullable String taskId, @NonNull TasksDataSource repository,
                         @NonNull AddNoteView view) {
        this.taskId = taskId;
        NullChecks.requireNonNull(repository);
        this.repository = repository;
        NullChecks.requireNonNull(view);
        this.view = view;

        // Registering here lets the view call the presenter as soon as the presenter exists.
        view.setPresenter(this);
    }

    @Override
    public void updateTask(@NonNull String title, @NonNull String description) {
        if (taskId == null) {
            throw new RuntimeException("updateTask() was called but task is new.");
        }
        // The new Task reuses taskId, so the save replaces the existing note instead of adding
        // one.
        repository.saveTask(new Task(title, description, taskId));
        view.showNotesList();
    }

    @Override
    public void createTask(@Nullable String title, @Nullable String description) {
        Task newTask = new Task(title, description);
        // A blank task is never sent to the repository. Only the empty-note error is shown.
        if (newTask.isBlank()) {
            view.showEmptyNoteError();
        } else {
            repository.saveTask(newTask);
            view.showNotesList();
        }
    }

    @Override
    public void start() {
        if (taskId != null) {
            populateTask();
        }
    }

    @Override
    public void deleteTask(String id) {
        // Only the repository is asked to delete. The view is left unchanged.
        repository.deleteTask(id);
    }

    @Override
    public void onTaskLoaded(@NonNull Task task) {
        // Loaded results are dropped when the view is no longer active, so a finished screen is
        // never updated.
        if (view.isActive()) {
            view.showTitle(task.getTitle());
            view.showDescription(task.getNote());
        }
    }

    public void populateTask() {
        if (taskId == null) {
            throw new RuntimeException("populateTask() was called but task is new.");
        }
        // This presenter is the callback, so the result arrives in onTaskLoaded or
        // onDataNotAvailable.
        repository.getTask(taskId, this);
    }

    @Override
    public void onDataNotAvailable() {
        if (view.isActive()) {
            view.showEmptyNoteError();
        }
    }
}
