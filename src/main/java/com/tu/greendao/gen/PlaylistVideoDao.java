/*
 * Maps PlaylistVideo entities to rows of a six-column table keyed by a text ID. The Properties
 * indexes, the column order in createTable, the 1-based bind positions and the cursor offsets all
 * describe one layout and must change together. bindValues writes every column, the key included,
 * and readKey reads only the key. Both readEntity methods fill the five non-key fields and leave
 * the key to the entity itself.
 */
package com.tu.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tu.greendao.entity.PlaylistVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYLIST_VIDEO".
 * The key column ID holds PlaylistVideo.getId(), which is made from the entity's other fields, so
 * it is written but never read back into the entity.
 */
public class PlaylistVideoDao extends AbstractDao<PlaylistVideo, String> {

    public static final String TABLENAME = "PLAYLIST_VIDEO";

    /**
     * Properties of entity PlaylistVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's position in the table and in cursor reads; true marks
         * Id as the primary key, and no other property sets it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PlayListId = new Property(1, String.class, "playListId", false, "PLAY_LIST_ID");
        public final static Property VideoId = new Property(2, String.class, "videoId", false, "VIDEO_ID");
        public final static Property UpdateTime = new Property(3, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Integer rather than int, so a missing order index is stored as SQL NULL instead of 0.
         */
        public final static Property OrderIndex = new Property(4, Integer.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property SyncState = new Property(5, String.class, "syncState", false, "SYNC_STATE");
    }

    public PlaylistVideoDao(DaoConfig config) {
        super(config);
    }

    public PlaylistVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table leaves that table
        // untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST_VIDEO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PLAY_LIST_ID\" TEXT," + // 1: playListId
                "\"VIDEO_ID\" TEXT," + // 2: videoId
                "\"UPDATE_TIME\" TEXT," + // 3: updateTime
                "\"ORDER_INDEX\" INTEGER," + // 4: orderIndex
                "\"SYNC_STATE\" TEXT);"); // 5: syncState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaylistVideo entity) {
        // The statement is reused between rows, so old values are cleared first; a field skipped
        // below because it is null is then bound as SQL NULL rather than keeping the previous
        // row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, one higher than the Property index: id goes to position
            // 1, and syncState (index 5) goes to position 6.
            stmt.bindString(1, id);
        }
 
        String playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindString(2, playListId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(4, updateTime);
        }
 
        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            // The Integer is unboxed and widened to long for the INTEGER column.
            stmt.bindLong(5, orderIndex);
        }
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(6, syncState);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but to a raw platform statement;
     * the two must keep identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaylistVideo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindString(2, playListId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(4, updateTime);
        }
 
        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindLong(5, orderIndex);
        }
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(6, syncState);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor: 0 for a plain query, and
        // higher when these columns follow other columns. The key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlaylistVideo readEntity(Cursor cursor, int offset) {
        // Column offset + 0 is skipped, so with offset 0 the constructor gets columns 1 to 5; the
        // stored ID is never passed in.
        PlaylistVideo entity = new PlaylistVideo( //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playListId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // orderIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // syncState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlaylistVideo entity, int offset) {
        // Refreshes an existing instance in place; the id is not touched here either.
        entity.setPlayListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSyncState(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PlaylistVideo entity, long rowId) {
        // The key is a string the entity already has, so the SQLite rowId from the insert is
        // ignored and the existing id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PlaylistVideo entity) {
        // Handles a null entity, unlike hasKey below, which calls getId directly and so needs a
        // non-null argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlaylistVideo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
