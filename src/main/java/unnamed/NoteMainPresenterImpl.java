/*
 * The constructor registers this presenter with the view, so the view can call back into it from
 * then on. Each load turns the view's loading indicator on and hands a TasksLoadCallback built
 * around this presenter to the repository. The static showTasks and getView take the presenter as
 * an argument, giving that path access to the view. A deletion removes every id from the
 * repository, notifies the view, then reloads.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Loads the notes from the repository into the list screen and deletes them. */
public class NoteMainPresenterImpl implements NoteMainPresenter {
    public final TasksDataSource repository;
    public final NoteMainView view;
    /**
     * Only the first start() passes true and so invalidates a CachedItemRepository. Later starts
     * load with whatever the repository already holds.
     */
    public boolean firstLoad = true;

    public NoteMainPresenterImpl(TasksDataSource repository, NoteMainView view) {
        this.repository = NullChecks.requireNonNull(repository);
        this.view = NullChecks.requireNonNull(view);
        view.setPresenter(this);
    }

    public static NoteMainView getView(NoteMainPresenterImpl presenter) {
        return presenter.view;
    }

    public static void showTasks(NoteMainPresenterImpl presenter, List<Task> tasks) {
        // An empty list never reaches showNotes. With 0 tasks the empty state is shown; with 1
        // task a one-row list is shown.
        if (tasks.isEmpty()) {
            presenter.view.showEmptyState();
        } else {
            presenter.view.showNotes(tasks);
        }
    }

    @Override
    public void start() {
        // The first load reads the database; later ones (back from the edit screen) too, since
        // the edit screen writes through its own presenter.
        loadNotes(firstLoad);
        firstLoad = false;
    }

    @Override
    public void loadNotes(boolean forceUpdate) {
        // Only a CachedItemRepository has a cache to drop. Any other data source is read the same
        // way whatever forceUpdate is.
        if (forceUpdate && repository instanceof CachedItemRepository) {
            ((CachedItemRepository) repository).invalidate();
        }
        view.setLoadingIndicator(true);
        repository.getTasks(new TasksLoadCallback(this, true));
    }

    @Override
    public void handleResult(int requestCode, int resultCode) {
        // Any result other than RESULT_OK is ignored, and requestCode is never read.
        if (resultCode == Activity.RESULT_OK) {
            view.showAddSuccess();
        }
    }

    @Override
    public void deleteNotes(Collection<String> ids) {
        // The ids are copied first, so the loop does not walk the caller's collection while the
        // deletes run, and changes to that collection cannot disturb it.
        for (String id : new ArrayList<>(ids)) {
            repository.deleteTask(id);
        }
        view.onNotesUpdated();
        // Passing false reloads the list without invalidating a CachedItemRepository first.
        loadNotes(false);
    }
}
