/*
 * Maps Phrase entities to the PHRASE table for greenDAO: it creates and drops the table, binds an
 * entity's fields into statements, and builds or refreshes entities from cursor rows. The column
 * order order, content, id is shared by the Properties ordinals, the CREATE statement, the 1-based
 * bind indices 1 to 3 and the cursor offsets 0 to 2, so any column change must touch all four. A
 * null id is left unbound so that SQLite assigns the key, which updateKeyAfterInsert then copies
 * back into the entity.
 */
package com.velvalia.frequentlyphrase.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.Phrase;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PHRASE".
*/
public class PhraseDao extends AbstractDao<Phrase, Long> {

    public static final String TABLENAME = "PHRASE";

    /**
     * Properties of entity Phrase.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions read by readEntity and readKey; id is the only
         * primary key.
         */
        public final static Property Order = new Property(0, int.class, "order", false, "order");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        public final static Property Id = new Property(2, Long.class, "id", true, "id");
    }


    public PhraseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order column name is quoted because ORDER is an SQL keyword; AUTOINCREMENT keeps
        // SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PHRASE\" (" + //
                "\"order\" INTEGER NOT NULL ," + // 0: order
                "\"content\" TEXT," + // 1: content
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHRASE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Phrase entity) {
        // clearBindings sets every parameter to NULL first, so a null content or id skipped below
        // is stored as NULL rather than a value left from a previous entity.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getOrder());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement; the two must stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Phrase entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getOrder());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    public Phrase readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the id column is checked
        // for NULL first, so a missing key comes back as null rather than 0.
        Phrase entity = new Phrase( //
            cursor.getInt(offset + 0), // order
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Phrase entity, int offset) {
        // Refreshes an existing entity in place, using the same column layout.
        entity.setOrder(cursor.getInt(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }
    
    @Override
    public final Long updateKeyAfterInsert(Phrase entity, long rowId) {
        // The row id that SQLite assigned is written into the entity, so the entity has a key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Phrase entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Phrase entity) {
        // An entity with a null id counts as having no key yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
     
}
