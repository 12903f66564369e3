/*
 * Holds the parts of a time value as boxed Longs and moves them through a Parcel. Each of the nine
 * fields is written with writeValue and read back with readValue in the same order. writeValue
 * tags each entry with its type, so any field may be null and comes back null. CREATOR lets
 * Android rebuild it, including when it is nested in RequestCloth and the other records.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSmash implements Parcelable {

    public Long date;
    public Long day;
    public Long hours;
    public Long minutes;
    public Long month;
    public Long seconds;
    public Long time;
    public Long timezoneOffset;
    public Long year;

    public TimeSmash() {

    }

    /**
     * The cast to Long holds because each slot was written from a Long field; a value of another
     * type in that slot would throw ClassCastException.
     */
    TimeSmash(Parcel in) {
        date = (Long) in.readValue(Long.class.getClassLoader());
        day = (Long) in.readValue(Long.class.getClassLoader());
        hours = (Long) in.readValue(Long.class.getClassLoader());
        minutes = (Long) in.readValue(Long.class.getClassLoader());
        month = (Long) in.readValue(Long.class.getClassLoader());
        seconds = (Long) in.readValue(Long.class.getClassLoader());
        time = (Long) in.readValue(Long.class.getClassLoader());
        timezoneOffset = (Long) in.readValue(Long.class.getClassLoader());
        year = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(date);
        dest.writeValue(day);
        dest.writeValue(hours);
        dest.writeValue(minutes);
        dest.writeValue(month);
        dest.writeValue(seconds);
        dest.writeValue(time);
        dest.writeValue(timezoneOffset);
        dest.writeValue(year);
    }

    public static final Creator<TimeSmash> CREATOR = new Creator<TimeSmash>() {
        @Override
        public TimeSmash createFromParcel(Parcel in) {
            return new TimeSmash(in);
        }

        @Override
        public TimeSmash[] newArray(int size) {
            return new TimeSmash[size];
        }
    };
}
