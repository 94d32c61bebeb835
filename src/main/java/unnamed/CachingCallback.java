package unnamed;

import java.util.LinkedHashMap;

/**
 * 缓存ItemCallback，
 * 将结果与其关键字进行缓存
 */
public class CachingCallback implements TasksDataSource.ItemCallback {

    public final TasksDataSource.ItemCallback delegate;

    public final CachedItemRepository cache;

    public CachingCallback(CachedItemRepository cache, TasksDataSource.ItemCallback delegate) {
        this.cache = cache;
        this.delegate = delegate;
    }

    /**
     * Start events are not forwarded to the delegate.
     */
    @Override
    public void onDataNotAvailable() {

    }

    @Override
    public void onTaskLoaded(Task task) {
        // The map is created on the first result. A repeated id replaces the task but keeps its
        // original insertion position.
        if (cache.cache == null)
            cache.cache = new LinkedHashMap<>();
        cache.cache.put(task.getId(), task);
        delegate.onTaskLoaded(task);
    }

}
