/*
 * Carries one color entry with an amount, a price and a unit string for each, filled either by
 * Gson from JSON or by copying from a NumberInfo through getColorNumber, and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor walk the five
 * fields in the same order (color, amount, price, amountUnit, priceUnit), because a Parcel stores
 * values by position, not by name.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bramerix.service.pojo.vip2.NumberInfo;

public class ColorNumber implements Parcelable {
    private String color;
    /**
     * Gson reads this from the JSON key "quantity", so {"quantity": 3.5} sets amount to 3.5; the
     * Java name amount does not appear on the wire.
     */
    @SerializedName("quantity")
    private double amount;
    private double price;
    @SerializedName("quantityUnit")
    private String amountUnit;
    private String priceUnit;

    public ColorNumber() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; amount and price are both doubles, so
     * swapping those two reads would not fail but would silently exchange the values.
     */
    protected ColorNumber(Parcel in) {
        color = in.readString();
        amount = in.readDouble();
        price = in.readDouble();
        amountUnit = in.readString();
        priceUnit = in.readString();
    }

    public static final Creator<ColorNumber> CREATOR = new Creator<ColorNumber>() {
        @Override
        public ColorNumber createFromParcel(Parcel in) {
            return new ColorNumber(in);
        }

        @Override
        public ColorNumber[] newArray(int size) {
            return new ColorNumber[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(color);
        parcel.writeDouble(amount);
        parcel.writeDouble(price);
        parcel.writeString(amountUnit);
        parcel.writeString(priceUnit);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * Copies the five values one by one from numberInfo, mapping its quantity to amount and
     * quantityUnit to amountUnit; a null numberInfo throws NullPointerException at the first
     * getter.
     */
    public static ColorNumber getColorNumber(NumberInfo numberInfo) {

        ColorNumber colorNumber = new ColorNumber();

        colorNumber.setColor(numberInfo.getColor());
        colorNumber.setAmount(numberInfo.getQuantity());
        colorNumber.setAmountUnit(numberInfo.getQuantityUnit());
        colorNumber.setPrice(numberInfo.getPrice());
        colorNumber.setPriceUnit(numberInfo.getPriceUnit());

        return colorNumber;
    }
}
