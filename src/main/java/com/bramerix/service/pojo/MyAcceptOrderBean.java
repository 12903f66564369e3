/*
 * Holds one accepted order's details: ids and numbers, a title, int product type and source, a
 * price with its unit string, a seller message, replyWeigth and replyWidth strings with their own
 * unit strings, and a list of color URLs. Callers fill it through setters and read it through
 * getters, and it travels between Android components as a Parcelable, where writeToParcel and the
 * Parcel constructor must visit all sixteen fields in the same order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyAcceptOrderBean implements Parcelable{

    private String id;
    private int productType;
    private String productNumber;
    private String kongCha;
    private String title;
    private int productSource;
    /**
     * Stored as a double, so a price such as 0.1 carries binary rounding and should not be
     * compared with == after arithmetic.
     */
    private double price;
    private String priceUnit;
    private String sellerMessage;
    /**
     * replyWeigth and replyWidth are kept as strings, not numbers, with replyWeigthUnit and
     * replyWidthUnit holding their units separately.
     */
    private String replyWeigth;
    private String replyWidth;
    private String zhiTong;
    private String replyWidthUnit;
    private String replyWeigthUnit;
    private List<String> colorUrls;
    /**
     * orderNumber is the last field in the Parcel layout, written after the colorUrls list.
     */
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getKongCha() {
        return kongCha;
    }

    public void setKongCha(String kongCha) {
        this.kongCha = kongCha;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getSellerMessage() {
        return sellerMessage;
    }

    public void setSellerMessage(String sellerMessage) {
        this.sellerMessage = sellerMessage;
    }

    public String getReplyWeigth() {
        return replyWeigth;
    }

    public void setReplyWeigth(String replyWeigth) {
        this.replyWeigth = replyWeigth;
    }

    public String getReplyWidth() {
        return replyWidth;
    }

    public void setReplyWidth(String replyWidth) {
        this.replyWidth = replyWidth;
    }

    public String getZhiTong() {
        return zhiTong;
    }

    public void setZhiTong(String zhiTong) {
        this.zhiTong = zhiTong;
    }

    public String getReplyWidthUnit() {
        return replyWidthUnit;
    }

    public void setReplyWidthUnit(String replyWidthUnit) {
        this.replyWidthUnit = replyWidthUnit;
    }

    public String getReplyWeigthUnit() {
        return replyWeigthUnit;
    }

    public void setReplyWeigthUnit(String replyWeigthUnit) {
        this.replyWeigthUnit = replyWeigthUnit;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this bean.
     */
    public List<String> getColorUrls() {
        return colorUrls;
    }

    public void setColorUrls(List<String> colorUrls) {
        this.colorUrls = colorUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and one double between the strings; each read in the Parcel constructor must
     * use the matching type at the matching position, or later values come out shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.productType);
        dest.writeString(this.productNumber);
        dest.writeString(this.kongCha);
        dest.writeString(this.title);
        dest.writeInt(this.productSource);
        dest.writeDouble(this.price);
        dest.writeString(this.priceUnit);
        dest.writeString(this.sellerMessage);
        dest.writeString(this.replyWeigth);
        dest.writeString(this.replyWidth);
        dest.writeString(this.zhiTong);
        dest.writeString(this.replyWidthUnit);
        dest.writeString(this.replyWeigthUnit);
        // The list goes in with writeStringList, and createStringArrayList in the constructor
        // reads it back as an ArrayList of the same strings.
        dest.writeStringList(this.colorUrls);
        dest.writeString(this.orderNumber);
    }

    public MyAcceptOrderBean() {
    }

    /**
     * Mirrors writeToParcel line for line; a field added to one and not the other makes every read
     * after that point take the wrong bytes.
     */
    protected MyAcceptOrderBean(Parcel in) {
        this.id = in.readString();
        this.productType = in.readInt();
        this.productNumber = in.readString();
        this.kongCha = in.readString();
        this.title = in.readString();
        this.productSource = in.readInt();
        this.price = in.readDouble();
        this.priceUnit = in.readString();
        this.sellerMessage = in.readString();
        this.replyWeigth = in.readString();
        this.replyWidth = in.readString();
        this.zhiTong = in.readString();
        this.replyWidthUnit = in.readString();
        this.replyWeigthUnit = in.readString();
        this.colorUrls = in.createStringArrayList();
        this.orderNumber = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean from a Parcel and newArray to allocate a
     * typed array when unparceling arrays.
     */
    public static final Creator<MyAcceptOrderBean> CREATOR = new Creator<MyAcceptOrderBean>() {
        @Override
        public MyAcceptOrderBean createFromParcel(Parcel source) {
            return new MyAcceptOrderBean(source);
        }

        @Override
        public MyAcceptOrderBean[] newArray(int size) {
            return new MyAcceptOrderBean[size];
        }
    };
}
