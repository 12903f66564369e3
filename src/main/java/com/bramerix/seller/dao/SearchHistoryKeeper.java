package com.bramerix.seller.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.dao.tables.SearchHistory;
import com.bramerix.seller.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryKeeper {
	private DatabaseHelper databaseHelper;

	public SearchHistoryKeeper(Context context) {
		this.databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Needs an exact match on both keyword and type. Returns the first row, or null when none
	 * matches or the query fails.
	 */
	public SearchHistory findByKeywordAndType(String keyword, String type) {
		try {

			QueryBuilder<SearchHistory, Integer> qb = databaseHelper
					.getSearchHistoryDao().queryBuilder();
			Where<SearchHistory, Integer> wheresRestrictoins = qb.where();
			wheresRestrictoins.eq("search_key_word", new SelectArg(keyword)).and().eq(
					"search_type", type);

			qb.setWhere(wheresRestrictoins);

			List<SearchHistory> caches = databaseHelper.getSearchHistoryDao()
					.query(qb.prepare());
			if (caches != null && caches.size() > 0) {
				System.out.print("caches:" + caches.size() + "=================");
				return caches.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True only when create reports exactly one inserted row. A SQLException gives false.
	 */
	public boolean insertHistory(SearchHistory history) {
		boolean success = true;
		try {
			int result = databaseHelper.getSearchHistoryDao().create(history);
			if (result != 1) {
				success = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Returns up to 10 keywords of this type that contain the given text: most searched first,
	 * then most recent. A `%` or `_` in the text acts as a LIKE wildcard. Returns null, not an
	 * empty list, when nothing matches or the query fails.
	 */
	public List<String> searchKeywords(String keyword, String type) {
		try {
			List<String> results = new ArrayList<String>();

			QueryBuilder<SearchHistory, Integer> qb = databaseHelper
					.getSearchHistoryDao().queryBuilder();
			Where<SearchHistory, Integer> wheresRestrictoins = qb.where();
			wheresRestrictoins.eq("search_type", type)
					.and()
					.like("search_key_word", new SelectArg("%" + keyword + "%"));
			qb.setWhere(wheresRestrictoins);
			qb.orderBy("search_times", false);
			qb.orderBy("search_date", false);
			qb.limit( 10l);

			List<SearchHistory> caches = databaseHelper.getSearchHistoryDao()
					.query(qb.prepare());
			if (caches != null && caches.size() > 0) {
				for (SearchHistory history : caches) {
					results.add(history.keyword);
				}
				LogUtils.log((new Gson()).toJson(caches) + "======" + caches.size());
				return results;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Overwrites every column of the row whose id equals history.id, so history should come from a
	 * stored row.
	 */
	public void updateHistory(SearchHistory history) {
		try {
			UpdateBuilder<SearchHistory, Integer> updateBuilder = databaseHelper
					.getSearchHistoryDao().updateBuilder();

			updateBuilder.updateColumnValue("image_path", history.path);
			updateBuilder.updateColumnValue("image_url", history.url);
			updateBuilder.updateColumnValue("search_times", history.times);
			updateBuilder.updateColumnValue("search_date", history.date);
			updateBuilder.updateColumnValue("search_type", history.type);
			updateBuilder.updateColumnValue("search_key_word", new SelectArg(history.keyword));

			Where<SearchHistory, Integer> where = updateBuilder.where();

			where.eq("_id", history.id);
			updateBuilder.setWhere(where);
			databaseHelper.getSearchHistoryDao().update(
					updateBuilder.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The first search stores a count of 1, and each repeat adds 1 and refreshes the date. After
	 * the third search of a keyword, times is 3.
	 */
	public void recordSearch(String keyword, String type) {
		SearchHistory history = findByKeywordAndType(keyword, type);
		if (history == null) {
			history = new SearchHistory();
			history.times = 1l;
			history.date = System.currentTimeMillis();
			history.keyword = keyword;
			history.type = type;
			insertHistory(history);
		} else {
			history.times += 1l;
			history.date = System.currentTimeMillis();
			updateHistory(history);
		}
	}
}
