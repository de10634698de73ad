/*
 * Maps YouTubeVideo objects to rows of the YOU_TUBE_VIDEO SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it inserts, loads and updates. The Properties ordinals, the
 * column order in createTable, the 1-based bind positions and the cursor offsets all describe the
 * same ten columns in the same order. A column that is added or moved must therefore change in all
 * four places together. The primary key is the text id held in the entity itself, not the SQLite
 * rowid.
 */
package com.tu.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tu.greendao.entity.YouTubeVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YOU_TUBE_VIDEO".
 */
public class YouTubeVideoDao extends AbstractDao<YouTubeVideo, String> {

    /**
     * Table name used by the query layer; it must match the quoted name written into createTable
     * and dropTable.
     */
    public static final String TABLENAME = "YOU_TUBE_VIDEO";

    /**
     * Properties of entity YouTubeVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position, so Id at 0 is read from cursor offset+0
         * and bound at statement position 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ThumbnailURL = new Property(2, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property Duration = new Property(3, String.class, "duration", false, "DURATION");
        public final static Property ViewCount = new Property(4, String.class, "viewCount", false, "VIEW_COUNT");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        /**
         * isFavorite is a primitive boolean kept in an INTEGER NOT NULL column as 1 or 0, unlike
         * the nullable text fields around it.
         */
        public final static Property IsFavorite = new Property(6, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property HistoryTime = new Property(7, String.class, "historyTime", false, "HISTORY_TIME");
        public final static Property SyncState = new Property(8, String.class, "syncState", false, "SYNC_STATE");
        /**
         * OrderIndex is a boxed Integer, so a missing value can be stored as SQL NULL.
         */
        public final static Property OrderIndex = new Property(9, Integer.class, "orderIndex", false, "ORDER_INDEX");
    }

    public YouTubeVideoDao(DaoConfig config) {
        super(config);
    }

    public YouTubeVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "YOU_TUBE_VIDEO"
        // (...), so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets a column named DESC, an SQL keyword, be
        // used as it is.
        db.execSQL("CREATE TABLE " + constraint + "\"YOU_TUBE_VIDEO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"THUMBNAIL_URL\" TEXT," + // 2: thumbnailURL
                "\"DURATION\" TEXT," + // 3: duration
                "\"VIEW_COUNT\" TEXT," + // 4: viewCount
                "\"DESC\" TEXT," + // 5: desc
                "\"IS_FAVORITE\" INTEGER NOT NULL ," + // 6: isFavorite
                "\"HISTORY_TIME\" TEXT," + // 7: historyTime
                "\"SYNC_STATE\" TEXT," + // 8: syncState
                "\"ORDER_INDEX\" INTEGER);"); // 9: orderIndex
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YOU_TUBE_VIDEO\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's fields into the insert or update statement at 1-based positions, where
     * position = property ordinal + 1. clearBindings first empties values left from the previous
     * entity, so a null field skipped below is stored as SQL NULL rather than as the prior row's
     * value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, YouTubeVideo entity) {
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
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(4, duration);
        }
 
        String viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindString(5, viewCount);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
        // The boolean is bound as 1 or 0 because SQLite has no boolean type. It is bound
        // unconditionally because the column is NOT NULL.
        stmt.bindLong(7, entity.getIsFavorite() ? 1L: 0L);
 
        String historyTime = entity.getHistoryTime();
        if (historyTime != null) {
            stmt.bindString(8, historyTime);
        }
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(9, syncState);
        }
 
        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            // The Integer is unboxed and widened to a long for bindLong; a null stays unbound and
            // is stored as NULL.
            stmt.bindLong(10, orderIndex);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for callers that pass a raw Android
     * SQLiteStatement; the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YouTubeVideo entity) {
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
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(4, duration);
        }
 
        String viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindString(5, viewCount);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
        stmt.bindLong(7, entity.getIsFavorite() ? 1L: 0L);
 
        String historyTime = entity.getHistoryTime();
        if (historyTime != null) {
            stmt.bindString(8, historyTime);
        }
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(9, syncState);
        }
 
        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindLong(10, orderIndex);
        }
    }

    /**
     * Reads only the key column at offset+0. The offset lets this entity's columns start anywhere
     * within a wider cursor row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YouTubeVideo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from ten consecutive cursor columns starting at offset, passed to
        // the constructor in Properties order. Nullable columns are checked with isNull so that
        // NULL becomes null, not an empty string or 0. isFavorite is read with getShort and
        // compared with 0, so a stored 1 gives true.
        YouTubeVideo entity = new YouTubeVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailURL
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // viewCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.getShort(offset + 6) != 0, // isFavorite
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // historyTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // syncState
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // orderIndex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YouTubeVideo entity, int offset) {
        // Refills an existing entity in place from the same columns and in the same order as the
        // constructor form, so no new object is allocated.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setViewCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsFavorite(cursor.getShort(offset + 6) != 0);
        entity.setHistoryTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSyncState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrderIndex(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(YouTubeVideo entity, long rowId) {
        // rowId is ignored because the key is the entity's own text id, which is already set
        // before the insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(YouTubeVideo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(YouTubeVideo entity) {
        // An entity counts as keyed only when its id is non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type may be updated.
        return true;
    }

}
