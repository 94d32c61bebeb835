/*
 * Adapts an Android SQLiteDatabase to the Database interface by passing each call to the wrapped
 * database, with getDatabase exposing it directly. Transactions follow SQLiteDatabase's protocol:
 * beginTransaction, setTransactionSuccessful once the work is done, then endTransaction, which
 * commits only if marked successful.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqliteDatabaseWrapper implements Database {
    public final SQLiteDatabase db;

    public SqliteDatabaseWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void beginTransaction() {
        this.db.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        this.db.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        this.db.endTransaction();
    }

    @Override
    public Object getDatabase() {
        return this.db;
    }

    @Override
    public void execSQL(String query) {
        this.db.execSQL(query);
    }

    @Override
    public Cursor rawQuery(String query, String[] whereArgs) {
        return this.db.rawQuery(query, whereArgs);
    }

    @Override
    public SqlStatement compileStatement(String query) {
        // The compiled statement is wrapped so callers see the SqlStatement interface rather than
        // the Android type.
        return new StatementWrapper(this.db.compileStatement(query));
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return this.db.isDbLockedByCurrentThread();
    }
}
