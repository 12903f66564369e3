/*
 * Pairs one colour name with its price and cost price. GoodsBean carries it in colorPrices and
 * parcels it through writeTypedList and this CREATOR.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Special price of one colour of a GoodsBean.
 */
public class ColorPrice implements Parcelable {
    private String color;
    /**
     * Primitive doubles default to 0.0, so a colour whose price was never given reads as 0.
     */
    private double price;
    private double costPrice;

    public ColorPrice() {
    }

    /**
     * Must mirror writeToParcel field by field.
     */
    protected ColorPrice(Parcel in) {
        // A mismatch with the write order does not fail; it silently moves values into the wrong
        // fields.
        color = in.readString();
        price = in.readDouble();
        costPrice = in.readDouble();
    }

    public static final Creator<ColorPrice> CREATOR = new Creator<ColorPrice>() {
        @Override
        public ColorPrice createFromParcel(Parcel in) {
            return new ColorPrice(in);
        }

        @Override
        public ColorPrice[] newArray(int size) {
            return new ColorPrice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeDouble(price);
        dest.writeDouble(costPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }
}
