/*
 * Opens one SQLite cache database through ORMLite and defines its nine tables, from both the
 * service and seller table packages. onCreate creates all nine tables and onUpgrade drops and
 * recreates them. Each getter builds its DAO on first use and keeps it until close, which closes
 * the helper and clears every stored DAO so a later getter call builds a fresh one. The file name
 * is static and shared, so setDatabaseName must run before a helper is constructed to affect it.
 */
package com.bramerix.service.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.bramerix.seller.dao.tables.ApiLogCache;
import com.bramerix.seller.dao.tables.CompositionCache;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.seller.dao.tables.TechCache;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.dao.tables.SearchHistory;
import com.bramerix.service.dao.tables.SplashCache;
import com.bramerix.service.dao.tables.VoiceCache;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Static, so a change affects every helper constructed afterwards, while helpers already built
     * keep the file they opened.
     */
    private static String databaseName = "bramerix_cache.db";

    /**
     * Only changes the name used by later constructors; it does not rename or move an existing
     * database file.
     */
    public static void setDatabaseName(String databaseName) {
        DatabaseHelper.databaseName = databaseName;
    }

    /**
     * Each DAO field is filled lazily by its getter and reset to null by close.
     */
    private Dao<VoiceCache, Integer> voiceCacheDao = null;

    private Dao<ApiCache, Integer> apiCacheDao = null;

    private Dao<SearchHistory, Integer> searchHistoryDao = null;

    private Dao<Conversation, Integer> conversationDao = null;

    private Dao<SplashCache, Integer> splashCacheDao = null;

    // the older screens' caches, which share this file
    private Dao<CompositionCache, Integer> compositionCacheDao = null;

    private Dao<TechCache, Integer> techCacheDao = null;

    private Dao<KeyValuesCache, Integer> keyValuesCacheDao = null;

    private Dao<ApiLogCache, Integer> apiLogCacheDao = null;

    public DatabaseHelper(Context context) {
        // Uses the application context so the helper does not hold on to the caller's context.
        // Raising the version from 33 runs onUpgrade, which drops every table.
        super(context.getApplicationContext(), databaseName, null, 33);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource source) {
        try {
            // If one createTable call throws, the tables after it are not created and the error is
            // only printed.
            TableUtils.createTable(connectionSource, VoiceCache.class);

            TableUtils.createTable(connectionSource, Conversation.class);

            TableUtils.createTable(connectionSource, ApiCache.class);

            TableUtils.createTable(connectionSource, SearchHistory.class);

            TableUtils.createTable(connectionSource, SplashCache.class);

            TableUtils.createTable(connectionSource, CompositionCache.class);

            TableUtils.createTable(connectionSource, TechCache.class);

            TableUtils.createTable(connectionSource, KeyValuesCache.class);

            TableUtils.createTable(connectionSource, ApiLogCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        // Drops all the tables whatever the versions, then recreates them, so every cache,
        // history and conversation row is lost. The true flag keeps a missing table from counting
        // as an error.
        try {
            // One catch covers the whole sequence, so a failure partway leaves later tables
            // undropped and onCreate not run.
            TableUtils.dropTable(connectionSource, VoiceCache.class, true);

            TableUtils.dropTable(connectionSource, Conversation.class, true);

            TableUtils.dropTable(connectionSource, ApiCache.class, true);

            TableUtils.dropTable(connectionSource, SearchHistory.class, true);

            TableUtils.dropTable(connectionSource, SplashCache.class, true);

            TableUtils.dropTable(connectionSource, CompositionCache.class, true);

            TableUtils.dropTable(connectionSource, TechCache.class, true);

            TableUtils.dropTable(connectionSource, KeyValuesCache.class, true);

            TableUtils.dropTable(connectionSource, ApiLogCache.class, true);

            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final Dao<VoiceCache, Integer> getVoiceCacheDao() throws SQLException {
        // getDao runs only on the first call after construction or close; later calls reuse the
        // stored DAO.
        if (voiceCacheDao == null) {
            this.voiceCacheDao = getDao(VoiceCache.class);
        }
        return voiceCacheDao;
    }

    public final Dao<Conversation, Integer> getConversationDao() throws SQLException {
        if (conversationDao == null) {
            this.conversationDao = getDao(Conversation.class);
        }
        return conversationDao;
    }

    public final Dao<ApiCache, Integer> getApiCacheDao() throws SQLException {
        if (apiCacheDao == null) {
            this.apiCacheDao = getDao(ApiCache.class);
        }
        return apiCacheDao;
    }

    /**
     * 取得历史记录Dao
     * 
     * @return searchHistoryDao
     * @throws java.sql.SQLException
     */
    public final Dao<SearchHistory, Integer> getSearchHistoryDao() throws SQLException {
        if (searchHistoryDao == null) {
            this.searchHistoryDao = getDao(SearchHistory.class);
        }
        return searchHistoryDao;
    }

    public final Dao<CompositionCache, Integer> getCompositionDao() throws SQLException {
        if (compositionCacheDao == null) {
            this.compositionCacheDao = getDao(CompositionCache.class);
        }
        return compositionCacheDao;
    }

    public final Dao<TechCache, Integer> getTechDao() throws SQLException {
        if (techCacheDao == null) {
            this.techCacheDao = getDao(TechCache.class);
        }
        return techCacheDao;
    }

    public final Dao<KeyValuesCache, Integer> getKeyValuesDao() throws SQLException {
        if (keyValuesCacheDao == null) {
            this.keyValuesCacheDao = getDao(KeyValuesCache.class);
        }
        return keyValuesCacheDao;
    }

    public final Dao<ApiLogCache, Integer> getLogDao() throws SQLException {
        if (apiLogCacheDao == null) {
            this.apiLogCacheDao = getDao(ApiLogCache.class);
        }
        return apiLogCacheDao;
    }

    @Override
    public void close() {
        // Clearing the fields after closing makes the next getter call fetch a DAO again instead
        // of reusing one from the closed connection.
        super.close();
        voiceCacheDao = null;
        conversationDao = null;
        apiCacheDao = null;
        searchHistoryDao = null;
        splashCacheDao = null;
        compositionCacheDao = null;
        techCacheDao = null;
        keyValuesCacheDao = null;
        apiLogCacheDao = null;
    }
}
