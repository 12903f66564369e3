/*
 * ORMLite row for table voice_cache linking a remote voice URL to the local path it was downloaded
 * to, the download time, and the needsId string it belongs to.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "voice_cache")
public class VoiceCache {
	@DatabaseField(generatedId = true, columnName = "_id")
	public long id;

	@DatabaseField(columnName = "voice_url")
	public String voiceUrl;

	@DatabaseField(columnName = "download_time")
	public long date;

	@DatabaseField(columnName = "download_path")
	public String path;

	@DatabaseField(columnName = "needs_id")
	public String needsId;

}
