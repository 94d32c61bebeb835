/*
 * Serves tasks from an in-memory map keyed by task id. It falls back to a delegate source when the
 * map is missing, marked stale, or lacks the id. Saves and deletes go to the delegate first and
 * then update the map. A shared instance is created lazily by getInstance, and calls after the
 * first ignore their delegate argument.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches results of a delegate TasksDataSource, keyed by task id, in insertion order.
 */
public class CachedItemRepository implements TasksDataSource {
    public static CachedItemRepository instance;

    public Map<String, Task> cache;

    public final TasksDataSource delegate;

    /**
     * Set by invalidate to send the next getTasks to the delegate. Only replaceCache clears it.
     */
    public boolean stale = false;

    public CachedItemRepository(@NonNull TasksDataSource delegate) {
        NullChecks.requireNonNull(delegate);
        this.delegate = delegate;
    }

    public static void updateCache(CachedItemRepository repository, List<Task> items) {
        repository.replaceCache(items);
    }

    public void invalidate() {
        stale = true;
    }

    public static CachedItemRepository getInstance(TasksDataSource delegate) {
        // Not synchronized.
        if (instance == null) {
            instance = new CachedItemRepository(delegate);
        }
        return instance;
    }

    @Nullable
    public final Task getCached(@NonNull String query) {
        NullChecks.requireNonNull(query);
        // The map stays null until a write or replaceCache creates it. A null or empty map returns
        // null, which makes getTask ask the delegate.
        if (cache == null || cache.isEmpty()) {

            return null;
        } else {

            return cache.get(query);
        }
    }

    @Override
    public void getTasks(@NonNull ListCallback callback) {
        NullChecks.requireNonNull(callback);
        if (cache != null && !stale) {
            // A new list built from the values in map insertion order, so callers can't change the
            // cache through it.
            callback.onTasksLoaded(new ArrayList<>(cache.values()));
        } else {
            delegate.getTasks(new CachingListCallback(this, callback));
        }
    }

    @Override
    public void deleteTask(@NonNull String taskId) {
        NullChecks.requireNonNull(taskId);
        delegate.deleteTask(taskId);
        if (cache != null) {
            cache.remove(taskId);
        }
    }

    @Override
    public void getTask(@NonNull String taskId, @NonNull ItemCallback callback) {
        NullChecks.requireNonNull(taskId);
        NullChecks.requireNonNull(callback);
        Task cachedResult = getCached(taskId);
        if (cachedResult != null) {

            callback.onTaskLoaded(cachedResult);
        } else {
            delegate.getTask(taskId, new CachingCallback(this, callback));
        }
    }

    @Override
    public void deleteAllTasks() {
        delegate.deleteAllTasks();
        if(cache == null){
            // Creates an empty map, so a later getTasks returns an empty list without asking the
            // delegate unless invalidate runs first.
            cache = new LinkedHashMap<>();
        }
        cache.clear();
    }

    public final void replaceCache(List<Task> items) {
        if(cache == null){
            cache = new LinkedHashMap<>();
        }
        // Clearing first drops ids that are not in items. A duplicate id keeps the last task but
        // the first position.
        cache.clear();
        for (Task task : items) {
            cache.put(task.getId(), task);
        }
        stale = false;
    }

    @Override
    public void saveTask(@NonNull Task result) {
        NullChecks.requireNonNull(result);
        delegate.saveTask(result);
        if (cache == null) {
            cache = new LinkedHashMap<>();
        }
        cache.put(result.getId(),result);
    }
}
