package com.bramerix.service.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.dao.tables.SearchHistory;
import com.bramerix.service.dao.tables.SplashCache;
import com.bramerix.service.dao.tables.VoiceCache;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Read only in the constructor, so setDatabaseName affects only helpers created after the
     * call.
     */
    private static String databaseName = "bramerix_cache.db";

    public static void setDatabaseName(String databaseName) {
        DatabaseHelper.databaseName = databaseName;
    }

    private Dao<VoiceCache, Integer> voiceCacheDao = null;

    private Dao<ApiCache, Integer> apiCacheDao = null;

    private Dao<SearchHistory, Integer> searchHistoryDao = null;

    private Dao<Conversation, Integer> conversationDao = null;

    private Dao<SplashCache, Integer> splashCacheDao = null;

    public DatabaseHelper(Context context) {
        // Uses the application context so the helper does not hold on to the caller's context.
        // Raising the version from 32 runs onUpgrade, which drops every table.
        super(context.getApplicationContext(), databaseName, null, 32);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource source) {
        try {
            // On failure the error is logged and the remaining createTable calls are skipped.
            TableUtils.createTable(connectionSource, VoiceCache.class);

            TableUtils.createTable(connectionSource, Conversation.class);

            TableUtils.createTable(connectionSource, ApiCache.class);

            TableUtils.createTable(connectionSource, SearchHistory.class);

            TableUtils.createTable(connectionSource, SplashCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        // Drops all five tables whatever the versions, then recreates them, so every cache,
        // history and conversation row is lost. The true flag keeps a missing table from counting
        // as an error.
        try {
            TableUtils.dropTable(connectionSource, VoiceCache.class, true);

            TableUtils.dropTable(connectionSource, Conversation.class, true);

            TableUtils.dropTable(connectionSource, ApiCache.class, true);

            TableUtils.dropTable(connectionSource, SearchHistory.class, true);

            TableUtils.dropTable(connectionSource, SplashCache.class, true);

            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final Dao<VoiceCache, Integer> getVoiceCacheDao() throws SQLException {
        // Created on first use and reused by this helper. close() clears it, so the next call
        // fetches it again.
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

    @Override
    public void close() {
        // Clears the cached DAOs so the getters call getDao again after close.
        super.close();
        voiceCacheDao = null;
        conversationDao = null;
        apiCacheDao = null;
        searchHistoryDao = null;
        splashCacheDao = null;
    }
}
