/*
 * Adapts an Android SQLiteStatement to the SqlStatement interface by forwarding each call straight
 * to it. getStatement returns the wrapped statement itself.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public class StatementWrapper implements SqlStatement {

    public final SQLiteStatement statement;

    public StatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String value) {
        // SQLite bind indices start at 1.
        statement.bindString(index, value);
    }

    @Override
    public Object getStatement() {
        return statement;
    }

    @Override
    public long insert() {
        // executeInsert returns the new row ID, or -1 if the insert fails.
        return statement.executeInsert();
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }
}
