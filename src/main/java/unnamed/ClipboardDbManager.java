/*
 * Singleton access to the greenDAO clipboard table. init or open must run first, because every
 * query goes through dao, which stays null until then. Rows are kept one per text: update reuses
 * the id of the row with the same text, and delete removes rows by text.
 */
package unnamed;

import android.content.Context;

import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;
import com.velvalia.hcicloudinput.ui.clipboard.db.gen.ClipboardDataDao;

import java.util.List;

/**
 * The clipboard history table (CLIPBOARD_DATA in clipboard.db).
 */
public class ClipboardDbManager {

    public static final ClipboardDbManager INSTANCE = new ClipboardDbManager();

    public ClipboardDataDao dao;
    public Context openedWith;

    public static ClipboardDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database with the application context, once per application.
     */
    public synchronized void init() {
        Context context = AppContextHolder.getInstance().getContext();
        // Reopens only when the application context held by AppContextHolder has changed, compared
        // by identity.
        if (dao != null && openedWith == context) {
            return;
        }
        openedWith = context;
        ClipboardDaoMaster.DevOpenHelper helper = new ClipboardDaoMaster.DevOpenHelper(context, "clipboard.db");
        dao = new ClipboardDaoMaster(helper.getWritableDb()).newSession().getClipboardDataDao();
    }

    /**
     * Opens the database unless it is open already.
     */
    public synchronized void open() {
        if (dao == null) {
            init();
        }
    }

    /**
     * All clips, newest first.
     */
    public List<ClipboardData> queryItems() {
        return dao.queryBuilder().orderDesc(ClipboardDataDao.Properties.Date).list();
    }

    public List<ClipboardData> loadAllItems() {
        return dao.loadAll();
    }

    public boolean containsText(String text) {
        return dao.queryBuilder().where(ClipboardDataDao.Properties.Text.eq(text)).count() > 0;
    }

    public boolean contains(String text) {
        return containsText(text);
    }

    public void insert(ClipboardData data) {
        dao.insertOrReplace(data);
    }

    /**
     * Stores a clip whose text is kept already: the row of that text takes the new date.
     */
    public void update(ClipboardData data) {
        // unique expects at most one stored row with this text. Taking that row's id makes
        // insertOrReplace overwrite it instead of adding a second row; with no match, a new row is
        // inserted.
        ClipboardData stored = dao.queryBuilder().where(ClipboardDataDao.Properties.Text.eq(data.getText())).unique();
        if (stored != null) {
            data.setId(stored.getId());
        }
        dao.insertOrReplace(data);
    }

    public void delete(ClipboardData data) {
        dao.queryBuilder().where(ClipboardDataDao.Properties.Text.eq(data.getText()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.detachAll();
    }
}
