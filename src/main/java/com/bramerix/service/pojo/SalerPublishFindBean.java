/*
 * Carries a seller's posting request: customer and address ids, integer codes for kind, category
 * and price range, a title, colour, quantity and unit, remark, a time value, and two lists of
 * image addresses. The accessors store and return values as given, and no codes or ranges are
 * checked. motion and changeCard start at 0, and every other field starts at Java's default (0 or
 * null). writeToParcel and the Parcel constructor share one order that differs from the field
 * declaration order, with the two lists last. That shared order is what must stay in step.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p>
 * <b>[卖家发布求购入参]</b>
 * <p>
 * 卖家发布求购入参
 */
public class SalerPublishFindBean implements Parcelable {
    /**
     * 客户id
     */
    private String customerId;

    /**
     * 收货地址id
     */
    private int addressId;
    /**
     * 是动态(1)，还是静态（0）
     */
    private int motion = 0;
    /**
     * 产品分类
     */
    private int productType;
    /**
     * 是否可换卡
     */
    private int changeCard = 0;
    /**
     * 产品类型
     */
    private int findType;
    /**
     * 形象包图片地址数组
     */
    private List<String> colorUrls;
    /**
     * 颜色
     */
    private String color;
    /**
     * 发布标题
     */
    private String title;
    /**
     * 价格范围类型
     */
    private int worth;

    /**
     * 货源真实性：1 真实货源（视频足够足） 0 非真实货源
     */
    private int haveRealVersion;
    /**
     * 数量单位：0 台、部，1 箱、盒
     */
    private String quantityUnit;
    /**
     * 数量
     */
    private double quantity;
    /**
     * 快件截图地址数组
     */
    private List<String> expressUrls;
    /**
     * 备注
     */
    private String remark;
    /**
     * 发布时间
     */
    private long _time;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getChangeCard() {
        return changeCard;
    }

    public void setChangeCard(int changeCard) {
        this.changeCard = changeCard;
    }

    public int getFindType() {
        return findType;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWorth() {
        return worth;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    public int getHaveRealVersion() {
        return haveRealVersion;
    }

    public void setHaveRealVersion(int haveRealVersion) {
        this.haveRealVersion = haveRealVersion;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    /**
     * The unit is kept as text even though its field comment lists numeric codes, so callers pass
     * the code as a String.
     */
    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long get_time() {
        return _time;
    }

    public void set_time(long _time) {
        this._time = _time;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean.
     */
    public List<String> getColorUrls() {
        return colorUrls;
    }

    /**
     * Stores the caller's list reference, and later changes the caller makes to that list show up
     * here.
     */
    public void setColorUrls(List<String> colorUrls) {
        this.colorUrls = colorUrls;
    }

    public List<String> getExpressUrls() {
        return expressUrls;
    }

    public void setExpressUrls(List<String> expressUrls) {
        this.expressUrls = expressUrls;
    }

    public SalerPublishFindBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: customerId, five ints, color, title, two ints, quantity, quantityUnit,
        // remark, _time, then the two lists. The constructor must read in this order.
        dest.writeString(this.customerId);
        dest.writeInt(this.addressId);
        dest.writeInt(this.motion);
        dest.writeInt(this.productType);
        dest.writeInt(this.changeCard);
        dest.writeInt(this.findType);
        dest.writeString(this.color);
        dest.writeString(this.title);
        dest.writeInt(this.worth);
        dest.writeInt(this.haveRealVersion);
        dest.writeDouble(this.quantity);
        dest.writeString(this.quantityUnit);
        dest.writeString(this.remark);
        dest.writeLong(this._time);
        // A null list is written as a negative length marker and reads back as null, not as an
        // empty list.
        dest.writeStringList(this.colorUrls);
        dest.writeStringList(this.expressUrls);
    }

    /**
     * Mirrors writeToParcel field for field. Fields declared in a different order here (colorUrls
     * before color) do not matter, only the read sequence does.
     */
    protected SalerPublishFindBean(Parcel in) {
        this.customerId = in.readString();
        this.addressId = in.readInt();
        this.motion = in.readInt();
        this.productType = in.readInt();
        this.changeCard = in.readInt();
        this.findType = in.readInt();
        this.color = in.readString();
        this.title = in.readString();
        this.worth = in.readInt();
        this.haveRealVersion = in.readInt();
        this.quantity = in.readDouble();
        this.quantityUnit = in.readString();
        this.remark = in.readString();
        this._time = in.readLong();
        // createStringArrayList returns a new ArrayList, so after unparcelling both lists are
        // ArrayLists whatever type was set before.
        this.colorUrls = in.createStringArrayList();
        this.expressUrls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SalerPublishFindBean> CREATOR = new Parcelable.Creator<SalerPublishFindBean>() {
        @Override
        public SalerPublishFindBean createFromParcel(Parcel source) {
            return new SalerPublishFindBean(source);
        }

        @Override
        public SalerPublishFindBean[] newArray(int size) {
            return new SalerPublishFindBean[size];
        }
    };
}
