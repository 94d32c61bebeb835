package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps a loaded list in the cache, then hands it on. */
public class CachingListCallback implements SearchCallback.ListCallback {
    public final CachedItemRepository repository;
    public final SearchCallback.ListCallback delegate;

    public CachingListCallback(CachedItemRepository repository, SearchCallback.ListCallback delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }

    @Override
    public void onListStart() {
        CachedItemRepository.updateCache(repository, new ArrayList<>());
        delegate.onListStart();
    }

    @Override
    public void onListResult(List<Task> results) {
        CachedItemRepository.updateCache(repository, results);
        delegate.onListResult(results);
    }
}
