/*
 * Holds one bulk outbound record behind plain getters and setters: numbers, times, a contact
 * address, money amounts, a list of item records and a list of certificate strings. It moves
 * between Android components through Parcelable. writeToParcel and the Parcel constructor must
 * stay in step field by field. outReposityHeji is declared first but written and read last, so its
 * place in the parcel follows those two methods, not the field order. Setters keep the reference
 * they are given, so the list setters share the caller's list.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SalerBulkOutReposity implements Parcelable {

    private int outType;
    private String outReposityHeji;
    private String number;
    private long createTime;
    private long assignTime;
    private long outTime;
    private String outReposityRealName;
    private String outReposityDetail;
    private String sendTypeStr;
    private String contactName;
    private String contactTel;
    private String province;
    private String city;
    private String area;
    private String addr;
    private String remark;
    private double saleMoney;
    private double freightMoneyNoTax;
    private double freightMoney;
    private long toReconciliationTime;
    private long reconciliationTime;
    private double needSaleMoney;
    /**
     * Each entry is parcelled through SalerBulkOutReposityItem.CREATOR, and a null list stays null
     * across a parcel round trip.
     */
    private List<SalerBulkOutReposityItem> clothLoneList;
    private List<String> sendCertificateList;

    /**
     * Getters return the stored references directly, so changes made to a returned list are seen
     * by this object.
     */
    public String getOutReposityHeji() {
        return outReposityHeji;
    }

    public void setOutReposityHeji(String outReposityHeji) {
        this.outReposityHeji = outReposityHeji;
    }

    public int getOutType() {
        return outType;
    }

    public void setOutType(int outType) {
        this.outType = outType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(long assignTime) {
        this.assignTime = assignTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getOutReposityRealName() {
        return outReposityRealName;
    }

    public void setOutReposityRealName(String outReposityRealName) {
        this.outReposityRealName = outReposityRealName;
    }

    public String getOutReposityDetail() {
        return outReposityDetail;
    }

    public void setOutReposityDetail(String outReposityDetail) {
        this.outReposityDetail = outReposityDetail;
    }

    public String getSendTypeStr() {
        return sendTypeStr;
    }

    public void setSendTypeStr(String sendTypeStr) {
        this.sendTypeStr = sendTypeStr;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(double saleMoney) {
        this.saleMoney = saleMoney;
    }

    public double getFreightMoneyNoTax() {
        return freightMoneyNoTax;
    }

    public void setFreightMoneyNoTax(double freightMoneyNoTax) {
        this.freightMoneyNoTax = freightMoneyNoTax;
    }

    public double getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(double freightMoney) {
        this.freightMoney = freightMoney;
    }

    public long getToReconciliationTime() {
        return toReconciliationTime;
    }

    public void setToReconciliationTime(long toReconciliationTime) {
        this.toReconciliationTime = toReconciliationTime;
    }

    public long getReconciliationTime() {
        return reconciliationTime;
    }

    public void setReconciliationTime(long reconciliationTime) {
        this.reconciliationTime = reconciliationTime;
    }

    public double getNeedSaleMoney() {
        return needSaleMoney;
    }

    public void setNeedSaleMoney(double needSaleMoney) {
        this.needSaleMoney = needSaleMoney;
    }

    public List<SalerBulkOutReposityItem> getClothLoneList() {
        return clothLoneList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setClothLoneList(List<SalerBulkOutReposityItem> clothLoneList) {
        this.clothLoneList = clothLoneList;
    }

    public List<String> getSendCertificateList() {
        return sendCertificateList;
    }

    public void setSendCertificateList(List<String> sendCertificateList) {
        this.sendCertificateList = sendCertificateList;
    }

    @Override
    public int describeContents() {
        // Nothing written needs special handling such as a file descriptor, so no content flags
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout. The Parcel constructor reads in this exact
        // sequence, so a change here needs the same change there.
        dest.writeInt(this.outType);
        dest.writeString(this.number);
        dest.writeLong(this.createTime);
        dest.writeLong(this.assignTime);
        dest.writeLong(this.outTime);
        dest.writeString(this.outReposityRealName);
        dest.writeString(this.outReposityDetail);
        dest.writeString(this.sendTypeStr);
        dest.writeString(this.contactName);
        dest.writeString(this.contactTel);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeString(this.addr);
        dest.writeString(this.remark);
        dest.writeDouble(this.saleMoney);
        dest.writeDouble(this.freightMoneyNoTax);
        dest.writeDouble(this.freightMoney);
        dest.writeLong(this.toReconciliationTime);
        dest.writeLong(this.reconciliationTime);
        dest.writeDouble(this.needSaleMoney);
        // writeTypedList writes a length and then each item's own writeToParcel output; a null
        // list writes a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.clothLoneList);
        // The strings are written in list order, and null entries are kept.
        dest.writeStringList(this.sendCertificateList);
        // Written last even though it is declared first, to match the last read in the Parcel
        // constructor.
        dest.writeString(this.outReposityHeji);
    }

    /**
     * Leaves every field at its default: numbers zero, strings and lists null.
     */
    public SalerBulkOutReposity() {
    }

    /**
     * Reads back in writeToParcel order, each value with the same typed call used to write it. A
     * mismatch would misread every later field, for example reading a double where a long was
     * written.
     */
    protected SalerBulkOutReposity(Parcel in) {
        this.outType = in.readInt();
        this.number = in.readString();
        this.createTime = in.readLong();
        this.assignTime = in.readLong();
        this.outTime = in.readLong();
        this.outReposityRealName = in.readString();
        this.outReposityDetail = in.readString();
        this.sendTypeStr = in.readString();
        this.contactName = in.readString();
        this.contactTel = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.addr = in.readString();
        this.remark = in.readString();
        this.saleMoney = in.readDouble();
        this.freightMoneyNoTax = in.readDouble();
        this.freightMoney = in.readDouble();
        this.toReconciliationTime = in.readLong();
        this.reconciliationTime = in.readLong();
        this.needSaleMoney = in.readDouble();
        // The list readers create new ArrayLists, so a copy rebuilt from a parcel never shares
        // lists with the object that was written.
        this.clothLoneList = in.createTypedArrayList(SalerBulkOutReposityItem.CREATOR);
        this.sendCertificateList = in.createStringArrayList();
        // Read last to match its last write.
        this.outReposityHeji = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only creates an array of the
     * given size with null entries.
     */
    public static final Parcelable.Creator<SalerBulkOutReposity> CREATOR = new Parcelable.Creator<SalerBulkOutReposity>() {
        @Override
        public SalerBulkOutReposity createFromParcel(Parcel source) {
            return new SalerBulkOutReposity(source);
        }

        @Override
        public SalerBulkOutReposity[] newArray(int size) {
            return new SalerBulkOutReposity[size];
        }
    };
}
