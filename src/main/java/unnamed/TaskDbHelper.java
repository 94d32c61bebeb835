/*
 * Opens Tasks.db at version 1. SQLiteOpenHelper calls onCreate the first time the database is
 * opened, and that creates the task table. entryid is the text primary key, so each id can appear
 * only once, and timestamp is stored as an integer.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The voice note database: table task(entryid, title, description, timestamp). */
public class TaskDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Tasks.db";
    public static final int DATABASE_VERSION = 1;

    public TaskDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task (entryid TEXT PRIMARY KEY, title TEXT, description TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
