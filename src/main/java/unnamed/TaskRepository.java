package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TaskRepository implements TasksDataSource {

    public TaskDbHelper dbHelper;
    /**
     * Built on the first getInstance call. Later calls return it and ignore their context.
     */
    public static TaskRepository instance;

    public TaskRepository(@NonNull Context context) {
        // The context must not be null. The helper is built from it.
        NullChecks.requireNonNull(context);
        dbHelper = new TaskDbHelper(context);
    }

    public static TaskRepository getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new TaskRepository(context);
        }
        return instance;
    }

    @Override
    public void getTasks(@NonNull ListCallback callback) {
        // Reads every row of the task table, in no specified order.
        List<Task> tasks = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = new String[]{"entryid", "title", "description", "timestamp"};

        Cursor cursor = db.query("task", projection, null, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("entryid"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String note = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                long time = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                Task task = new Task(title, note, id, time);
                tasks.add(task);
            }
        }

        // The cursor and database are closed before the callback runs, so callbacks receive plain
        // Task objects.
        if (cursor != null)
            cursor.close();
        db.close();

        // An empty table or a null cursor leads to onDataNotAvailable, never to onTasksLoaded with an
        // empty list.
        if (tasks.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onTasksLoaded(tasks);
        }
    }

    @Override
    public void getTask(@NonNull String keyword, @NonNull ItemCallback callback) {
        Task task = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = new String[]{"entryid", "title", "description", "timestamp"};

        String selection = "entryid LIKE ?";
        // The keyword is bound to LIKE, so % and _ in it act as wildcards. Only the first matching
        // row is used.
        String[] selectionArgs = new String[]{keyword};

        Cursor cursor = db.query("task", projection, selection, selectionArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndexOrThrow("entryid"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String note = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            long time = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
            task = new Task(title, note, id, time);
        }

        if (cursor != null)
            cursor.close();
        db.close();

        // When no row matches, onDataNotAvailable is called instead.
        if (task != null) {
            callback.onTaskLoaded(task);
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void saveTask(@NonNull Task task) {
        // Inserts one row. The value that insert returns is not checked, so a failed insert goes
        // unreported.
        NullChecks.requireNonNull(task);
        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        contentValues.put("entryid", task.getId());
        contentValues.put("title", task.getTitle());
        contentValues.put("description", task.getNote());
        contentValues.put("timestamp", task.getTimestamp());

        // 插入新行，返回值为新行的rowId
        // An edited note keeps its id, so its row is replaced.
        db.insertWithOnConflict("task", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Deletes every row of the task table.
     */
    @Override
    public void deleteAllTasks() {
        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Define 'where' part of query.
        String selection = null;
        // Specify arguments in placeholder order.
        String[] selectionArgs = null;
        // Issue SQL statement.
        db.delete("task", selection, selectionArgs);
        db.close();
    }

    /**
     * Deletes rows whose entryid matches id through LIKE, so wildcards can remove several rows.
     */
    @Override
    public void deleteTask(@NonNull String id) {
        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Define 'where' part of query.
        String selection = "entryid LIKE ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = new String[]{id};
        // Issue SQL statement.
        db.delete("task", selection, selectionArgs);
        db.close();
    }
}
