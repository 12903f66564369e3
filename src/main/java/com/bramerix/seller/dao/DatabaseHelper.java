package com.bramerix.seller.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.bramerix.seller.dao.tables.ApiCache;
import com.bramerix.seller.dao.tables.ApiLogCache;
import com.bramerix.seller.dao.tables.Cloth;
import com.bramerix.seller.dao.tables.CompositionCache;
import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.seller.dao.tables.SearchHistory;
import com.bramerix.seller.dao.tables.TechCache;
import com.bramerix.seller.dao.tables.VoiceCache;

import java.sql.SQLException;

/**
 * Each caller creates its own instance. DAOs are fetched lazily and cached per instance until
 * close.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static String DB_NAME = "bramerix_cache.db";
	/**
	 * Raising this runs onUpgrade, which drops and recreates every table. That is the only schema
	 * migration, and all cached rows are lost.
	 */
	private static final int DATABASE_VERSION = 15;

	// cache the particular dao
	private Dao<VoiceCache, Integer> voiceCacheDao = null;
	private Dao<CompositionCache, Integer> compositionCacheDao = null;
	private Dao<TechCache, Integer> techCacheDao = null;
	private Dao<Cloth, Integer> clothDao = null;
	private Dao<ApiLogCache, Integer> apiLogCacheDao = null;
	private Dao<KeyValuesCache, Integer> keyValuesCacheDao = null;
	private Dao<Conversation, Integer> conversationDao = null;
	private Dao<ApiCache, Integer> apiCacheDao = null;
	private Dao<SearchHistory, Integer> searchHistoryDao = null;

	public DatabaseHelper(Context context) {
		// Passing the application context keeps the helper from holding an Activity.
		super(context.getApplicationContext(), DB_NAME, null, DATABASE_VERSION);
	}

	public Dao<VoiceCache, Integer> getVoiceCacheDao() throws SQLException {
		if (voiceCacheDao == null) {
			voiceCacheDao = getDao(VoiceCache.class);
		}
		return voiceCacheDao;
	}

	public Dao<Cloth, Integer> getClothDao() throws SQLException {
		if (clothDao == null) {
			clothDao = getDao(Cloth.class);
		}
		return clothDao;
	}

	public Dao<Conversation, Integer> getConversationDao() throws SQLException {
		if (conversationDao == null) {
			conversationDao = getDao(Conversation.class);
		}
		return conversationDao;
	}

	@Override
	public void close() {
		super.close();

		// Clearing the cached DAOs makes each getter fetch a new DAO after close, rather than
		// reuse one from the closed connection.
		voiceCacheDao = null;
		compositionCacheDao = null;
		clothDao = null;
		apiLogCacheDao = null;
		keyValuesCacheDao = null;
		conversationDao = null;
		apiCacheDao = null;
		searchHistoryDao = null;
	}

	public Dao<ApiCache, Integer> getApiCacheDao() throws SQLException {
		if (apiCacheDao == null) {
			apiCacheDao = getDao(ApiCache.class);
		}
		return apiCacheDao;
	}

	public Dao<SearchHistory, Integer> getSearchHistoryDao() throws SQLException {
		if (searchHistoryDao == null) {
			searchHistoryDao = getDao(SearchHistory.class);
		}
		return searchHistoryDao;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource arg1) {
		try {
			TableUtils.createTable(connectionSource, VoiceCache.class);
			TableUtils.createTable(connectionSource, CompositionCache.class);
			TableUtils.createTable(connectionSource, Cloth.class);
			TableUtils.createTable(connectionSource, TechCache.class);
			TableUtils.createTable(connectionSource, ApiLogCache.class);
			TableUtils.createTable(connectionSource, KeyValuesCache.class);
			TableUtils.createTable(connectionSource, Conversation.class);
			TableUtils.createTable(connectionSource, ApiCache.class);
			TableUtils.createTable(connectionSource, SearchHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource arg1,
			int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, VoiceCache.class, true);
			TableUtils.dropTable(connectionSource, CompositionCache.class, true);
			TableUtils.dropTable(connectionSource, TechCache.class, true);
			TableUtils.dropTable(connectionSource, Cloth.class, true);
			TableUtils.dropTable(connectionSource, ApiLogCache.class, true);
			TableUtils.dropTable(connectionSource, KeyValuesCache.class, true);
			TableUtils.dropTable(connectionSource, Conversation.class, true);
			TableUtils.dropTable(connectionSource, ApiCache.class, true);
			TableUtils.dropTable(connectionSource, SearchHistory.class, true);
			// This must follow the drops, because createTable fails on a table that still exists.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
