package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system message of the older seller stack: tab "ClothUser" (about a cloth, in cloth) or
 * "BuyUser" (about a demand, in buy), from user. Fields are parcelled in declaration order.
 */
public class Message implements Parcelable {
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String id;
    /**
     * Id of the cloth or demand the message is about.
     */
    public String record;
    public String tab;
    public String msg;
    public String createTimeString;
    public ClothDetail cloth;
    public RequestCloth buy;
    public User user;

    public Message() {
    }

    protected Message(Parcel in) {
        this.id = in.readString();
        this.record = in.readString();
        this.tab = in.readString();
        this.msg = in.readString();
        this.createTimeString = in.readString();
        this.cloth = in.readParcelable(ClothDetail.class.getClassLoader());
        this.buy = in.readParcelable(RequestCloth.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.record);
        dest.writeString(this.tab);
        dest.writeString(this.msg);
        dest.writeString(this.createTimeString);
        dest.writeParcelable(this.cloth, flags);
        dest.writeParcelable(this.buy, flags);
        dest.writeParcelable(this.user, flags);
    }
}
