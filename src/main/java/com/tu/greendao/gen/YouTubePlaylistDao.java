/*
 * Maps YouTubePlaylist entities to rows of the YOU_TUBE_PLAYLIST table, keyed by the string
 * playlist id. Nine columns are stored: the text fields may be NULL, while the video count and the
 * user-created flag are NOT NULL integers. bindValues writes an entity into a statement by 1-based
 * index, and readEntity builds or refreshes an entity from a cursor starting at a column offset.
 * The Properties ordinals equal those positions minus one, so adding a column means changing all
 * of them together.
 */
package com.tu.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tu.greendao.entity.YouTubePlaylist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YOU_TUBE_PLAYLIST".
 */
public class YouTubePlaylistDao extends AbstractDao<YouTubePlaylist, String> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "YOU_TUBE_PLAYLIST";

    /**
     * Properties of entity YouTubePlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key, the column readKey reads.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ThumbnailURL = new Property(2, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        /**
         * A primitive long, so the column is INTEGER NOT NULL and is read without a null check.
         */
        public final static Property NumberOfVideos = new Property(3, long.class, "numberOfVideos", false, "NUMBER_OF_VIDEOS");
        public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public final static Property Kind = new Property(5, String.class, "kind", false, "KIND");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        /**
         * A boolean stored in an INTEGER column that holds 1 or 0.
         */
        public final static Property IsFromUserCreated = new Property(7, boolean.class, "isFromUserCreated", false, "IS_FROM_USER_CREATED");
        public final static Property SyncState = new Property(8, String.class, "syncState", false, "SYNC_STATE");
    }

    public YouTubePlaylistDao(DaoConfig config) {
        super(config);
    }

    public YouTubePlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists;
        // passing true makes repeated calls harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"YOU_TUBE_PLAYLIST\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"THUMBNAIL_URL\" TEXT," + // 2: thumbnailURL
                "\"NUMBER_OF_VIDEOS\" INTEGER NOT NULL ," + // 3: numberOfVideos
                "\"SOURCE\" TEXT," + // 4: source
                "\"KIND\" TEXT," + // 5: kind
                "\"DESC\" TEXT," + // 6: desc
                "\"IS_FROM_USER_CREATED\" INTEGER NOT NULL ," + // 7: isFromUserCreated
                "\"SYNC_STATE\" TEXT);"); // 8: syncState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YOU_TUBE_PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YouTubePlaylist entity) {
        // Reused statements keep old bindings, so clearing stops a null field of this entity from
        // inheriting the previous entity's value; skipped indices are written as NULL.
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
 
        // Bound without a check because the getter returns a primitive, which cannot be null.
        stmt.bindLong(4, entity.getNumberOfVideos());
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
 
        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(6, kind);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        // true becomes 1 and false becomes 0, matching the getShort(...) != 0 test on read.
        stmt.bindLong(8, entity.getIsFromUserCreated() ? 1L: 0L);
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(9, syncState);
        }
    }

    /**
     * Same binding order as the DatabaseStatement overload; keep the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YouTubePlaylist entity) {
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
 
        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(6, kind);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        stmt.bindLong(8, entity.getIsFromUserCreated() ? 1L: 0L);
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(9, syncState);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the ID cell is NULL; otherwise it returns the text at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YouTubePlaylist readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + 0 through offset + 8. With offset 0, NUMBER_OF_VIDEOS is
        // column 3 and IS_FROM_USER_CREATED is column 7, where any nonzero value reads as true.
        YouTubePlaylist entity = new YouTubePlaylist( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailURL
            cursor.getLong(offset + 3), // numberOfVideos
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // kind
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.getShort(offset + 7) != 0, // isFromUserCreated
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // syncState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YouTubePlaylist entity, int offset) {
        // Overwrites all nine fields of the given instance in place, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumberOfVideos(cursor.getLong(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKind(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsFromUserCreated(cursor.getShort(offset + 7) != 0);
        entity.setSyncState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(YouTubePlaylist entity, long rowId) {
        // The SQLite rowId is not used; the key stays the string id already on the entity.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(YouTubePlaylist entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(YouTubePlaylist entity) {
        // Calls entity.getId() directly, so entity must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update operations on this entity type.
        return true;
    }

}
