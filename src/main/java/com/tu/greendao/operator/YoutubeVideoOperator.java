/*
 * Wraps the greenDAO DAO for YouTubeVideo rows and keeps a sync state on each row for the server
 * sync. Writes made from the app tag rows ADD or DELETE and then bump the "SYNC_YV_VERSION"
 * counter in Prefs. insertStable writes STABLE rows without bumping it, and SyncManager uses it to
 * store server data. Most reads hide rows whose state is DELETE. loadDBById and getFASync still
 * see those rows, so a soft-deleted row can be overwritten or reported to the server. Every method
 * catches and logs its own exceptions instead of throwing.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.gen.YouTubeVideoDao;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class YoutubeVideoOperator {
    private YouTubeVideoDao youTubeVideoDao;
    /**
     * Single shared instance, created by getInstance on first use.
     */
    private static YoutubeVideoOperator mInstance = null;

    private YoutubeVideoOperator() {}

    /**
     * The instance is built on the first call and the same object is returned after that; there is
     * no locking around the check.
     */
    public static YoutubeVideoOperator getInstance(){
        if(mInstance == null) {
            mInstance = new YoutubeVideoOperator();
        }
        return mInstance;
    }

    /**
     * Fetched from the GreenDaoManager session on first use and cached, so every later call in
     * this class works on the same DAO object.
     */
    public YouTubeVideoDao getYoutubeVideoDao() {
        if (youTubeVideoDao == null) {
            youTubeVideoDao = GreenDaoManager.getInstance().getSession()
                    .getYouTubeVideoDao();
        }
        return youTubeVideoDao;
    }

    /**
     * The ADD state makes getFASync pick the row up for the next upload. The counter is bumped
     * only after the DAO update returns, so a failed update is logged and leaves the counter
     * unchanged, though the entity object has already been set to ADD.
     */
    public void update(YouTubeVideo entity) {
        try{
            entity.setSyncState("ADD");
            getYoutubeVideoDao().update(entity);
            Prefs.incrementLong("SYNC_YV_VERSION");
        }catch (Exception ex){
            Logger.log(ex.getMessage(), ex);
        }
    }

    /**
     * Every item is tagged ADD before insertInTx writes the whole list in one transaction. If the
     * insert throws, the counter is not bumped. A null list throws inside the try and is only
     * logged.
     */
    public void insertList(List<YouTubeVideo> list) {
        try{
            for(YouTubeVideo video: list){
                video.setSyncState("ADD");
            }
            getYoutubeVideoDao().insertInTx(list);
            Prefs.incrementLong("SYNC_YV_VERSION");
        }catch (Exception ex){
            Logger.log(ex.getMessage(), ex);
        }
    }

    /**
     * Removes the row from the table. The DELETE state is set only on the in-memory object, so
     * nothing is left in the table for getFASync to report.
     */
    public void dbDelete(YouTubeVideo entity) {
        try{
            entity.setSyncState("DELETE");
            getYoutubeVideoDao().delete(entity);
            Prefs.incrementLong("SYNC_YV_VERSION");
        }catch (Exception ex){
            Logger.log(ex.getMessage(), ex);
        }
    }

    /**
     * Soft delete: the row stays in the table with state DELETE. loadById, loadAll and
     * getAllFavorite then hide it, while getFASync still returns it for the server.
     */
    public void delete(YouTubeVideo entity) {
        try{
            entity.setSyncState("DELETE");
            getYoutubeVideoDao().update(entity);
            Prefs.incrementLong("SYNC_YV_VERSION");
        }catch (Exception ex){
            Logger.log(ex.getMessage(), ex);
        }
    }

    /**
     * Upsert by id. loadDBById ignores the sync state, so a row soft-deleted earlier is
     * overwritten with ADD instead of being inserted twice. If the lookup itself fails it returns
     * null, and a plain insert is tried.
     */
    public void insert(YouTubeVideo entity) {
        try{
            entity.setSyncState("ADD");
            YouTubeVideo yv = loadDBById(entity.getId());
            if(yv != null){
                getYoutubeVideoDao().update(entity);
            }else{
                getYoutubeVideoDao().insert(entity);
            }
            Prefs.incrementLong("SYNC_YV_VERSION");
        }catch (Exception ex){
            Logger.log(ex.getMessage(), ex);
        }
    }

    /**
     * Same upsert as insert but with state STABLE and no counter bump. Rows written here are
     * skipped by getFASync, so server data stored this way is not sent back.
     */
    public void insertStable(YouTubeVideo entity) {
        try{
            entity.setSyncState("STABLE");
            YouTubeVideo yv = loadDBById(entity.getId());
            if(yv != null){
                getYoutubeVideoDao().update(entity);
            }else{
                getYoutubeVideoDao().insert(entity);
            }
        }catch (Exception ex){
            Logger.log(ex.getMessage(), ex);
        }
    }

    /**
     * Returns null in three cases: no row has the id, the row is marked DELETE, or the query
     * throws. unique() throws when more than one row matches, and that is caught and logged. A
     * null sync state counts as a live row.
     */
    public YouTubeVideo loadById(String id){
        try {
            QueryBuilder<YouTubeVideo> qb =
                    getYoutubeVideoDao().queryBuilder();
            qb.where(YouTubeVideoDao.Properties.Id.eq(id));
            YouTubeVideo yv = qb.build().unique();
            if(yv != null && (yv.getSyncState() == null || !yv.getSyncState().equals("DELETE"))){
                return yv;
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
        return null;
    }

    public List<YouTubeVideo> loadAll(){
        List<YouTubeVideo> list;
        try {
            QueryBuilder<YouTubeVideo> qb =
                    getYoutubeVideoDao().queryBuilder();
            // In SQL, a NULL SyncState compared with notEq("DELETE") is not true, so rows with no
            // state would be dropped. The isNull branch keeps them, which matches the null check
            // in loadById.
            qb.or(
                    YouTubeVideoDao.Properties.SyncState.isNull(),
                    YouTubeVideoDao.Properties.SyncState.notEq("DELETE")
            );
            list = qb.list();
            Logger.log("All YouTubeVideo:" + list.size());
            // Logs every returned row, one line each.
            for(YouTubeVideo yv: list){
                Logger.log(yv.toString());
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Raw lookup by id that ignores the sync state, so DELETE rows are returned too. Returns null
     * when no row matches or the query throws.
     */
    public YouTubeVideo loadDBById(String id){
        YouTubeVideo yv = null;
        try {
            QueryBuilder<YouTubeVideo> qb =
                    getYoutubeVideoDao().queryBuilder();
            qb.where(YouTubeVideoDao.Properties.Id.eq(id));
            yv = qb.build().unique();
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
        return yv;
    }

    /**
     * Goes through loadById, so a soft-deleted video reports false even if its favourite flag is
     * still set.
     */
    public boolean isFavorite(String id){
        YouTubeVideo yv = loadById(id);
        if(yv != null){
            return yv.getIsFavorite();
        }
        return false;
    }

    /**
     * Favourites sorted newest HistoryTime first, with OrderIndex ascending breaking ties between
     * equal times. DELETE rows are dropped in Java after the query rather than in SQL. The result
     * is never null; on failure it is an empty list.
     */
    public List<YouTubeVideo> getAllFavorite(){
        List<YouTubeVideo> fa;
        try {
            QueryBuilder<YouTubeVideo> qb =
                    getYoutubeVideoDao().queryBuilder();
            qb.where(YouTubeVideoDao.Properties.IsFavorite.eq(true));
            qb.orderDesc(YouTubeVideoDao.Properties.HistoryTime);
            qb.orderAsc(YouTubeVideoDao.Properties.OrderIndex);
            List<YouTubeVideo> no = qb.build().list();
            fa = new ArrayList<>();
            Logger.log("DB favorite:");
            if(no != null){
                Logger.log("favorite size:" + no.size());
                Logger.log(no.toString());
                for(YouTubeVideo yv: no){
                    if(yv.getSyncState() == null || (!yv.getSyncState().equals("DELETE"))){
                        fa.add(yv);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            fa = new ArrayList<>();
        }
        return fa;
    }

    /**
     * Rows to upload, newest HistoryTime first, read from the whole table whether or not the
     * favourite flag is set. It keeps states null, ADD and DELETE and drops STABLE or any other
     * value, so soft-deleted rows are sent as well.
     */
    public List<YouTubeVideo> getFASync(){
        List<YouTubeVideo> fa;
        try {
            QueryBuilder<YouTubeVideo> qb =
                    getYoutubeVideoDao().queryBuilder();
            qb.orderDesc(YouTubeVideoDao.Properties.HistoryTime);
            List<YouTubeVideo> no = qb.list();
            fa = new ArrayList<>();
            Logger.log("DB favorite:");
            if(no != null){
                Logger.log("favorite size:" + no.size());
                Logger.log(no.toString());
                for(YouTubeVideo yv: no){
                    if(yv.getSyncState() == null || yv.getSyncState().equals("ADD") || yv.getSyncState().equals("DELETE")){
                        fa.add(yv);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            fa = new ArrayList<>();
        }
        return fa;
    }

    public List<YouTubeVideo> getAllHistoryRecords(){
        List<YouTubeVideo> hl ;
        try {
            QueryBuilder<YouTubeVideo> qb =
                    getYoutubeVideoDao().queryBuilder();
            // HistoryTime greater than 0 selects rows that have a history time. At most 100 are
            // returned, newest first, and the sync state is not checked here.
            qb.where(YouTubeVideoDao.Properties.HistoryTime.gt(0L));
            qb.orderDesc(YouTubeVideoDao.Properties.HistoryTime);
            hl = qb.limit(100).list();
            if(hl != null){
                Logger.log("HistoryList size:" + hl.size());
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
            hl = new ArrayList<>();
        }
        return hl;
    }

    /**
     * Marks every row ADD through the DAO directly, so the next getFASync returns the whole table;
     * the counter is not bumped. A failure partway through leaves the rows already updated as ADD.
     */
    public void reSet(){
        try {
            QueryBuilder<YouTubeVideo> qb = getYoutubeVideoDao().queryBuilder();
            List<YouTubeVideo> list = qb.list();
            Logger.log("All YouTubeVideo:" + list.size());
            for(YouTubeVideo yv: list){
                yv.setSyncState("ADD");
                getYoutubeVideoDao().update(yv);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
    }
}
