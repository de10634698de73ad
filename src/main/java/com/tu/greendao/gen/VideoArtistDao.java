/*
 * Maps VideoArtist entities to rows of the VIDEO_ARTIST table, which has a string primary key.
 * createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement by 1-based column index, and readKey and readEntity read a row back from a cursor
 * starting at a given column offset. The Properties ordinals, the column order in createTable, the
 * bind indices and the cursor offsets must all stay in step.
 */
package com.tu.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tu.greendao.entity.VideoArtist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_ARTIST".
 * The key column ID holds VideoArtist.getId(), which is made from the entity's other fields, so
 * it is written but never read back into the entity.
 */
public class VideoArtistDao extends AbstractDao<VideoArtist, String> {

    public static final String TABLENAME = "VIDEO_ARTIST";

    /**
     * Properties of entity VideoArtist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary-key property; its column is the one
         * readKey reads at offset + 0.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Vid = new Property(1, String.class, "vid", false, "VID");
        public final static Property ArtistId = new Property(2, String.class, "artistId", false, "ARTIST_ID");
    }

    public VideoArtistDao(DaoConfig config) {
        super(config);
    }

    public VideoArtistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a second call
        // on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ARTIST\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"VID\" TEXT," + // 1: vid
                "\"ARTIST_ID\" TEXT);"); // 2: artistId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ARTIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoArtist entity) {
        // Statements are reused, so clearing first matters: a null field is skipped, and without
        // this the previous entity's value would stay bound; a parameter left unbound is written
        // as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
 
        String artistId = entity.getArtistId();
        if (artistId != null) {
            stmt.bindString(3, artistId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android statement; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoArtist entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
 
        String artistId = entity.getArtistId();
        if (artistId != null) {
            stmt.bindString(3, artistId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoArtist readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 3 the vid is read
        // from column 4 and artistId from column 5.
        VideoArtist entity = new VideoArtist( //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // artistId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoArtist entity, int offset) {
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtistId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoArtist entity, long rowId) {
        // rowId is ignored: the key is the entity's string id, not SQLite's rowid.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoArtist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoArtist entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
