/*
 * Wraps the ArtistGenial DAO in a lazily created singleton whose data methods catch and log
 * database exceptions instead of throwing them. insert works as an upsert by first loading the row
 * by id. loadByVid follows VideoArtist link rows from VideoArtistOperator to collect the artists
 * of one video.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.ArtistGenial;
import com.tu.greendao.entity.VideoArtist;
import com.tu.greendao.gen.ArtistGenialDao;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ArtistGenialOperator {
	private ArtistGenialOperator() {
	}

	/**
	 * Cached on first use by getArtistGenialDao, so the session is fetched from GreenDaoManager
	 * only once per instance.
	 */
	private ArtistGenialDao artistDao;
	private static ArtistGenialOperator mInstance;

	/**
	 * The first call creates the instance; later calls return the same one.
	 */
	public static ArtistGenialOperator getInstance() {
		if (mInstance == null) {
			mInstance = new ArtistGenialOperator();

		}
		return mInstance;
	}

	// 以下的所有封装方法都是对应类的数据库操作
	public void delete(ArtistGenial art) {
		try {
			getArtistGenialDao().delete(art);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	// 需要操作数据库的DAO类
	public ArtistGenialDao getArtistGenialDao() {
		if (artistDao == null)
			artistDao = GreenDaoManager.getInstance().getSession()
					.getArtistGenialDao();
		return artistDao;
	}

	public void insert(ArtistGenial art) {
		try {
			// A load by primary key picks the path: a missing row is inserted and an existing row
			// is overwritten with update.
			ArtistGenial dbArt = getArtistGenialDao().load(art.getId());
			if (dbArt == null) {
				getArtistGenialDao().insert(art);
			} else {
				getArtistGenialDao().update(art);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public void insertList(List<ArtistGenial> arts) {
		try {
			// insertOrReplaceInTx writes the whole list in one transaction and replaces any rows
			// that share an id.
			getArtistGenialDao().insertOrReplaceInTx(arts);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public List<ArtistGenial> loadAll() {
		List<ArtistGenial> list = null;
		try {
			list = getArtistGenialDao().queryBuilder().list();
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			// On failure an empty list is returned, so callers get an empty list rather than null.
			list = new ArrayList<ArtistGenial>();
		}
		return list;
	}

	public ArtistGenial loadById(String id) {
		ArtistGenial art = null;

		try {
			QueryBuilder<ArtistGenial> builder = getArtistGenialDao()
					.queryBuilder();
			builder.where(ArtistGenialDao.Properties.Id.eq(id));
			// unique returns null when no row matches.
			art = builder.unique();
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		return art;
	}

	public List<ArtistGenial> loadByVid(String id) {
		List<ArtistGenial> list = new ArrayList<ArtistGenial>();

		// 查询所有artist id
		VideoArtistOperator va = VideoArtistOperator.getInstance();
		List<VideoArtist> vaList = va.loadByVideoId(id);
		// Link rows whose artist is not found are skipped, so the result can be shorter than
		// vaList.
		for (VideoArtist videoArtist : vaList) {
			// 根据id查询artist
			ArtistGenial ag = loadById(videoArtist.getArtistId());
			if (ag != null)
				list.add(ag);
		}
		return list;
	}

	public void update(ArtistGenial art) {
		try {
			getArtistGenialDao().update(art);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}
}
