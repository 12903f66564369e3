/*
 * Holds a colour name and its stock amount, with setters so the values can be changed after
 * creation. It is a Parcelable whose constructor reads the String first and then the double, in
 * the order writeToParcel writes them.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Special stock of one colour of a GoodsBean.
 */
public class StockColor implements Parcelable {
    private String color;
    private double stock;

    public StockColor() {
    }

    /**
     * Must mirror writeToParcel field by field.
     */
    protected StockColor(Parcel in) {
        color = in.readString();
        // readDouble must match the writeDouble in writeToParcel, or the bytes would be read as
        // the wrong type.
        stock = in.readDouble();
    }

    public static final Creator<StockColor> CREATOR = new Creator<StockColor>() {
        @Override
        public StockColor createFromParcel(Parcel in) {
            return new StockColor(in);
        }

        @Override
        public StockColor[] newArray(int size) {
            return new StockColor[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeDouble(stock);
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

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }
}
