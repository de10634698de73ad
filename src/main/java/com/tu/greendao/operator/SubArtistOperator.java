/*
 * Wraps the greenDAO SubArtist table with a local sync-state scheme. Writes tag rows as ADD,
 * STABLE or DELETE, and reads either hide DELETE-tagged rows for display or return the pending
 * ADD, DELETE and untagged rows for syncing. The change methods insert, insertList, update, delete
 * and dbDelete also call Prefs.incrementLong on SYNC_SA_VERSION, while insertStable and reSet do
 * not. One lazily created instance holds the cached DAO, and every method catches and logs its own
 * exceptions instead of throwing them.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.gen.SubArtistDao;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SubArtistOperator {
    /**
     * Filled from the GreenDaoManager session on the first getArtistDao call and reused
     * afterwards; the other methods reach it only through that getter.
     */
    private SubArtistDao artistDao;
    private static SubArtistOperator mInstance = null;

    private SubArtistOperator() {

    }

    /**
     * Creates the single instance on the first call; later calls return the same object and
     * therefore the same cached DAO.
     */
    public static SubArtistOperator getInstance() {
        if (mInstance == null) {


            mInstance = new SubArtistOperator();

        }
        return mInstance;
    }


    /**
     * The state stored in the database, read through loadDBById, picks the branch, not the state
     * carried by the passed object. For example, a row stored as ADD is removed outright, while a
     * row stored as STABLE is rewritten as DELETE, so loadSync still returns it and loadAll hides
     * it.
     */
    public void delete(SubArtist User) {
        try {
            SubArtist dbUser = loadDBById(User.getId());

            // Rows that were never synced are removed; synced ones are marked for deletion
            if (dbUser.getSyncState() == null || dbUser.getSyncState().equals("ADD")) {
                getArtistDao().delete(User);
            } else {
                User.setSyncState("DELETE");
                getArtistDao().update(User);
            }

            Prefs.incrementLong("SYNC_SA_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Removes the row whatever its sync state, so no DELETE marker is left behind for loadSync to
     * report.
     */
    public void dbDelete(SubArtist User) {
        try {

            getArtistDao().delete(User);
            Prefs.incrementLong("SYNC_SA_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    public SubArtistDao getArtistDao() {
        if (artistDao == null) {
            artistDao = GreenDaoManager.getInstance().getSession().getSubArtistDao();
        }
        return artistDao;
    }

    /**
     * Upserts by primary key: load chooses between update and insert, and either way the row is
     * tagged ADD so that loadSync picks it up.
     */
    public void insert(SubArtist User) {
        try {
            if (getArtistDao().load(User.getId()) != null) {
                User.setSyncState("ADD");
                getArtistDao().update(User);
            } else {
                User.setSyncState("ADD");
                getArtistDao().insert(User);
            }

            Prefs.incrementLong("SYNC_SA_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Same upsert as insert, but the row is tagged STABLE, which loadSync skips, and
     * SYNC_SA_VERSION is left unchanged.
     */
    public void insertStable(SubArtist User) {
        try {
            if (getArtistDao().load(User.getId()) != null) {
                User.setSyncState("STABLE");
                getArtistDao().update(User);
            } else {
                User.setSyncState("STABLE");
                getArtistDao().insert(User);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Every element is tagged ADD before the batch, so the single insertOrReplaceInTx call writes
     * new and already stored rows alike. An empty list still reaches the version increment.
     */
    public void insertList(List<SubArtist> User) {
        try {
            for (SubArtist u : User) {
                u.setSyncState("ADD");
            }
            getArtistDao().insertOrReplaceInTx(User);
            Prefs.incrementLong("SYNC_SA_VERSION");
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Returns every row except those tagged DELETE, and a null state counts as visible. On any
     * failure the partial result is dropped and an empty list is returned.
     */
    public List<SubArtist> loadAll() {
        List<SubArtist> User = new ArrayList<>();
        try {
            List<SubArtist> dbUser = getArtistDao().queryBuilder().list();
            Logger.log("All SubArtist:" + dbUser.size());
            for (SubArtist u : dbUser) {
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
     * Unlike loadAll, this keeps DELETE-tagged rows, so callers see the table exactly as stored.
     */
    public List<SubArtist> loadAllDB() {
        List<SubArtist> User = new ArrayList<>();
        try {
            List<SubArtist> dbUser = getArtistDao().queryBuilder().list();
            Logger.log("All SubArtist:" + dbUser.size());
            for (SubArtist u : dbUser) {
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
     * unique() gives null when no row has this id. The method returns null in that case, when the
     * row is tagged DELETE, and after a logged failure.
     */
    public SubArtist loadById(String id) {
        try {

            QueryBuilder<SubArtist> qb = getArtistDao().queryBuilder();
            qb.where(SubArtistDao.Properties.Id.eq(id));
            SubArtist User = qb.unique();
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
     * Returns the row whatever its sync state, or null when none matches or the query fails.
     * delete relies on this to read the stored state.
     */
    public SubArtist loadDBById(String id) {
        SubArtist User = null;
        try {

            QueryBuilder<SubArtist> qb = getArtistDao().queryBuilder();
            qb.where(SubArtistDao.Properties.Id.eq(id));
            User = qb.unique();

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

        return User;
    }

    /**
     * Collects the rows with pending changes: those tagged ADD or DELETE and those with no state
     * yet. STABLE rows, and any other state, are left out.
     */
    public List<SubArtist> loadSync() {
        List<SubArtist> User = new ArrayList<>();
        try {
            List<SubArtist> dbUser = getArtistDao().queryBuilder().list();
            Logger.log("All SubArtist:" + dbUser.size());
            for (SubArtist u : dbUser) {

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
     * Writes by primary key, so the row must already exist. It is re-tagged ADD so that loadSync
     * reports the change.
     */
    public void update(SubArtist User) {
        try {

            User.setSyncState("ADD");
            getArtistDao().update(User);

            Prefs.incrementLong("SYNC_SA_VERSION");

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }

    /**
     * Re-tags every stored row as ADD, one update per row. This makes DELETE-tagged rows visible
     * to loadAll again and makes every row appear in loadSync; SYNC_SA_VERSION is not changed.
     */
    public void reSet() {
        try {
            List<SubArtist> dbUser = getArtistDao().queryBuilder().list();
            Logger.log("All SubArtist:" + dbUser.size());
            for (SubArtist u : dbUser) {
                u.setSyncState("ADD");
                getArtistDao().update(u);
            }

        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }
}
