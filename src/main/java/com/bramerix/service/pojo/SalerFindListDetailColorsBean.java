/*
 * Holds one record of product, price, unit and shop fields as plain get/set properties, and lets
 * Android write it into a Parcel and rebuild it. Setters store values with no checks, so any
 * String or list field can be null, and numeric fields stay 0 until set. writeToParcel writes all
 * 36 fields in declaration order. CREATOR.createFromParcel passes the Parcel to the protected
 * constructor, which reads them back in that same order. A Parcel stores no field names, so the
 * write and read sequences must stay identical, down to the type used for each value.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * As a Parcelable it must keep three pieces in step: the public static CREATOR field,
 * writeToParcel and the Parcel constructor.
 */
public class SalerFindListDetailColorsBean implements Parcelable {
    private String id;
    private String orderNumber;
    private String shopId;
    private int productType;
    private String productNumber;
    private String kongCha;
    private String title;
    private int productSource;
    /**
     * Amounts are doubles and their units are separate Strings. No method here combines or
     * converts them, so each amount is only meaningful next to its unit field.
     */
    private double price;
    private String priceUnit;
    private String expectedArrivalDate;
    private double miniQuantity;
    private String miniQuantityUnit;
    private double miniPrice;
    private String miniPriceUnit;
    private String sellerMessage;
    private int sequence;
    private String replyWeigth;
    private double bulkPrice;
    private String replyWidth;
    private double metrePerKilo;
    private String zhiTong;
    private String sourceId;
    private String productId;
    private String shopCompany;
    private String sellerNumber;
    private long createTime;
    private long editTime;
    private String bulkPriceUnit;
    private double cutPrice;
    private String cutPriceUnit;
    private String shopTel;
    private String shopFullAddress;
    private String subProductType;
    private String sourceShopCompany;
    /**
     * Parcelled as a list of Strings, so each element is written with the String encoding and may
     * be null.
     */
    private List<String> imgUrls;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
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

    public String getExpectedArrivalDate() {
        return expectedArrivalDate;
    }

    public void setExpectedArrivalDate(String expectedArrivalDate) {
        this.expectedArrivalDate = expectedArrivalDate;
    }

    public double getMiniQuantity() {
        return miniQuantity;
    }

    public void setMiniQuantity(double miniQuantity) {
        this.miniQuantity = miniQuantity;
    }

    public String getMiniQuantityUnit() {
        return miniQuantityUnit;
    }

    public void setMiniQuantityUnit(String miniQuantityUnit) {
        this.miniQuantityUnit = miniQuantityUnit;
    }

    public double getMiniPrice() {
        return miniPrice;
    }

    public void setMiniPrice(double miniPrice) {
        this.miniPrice = miniPrice;
    }

    public String getMiniPriceUnit() {
        return miniPriceUnit;
    }

    public void setMiniPriceUnit(String miniPriceUnit) {
        this.miniPriceUnit = miniPriceUnit;
    }

    public String getSellerMessage() {
        return sellerMessage;
    }

    public void setSellerMessage(String sellerMessage) {
        this.sellerMessage = sellerMessage;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getReplyWeigth() {
        return replyWeigth;
    }

    public void setReplyWeigth(String replyWeigth) {
        this.replyWeigth = replyWeigth;
    }

    public double getBulkPrice() {
        return bulkPrice;
    }

    public void setBulkPrice(double bulkPrice) {
        this.bulkPrice = bulkPrice;
    }

    public String getReplyWidth() {
        return replyWidth;
    }

    public void setReplyWidth(String replyWidth) {
        this.replyWidth = replyWidth;
    }

    public double getMetrePerKilo() {
        return metrePerKilo;
    }

    public void setMetrePerKilo(double metrePerKilo) {
        this.metrePerKilo = metrePerKilo;
    }

    public String getZhiTong() {
        return zhiTong;
    }

    public void setZhiTong(String zhiTong) {
        this.zhiTong = zhiTong;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getShopCompany() {
        return shopCompany;
    }

    public void setShopCompany(String shopCompany) {
        this.shopCompany = shopCompany;
    }

    public String getSellerNumber() {
        return sellerNumber;
    }

    public void setSellerNumber(String sellerNumber) {
        this.sellerNumber = sellerNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public String getBulkPriceUnit() {
        return bulkPriceUnit;
    }

    public void setBulkPriceUnit(String bulkPriceUnit) {
        this.bulkPriceUnit = bulkPriceUnit;
    }

    public double getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(double cutPrice) {
        this.cutPrice = cutPrice;
    }

    public String getCutPriceUnit() {
        return cutPriceUnit;
    }

    public void setCutPriceUnit(String cutPriceUnit) {
        this.cutPriceUnit = cutPriceUnit;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopFullAddress() {
        return shopFullAddress;
    }

    public void setShopFullAddress(String shopFullAddress) {
        this.shopFullAddress = shopFullAddress;
    }

    public String getSubProductType() {
        return subProductType;
    }

    public void setSubProductType(String subProductType) {
        this.subProductType = subProductType;
    }

    public String getSourceShopCompany() {
        return sourceShopCompany;
    }

    public void setSourceShopCompany(String sourceShopCompany) {
        this.sourceShopCompany = sourceShopCompany;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean
     * and in anything it later writes to a Parcel.
     */
    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Keeps the caller's reference as given. A null list is written as a null list and comes back
     * as null after a Parcel round trip.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * method reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each Java type uses its matching call: writeString for String, writeInt for int, writeDouble
     * for double and writeLong for long. The Parcel constructor reads the same sequence.
     * Inserting, removing or retyping a field here without the same change there shifts every
     * later read, so for example a String could be read where a double was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString later returns null for it, so null String fields
        // survive the round trip.
        dest.writeString(this.id);
        dest.writeString(this.orderNumber);
        dest.writeString(this.shopId);
        dest.writeInt(this.productType);
        dest.writeString(this.productNumber);
        dest.writeString(this.kongCha);
        dest.writeString(this.title);
        dest.writeInt(this.productSource);
        dest.writeDouble(this.price);
        dest.writeString(this.priceUnit);
        dest.writeString(this.expectedArrivalDate);
        dest.writeDouble(this.miniQuantity);
        dest.writeString(this.miniQuantityUnit);
        dest.writeDouble(this.miniPrice);
        dest.writeString(this.miniPriceUnit);
        dest.writeString(this.sellerMessage);
        dest.writeInt(this.sequence);
        dest.writeString(this.replyWeigth);
        dest.writeDouble(this.bulkPrice);
        dest.writeString(this.replyWidth);
        dest.writeDouble(this.metrePerKilo);
        dest.writeString(this.zhiTong);
        dest.writeString(this.sourceId);
        dest.writeString(this.productId);
        dest.writeString(this.shopCompany);
        dest.writeString(this.sellerNumber);
        // Both times are longs, so the matching reads must be readLong. A readInt in their place
        // would consume only part of the value and misalign every field after it.
        dest.writeLong(this.createTime);
        dest.writeLong(this.editTime);
        dest.writeString(this.bulkPriceUnit);
        dest.writeDouble(this.cutPrice);
        dest.writeString(this.cutPriceUnit);
        dest.writeString(this.shopTel);
        dest.writeString(this.shopFullAddress);
        dest.writeString(this.subProductType);
        dest.writeString(this.sourceShopCompany);
        // Written last, as a count followed by each String. A null list is written as a count of
        // -1.
        dest.writeStringList(this.imgUrls);
    }

    /**
     * Leaves every field at its Java default (null, 0 or 0.0) for code that fills the bean through
     * setters.
     */
    public SalerFindListDetailColorsBean() {
    }

    /**
     * Reached through CREATOR. It expects the Parcel positioned at the first value writeToParcel
     * wrote, and it consumes exactly 36 values in that order.
     */
    protected SalerFindListDetailColorsBean(Parcel in) {
        this.id = in.readString();
        this.orderNumber = in.readString();
        this.shopId = in.readString();
        this.productType = in.readInt();
        this.productNumber = in.readString();
        this.kongCha = in.readString();
        this.title = in.readString();
        this.productSource = in.readInt();
        this.price = in.readDouble();
        this.priceUnit = in.readString();
        this.expectedArrivalDate = in.readString();
        this.miniQuantity = in.readDouble();
        this.miniQuantityUnit = in.readString();
        this.miniPrice = in.readDouble();
        this.miniPriceUnit = in.readString();
        this.sellerMessage = in.readString();
        this.sequence = in.readInt();
        this.replyWeigth = in.readString();
        this.bulkPrice = in.readDouble();
        this.replyWidth = in.readString();
        this.metrePerKilo = in.readDouble();
        this.zhiTong = in.readString();
        this.sourceId = in.readString();
        this.productId = in.readString();
        this.shopCompany = in.readString();
        this.sellerNumber = in.readString();
        this.createTime = in.readLong();
        this.editTime = in.readLong();
        this.bulkPriceUnit = in.readString();
        this.cutPrice = in.readDouble();
        this.cutPriceUnit = in.readString();
        this.shopTel = in.readString();
        this.shopFullAddress = in.readString();
        this.subProductType = in.readString();
        this.sourceShopCompany = in.readString();
        // createStringArrayList builds a new ArrayList, so after a round trip imgUrls is an
        // ArrayList whatever List type was set. A count of -1 gives null instead.
        this.imgUrls = in.createStringArrayList();
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it has to stay
     * public, static and named as it is.
     */
    public static final Creator<SalerFindListDetailColorsBean> CREATOR = new Creator<SalerFindListDetailColorsBean>() {
        @Override
        public SalerFindListDetailColorsBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which performs every field read.
            return new SalerFindListDetailColorsBean(source);
        }

        @Override
        public SalerFindListDetailColorsBean[] newArray(int size) {
            // Used when a Parcel holds an array of these beans. It returns an array of nulls of
            // the requested size, which the framework then fills.
            return new SalerFindListDetailColorsBean[size];
        }
    };
}
