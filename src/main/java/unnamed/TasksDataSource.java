/*
 * Storage contract for notes. Reads report through a callback instead of a return value, giving
 * either the loaded result or onDataNotAvailable. Save and delete return nothing. Tasks are
 * addressed by a string id.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Results arrive two ways: through a ListCallback passed to getTasks, or through an ItemCallback
 * passed with each getTask call.
 */
public interface TasksDataSource {
  void deleteAllTasks();

  void getTasks(@NonNull TasksDataSource.ListCallback callback);

  void saveTask(@NonNull Task task);

  void deleteTask(@NonNull String taskId);

  void getTask(@NonNull String taskId,
                @NonNull TasksDataSource.ItemCallback callback);

  public interface ItemCallback {
    void onDataNotAvailable();

    void onTaskLoaded(Task result);
  }

  public interface ListCallback {
    void onDataNotAvailable();

    void onTasksLoaded(List<Task> results);
  }
}
