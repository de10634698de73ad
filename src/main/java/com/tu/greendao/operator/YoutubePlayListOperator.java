/*
 * Applies the ADD, STABLE and DELETE sync-state scheme to the greenDAO YouTubePlaylist table.
 * Edits are recorded as tags: DELETE-tagged rows stay stored but are hidden by loadAll and
 * loadById. loadSync returns the ADD, DELETE and untagged rows still to be synced, while loadAllDB
 * and loadDBById return rows as stored. Change methods other than insertStable and reSet call
 * Prefs.incrementLong on SYNC_PL_VERSION. One lazily created instance holds the cached DAO, and
 * each method logs and swallows its own exceptions.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.gen.YouTubePlaylistDao;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class YoutubePlayListOperator {
    /**
     * Loaded from the GreenDaoManager session on the first getYouTubePlaylistDao call and reused
     * afterwards by every method.
     */
    private YouTubePlaylistDao youTubePlaylistDao;
    private static YoutubePlayListOperator mInstance = null;

    private YoutubePlayListOperator() {

    }

    /**
     * Lazily creates the one instance; every later call returns that same object.
     */
    public static YoutubePlayListOperator getInstance() {
        if (mInstance == null) {


            mInstance = new YoutubePlayListOperator();

        }
        return mInstance;
    }


    /**
     * The stored copy from loadDBById, not the argument, decides the outcome. A row stored as ADD,
     * or without a state, is deleted at once. A row stored as STABLE is kept and written back as
     * DELETE, so loadAll hides it while loadSync still returns it.
     */
    public void delete(YouTubePlaylist User) {
        try {
            YouTubePlaylist dbUser = loadDBById(User.getId());

            // Rows that were never synced are removed; synced ones are marked for deletion
            if (dbUser.getSyncState() == null || dbUser.getSyncState().equals("ADD")) {
                getYouTubePlaylistDao().delete(User);
            } else {
                User.setSyncState("DELETE");
                getYouTubePlaylistDao().update(User);
            }

            Prefs.incrementLong("SYNC_PL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Physically deletes the row whatever its state, so loadSync will never see it as a pending
     * DELETE.
     */
    public void dbDelete(YouTubePlaylist User) {
        try {

            getYouTubePlaylistDao().delete(User);
            Prefs.incrementLong("SYNC_PL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    public YouTubePlaylistDao getYouTubePlaylistDao() {
        if (youTubePlaylistDao == null) {
            youTubePlaylistDao = GreenDaoManager.getInstance().getSession().getYouTubePlaylistDao();
        }
        return youTubePlaylistDao;
    }

    /**
     * Upserts by primary key. Both the update and the insert path store the row tagged ADD, which
     * marks it for loadSync.
     */
    public void insert(YouTubePlaylist User) {
        try {
            if (getYouTubePlaylistDao().load(User.getId()) != null) {
                User.setSyncState("ADD");
                getYouTubePlaylistDao().update(User);
            } else {
                User.setSyncState("ADD");
                getYouTubePlaylistDao().insert(User);
            }

            Prefs.incrementLong("SYNC_PL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * The same upsert as insert, but with STABLE, the one state loadSync skips, and with no
     * version increment.
     */
    public void insertStable(YouTubePlaylist User) {
        try {
            if (getYouTubePlaylistDao().load(User.getId()) != null) {
                User.setSyncState("STABLE");
                getYouTubePlaylistDao().update(User);
            } else {
                User.setSyncState("STABLE");
                getYouTubePlaylistDao().insert(User);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Tags each element ADD before one transactional insertOrReplaceInTx call, so new and already
     * stored rows end up with the same state.
     */
    public void insertList(List<YouTubePlaylist> User) {
        try {
            for (YouTubePlaylist u : User) {
                u.setSyncState("ADD");
            }
            getYouTubePlaylistDao().insertOrReplaceInTx(User);
            Prefs.incrementLong("SYNC_PL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Drops DELETE-tagged rows and treats a null state as visible. Any failure discards the
     * partial result and returns an empty list.
     */
    public List<YouTubePlaylist> loadAll() {
        List<YouTubePlaylist> User = new ArrayList<>();
        try {
            List<YouTubePlaylist> dbUser = getYouTubePlaylistDao().queryBuilder().list();
            Logger.log("All YouTubeVideo:" + dbUser.size());
            for (YouTubePlaylist u : dbUser) {
                Logger.log(u.toString());
                if (u.getSyncState() == null || !u.getSyncState().equals("DELETE"))
                    User.add(u);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            User = new ArrayList<>();
        }
        return User;
    }

    /**
     * Includes DELETE-tagged rows, so callers get the table exactly as stored.
     */
    public List<YouTubePlaylist> loadAllDB() {
        List<YouTubePlaylist> User = new ArrayList<>();
        try {
            List<YouTubePlaylist> dbUser = getYouTubePlaylistDao().queryBuilder().list();
            Logger.log("All YouTubeVideo:" + dbUser.size());
            for (YouTubePlaylist u : dbUser) {
                Logger.log(u.toString());
                User.add(u);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            User = new ArrayList<>();
        }
        return User;
    }

    /**
     * Returns the row unless it is tagged DELETE. Any failure is logged, and the method then
     * returns null.
     */
    public YouTubePlaylist loadById(String id) {
        try {

            QueryBuilder<YouTubePlaylist> qb = getYouTubePlaylistDao().queryBuilder();
            qb.where(YouTubePlaylistDao.Properties.Id.eq(id));
            YouTubePlaylist User = qb.unique();
            if (User.getSyncState() == null)
                return User;
            else if (!User.getSyncState().equals("DELETE")) {
                return User;
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Returns the row whatever its sync state, or null when none matches or the query fails.
     * delete reads the stored state through it.
     */
    public YouTubePlaylist loadDBById(String id) {
        YouTubePlaylist User = null;
        try {

            QueryBuilder<YouTubePlaylist> qb = getYouTubePlaylistDao().queryBuilder();
            qb.where(YouTubePlaylistDao.Properties.Id.eq(id));
            User = qb.unique();

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

        return User;
    }

    /**
     * Returns the rows still to be synced: those tagged ADD or DELETE plus untagged ones. STABLE
     * rows, and any other state, are omitted.
     */
    public List<YouTubePlaylist> loadSync() {
        List<YouTubePlaylist> User = new ArrayList<>();
        try {
            List<YouTubePlaylist> dbUser = getYouTubePlaylistDao().queryBuilder().list();
            Logger.log("All YouTubeVideo:" + dbUser.size());
            for (YouTubePlaylist u : dbUser) {

                if (u.getSyncState() == null || u.getSyncState().equals("DELETE") || u.getSyncState().equals("ADD"))
                    User.add(u);
                Logger.log(u.toString());
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            User = new ArrayList<>();
        }
        return User;
    }

    /**
     * Updates by primary key, so the row must already be stored. Re-tagging it ADD makes loadSync
     * report the edit.
     */
    public void update(YouTubePlaylist User) {
        try {
            User.setSyncState("ADD");
            getYouTubePlaylistDao().update(User);
            Prefs.incrementLong("SYNC_PL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Sets every stored row to ADD with one update per row. Afterwards none is hidden by loadAll
     * and all appear in loadSync. SYNC_PL_VERSION is left unchanged.
     */
    public void reSet() {
        try {
            List<YouTubePlaylist> dbUser = getYouTubePlaylistDao().queryBuilder().list();
            Logger.log("All YouTubeVideo:" + dbUser.size());
            for (YouTubePlaylist u : dbUser) {
                u.setSyncState("ADD");
                getYouTubePlaylistDao().update(u);
            }


        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

}
