/*
 * Parcelable snapshot of one task: an int status code, creation and finish timestamps held as
 * longs, and three status texts. The only constructor reads from a Parcel, and writeToParcel
 * writes the fields in that same order.
 */
package com.bramerix.service.pojo.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class Task implements Parcelable {
    public int status; //当前状态值 参考VipStatus
    public long createTime; //task 创建时间
    public long finishTime; //task 完成时间
    public String statusDescr; //状态描述
    public String statusShortDescr; //状态简单描述
    public String nextStatusShortDescr;//下个状态简单描述

    /**
     * Reads are typed: an int, two longs, then three strings. Any change in order or type on
     * either side misreads every value that follows, not just one field.
     */
    protected Task(Parcel in) {
        status = in.readInt();
        createTime = in.readLong();
        finishTime = in.readLong();
        statusDescr = in.readString();
        statusShortDescr = in.readString();
        nextStatusShortDescr = in.readString();
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order int, long, long, then three strings, to match the Parcel
        // constructor. An unset finishTime goes out as 0.
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeLong(finishTime);
        dest.writeString(statusDescr);
        dest.writeString(statusShortDescr);
        dest.writeString(nextStatusShortDescr);
    }
}
