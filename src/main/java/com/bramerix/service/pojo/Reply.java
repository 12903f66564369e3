/*
 * Holds a seller's quote on a demand, which Gson fills from the reply data and Android passes
 * between components as a Parcelable. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them, and CREATOR uses that constructor to rebuild instances. The
 * image and colour helpers and the colour display string answer from the lists as
 * ListUtils.isEmpty judges them.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.utils.ListUtils;

import java.util.List;

/**
 * A seller's reply (quote) on a demand, as Gson reads it from /reply.
 */
public class Reply implements Parcelable {
    private String id;
    private int ownStatus;
    private String number;
    private float price;
    private String priceUnit;
    private float cutPrice;
    private String content;
    private List<String> imgs;
    private List<String> colors;
    private List<String> colorUrls;

    /**
     * Gson can use this no-argument constructor to create an instance before filling its fields.
     */
    public Reply() {
    }

    /**
     * Must mirror writeToParcel field by field.
     */
    protected Reply(Parcel in) {
        id = in.readString();
        ownStatus = in.readInt();
        number = in.readString();
        // price and cutPrice are both floats, so reading them in swapped order would not fail but
        // would quietly exchange the two values.
        price = in.readFloat();
        priceUnit = in.readString();
        cutPrice = in.readFloat();
        content = in.readString();
        // createStringArrayList gives an ArrayList, or null when writeStringList was given null,
        // so a null list stays null after the round trip.
        imgs = in.createStringArrayList();
        colors = in.createStringArrayList();
        colorUrls = in.createStringArrayList();
    }

    /**
     * The framework looks up this field by the name CREATOR to rebuild Reply objects from a
     * Parcel.
     */
    public static final Creator<Reply> CREATOR = new Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel in) {
            return new Reply(in);
        }

        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(ownStatus);
        dest.writeString(number);
        dest.writeFloat(price);
        dest.writeString(priceUnit);
        dest.writeFloat(cutPrice);
        dest.writeString(content);
        dest.writeStringList(imgs);
        dest.writeStringList(colors);
        dest.writeStringList(colorUrls);
    }

    @Override
    public int describeContents() {
        // 0 because no field carries a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public int getOwnStatus() {
        return ownStatus;
    }

    public String getNumber() {
        return number;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public float getCutPrice() {
        return cutPrice;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getColorUrls() {
        return colorUrls;
    }

    public boolean hasImages() {
        return !ListUtils.isEmpty(imgs);
    }

    public boolean hasColorImages() {
        return !ListUtils.isEmpty(colorUrls);
    }

    /**
     * The colour names joined with ",", the form the colour screen returns; "" without colours.
     */
    public String getColorDisplayString() {
        // For example, colours "red" and "blue" give "red,blue".
        return ListUtils.isEmpty(colors) ? "" : TextUtils.join(",", colors);
    }
}
