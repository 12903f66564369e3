/*
 * ORMLite row in table api_cache that stores a raw response string for a job name and API URL,
 * along with the time it was saved. isFresh measures the entry's age from that saved time, and
 * equals treats two rows with the same jobName as the same entry.
 */
package com.bramerix.service.dao.tables;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "api_cache")
public class ApiCache {

    @DatabaseField(columnName = "_id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "job_name")
    public String jobName;

    @DatabaseField(columnName = "api_url")
    public String apiUrl;

    @DatabaseField(columnName = "response")
    public String response;

    @DatabaseField(columnName = "cache_date")
    public long date;

    /**
     * 在1个小时以内
     */
    public final boolean isFresh() {
        // Math.abs makes the age symmetric, so a date 30 minutes in the future counts as fresh,
        // just like one 30 minutes in the past. 1000*60*60 is 3,600,000 ms, and date is compared
        // as epoch milliseconds.
        long duration = Math.abs(System.currentTimeMillis() - date);
        return duration < 1000 * 60 * 60;
    }

    /**
     * 两个任务名一致才算一样
     */
    @Override
    public boolean equals(Object o) {
        try {
            ApiCache other = (ApiCache) o;
            return TextUtils.equals(jobName, other.jobName);
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(o);
        }
    }
}
