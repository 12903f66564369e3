/*
 * ORMLite row in table splash_cache holding a splash screen's main and logo image URLs, a
 * background colour string and the time it becomes active.
 */
package com.bramerix.service.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "splash_cache")
public class SplashCache {

    @DatabaseField(columnName = "_id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "active_date")
    public long activeTime;

    @DatabaseField(columnName = "main_url")
    public String mainImage;

    @DatabaseField(columnName = "logo_url")
    public String logoImage;

    @DatabaseField(columnName = "bg_color")
    public String backgroundColor;
}
