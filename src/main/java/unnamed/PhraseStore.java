/*
 * Serves ItemStore on top of a PhraseDao, with one DAO call per operation. Reads finish before the
 * callback runs, so loadAll and loadById answer before they return. Every write goes through
 * insertOrReplace, deleteByKey or a transaction.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.velvalia.frequentlyphrase.storage.db.greendao.PhraseDao;

import java.util.List;

/**
 * The phrase table through the PhraseDao that PhraseManager.init opens.
 */
public class PhraseStore implements ItemStore {

    public final PhraseDao dao;

    public PhraseStore(PhraseDao dao) {
        this.dao = dao;
    }

    @Override
    public void loadAll(@NonNull ListCallback callback) {
        // An empty table is reported through onComplete rather than onItems, so onItems never
        // receives an empty list.
        List<Phrase> phrases = dao.loadAll();
        if (phrases.isEmpty()) {
            callback.onComplete();
        } else {
            callback.onItems(phrases);
        }
    }

    @Override
    public void loadById(@NonNull Long id, @NonNull ItemCallback callback) {
        // load returns null when no row has this key; that case also ends in onComplete.
        Phrase phrase = dao.load(id);
        if (phrase == null) {
            callback.onComplete();
        } else {
            callback.onItem(phrase);
        }
    }

    /**
     * A phrase without an id is inserted and gets one; a phrase with an id replaces its row.
     */
    @Override
    public void save(@NonNull Phrase item) {
        dao.insertOrReplace(item);
    }

    @Override
    public void saveAll(Phrase... items) {
        // All items are written in one transaction, so a failure part way leaves none of them
        // saved.
        dao.insertOrReplaceInTx(items);
    }

    @Override
    public void delete(@NonNull Long id) {
        dao.deleteByKey(id);
    }

    @Override
    public void update(@NonNull Phrase item) {
        // This is the same call as save, so updating a phrase that has no row inserts it.
        dao.insertOrReplace(item);
    }
}
