/*
 * Holds one quote made against a RequestCloth: prices and units, three star ratings, image, color
 * and voice references, the quoting User and created and edited times. It moves between Android
 * components as a Parcelable, and the Parcel constructor must read values in exactly the order
 * writeToParcel writes them. toReply converts the quote into the service layer's Reply, the type
 * the quote screens read.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerix.service.pojo.Reply;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class BuyerUser implements Parcelable {

    public RequestCloth buy;

    public String buyId;

    public String colorUrl;

    public String comment;

    public TimeSmash createTime;

    public String createTimeString;

    public TimeSmash editTime;

    public String editTimeString;

    public String id;

    public String imgUrl;

    public int matchStar;

    public int qualityStar;

    public int serviceStar;

    public String type;

    public User user;

    public String userId;

    public String voice;

    public int status;

    public float price;

    public String priceUnit;

    public float cutPrice;

    public String cutPriceUnit;

    public int ownStatus;

    public String number;

    public String color;

    public String content;



    /**
     * Parcelable requires this static CREATOR to rebuild instances and typed arrays when a Parcel
     * is read.
     */
    public static final Creator<BuyerUser> CREATOR = new Creator<BuyerUser>() {
        @Override
        public BuyerUser createFromParcel(Parcel in) {
            return new BuyerUser(in);
        }

        @Override
        public BuyerUser[] newArray(int size) {
            return new BuyerUser[size];
        }
    };

    /**
     * Leaves every field at its Java default; callers fill the public fields directly.
     */
    public BuyerUser() {

    }

    /**
     * Reads in the same sequence writeToParcel uses, which is not the declaration order (content
     * comes right after buyId). Adding or moving a field means changing both methods together;
     * otherwise every later value is read from the wrong slot.
     */
    BuyerUser(Parcel in) {
        buy = in.readParcelable(RequestCloth.class.getClassLoader());
        buyId = in.readString();
        content = in.readString();
        comment = in.readString();
        createTime = in.readParcelable(TimeSmash.class.getClassLoader());
        createTimeString = in.readString();
        editTime = in.readParcelable(TimeSmash.class.getClassLoader());
        editTimeString = in.readString();
        id = in.readString();
        imgUrl = in.readString();
        colorUrl = in.readString();
        matchStar = in.readInt();
        qualityStar = in.readInt();
        serviceStar = in.readInt();
        type = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        userId = in.readString();
        voice = in.readString();
        status = in.readInt();
        price = in.readFloat();
        priceUnit = in.readString();
        cutPrice = in.readFloat();
        cutPriceUnit = in.readString();
        ownStatus = in.readInt();
        number = in.readString();
        color = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format the Parcel constructor reads. Nested parcelables are
        // written with flags 0 and read back through their own classes' loaders.
        dest.writeParcelable(buy, 0);
        dest.writeString(buyId);
        dest.writeString(content);
        dest.writeString(comment);
        dest.writeParcelable(createTime, 0);
        dest.writeString(createTimeString);
        dest.writeParcelable(editTime, 0);
        dest.writeString(editTimeString);
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeString(colorUrl);
        dest.writeInt(matchStar);
        dest.writeInt(qualityStar);
        dest.writeInt(serviceStar);
        dest.writeString(type);
        dest.writeParcelable(user, 0);
        dest.writeString(userId);
        dest.writeString(voice);
        dest.writeInt(status);
        dest.writeFloat(price);
        dest.writeString(priceUnit);
        dest.writeFloat(cutPrice);
        dest.writeString(cutPriceUnit);
        dest.writeInt(ownStatus);
        dest.writeString(number);
        dest.writeString(color);
    }

    /**
     * The quote as the newer Reply, which the quote screens read.
     */
    public Reply toReply() {
        // Builds a JSON tree and lets Gson map it onto Reply by property name, so only these ten
        // values carry over. Stars, user, voice, times and the rest of the quote are left out, and
        // a key that matches no Reply field is ignored by Gson.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("ownStatus", ownStatus);
        json.addProperty("number", number);
        json.addProperty("price", price);
        json.addProperty("priceUnit", priceUnit);
        json.addProperty("cutPrice", cutPrice);
        json.addProperty("content", content);
        // The comma-joined imgUrl, color and colorUrl strings go through RequestCloth.csv so that
        // Reply receives them as JSON elements rather than raw strings.
        json.add("imgs", RequestCloth.csv(imgUrl));
        json.add("colors", RequestCloth.csv(color));
        json.add("colorUrls", RequestCloth.csv(colorUrl));
        return new Gson().fromJson(json, Reply.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
