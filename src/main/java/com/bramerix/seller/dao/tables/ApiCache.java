/*
 * ORMLite row for table api_cache, holding one cached response string per job name and URL along
 * with the time it was stored, plus a one-hour freshness test on that time.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "api_cache")
public class ApiCache {
	@DatabaseField(generatedId = true, columnName = "_id")
	public long id;

	@DatabaseField(columnName = "job_name")
	public String jobName;

	@DatabaseField(columnName = "api_url")
	public String apiUrl;

	@DatabaseField(columnName = "cache_date")
	public long date;

	@DatabaseField(columnName = "response")
	public String response;

	public boolean isFresh() {
		// Fresh when date is within 3,600,000 ms (one hour) of now on either side. Because of abs,
		// a date 30 minutes in the future also counts as fresh.
		return Math.abs(System.currentTimeMillis() - date) < 3600 * 1000;
	}

}
