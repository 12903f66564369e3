/*
 * ORMLite row in table search recording one search entry: a type, a keyword, an image given by URL
 * and local path, a times counter and a date.
 */
package com.bramerix.service.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "search")
public class SearchHistory {

    @DatabaseField(columnName = "_id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "search_type")
    public String type;

    @DatabaseField(columnName = "search_times")
    public long times;

    @DatabaseField(columnName = "search_key_word")
    public String keyword;

    @DatabaseField(columnName = "image_url")
    public String url;

    @DatabaseField(columnName = "image_path")
    public String path;

    @DatabaseField(columnName = "search_date")
    public long date;
}
