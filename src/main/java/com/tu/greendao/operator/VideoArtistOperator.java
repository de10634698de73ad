/*
 * Thin greenDAO wrapper for VideoArtist rows, queried by their Vid and ArtistId columns. Unlike
 * the playlist and sub-artist operators, it keeps no sync state and never touches a Prefs counter.
 * Each method calls the lazily cached DAO directly and logs any exception instead of throwing it.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.VideoArtist;
import com.tu.greendao.gen.VideoArtistDao;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VideoArtistOperator {
    /**
     * Fetched from the GreenDaoManager session on the first getVideoArtistDao call and then
     * reused.
     */
    private VideoArtistDao videoArtistDao;
    private static VideoArtistOperator mInstance = null;

    private VideoArtistOperator() {

    }

    public static VideoArtistOperator getInstance() {
        if (mInstance == null) {

            mInstance = new VideoArtistOperator();
        }
        return mInstance;
    }


    public void delete(VideoArtist User) {
        try {
            getVideoArtistDao().delete(User);
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    public VideoArtistDao getVideoArtistDao() {
        if (videoArtistDao == null) {
            videoArtistDao = GreenDaoManager.getInstance().getSession().getVideoArtistDao();
        }
        return videoArtistDao;
    }

    /**
     * Inserts only when no row has this primary key. An existing row is left as it is, not
     * updated.
     */
    public void insert(VideoArtist User) {
        try {
            if (getVideoArtistDao().load(User.getId()) == null) {

                getVideoArtistDao().insert(User);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Skips the existence check, so a key that is already stored makes the SQLite insert fail and
     * the error is only logged. A null argument is ignored.
     */
    public void insertStable(VideoArtist User) {
        if (User != null) {
            try {

                getVideoArtistDao().insert(User);
            } catch (Exception e) {
                Logger.log(e.getMessage(), e);
            }
        }
    }

    /**
     * Writes the whole list in one transaction using plain inserts, not insert-or-replace.
     */
    public void insertList(List<VideoArtist> User) {
        try {

            getVideoArtistDao().insertInTx(User);
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Returns the DAO's list unfiltered, or an empty list if the query fails.
     */
    public List<VideoArtist> loadAll() {
        List<VideoArtist> User = null;
        try {
            User = getVideoArtistDao().queryBuilder().list();
            Logger.log("All VideoArtist:" + User.size());
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            User = new ArrayList<>();
        }
        return User;
    }

    /**
     * Returns every row with this Vid, or an empty list if the query fails.
     */
    public List<VideoArtist> loadByVideoId(String id) {
        List<VideoArtist> User = null;
        try {

            QueryBuilder<VideoArtist> qb = getVideoArtistDao().queryBuilder();
            qb.where(VideoArtistDao.Properties.Vid.eq(id));
            User = qb.list();
            Logger.log("DB VideoArtist:" + User);

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            User = new ArrayList<>();
        }
        return User;
    }

    /**
     * Both conditions must hold. unique() gives null when nothing matches, and more than one match
     * throws, which is logged and also leaves null.
     */
    public VideoArtist loadByVideoIdAndArtistId(String id, String artistId) {
        VideoArtist User = null;
        try {

            QueryBuilder<VideoArtist> qb = getVideoArtistDao().queryBuilder();
            qb.where(VideoArtistDao.Properties.Vid.eq(id), VideoArtistDao.Properties.ArtistId.eq(artistId));
            User = qb.unique();
            if (User != null)
                Logger.log("VideoArtist :" + User.toString());

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
        return User;
    }

    /**
     * Writes by primary key and has no insert fallback.
     */
    public void update(VideoArtist User) {
        try {
            getVideoArtistDao().update(User);
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }
}
