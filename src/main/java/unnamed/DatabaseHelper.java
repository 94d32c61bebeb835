/*
 * Adapts the SQLiteOpenHelper callbacks to the Database abstraction: onCreate, onUpgrade and
 * onOpen each wrap the raw SQLiteDatabase with wrapDatabase and pass it to the matching hook. Of
 * those hooks, only onOpenTables has a default, and that default does nothing. Subclasses supply
 * table creation and upgrades, and overriding wrapDatabase changes the wrapper that every callback
 * and getWritableWrapper receive.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    public final Context context;
    public boolean enabled = true;
    public final String name;
    public final int version;

    public abstract void onCreateTables(Database database);

    public abstract void onUpgradeTables(Database database, int oldVersion, int newVersion);

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public void onCreate(SQLiteDatabase db) {
        onCreateTables(wrapDatabase(db));
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgradeTables(wrapDatabase(db), oldVersion, newVersion);
    }

    public void onOpenTables(Database database) {
    }

    public Database wrapDatabase(SQLiteDatabase db) {
        return new SqliteDatabaseWrapper(db);
    }

    public void onOpen(SQLiteDatabase db) {
        onOpenTables(wrapDatabase(db));
    }

    /**
     * Per SQLiteOpenHelper, opening may first run onCreate or onUpgrade, and each of those gets
     * its own wrapper instance.
     */
    public Database getWritableWrapper() {
        return wrapDatabase(getWritableDatabase());
    }
}
