/*
 * Saves and queries search history rows in the SearchHistory table through its own DatabaseHelper.
 * saveHistory inserts a new row on every call without merging duplicates. findHistory finds the
 * first row with an exact keyword and type. searchKeywords returns up to ten keywords of one type
 * that contain the given text, most searched first and then most recent.
 */
package com.bramerix.service.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.bramerix.service.dao.tables.SearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryKeeper {

    public DatabaseHelper databaseHelper;

    public SearchHistoryKeeper(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * 保存一条历史记录
     * 
     * @param wordHistory 历史记录模型
     * @return true 保存成功, false 保存失败
     */
    public final boolean saveHistory(SearchHistory wordHistory) {
        boolean ret = true;
        try {
            // create reports the number of rows inserted, so only 1 counts as success; an SQL
            // error gives false.
            ret = databaseHelper.getSearchHistoryDao().create(wordHistory) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * 寻找一个历史记录
     * 
     * @param key 关键字
     * @param type 类型
     * @return 历史记录, 没取到返回空
     */
    public final SearchHistory findHistory(String key, String type) {
        try {
            final QueryBuilder<SearchHistory, Integer> builder = databaseHelper
                    .getSearchHistoryDao().queryBuilder();
            // The keyword is wrapped in a SelectArg, so it is bound as a query argument.
            final Where<SearchHistory, Integer> where = builder.where();
            where.eq("search_key_word", new SelectArg(key));
            where.and();
            where.eq("search_type", type);
            builder.setWhere(where);
            List<SearchHistory> caches = databaseHelper.getSearchHistoryDao().query(builder.prepare());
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
     * 序列搜索历史记录
     * 
     * @param key 关键字
     * @return 历史记录
     */
    public final List<String> searchKeywords(String key, String type) {
        try {
            List<String> keywords = new ArrayList<String>();
            final QueryBuilder<SearchHistory, Integer> builder = databaseHelper
                    .getSearchHistoryDao().queryBuilder();
            // The key is wrapped in % on both sides, so any stored keyword containing it matches,
            // e.g. key "ab" matches "cab" and "abc".
            final Where<SearchHistory, Integer> where = builder.where();
            where.eq("search_type", type);
            where.and();
            where.like("search_key_word", new SelectArg("%" + key + "%"));
            builder.setWhere(where);
            // Rows with equal search_times fall back to the newer search_date; at most ten
            // keywords come back.
            builder.orderBy("search_times", false);
            builder.orderBy("search_date", false);
            builder.limit(10L);
            List<SearchHistory> caches = databaseHelper.getSearchHistoryDao().query(builder.prepare());

            if (caches != null && caches.size() > 0) {
                for (SearchHistory historys : caches) {
                    keywords.add(historys.keyword);
                }
                return keywords;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // No match or an SQL error returns null rather than an empty list.
        return null;
    }
}
