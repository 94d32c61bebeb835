/*
 * Wraps a list callback so the repository cache is refreshed before the delegate hears the
 * outcome: loaded tasks are cached as given, and a failed load caches an empty list, so a later
 * cached read finds no tasks rather than old ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps a loaded list in the cache, then hands it on. */
public class CachingListCallback implements TasksDataSource.ListCallback {
    public final CachedItemRepository repository;
    public final TasksDataSource.ListCallback delegate;

    public CachingListCallback(CachedItemRepository repository, TasksDataSource.ListCallback delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }

    @Override
    public void onDataNotAvailable() {
        CachedItemRepository.updateCache(repository, new ArrayList<>());
        delegate.onDataNotAvailable();
    }

    @Override
    public void onTasksLoaded(List<Task> results) {
        CachedItemRepository.updateCache(repository, results);
        delegate.onTasksLoaded(results);
    }
}
