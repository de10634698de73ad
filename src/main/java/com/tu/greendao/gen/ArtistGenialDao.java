/*
 * Maps ArtistGenial objects to the ARTIST_GENIAL table for greenDAO, keyed by the artist's string
 * id. The bind methods copy an entity's fields into a statement for insert or update, and the read
 * methods turn one cursor row back into a new or refreshed entity. Column positions must agree
 * everywhere: property ordinal n is cursor column offset + n and statement parameter n + 1.
 */
package com.tu.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tu.greendao.entity.ArtistGenial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ARTIST_GENIAL".
 */
public class ArtistGenialDao extends AbstractDao<ArtistGenial, String> {

    public static final String TABLENAME = "ARTIST_GENIAL";

    /**
     * Properties of entity ArtistGenial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column; ordinals must match the
         * CREATE TABLE column order.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ThumbnailURL = new Property(2, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
    }

    public ArtistGenialDao(DaoConfig config) {
        super(config);
    }

    public ArtistGenialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the call does nothing when the table already exists instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The id column is TEXT PRIMARY KEY NOT NULL, so an entity with a null id cannot be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTIST_GENIAL\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"THUMBNAIL_URL\" TEXT);"); // 2: thumbnailURL
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTIST_GENIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArtistGenial entity) {
        // Clears values left from the previously bound entity, so a null field below is bound as
        // SQL NULL rather than the old value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameters are 1-based: id is parameter 1 although its property ordinal is 0.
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
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArtistGenial entity) {
        // Same binding as above for the platform statement type; the two methods must stay in
        // step.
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
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArtistGenial readEntity(Cursor cursor, int offset) {
        // Offset lets these columns start anywhere in a wider row; each NULL column becomes a null
        // field.
        ArtistGenial entity = new ArtistGenial( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // thumbnailURL
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArtistGenial entity, int offset) {
        // Overwrites every field of an existing entity, with null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ArtistGenial entity, long rowId) {
        // The key is the entity's own string id, so the SQLite row id is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArtistGenial entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ArtistGenial entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
