package com.bramerix.seller.dao;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.dao.tables.ApiCache;

import java.sql.SQLException;
import java.util.List;

/**
 * Each keeper opens its own DatabaseHelper on the application context. After closeHelper the
 * helper field is null, so any further call on this instance throws NullPointerException.
 */
public class ApiCacheKeeper {
	private DatabaseHelper databaseHelper;

	public ApiCacheKeeper(Context context) {
		this.databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Replaces any stored row with the same job name, so one job name keeps a single row. Returns
	 * the row count from create, or -1 when a SQL step fails.
	 */
	public int insertCache(ApiCache cache) {
		int result = -1;
		try {
			if (existsByJobName(cache)) {
				deleteByJobName(cache);
				if (!databaseHelper.getApiCacheDao()
						.queryForEq("job_name", cache.jobName).isEmpty()) {
					return result;
				}
			}
			result = databaseHelper.getApiCacheDao().create(cache);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the first row with this job name, or null when none matches or the query fails.
	 */
	public ApiCache findByJobName(String jobName) {
		try {
			List<ApiCache> caches = databaseHelper.getApiCacheDao()
					.queryForEq("job_name", jobName);
			if (caches != null && caches.size() > 0) {
				return caches.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void clearAll() {
		try {
			DeleteBuilder<ApiCache, Integer> deleteBuilder = databaseHelper
					.getApiCacheDao().deleteBuilder();
			Where<ApiCache, Integer> where = deleteBuilder.where();
			where.gt("_id", 0);
			deleteBuilder.setWhere(where);
			databaseHelper.getApiCacheDao().delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void closeHelper() {
		try {
			if (databaseHelper != null) {
				databaseHelper.close();
				databaseHelper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteByJobName(ApiCache cache) {
		try {
			DeleteBuilder<ApiCache, Integer> deleteBuilder = databaseHelper
					.getApiCacheDao().deleteBuilder();
			Where<ApiCache, Integer> where = deleteBuilder.where();
			where.eq("job_name", cache.jobName);
			deleteBuilder.setWhere(where);
			databaseHelper.getApiCacheDao().delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean existsByJobName(ApiCache cache) {
		try {
			List<ApiCache> caches = databaseHelper.getApiCacheDao()
					.queryForEq("job_name", cache.jobName);
			if (caches != null && caches.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
}
