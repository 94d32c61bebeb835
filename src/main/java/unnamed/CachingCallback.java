/*
 * Wraps an item callback so that each loaded task is put into the repository's cache, keyed by
 * task id, before the wrapped callback receives it. The cache map is created on first use.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * 缓存ItemCallback，
 * 将结果与其关键字进行缓存
 */
public class CachingCallback implements TasksDataSource.ItemCallback {

    public final TasksDataSource.ItemCallback delegate;

    public final CachedItemRepository repository;

    public CachingCallback(CachedItemRepository repository, TasksDataSource.ItemCallback delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }

    @Override
    public void onDataNotAvailable() {

    }

    @Override
    public void onTaskLoaded(Task task) {
        if (repository.cache == null)
            repository.cache = new LinkedHashMap<>();
        // A task whose id is already cached replaces the earlier entry.
        repository.cache.put(task.getId(), task);
        delegate.onTaskLoaded(task);
    }

}
