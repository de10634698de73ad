/*
 * Maps SubArtist entities to a five-column table keyed by a text ID. Every column, the key
 * included, is written by bindValues and read back by both readEntity methods. They all use one
 * column order, shared by Properties, createTable, the 1-based bind positions and the cursor
 * offsets. The video count is a primitive long and is handled without null checks, unlike the text
 * fields.
 */
package com.tu.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tu.greendao.entity.SubArtist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUB_ARTIST".
 */
public class SubArtistDao extends AbstractDao<SubArtist, String> {

    public static final String TABLENAME = "SUB_ARTIST";

    /**
     * Properties of entity SubArtist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ThumbnailURL = new Property(2, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        /**
         * long.class rather than Long, so the count always has a value and its column is declared
         * NOT NULL.
         */
        public final static Property NumberOfVideos = new Property(3, long.class, "numberOfVideos", false, "NUMBER_OF_VIDEOS");
        public final static Property SyncState = new Property(4, String.class, "syncState", false, "SYNC_STATE");
    }

    public SubArtistDao(DaoConfig config) {
        super(config);
    }

    public SubArtistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NUMBER_OF_VIDEOS is NOT NULL to match the primitive field; the other non-key columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_ARTIST\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"THUMBNAIL_URL\" TEXT," + // 2: thumbnailURL
                "\"NUMBER_OF_VIDEOS\" INTEGER NOT NULL ," + // 3: numberOfVideos
                "\"SYNC_STATE\" TEXT);"); // 4: syncState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_ARTIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubArtist entity) {
        // Clearing first means that a null title, thumbnail URL or sync state skipped below ends
        // up as SQL NULL, not as a value left over from an earlier row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(3, thumbnailURL);
        }
 
        // Bound without a check because a primitive long can't be null, which keeps the NOT NULL
        // column satisfied.
        stmt.bindLong(4, entity.getNumberOfVideos());
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(5, syncState);
        }
    }

    /**
     * Uses the same positions as the DatabaseStatement overload: id 1, title 2, thumbnailURL 3,
     * numberOfVideos 4, syncState 5.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubArtist entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(3, thumbnailURL);
        }
 
        stmt.bindLong(4, entity.getNumberOfVideos());
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(5, syncState);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, which is used to look up a cached instance
        // before a new entity is built.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubArtist readEntity(Cursor cursor, int offset) {
        // Column offset + 3 is read with getLong and no isNull check, relying on the NOT NULL
        // constraint; the four text columns map SQL NULL to a Java null.
        SubArtist entity = new SubArtist( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailURL
            cursor.getLong(offset + 3), // numberOfVideos
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // syncState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubArtist entity, int offset) {
        // Overwrites all five fields of the given instance, id included, from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumberOfVideos(cursor.getLong(offset + 3));
        entity.setSyncState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SubArtist entity, long rowId) {
        // The id is an assigned string, so the rowId from the insert is discarded and the current
        // id is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SubArtist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SubArtist entity) {
        // Requires a non-null entity, whereas getKey above returns null for a null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
