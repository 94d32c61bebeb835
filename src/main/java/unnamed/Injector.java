/*
 * provideRepository compares the dao inside the cached PhraseStore with PhraseManager's current
 * one and rebuilds the cache when they differ. The method is synchronized so two callers never
 * build two caches.
 */
package unnamed;

import com.velvalia.frequentlyphrase.storage.db.greendao.PhraseDao;

/**
 * Hands out the phrase repository: one cache over the phrase database that PhraseManager.init
 * opened, shared by the keyboard panel and the phrase screens.
 */
public class Injector {

    public static PhraseCache repository;

    public static synchronized ItemStore provideRepository() {
        PhraseDao dao = PhraseManager.getInstance().getPhraseDao();
        // A new cache when the database was opened again.
        if (repository == null || ((PhraseStore) repository.delegate).dao != dao) {
            // Example: after a reopen, PhraseManager returns a new dao object. The identity check
            // fails, and a fresh cache replaces the old one.
            repository = new PhraseCache(new PhraseStore(dao));
        }
        return repository;
    }
}
