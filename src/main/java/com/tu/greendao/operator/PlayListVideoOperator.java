/*
 * Manages playlist-to-video link rows and tags each row with a text sync state: ADD, DELETE,
 * STABLE or null. insert, update, delete and deleteByPlaylistId also increment the SYNC_PV_VERSION
 * preference, while insertStable, updateDB and reSet write rows without incrementing it. Read
 * methods either hide DELETE rows (loadAll, loadByPLaylistId) or include them (loadAllDB,
 * loadSync). loadByPLaylistId and loadSyncVideos turn link rows into videos through
 * YoutubeVideoOperator. Every method except getPlaylistVideoDao catches and logs its exceptions.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.gen.PlaylistVideoDao;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PlayListVideoOperator {
	private PlayListVideoOperator() {
	}

	private PlaylistVideoDao playlistVideoDao;
	private static PlayListVideoOperator mInstance;

	public static PlayListVideoOperator getInstance() {
		if (mInstance == null) {
			mInstance = new PlayListVideoOperator();
		}
		return mInstance;
	}

	// 以下的所有封装方法都是对应类的数据库操作
	public void dbDelete(PlaylistVideo pv) {
		// Deletes by the pair of playlist id and video id, not by key, so every row for that pair
		// is removed, including DELETE rows. executeDeleteWithoutDetachingEntities leaves any
		// entity objects already held by the DAO untouched.
		try {
			PlaylistVideoDao dao = getPlaylistVideoDao();
			QueryBuilder<PlaylistVideo> queryBuilder = dao.queryBuilder();
			queryBuilder.where(PlaylistVideoDao.Properties.PlayListId.eq(pv
					.getPlayListId()), PlaylistVideoDao.Properties.VideoId
					.eq(pv.getVideoId()));
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public void delete(PlaylistVideo pv) {
		try {
			dbDelete(pv);
			// Removing the row and inserting it again as DELETE keeps a marker row. loadSync
			// returns it, while loadAll and loadByPLaylistId hide it.
			pv.setSyncState("DELETE");
			getPlaylistVideoDao().insert(pv);
			// Incrementing the counter records that the link rows changed.
			Prefs.incrementLong("SYNC_PV_VERSION");

		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public void deleteByPlaylistId(String id) {
		try {
			PlaylistVideoDao dao = getPlaylistVideoDao();
			QueryBuilder<PlaylistVideo> builder = dao.queryBuilder();
			builder.where(PlaylistVideoDao.Properties.PlayListId.eq(id));
			List<PlaylistVideo> list = builder.list();
			if (list != null && list.size() > 0) {
				for (PlaylistVideo pv : list) {
					// Rows whose state is null or ADD are deleted outright. Rows in any other
					// state, such as STABLE, are kept and marked DELETE.
					if (pv.getSyncState() == null
							|| pv.getSyncState().equals("ADD")) {
						dbDelete(pv);
					} else {
						pv.setSyncState("DELETE");
						getPlaylistVideoDao().update(pv);
					}
				}
				// The counter is incremented once per call, and only when at least one row
				// matched.
				Prefs.incrementLong("SYNC_PV_VERSION");
			}

		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	// 需要操作数据库的DAO类
	public PlaylistVideoDao getPlaylistVideoDao() {
		if (playlistVideoDao == null)
			playlistVideoDao = GreenDaoManager.getInstance().getSession()
					.getPlaylistVideoDao();
		return playlistVideoDao;
	}

	public void insert(PlaylistVideo pv) {
		try {
			// This lookup ignores sync state, so an existing DELETE row for the same pair is
			// updated back to ADD instead of a second row being inserted.
			PlaylistVideo d = loadDBByPLaylistIdAndVideoId(pv.getPlayListId(),
					pv.getVideoId());

			if (d != null) {
				pv.setSyncState("ADD");
				getPlaylistVideoDao().update(pv);
			} else {
				pv.setSyncState("ADD");

				getPlaylistVideoDao().insert(pv);
			}
			Prefs.incrementLong("SYNC_PV_VERSION");
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public void insertStable(PlaylistVideo pv) {
		try {
			// Marked STABLE, and unlike insert this method does not increment the version counter.
			pv.setSyncState("STABLE");

			PlaylistVideo d = loadDBByPLaylistIdAndVideoId(pv.getPlayListId(),
					pv.getVideoId());
			if (d != null) {

				getPlaylistVideoDao().update(pv);
			} else {

				getPlaylistVideoDao().insert(pv);
			}

		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public List<PlaylistVideo> loadAll() {
		List<PlaylistVideo> list = new ArrayList<PlaylistVideo>();
		try {
			List<PlaylistVideo> queryList = getPlaylistVideoDao()
					.queryBuilder().list();
			// Rows with a null state are kept; only DELETE rows are dropped, and the filtering
			// happens in Java rather than in the query.
			for (PlaylistVideo pv : queryList) {
				// 排除被标记为DELETE
				if (pv.getSyncState() == null
						|| !pv.getSyncState().equals("DELETE"))
					list.add(pv);
			}
			Logger.debug("All PlaylistVideo:" + list.size());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			list = new ArrayList<PlaylistVideo>();
		}
		return list;
	}
	public List<PlaylistVideo> loadAllDB() {
		List<PlaylistVideo> list = new ArrayList<PlaylistVideo>();
		try {
			List<PlaylistVideo> queryList = getPlaylistVideoDao()
					.queryBuilder().list();
			// Unlike loadAll, every row is returned, DELETE rows included.
			for (PlaylistVideo pv : queryList) {
					list.add(pv);
			}
			Logger.debug("All PlaylistVideo:" + list.size());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			list = new ArrayList<PlaylistVideo>();
		}
		return list;
	}
	/**
	 * 通过播放列表ID获取视频列表
	 * 
	 * @param id
	 * @return
	 */
	public List<YouTubeVideo> loadByPLaylistId(String id) {
		List<YouTubeVideo> list = null;

		try {
			list = new ArrayList<YouTubeVideo>();

			PlaylistVideoDao dao = getPlaylistVideoDao();
			QueryBuilder<PlaylistVideo> builder = dao.queryBuilder();
			builder.where(PlaylistVideoDao.Properties.PlayListId.eq(id));
			// Rows are sorted newest UpdateTime first; OrderIndex only orders rows that share the
			// same UpdateTime.
			builder.orderDesc(PlaylistVideoDao.Properties.UpdateTime);
			builder.orderAsc(PlaylistVideoDao.Properties.OrderIndex);
			List<PlaylistVideo> vpList = builder.list();
			Logger.debug("DB PlaylistVideo:");
			if (vpList != null) {
				Logger.debug("PlaylistVideo size:" + vpList.size());
				Logger.debug(vpList.toString());
				for (PlaylistVideo pv : vpList) {

					// 如果视频被标记为删除，就不加入列表
					if (pv.getSyncState() != null
							&& pv.getSyncState().equals("DELETE"))
						continue;
					YoutubeVideoOperator vo = YoutubeVideoOperator
							.getInstance();
					// Links whose video is not found are dropped, so the result can be shorter
					// than vpList.
					YouTubeVideo v = vo.loadById(pv.getVideoId());
					if (v != null)
						list.add(v);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			list = new ArrayList<YouTubeVideo>();
		}
		return list;
	}

	/**
	 * 通过播放列表ID和视频ID获取未标记为删除的记录
	 * 
	 * @param playlistId
	 * @param videoId
	 * @return
	 */
	public PlaylistVideo loadByPLaylistIdAndVideoId(String playlistId,
			String videoId) {
		List<PlaylistVideo> list = null;
		PlaylistVideo p = null;
		try {

			PlaylistVideoDao dao = getPlaylistVideoDao();
			QueryBuilder<PlaylistVideo> builder = dao.queryBuilder();
			// In SQL, SYNC_STATE <> 'DELETE' is not true when the column is NULL, so rows with a
			// null state are excluded here too, unlike in loadAll.
			builder.where(PlaylistVideoDao.Properties.PlayListId
					.eq(playlistId), PlaylistVideoDao.Properties.SyncState
					.notEq("DELETE"));
			builder.orderDesc(PlaylistVideoDao.Properties.UpdateTime);
			list = builder.list();

			// The video id is matched in Java; because rows are sorted by UpdateTime descending,
			// the newest matching row is returned.
			for (PlaylistVideo pv : list) {
				if (pv.getVideoId().equals(videoId)) {
					p = pv;
					break;
				}
			}

			if (p != null) {
				Logger.debug("PlaylistVideo :" + p.toString());
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}

		return p;
	}
	
	/**
	 * 所有数据
	 * 通过播放列表ID和视频ID获取记录
	 * 
	 * @param playlistId
	 * @param videoId
	 * @return
	 */
	public PlaylistVideo loadDBByPLaylistIdAndVideoId(String playlistId,
			String videoId) {
		List<PlaylistVideo> list = null;
		PlaylistVideo p = null;
		try {

			PlaylistVideoDao dao = getPlaylistVideoDao();
			QueryBuilder<PlaylistVideo> builder = dao.queryBuilder();
			builder.where(PlaylistVideoDao.Properties.PlayListId
					.eq(playlistId));
			builder.orderDesc(PlaylistVideoDao.Properties.UpdateTime);
			list = builder.list();

			// Same as loadByPLaylistIdAndVideoId but without the sync-state filter, so a DELETE
			// row can be returned. insert and insertStable rely on this to update an existing row
			// rather than add a duplicate.
			for (PlaylistVideo pv : list) {
				if (pv.getVideoId().equals(videoId)) {
					p = pv;
					break;
				}
			}

			if (p != null) {
				Logger.debug("PlaylistVideo :" + p.toString());
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}

		return p;
	}

	public List<PlaylistVideo> loadSync() {
		List<PlaylistVideo> list = new ArrayList<PlaylistVideo>();
		try {

			List<PlaylistVideo> tmp = getPlaylistVideoDao().queryBuilder()
					.list();
			Logger.debug("All PlaylistVideo:" + tmp.size());
			for (PlaylistVideo pv : tmp) {
				// Collects rows whose state is null, DELETE or ADD; STABLE rows are left out.
				if (pv.getSyncState() == null || pv.getSyncState().equals("DELETE") || pv.getSyncState().equals("ADD")) {
					list.add(pv);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			list = new ArrayList<PlaylistVideo>();
		}
		return list;
	}

	/**
	 * 获取需要同步的视频列表
	 * 
	 * @return
	 */
	public List<YouTubeVideo> loadSyncVideos() {
		List<YouTubeVideo> list = null;

		try {
			list = new ArrayList<YouTubeVideo>();

			PlaylistVideoDao dao = getPlaylistVideoDao();
			QueryBuilder<PlaylistVideo> builder = dao.queryBuilder();
			List<PlaylistVideo> vpList = builder.list();
			Logger.debug("DB PlaylistVideo:");
			if (vpList != null) {
				Logger.debug("PlaylistVideo size:" + vpList.size());
				Logger.debug(vpList.toString());
				for (PlaylistVideo pv : vpList) {

					YoutubeVideoOperator vo = YoutubeVideoOperator
							.getInstance();
					YouTubeVideo v = vo.loadDBById(pv.getVideoId());
					// A video is added only once, even if several link rows point to it, because
					// of list.contains, which relies on YouTubeVideo's equals. It is added only
					// when the video's own sync state is null, ADD or DELETE.
					if (v != null && !list.contains(v)
							&& (v.getSyncState()==null||v.getSyncState().equals(
									"ADD")||v.getSyncState().equals(
									"DELETE")))
						list.add(v);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			list = new ArrayList<YouTubeVideo>();
		}
		return list;
	}

	/**
	 * 重置,默认为ADD
	 */

	public void reSet() {
		try {

			List<PlaylistVideo> tmp = getPlaylistVideoDao().loadAll();
			Logger.debug("All PlaylistVideo:" + tmp.size());
			for (PlaylistVideo pv : tmp) {
				// Every row becomes ADD, so loadSync then returns the whole table; the version
				// counter is not incremented.
				pv.setSyncState("ADD");
				getPlaylistVideoDao().update(pv);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public void update(PlaylistVideo pv) {
		try {
			// Deleting and re-inserting instead of updating leaves the row as ADD whatever its
			// earlier state, and the counter is incremented.
			dbDelete(pv);
			pv.setSyncState("ADD");
			getPlaylistVideoDao().insert(pv);
			Prefs.incrementLong("SYNC_PV_VERSION");

		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public void updateDB(PlaylistVideo pv) {
		try {
			// After dbDelete removes the pair, the lookup in insertStable finds nothing, so the
			// row is inserted as STABLE and the counter is not incremented.
			dbDelete(pv);
			insertStable(pv);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}
}
