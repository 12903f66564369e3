/*
 * Opens the log DAO once in the constructor from a new DatabaseHelper. If that throws
 * SQLException, the trace is printed and databaseDao stays null.
 */
package com.bramerix.seller.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.bramerix.seller.dao.tables.ApiLogCache;
import com.bramerix.service.dao.DatabaseHelper;

import java.sql.SQLException;

public class LogCacher {

    private Dao<ApiLogCache, Integer> databaseDao;

    public LogCacher(Context context) {
        try {
            databaseDao = new DatabaseHelper(context).getLogDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int saveLog(ApiLogCache apiLogCache) {
        return -1;
    }

    public void removeLog(ApiLogCache apiLogCache) {
    }
}
