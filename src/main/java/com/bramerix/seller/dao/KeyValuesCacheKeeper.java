/*
 * Writes and reads key/value rows through the DatabaseHelper's key-values DAO, filtering on the
 * c_key, c_type and c_value columns. A comma-separated string becomes one type-0 row per item.
 * replaceValues deletes a key's type-0 rows, inserts the new ones and reads them back.
 * matchesValues builds in-memory type-0 rows from a string and compares them with the stored ones.
 * When an SQLException is caught and printed, query methods return null and delete methods return
 * -1.
 */
package com.bramerix.seller.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.service.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class KeyValuesCacheKeeper {

    private DatabaseHelper databaseHelper;

    public KeyValuesCacheKeeper(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Returns every row whose c_key equals the key, whatever its type. Gives null if the query
     * throws.
     */
    public List<KeyValuesCache> getByKey(String key) {
        List<KeyValuesCache> cache = null;
        try {
            cache = databaseHelper.getKeyValuesDao().queryForEq("c_key", key);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * Joins key and type with AND in one where clause, so only rows that match both are returned.
     * Gives null on SQLException.
     */
    public List<KeyValuesCache> getByKeyAndType(String key, int type) {
        List<KeyValuesCache> cache = null;
        try {
            QueryBuilder<KeyValuesCache, Integer> queryBuilder = databaseHelper.getKeyValuesDao().queryBuilder();
            Where<KeyValuesCache, Integer> where = queryBuilder.where();
            where.eq("c_key", key);
            where.and();
            where.eq("c_type", type);
            queryBuilder.setWhere(where);
            cache = databaseHelper.getKeyValuesDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cache;
    }

    /**
     * Returns the row count the DAO reports as deleted, so 0 means nothing matched. -1 means the
     * SQLException branch ran.
     */
    public int deleteByKeyAndType(String key, int type) {
        int result = -1;
        try {
            DeleteBuilder<KeyValuesCache, Integer> deleteBuilder = databaseHelper.getKeyValuesDao().deleteBuilder();
            Where<KeyValuesCache, Integer> where = deleteBuilder.where();
            where.eq("c_key", key);
            where.and();
            where.eq("c_type", type);
            deleteBuilder.setWhere(where);
            result = databaseHelper.getKeyValuesDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like deleteByKeyAndType but matches on c_value, so it removes every row of any type
     * that pairs the key with this value.
     */
    public int deleteByKeyAndValue(String key, String value) {
        int result = -1;
        try {
            DeleteBuilder<KeyValuesCache, Integer> deleteBuilder = databaseHelper.getKeyValuesDao().deleteBuilder();
            Where<KeyValuesCache, Integer> where = deleteBuilder.where();
            where.eq("c_key", key);
            where.and();
            where.eq("c_value", value);
            deleteBuilder.setWhere(where);
            result = databaseHelper.getKeyValuesDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<KeyValuesCache> getByType(String type) {
        List<KeyValuesCache> cache = null;
        try {
            QueryBuilder<KeyValuesCache, Integer> queryBuilder = databaseHelper.getKeyValuesDao().queryBuilder();
            Where<KeyValuesCache, Integer> where = queryBuilder.where();
            where.eq("c_type", String.format("'%s'", type));
            queryBuilder.setWhere(where);
            queryBuilder.orderBy("c_type", true);
            cache = databaseHelper.getKeyValuesDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * Insert errors are printed and swallowed, so callers such as saveAll can't tell whether a row
     * was written.
     */
    public void save(KeyValuesCache cache) {
        try {
            databaseHelper.getKeyValuesDao().create(cache);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input writes nothing. Otherwise "a,b" becomes two rows with the same key and
     * values a and b. split drops trailing empty items, so "a,b," also gives two rows.
     */
    public void saveValues(String key, String values) {
        if (!TextUtils.isEmpty(values)) {
            saveAll(key, values.split(","));
        }
    }

    /**
     * Each element becomes its own type-0 row, and repeated values are inserted again rather than
     * merged. A null array throws NullPointerException at values.length.
     */
    public void saveAll(String key, String[] values) {
        for (int i = 0; i < values.length; i++) {
            KeyValuesCache cache = new KeyValuesCache();
            cache.type = 0;
            cache.key = key;
            cache.value = values[i];
            save(cache);
        }
    }

    /**
     * The delete must run first so old type-0 rows don't mix with the new ones. Rows of other
     * types under the same key stay untouched. The final read returns the stored rows, or null if
     * that query fails.
     */
    public List<KeyValuesCache> replaceValues(String key, String[] values) {
        deleteByKeyAndType(key, 0);
        saveAll(key, values);
        return getByKeyAndType(key, 0);
    }

    // Returns true when the given list differs from the stored type-0 values of the key.
    public boolean matchesStored(String key, List<KeyValuesCache> cache) {
        List<KeyValuesCache> caches = getByKeyAndType(key, 0);
        // Sizes are compared first. When they are equal, each stored row must be found in the
        // given list through contains, which depends on KeyValuesCache's equals. Example: stored
        // [a,b] against given [a,c]; b is not found, so the result is true.
        if (caches.size() == cache.size()) {
            for (KeyValuesCache c : caches) {
                if (!cache.contains(c)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Builds one type-0 row per comma item and hands the list to matchesStored. A null or empty
     * string returns true without reading the database.
     */
    public boolean matchesValues(String key, String values) {
        if (!TextUtils.isEmpty(values)) {
            String[] items = values.split(",");
            List<KeyValuesCache> c = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                KeyValuesCache cache = new KeyValuesCache();
                cache.key = key;
                cache.value = items[i];
                cache.type = 0;
                c.add(cache);
            }
            return matchesStored(key, c);
        }
        return true;
    }
}
