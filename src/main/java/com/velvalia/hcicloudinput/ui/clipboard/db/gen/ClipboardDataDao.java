/*
 * Maps ClipboardData to the CLIPBOARD_DATA SQLite table for greenDAO. createTable and dropTable
 * build and remove the schema. bindValues writes an entity's fields into a prepared statement, and
 * the readEntity methods build or refill an entity from a cursor row. The ordinals in Properties,
 * the binding indices and the cursor offsets must all keep one order: id, text, date, the
 * background flag.
 */
package com.velvalia.hcicloudinput.ui.clipboard.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import unnamed.ClipboardDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "CLIPBOARD_DATA".
*/
public class ClipboardDataDao extends AbstractDao<ClipboardData, Long> {

    public static final String TABLENAME = "CLIPBOARD_DATA";

    /**
     * Properties of entity ClipboardData.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal; true marks id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property IsFromBg = new Property(3, boolean.class, "isFromBg", false, "IS_FROM_BG");
    }


    public ClipboardDataDao(DaoConfig config, ClipboardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table or index does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it with the rowid when no id is bound. TEXT
        // is UNIQUE, so a plain insert of text already stored fails.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIPBOARD_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT NOT NULL UNIQUE ," + // 1: text
                "\"DATE\" INTEGER," + // 2: date
                "\"IS_FROM_BG\" INTEGER NOT NULL );"); // 3: isFromBg
        // A unique index on text, then date with the newest first within equal text.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CLIPBOARD_DATA_TEXT_DATE_DESC ON \"CLIPBOARD_DATA\"" +
                " (\"TEXT\" ASC,\"DATE\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIPBOARD_DATA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ClipboardData entity) {
        // The statement is reused, so clearing is needed: an unbound id or date must become SQL
        // NULL, not the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding indices are 1-based, so index 1 holds column 0, _id.
            stmt.bindLong(1, id);
        }
        // Entities need text, since the column is NOT NULL.
        stmt.bindString(2, entity.getText());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds; a date 1500 ms after the epoch becomes 1500.
            stmt.bindLong(3, date.getTime());
        }
        // The flag is stored as 1 or 0.
        stmt.bindLong(4, entity.getIsFromBg() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ClipboardData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getText());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
        stmt.bindLong(4, entity.getIsFromBg() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Cursor offsets count from offset, so the key is the row's first column; a NULL key reads
        // as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClipboardData readEntity(Cursor cursor, int offset) {
        // A NULL date reads as null, and any non-zero IS_FROM_BG reads as true.
        ClipboardData entity = new ClipboardData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.getShort(offset + 3) != 0 // isFromBg
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, ClipboardData entity, int offset) {
        // Refills an existing entity in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setIsFromBg(cursor.getShort(offset + 3) != 0);
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ClipboardData entity, long rowId) {
        // Writes the assigned rowid back into the entity, so later updates and deletes find the
        // row. An insert with no id that lands in row 5 leaves id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClipboardData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClipboardData entity) {
        // A null id marks an entity with no row yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    public final boolean hasAutoKey() {
        // The key is the rowid-backed _id column, so it can be generated on insert.
        return true;
    }
    
}
