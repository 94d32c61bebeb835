/*
 * Sets up the greenDAO schema for the single clipboard table at schema version 1. createAllTables
 * and dropAllTables delegate to ClipboardDataDao. OpenHelper creates the table when the database
 * is new, and DevOpenHelper handles any upgrade by dropping and recreating it. The master
 * registers the DAO class and passes its config map to each new ClipboardDaoSession.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velvalia.hcicloudinput.ui.clipboard.db.gen.ClipboardDataDao;

public class ClipboardDaoMaster extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ClipboardDataDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ClipboardDataDao.dropTable(db, ifExists);
    }

    /**
     * OpenHelper for creating and dropping the schema (database tables).
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Base class for creating and upgrading database schemas.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // This version 1 matches the schema version the master constructor below passes to its
            // superclass.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Passing false omits the IF NOT EXISTS guard, so this relies on onCreate running only
            // for a new database.
            createAllTables(db, false);
        }
    }

    public ClipboardDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public ClipboardDaoMaster(Database db) {
        super(db, 1);
        // Registration fills daoConfigMap, which each session created below is built from.
        registerDaoClass(ClipboardDataDao.class);
    }

    public ClipboardDaoSession newSession() {
        // The default session uses a session-scoped identity cache.
        return new ClipboardDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ClipboardDaoSession newSession(IdentityScopeType type) {
        return new ClipboardDaoSession(db, type, daoConfigMap);
    }
}
