/*
 * Wraps the SearchHistory DAO in a lazily created singleton. Its reads return at most the five
 * newest entries, either overall or only those whose search text contains a keyword. Exceptions
 * are caught, and the reads fall back to an empty list.
 */
package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.entity.SearchHistory;
import com.tu.greendao.gen.SearchHistoryDao;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SearchHistoryOperator {
	private SearchHistoryOperator() {
	}

	private SearchHistoryDao searchHistoryDao;
	private static SearchHistoryOperator mInstance;

	public static SearchHistoryOperator getInstance() {
		if (mInstance == null) {
			mInstance = new SearchHistoryOperator();

		}
		return mInstance;
	}

	// 以下的所有封装方法都是对应类的数据库操作
	public void delete(SearchHistory search) {
		try {
			getSearchHistoryDao().delete(search);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	// 需要操作数据库的DAO类
	public SearchHistoryDao getSearchHistoryDao() {
		if (searchHistoryDao == null)
			searchHistoryDao = GreenDaoManager.getInstance().getSession()
					.getSearchHistoryDao();
		return searchHistoryDao;
	}

	public void insert(SearchHistory search) {
		try {
			// Any exception is discarded here without being logged.
			getSearchHistoryDao().insert(search);
		} catch (Exception e) {

		}
	}

	public void insertList(List<SearchHistory> people) {
		try {
			// insertInTx adds every entry in one transaction.
			getSearchHistoryDao().insertInTx(people);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public List<SearchHistory> loadAll() {
		List<SearchHistory> list = null;
		try {
			// limit(5) combined with orderDesc on Time yields the five most recent entries, newest
			// first.
			list = getSearchHistoryDao().queryBuilder().limit(5)
					.orderDesc(SearchHistoryDao.Properties.Time).list();
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			list = new ArrayList<SearchHistory>();
		}
		return list;
	}

	public List<SearchHistory> loadLike(String keyword) {

		List<SearchHistory> list = null;
		try {
			QueryBuilder<SearchHistory> builder = getSearchHistoryDao()
					.queryBuilder();
			// Wrapping the keyword in % makes this a substring match: "cat" matches "black cats".
			// SQLite's LIKE ignores case for ASCII letters by default.
			builder.where(SearchHistoryDao.Properties.SearchContent
					.like("%" + keyword + "%"));
			// The same limit and order as in loadAll, applied after the keyword filter.
			list = builder.limit(5).orderDesc(SearchHistoryDao.Properties.Time)
					.list();
			Logger.info(list.toString());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			list = new ArrayList<SearchHistory>();
		}

		return list;
	}

	public void update(SearchHistory search) {
		try {
			getSearchHistoryDao().update(search);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}
}
