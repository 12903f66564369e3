/*
 * ORMLite row for table search recording one search entry: its type and keyword, an image given by
 * URL and local path, how many times it was run, and when.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "search")
public class SearchHistory {
	@DatabaseField(generatedId = true, columnName = "_id")
	public long id;

	@DatabaseField(columnName = "search_type")
	public String type;

	@DatabaseField(columnName = "search_key_word")
	public String keyword;

	@DatabaseField(columnName = "image_url")
	public String url;

	@DatabaseField(columnName = "image_path")
	public String path;

	@DatabaseField(columnName = "search_times")
	public long times;

	@DatabaseField(columnName = "search_date")
	public long date;
}
