/*
 * Looks up downloaded-voice rows by their voice_url column. hasCache is findByUrl tested for null,
 * so the two always agree.
 */
package com.bramerix.service.dao;

import android.content.Context;

import com.bramerix.service.dao.tables.VoiceCache;

import java.sql.SQLException;
import java.util.List;

/**
 * 语音缓存: voice_cache 表中已下载语音的记录. Owns its own DatabaseHelper, like ApiCacheKeeper.
 */
public class VoiceCacher {

    public DatabaseHelper dbHelper;

    public VoiceCacher(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 依据语音url取得缓存
     *
     * @return 没有或查询出错为null
     */
    public final VoiceCache findByUrl(String url) {
        try {
            // When several rows share one URL, the first one returned is used.
            final List<VoiceCache> caches = dbHelper.getVoiceCacheDao().queryForEq("voice_url", url);
            if (caches != null && caches.size() > 0) {
                return caches.get(0);
            }
        } catch (SQLException e) {
            // A failed query is only logged, so the URL reads as not cached.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断语音是否已缓存
     */
    public final boolean hasCache(String url) {
        return findByUrl(url) != null;
    }
}
