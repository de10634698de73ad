/*
 * Maps SubPlaylist entities to a six-column table keyed by a text ID. It has the same layout as
 * the artist table, plus a SOURCE text column between the video count and the sync state.
 * Properties, createTable, the 1-based bind positions and the cursor offsets share one column
 * order, so adding a column means shifting every later index in all four places. All fields, the
 * key included, are written and read back, and the video count is a primitive long handled without
 * null checks.
 */
package com.tu.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tu.greendao.entity.SubPlaylist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUB_PLAYLIST".
 */
public class SubPlaylistDao extends AbstractDao<SubPlaylist, String> {

    public static final String TABLENAME = "SUB_PLAYLIST";

    /**
     * Properties of entity SubPlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ThumbnailURL = new Property(2, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        /**
         * A primitive long, so the column is NOT NULL and the value is never bound or read as
         * null.
         */
        public final static Property NumberOfVideos = new Property(3, long.class, "numberOfVideos", false, "NUMBER_OF_VIDEOS");
        /**
         * Index 4 places source after numberOfVideos, so it binds at position 5 and syncState
         * moves to position 6.
         */
        public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public final static Property SyncState = new Property(5, String.class, "syncState", false, "SYNC_STATE");
    }

    public SubPlaylistDao(DaoConfig config) {
        super(config);
    }

    public SubPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID and NUMBER_OF_VIDEOS are NOT NULL; a row may lack a title, thumbnail URL, source
        // or sync state.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_PLAYLIST\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"THUMBNAIL_URL\" TEXT," + // 2: thumbnailURL
                "\"NUMBER_OF_VIDEOS\" INTEGER NOT NULL ," + // 3: numberOfVideos
                "\"SOURCE\" TEXT," + // 4: source
                "\"SYNC_STATE\" TEXT);"); // 5: syncState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubPlaylist entity) {
        // The statement is reused, so clearing first turns every skipped null field into SQL NULL
        // rather than a stale value.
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
 
        // Always bound, since a primitive long has no null; a count of 0 is stored as 0, not as
        // NULL.
        stmt.bindLong(4, entity.getNumberOfVideos());
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(6, syncState);
        }
    }

    /**
     * Uses the same mapping as the DatabaseStatement overload, but for a raw platform statement;
     * change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubPlaylist entity) {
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
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(6, syncState);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubPlaylist readEntity(Cursor cursor, int offset) {
        // With offset 0, for example: id from column 0, title from 1, thumbnailURL from 2, the
        // count from 3 via getLong with no null check, source from 4 and syncState from 5.
        SubPlaylist entity = new SubPlaylist( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailURL
            cursor.getLong(offset + 3), // numberOfVideos
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // syncState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubPlaylist entity, int offset) {
        // Overwrites every field of the passed instance, id included, so an instance reused for
        // another row takes that row's key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumberOfVideos(cursor.getLong(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSyncState(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SubPlaylist entity, long rowId) {
        // The key is the assigned id string, so the rowId from the insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SubPlaylist entity) {
        // Accepts a null entity; hasKey below does not.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SubPlaylist entity) {
        // An empty-string id counts as a key here; only null means the entity has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
