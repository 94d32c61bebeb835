/*
 * Entry point for the greenDAO phrase database. It registers PhraseDao's configuration and builds
 * sessions over it. Its open helpers create the phrase table when the database is first opened.
 * The upgrade helper handles any schema version change by dropping and recreating the table, so
 * stored phrases are lost.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import android.content.Context;
import android.util.Log;

import com.velvalia.frequentlyphrase.storage.db.greendao.PhraseDao;

public class PhraseDaoMaster extends AbstractDaoMaster {
    private static final String TAG = "greenDAO";
    /**
     * Passed to the open helper; raising it makes existing databases go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PhraseDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        PhraseDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i(TAG, "Creating tables for schema version " + SCHEMA_VERSION);
            // Creation is not made conditional here, since onCreate runs on a newly created
            // database.
            createAllTables(db, false);
        }
    }

    public static class DropAllOpenHelper extends OpenHelper {

        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public PhraseDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which each new session is built from.
        registerDaoClass(PhraseDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
