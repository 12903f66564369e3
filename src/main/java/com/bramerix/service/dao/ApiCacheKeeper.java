/*
 * Stores and looks up cached API responses in the ApiCache table, keyed by the job_name column.
 * Each keeper opens its own DatabaseHelper. saveCache deletes rows with the same job name before
 * inserting, so a name keeps at most one row written through it, and getCache returns the first
 * matching row. SQL errors are printed and turned into -1, false or null instead of thrown. Other
 * methods must not be called after close, since they use the helper it sets to null.
 */
package com.bramerix.service.dao;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.service.dao.tables.ApiCache;

import java.sql.SQLException;
import java.util.List;

public class ApiCacheKeeper {

    private DatabaseHelper databaseHelper;

    public ApiCacheKeeper(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * 保存Api缓存
     * 
     * @param cache ApiCache模型
     */
    public final int saveCache(ApiCache cache) {
        // Returns -1 on any failure; otherwise the value from create, which is the number of rows
        // inserted.
        int ret = -1;
        try {
            // Removes earlier rows with the same jobName so getCache returns the new one. If the
            // delete throws, the error is logged and nothing is created, so -1 is returned.
            if (hasCache(cache.jobName)) {
                try {
                    DeleteBuilder<ApiCache, Integer> dele = databaseHelper.getApiCacheDao().deleteBuilder();
                    dele.setWhere(dele.where().eq("job_name", cache.jobName));
                    databaseHelper.getApiCacheDao().delete(dele.prepare());
                } catch (SQLException e) {
                    e.printStackTrace();
                    return ret;
                }
            }
            ret = databaseHelper.getApiCacheDao().create(cache);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断缓存是否存在
     * 
     * @param jobName
     * @return 存在为true
     */
    public final boolean hasCache(String jobName) {
        try {
            // An SQL error counts as no cache, so saveCache then skips the delete and only
            // inserts.
            final List<ApiCache> caches = databaseHelper.getApiCacheDao().queryForEq("job_name", jobName);
            if (caches != null && caches.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 依据jobName取得缓存
     * 
     * @param jobName
     * @return 没有为null
     */
    public final ApiCache getCache(String jobName) {
        try {
            final List<ApiCache> caches = databaseHelper.getApiCacheDao().queryForEq("job_name", jobName);
            if (caches != null && caches.size() > 0) {
                // When several rows share the name, the first row the query returns is used.
                final ApiCache cache = caches.get(0);
                return cache;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清空缓存
     */
    public final void clearCaches() {
        try {
            // The condition _id greater than 0 matches every row whose id is positive, so this
            // empties the table without dropping it.
            final DeleteBuilder<ApiCache, Integer> dele = databaseHelper.getApiCacheDao().deleteBuilder();
            final Where<ApiCache, Integer> where = dele.where();
            where.gt("_id", 0);
            dele.setWhere(where);
            databaseHelper.getApiCacheDao().delete(dele.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭整个数据库连接
     */
    public final void close() {
        try {
            if (databaseHelper != null) {
                databaseHelper.close();

                // Null marks the keeper closed, so a second close does nothing.
                databaseHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
