/*
 * Keeps named tech rows through the DatabaseHelper's tech DAO, and inserts a name only when no row
 * with that c_name exists. addByName builds a type-1 row stamped with the current time and passes
 * it to saveIfAbsent. saveIfAbsent calls exists before create.
 */
package com.bramerix.seller.dao;

import android.content.Context;

import com.bramerix.seller.dao.tables.TechCache;
import com.bramerix.service.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class TechCacher {

    private DatabaseHelper databaseHelper;

    public TechCacher(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Returns -1 for an existing name or a thrown insert, otherwise the DAO's created-row count. A
     * lookup error makes exists return false, so the insert is still tried.
     */
    public int saveIfAbsent(TechCache techCache) {
        try {
            if (exists(techCache.name)) {
                return -1;
            }
            return databaseHelper.getTechDao().create(techCache);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int addByName(String name) {
        TechCache techCache = new TechCache();
        techCache.name = name;
        techCache.type = 1;
        techCache.date = System.currentTimeMillis();
        return saveIfAbsent(techCache);
    }

    /**
     * Gives null, not an empty list, when the query throws.
     */
    public List<TechCache> getAll() {
        List<TechCache> compositionCaches = null;
        try {
            compositionCaches = databaseHelper.getTechDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return compositionCaches;
    }

    public boolean exists(String compositionName) {
        try {
            List<TechCache> techCache = databaseHelper.getTechDao().queryForEq("c_name", compositionName);
            if (techCache != null && techCache.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
