/*
 * Applies to the greenDAO SubPlaylist table the same sync-state scheme used for sub-artists.
 * Writes mark rows ADD, STABLE or DELETE. loadAll and loadById hide DELETE-tagged rows for
 * display, loadSync returns the ADD, DELETE and untagged rows that still need syncing, and the DB
 * variants return rows as stored. Change methods other than insertStable and reSet also call
 * Prefs.incrementLong on SYNC_SPL_VERSION. A single lazily built instance caches the DAO, and
 * every method logs its exceptions rather than throwing them.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.gen.SubPlaylistDao;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SubPlayListOperator {
    /**
     * Cached on the first getSubPlaylistDao call and shared by every method through that getter.
     */
    private SubPlaylistDao subPlaylistDao;
    private static SubPlayListOperator mInstance = null;

    private SubPlayListOperator() {

    }

    /**
     * Builds the instance on first use and returns the same object on every later call.
     */
    public static SubPlayListOperator getInstance() {
        if (mInstance == null) {


            mInstance = new SubPlayListOperator();

        }
        return mInstance;
    }


    /**
     * The branch depends on the row as stored, fetched through loadDBById, rather than on the
     * state of the argument. A stored ADD row or untagged row is deleted for good, while a STABLE
     * or DELETE row is kept and written back as DELETE, so loadSync can still return it.
     */
    public void delete(SubPlaylist User) {
        try {
            SubPlaylist dbUser = loadDBById(User.getId());

            // Rows that were never synced are removed; synced ones are marked for deletion
            if (dbUser.getSyncState() == null || dbUser.getSyncState().equals("ADD")) {
                getSubPlaylistDao().delete(User);
            } else {
                User.setSyncState("DELETE");
                getSubPlaylistDao().update(User);
            }

            Prefs.incrementLong("SYNC_SPL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Removes the row outright whatever its sync state, so nothing is left for loadSync to report.
     */
    public void dbDelete(SubPlaylist User) {
        try {

            getSubPlaylistDao().delete(User);
            Prefs.incrementLong("SYNC_SPL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    public SubPlaylistDao getSubPlaylistDao() {
        if (subPlaylistDao == null) {
            subPlaylistDao = GreenDaoManager.getInstance().getSession().getSubPlaylistDao();
        }
        return subPlaylistDao;
    }

    /**
     * Whether a row with this primary key exists decides between update and insert. Either path
     * stores the row tagged ADD.
     */
    public void insert(SubPlaylist User) {
        try {
            if (getSubPlaylistDao().load(User.getId()) != null) {
                User.setSyncState("ADD");
                getSubPlaylistDao().update(User);
            } else {
                User.setSyncState("ADD");
                getSubPlaylistDao().insert(User);
            }
            Prefs.incrementLong("SYNC_SPL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Upserts like insert but stores the row as STABLE, which keeps it out of loadSync, and does
     * not touch SYNC_SPL_VERSION.
     */
    public void insertStable(SubPlaylist User) {
        try {
            if (getSubPlaylistDao().load(User.getId()) != null) {
                User.setSyncState("STABLE");
                getSubPlaylistDao().update(User);
            } else {
                User.setSyncState("STABLE");
                getSubPlaylistDao().insert(User);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Each element is tagged ADD first, so the single transactional insertOrReplaceInTx call
     * stores new and existing rows with the same state.
     */
    public void insertList(List<SubPlaylist> User) {
        try {
            for (SubPlaylist u : User) {
                u.setSyncState("ADD");
            }
            getSubPlaylistDao().insertOrReplaceInTx(User);
            Prefs.incrementLong("SYNC_SPL_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Keeps rows whose state is null or anything other than DELETE. A failure part-way through
     * returns an empty list rather than a partial one.
     */
    public List<SubPlaylist> loadAll() {
        List<SubPlaylist> User = new ArrayList<>();
        try {
            List<SubPlaylist> dbUser = getSubPlaylistDao().queryBuilder().list();
            Logger.log("All SubPlaylist:" + dbUser.size());
            for (SubPlaylist u : dbUser) {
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
     * Returns DELETE-tagged rows too, unlike loadAll.
     */
    public List<SubPlaylist> loadAllDB() {
        List<SubPlaylist> User = new ArrayList<>();
        try {
            List<SubPlaylist> dbUser = getSubPlaylistDao().queryBuilder().list();
            Logger.log("All SubPlaylist:" + dbUser.size());
            for (SubPlaylist u : dbUser) {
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
     * Returns null when nothing matches, when the match is tagged DELETE, or when the query fails.
     * An untagged row is returned as visible.
     */
    public SubPlaylist loadById(String id) {
        try {

            QueryBuilder<SubPlaylist> qb = getSubPlaylistDao().queryBuilder();
            qb.where(SubPlaylistDao.Properties.Id.eq(id));
            SubPlaylist User = qb.unique();
            if (User != null) {
                if (User.getSyncState() == null)
                    return User;
                else if (!User.getSyncState().equals("DELETE")) {
                    return User;
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Ignores sync state, so delete can see whether a stored row was ever synced. It yields null
     * on no match or on failure.
     */
    public SubPlaylist loadDBById(String id) {
        SubPlaylist User = null;
        try {

            QueryBuilder<SubPlaylist> qb = getSubPlaylistDao().queryBuilder();
            qb.where(SubPlaylistDao.Properties.Id.eq(id));
            User = qb.unique();

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

        return User;
    }

    /**
     * Picks the rows that still need syncing: ADD, DELETE and untagged. A row tagged STABLE, or
     * with any other state, is skipped.
     */
    public List<SubPlaylist> loadSync() {
        List<SubPlaylist> User = new ArrayList<>();
        try {
            List<SubPlaylist> dbUser = getSubPlaylistDao().queryBuilder().list();
            Logger.log("All YouTubeVideo:" + dbUser.size());
            for (SubPlaylist u : dbUser) {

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
     * Writes by primary key, so the row must already be stored. It is tagged ADD so loadSync
     * reports the change.
     */
    public void update(SubPlaylist User) {
        try {
            User.setSyncState("ADD");
            getSubPlaylistDao().update(User);

            Prefs.incrementLong("SYNC_SPL_VERSION");

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Tags every stored row ADD with one update each, so each row appears in loadSync and none
     * stays hidden from loadAll. The version counter is not changed.
     */
    public void reSet() {
        try {
            List<SubPlaylist> dbUser = getSubPlaylistDao().queryBuilder().list();
            Logger.log("All YouTubeVideo:" + dbUser.size());
            for (SubPlaylist u : dbUser) {
                u.setSyncState("ADD");
                getSubPlaylistDao().update(u);
            }

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }
}
