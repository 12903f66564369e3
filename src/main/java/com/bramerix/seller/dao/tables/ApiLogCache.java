/*
 * ORMLite row for table api_log that records one HTTP call: URL, method, params, response body and
 * code, request and response dates and times, and exception text. The same object can move between
 * Android components as a Parcelable. writeToParcel writes the fields, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.bramerix.seller.dao.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "api_log")
public class ApiLogCache implements Parcelable {

    @DatabaseField(generatedId = true, columnName = "_id")
    public long id;

    @DatabaseField(columnName = "_url")
    public String url;

    @DatabaseField(columnName = "_method")
    public String method;

    @DatabaseField(columnName = "_params")
    public String params;

    @DatabaseField(columnName = "_response")
    public String response;

    @DatabaseField(columnName = "_response_code")
    public int responseCode;

    @DatabaseField(columnName = "_request_date")
    public String requestDate;

    @DatabaseField(columnName = "_request_time")
    public long requestTime;

    @DatabaseField(columnName = "_response_date")
    public String responseDate;

    @DatabaseField(columnName = "_response_time")
    public long responseTime;

    /**
     * Starts as an empty string rather than null, so a row built with the no-argument constructor
     * holds empty text when no exception was recorded.
     */
    @DatabaseField(columnName = "_exception")
    public String exception = "";

    /**
     * Parcelable entry point; the separate creator class calls the protected Parcel constructor.
     */
    public static final Creator<ApiLogCache> CREATOR = new ApiLogCacheCreator();

    /**
     * Reads must follow writeToParcel's order exactly. requestTime and responseTime are not part
     * of the parcel, so they stay 0 in an object built here.
     */
    protected ApiLogCache(Parcel in) {
        id = in.readLong();
        url = in.readString();
        method = in.readString();
        params = in.readString();
        response = in.readString();
        responseCode = in.readInt();
        requestDate = in.readString();
        responseDate = in.readString();
        exception = in.readString();
    }

    /**
     * ORMLite needs a no-argument constructor to build objects for rows read from the table.
     */
    public ApiLogCache() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(params);
        dest.writeString(response);
        dest.writeInt(responseCode);
        dest.writeString(requestDate);
        dest.writeString(responseDate);
        dest.writeString(exception);
    }

}
