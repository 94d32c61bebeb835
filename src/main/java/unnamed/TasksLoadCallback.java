/*
 * Receives the outcome of a task-list load for NoteMainPresenterImpl and passes it on to that
 * presenter's view, but only while the view reports itself active; otherwise the result is
 * dropped. The showLoading flag, fixed at construction, decides whether a successful load also
 * turns the loading indicator off.
 */
package unnamed;

import java.util.List;

public class TasksLoadCallback implements TasksDataSource.ListCallback {
    public final boolean showLoading;
    public final NoteMainPresenterImpl presenter;

    public TasksLoadCallback(NoteMainPresenterImpl noteMainPresenter, boolean showLoading) {
        this.presenter = noteMainPresenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onTasksLoaded(List<Task> list) {
        if (NoteMainPresenterImpl.getView(this.presenter).isActive()) {
            if (this.showLoading) {
                NoteMainPresenterImpl.getView(this.presenter).setLoadingIndicator(false);
            }
            NoteMainPresenterImpl.showTasks(this.presenter, list);
        }
    }

    @Override
    public void onDataNotAvailable() {
        // Unlike onTasksLoaded, this path does not touch the loading indicator, even when
        // showLoading is true.
        if (NoteMainPresenterImpl.getView(this.presenter).isActive()) {
            NoteMainPresenterImpl.getView(this.presenter).showEmptyState();
        }
    }
}
