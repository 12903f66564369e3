/*
 * Holds one record of ids, integer status and count fields, contact, address and customer Strings,
 * two String lists and a quantity as plain properties, and lets Android write it into a Parcel and
 * rebuild it. Setters store values unchecked, and every field starts at its Java default except
 * quantity, which starts at -1. writeToParcel writes the 45 fields in a fixed order that is not
 * the declaration order. CREATOR.createFromParcel passes the Parcel to the protected constructor,
 * which reads them back in that same order. A Parcel stores no field names, so any change to one
 * sequence must be mirrored in the other.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 找需求
 */
public class SalerFindNeedDetailBean implements Parcelable{

    private String id;
    private String number;
    private int productType;
    private String title;
    private long createTime;
    private int orderCount;
    private int finding;
    private int toSend;
    private int sended;
    private int canceled;
    /**
     * An integer code with no constants or range checks here; whatever the setter receives is
     * stored and parcelled unchanged.
     */
    private int status;
    private String creatorId;
    private String auditorId;
    /**
     * hasSplit, hasReceive and the other int flags below are plain ints. Nothing here limits them
     * to 0 or 1, so any int value round-trips unchanged.
     */
    private int hasSplit;
    private int hasReceive;
    private String salesId;
    private String salesName;
    private String salesTel;
    private String auditorName;
    private String auditorTel;
    private String color;
    private int findType;
    private int changeCard;
    private int motion;
    private int worth;
    private int haveRealVersion;
    /**
     * Both String lists are held by reference; their getters and setters neither copy nor wrap
     * them.
     */
    private List<String> colorUrls;
    private List<String> expressUrls;
    /**
     * Starts at -1 rather than 0, so a bean from the no-arg constructor reports -1 until
     * setQuantity is called. The Parcel constructor overwrites it with the written value, so -1
     * survives a round trip only if it was still -1 when written.
     */
    private double quantity = -1;
    private String quantityUnit;
    private String remark;
    private long editTime;
    private int canCancel;
    /**
     * Unlike the String ids above, this id is an int and is parcelled with writeInt. Changing its
     * type means changing both the write call and the read call.
     */
    private int addressId;
    private String addressProvince;
    private String addressCity;
    private String addressArea;
    private String addressAddr;
    private String addressName;
    private String addressTel;
    private String customerId;
    private String customerNumber;
    private String customerCompany;
    private String customerTel;
    /**
     * Written last and read last in the Parcel sequence.
     */
    private long _time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getFinding() {
        return finding;
    }

    public void setFinding(int finding) {
        this.finding = finding;
    }

    public int getToSend() {
        return toSend;
    }

    public void setToSend(int toSend) {
        this.toSend = toSend;
    }

    public int getSended() {
        return sended;
    }

    public void setSended(int sended) {
        this.sended = sended;
    }

    public int getCanceled() {
        return canceled;
    }

    public void setCanceled(int canceled) {
        this.canceled = canceled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public int getHasSplit() {
        return hasSplit;
    }

    public void setHasSplit(int hasSplit) {
        this.hasSplit = hasSplit;
    }

    public int getHasReceive() {
        return hasReceive;
    }

    public void setHasReceive(int hasReceive) {
        this.hasReceive = hasReceive;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public String getAuditorTel() {
        return auditorTel;
    }

    public void setAuditorTel(String auditorTel) {
        this.auditorTel = auditorTel;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getFindType() {
        return findType;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }

    public int getChangeCard() {
        return changeCard;
    }

    public void setChangeCard(int changeCard) {
        this.changeCard = changeCard;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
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

    /**
     * Returns the stored list, not a copy, so edits made through it change this bean.
     */
    public List<String> getColorUrls() {
        return colorUrls;
    }

    public void setColorUrls(List<String> colorUrls) {
        this.colorUrls = colorUrls;
    }

    public List<String> getExpressUrls() {
        return expressUrls;
    }

    public void setExpressUrls(List<String> expressUrls) {
        this.expressUrls = expressUrls;
    }

    /**
     * Returns -1, the field's initial value, when nothing has set it.
     */
    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public int getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(int canCancel) {
        this.canCancel = canCancel;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public String getAddressAddr() {
        return addressAddr;
    }

    public void setAddressAddr(String addressAddr) {
        this.addressAddr = addressAddr;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressTel() {
        return addressTel;
    }

    public void setAddressTel(String addressTel) {
        this.addressTel = addressTel;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerCompany() {
        return customerCompany;
    }

    public void setCustomerCompany(String customerCompany) {
        this.customerCompany = customerCompany;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    /**
     * Accessor names keep the field's leading underscore, giving get_time and set_time.
     */
    public long get_time() {
        return _time;
    }

    public void set_time(long _time) {
        this._time = _time;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order differs from the field declarations: colorUrls is written right after auditorTel
     * and before color, and expressUrls right after haveRealVersion. The constructor reads in this
     * write order. Reordering field declarations in the class body has no effect on parcelling,
     * but reordering these calls does unless the reads move too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.number);
        dest.writeInt(this.productType);
        dest.writeString(this.title);
        dest.writeLong(this.createTime);
        dest.writeInt(this.orderCount);
        dest.writeInt(this.finding);
        dest.writeInt(this.toSend);
        dest.writeInt(this.sended);
        dest.writeInt(this.canceled);
        dest.writeInt(this.status);
        dest.writeString(this.creatorId);
        dest.writeString(this.auditorId);
        dest.writeInt(this.hasSplit);
        dest.writeInt(this.hasReceive);
        dest.writeString(this.salesId);
        dest.writeString(this.salesName);
        dest.writeString(this.salesTel);
        dest.writeString(this.auditorName);
        dest.writeString(this.auditorTel);
        // A list is written as its size followed by each String, or as -1 for null. Here it takes
        // the slot between auditorTel and color.
        dest.writeStringList(this.colorUrls);
        dest.writeString(this.color);
        dest.writeInt(this.findType);
        dest.writeInt(this.changeCard);
        dest.writeInt(this.motion);
        dest.writeInt(this.worth);
        dest.writeInt(this.haveRealVersion);
        dest.writeStringList(this.expressUrls);
        // Written with writeDouble, so fractional quantities and the -1 initial value are kept
        // exactly.
        dest.writeDouble(this.quantity);
        dest.writeString(this.quantityUnit);
        dest.writeString(this.remark);
        dest.writeLong(this.editTime);
        // canCancel and addressId are consecutive ints. Swapping these two calls without swapping
        // the reads would silently exchange their values, because both have the same type and
        // nothing checks it.
        dest.writeInt(this.canCancel);
        dest.writeInt(this.addressId);
        dest.writeString(this.addressProvince);
        dest.writeString(this.addressCity);
        dest.writeString(this.addressArea);
        dest.writeString(this.addressAddr);
        dest.writeString(this.addressName);
        dest.writeString(this.addressTel);
        dest.writeString(this.customerId);
        dest.writeString(this.customerNumber);
        dest.writeString(this.customerCompany);
        dest.writeString(this.customerTel);
        // Closes the record, so the constructor's last read must be readLong to match.
        dest.writeLong(this._time);
    }

    /**
     * Fields keep their Java defaults, except quantity, which starts at -1.
     */
    public SalerFindNeedDetailBean() {
    }

    /**
     * Reached through CREATOR; it consumes the 45 values in writeToParcel's order.
     */
    protected SalerFindNeedDetailBean(Parcel in) {
        this.id = in.readString();
        this.number = in.readString();
        this.productType = in.readInt();
        this.title = in.readString();
        this.createTime = in.readLong();
        this.orderCount = in.readInt();
        this.finding = in.readInt();
        this.toSend = in.readInt();
        this.sended = in.readInt();
        this.canceled = in.readInt();
        this.status = in.readInt();
        this.creatorId = in.readString();
        this.auditorId = in.readString();
        this.hasSplit = in.readInt();
        this.hasReceive = in.readInt();
        this.salesId = in.readString();
        this.salesName = in.readString();
        this.salesTel = in.readString();
        this.auditorName = in.readString();
        this.auditorTel = in.readString();
        // Read at the same position it was written, between auditorTel and color. It gives a new
        // ArrayList, or null when -1 was written.
        this.colorUrls = in.createStringArrayList();
        this.color = in.readString();
        this.findType = in.readInt();
        this.changeCard = in.readInt();
        this.motion = in.readInt();
        this.worth = in.readInt();
        this.haveRealVersion = in.readInt();
        this.expressUrls = in.createStringArrayList();
        // Replaces the -1 initializer with the parcelled value, because field initializers run
        // before this constructor body.
        this.quantity = in.readDouble();
        this.quantityUnit = in.readString();
        this.remark = in.readString();
        this.editTime = in.readLong();
        this.canCancel = in.readInt();
        this.addressId = in.readInt();
        this.addressProvince = in.readString();
        this.addressCity = in.readString();
        this.addressArea = in.readString();
        this.addressAddr = in.readString();
        this.addressName = in.readString();
        this.addressTel = in.readString();
        this.customerId = in.readString();
        this.customerNumber = in.readString();
        this.customerCompany = in.readString();
        this.customerTel = in.readString();
        this._time = in.readLong();
    }

    /**
     * Android finds this field by the exact name CREATOR, so it has to stay public and static.
     */
    public static final Creator<SalerFindNeedDetailBean> CREATOR = new Creator<SalerFindNeedDetailBean>() {
        @Override
        public SalerFindNeedDetailBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which performs every field read.
            return new SalerFindNeedDetailBean(source);
        }

        @Override
        public SalerFindNeedDetailBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill when
            // unparcelling an array of these beans.
            return new SalerFindNeedDetailBean[size];
        }
    };
}
