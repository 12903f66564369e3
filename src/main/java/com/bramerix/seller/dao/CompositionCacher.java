/*
 * Keeps named composition rows through the DatabaseHelper's composition DAO, and adds a name only
 * when no row with that c_name exists yet. addByName builds a row with type 1 and the current time
 * in milliseconds, then passes it to saveIfAbsent. saveIfAbsent calls exists before create.
 */
package com.bramerix.seller.dao;

import android.content.Context;

import com.bramerix.seller.dao.tables.CompositionCache;
import com.bramerix.service.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CompositionCacher {

    private DatabaseHelper databaseHelper;

    public CompositionCacher(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Returns -1 when the name is already stored or the insert throws; otherwise it returns the
     * DAO's created-row count. exists answers false when its query throws, so a failed lookup
     * still leads to an insert attempt.
     */
    public int saveIfAbsent(CompositionCache compositionCache) {
        try {
            if (exists(compositionCache.name)) {
                return -1;
            }
            return databaseHelper.getCompositionDao().create(compositionCache);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int addByName(String name) {
        CompositionCache compositionCache = new CompositionCache();
        compositionCache.name = name;
        compositionCache.type = 1;
        compositionCache.date = System.currentTimeMillis();
        return saveIfAbsent(compositionCache);
    }

    /**
     * Gives null, not an empty list, when the query throws SQLException.
     */
    public List<CompositionCache> getAll() {
        List<CompositionCache> compositionCaches = null;
        try {
            compositionCaches = databaseHelper.getCompositionDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return compositionCaches;
    }

    /**
     * A row counts as present when the c_name query returns at least one row. A null or empty
     * result, or a thrown query, gives false.
     */
    public boolean exists(String compositionName) {
        try {
            List<CompositionCache> compositionCache = databaseHelper.getCompositionDao().queryForEq("c_name", compositionName);
            if (compositionCache != null && compositionCache.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
