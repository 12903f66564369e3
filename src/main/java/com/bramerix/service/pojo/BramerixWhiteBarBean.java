/*
 * Holds one snapshot of a credit account for Android's Parcel transport: remaining, granted and
 * frozen amounts, previous, current and total debt, plus a template id. The getters and setters
 * only read and store fields, with no checks. totalDebtMoney is stored as given, so nothing here
 * keeps it equal to lastDebtMoney plus currentDebtMoney. writeToParcel and the Parcel constructor
 * must handle the fields in the same order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * <b>[搜芽白条对象]</b>
 * <p>
 * 搜芽白条对象
 */
public class BramerixWhiteBarBean implements Parcelable {
    /**
     * 可用额度
     */
    private double remainLine;
    /**
     * 授信额度
     */
    private double creditLine;
    /**
     * 冻结总额度
     */
    private double holdMoney;
    /**
     * 上期欠款
     */
    private double lastDebtMoney;
    /**
     * 本期欠款
     */
    private double currentDebtMoney;
    /**
     * 总欠款（上期欠款+本期欠款）
     */
    private double totalDebtMoney;
    /**
     * 白条模板id
     */
    private int templateId;

    public double getRemainLine() {
        return remainLine;
    }

    public void setRemainLine(double remainLine) {
        this.remainLine = remainLine;
    }

    public double getCreditLine() {
        return creditLine;
    }

    public void setCreditLine(double creditLine) {
        this.creditLine = creditLine;
    }

    public double getHoldMoney() {
        return holdMoney;
    }

    public void setHoldMoney(double holdMoney) {
        this.holdMoney = holdMoney;
    }

    public double getLastDebtMoney() {
        return lastDebtMoney;
    }

    public void setLastDebtMoney(double lastDebtMoney) {
        this.lastDebtMoney = lastDebtMoney;
    }

    public double getCurrentDebtMoney() {
        return currentDebtMoney;
    }

    public void setCurrentDebtMoney(double currentDebtMoney) {
        this.currentDebtMoney = currentDebtMoney;
    }

    public double getTotalDebtMoney() {
        return totalDebtMoney;
    }

    public void setTotalDebtMoney(double totalDebtMoney) {
        this.totalDebtMoney = totalDebtMoney;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so this order must match the constructor below: six doubles,
        // then the int. Moving one write shifts every later value on read.
        dest.writeDouble(this.remainLine);
        dest.writeDouble(this.creditLine);
        dest.writeDouble(this.holdMoney);
        dest.writeDouble(this.lastDebtMoney);
        dest.writeDouble(this.currentDebtMoney);
        dest.writeDouble(this.totalDebtMoney);
        dest.writeInt(this.templateId);
    }

    public BramerixWhiteBarBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. If one read is swapped, each later
     * field gets another field's number with no error raised.
     */
    protected BramerixWhiteBarBean(Parcel in) {
        this.remainLine = in.readDouble();
        this.creditLine = in.readDouble();
        this.holdMoney = in.readDouble();
        this.lastDebtMoney = in.readDouble();
        this.currentDebtMoney = in.readDouble();
        this.totalDebtMoney = in.readDouble();
        this.templateId = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, and newArray to allocate typed arrays
     * of them.
     */
    public static final Parcelable.Creator<BramerixWhiteBarBean> CREATOR = new Parcelable.Creator<BramerixWhiteBarBean>() {
        @Override
        public BramerixWhiteBarBean createFromParcel(Parcel source) {
            return new BramerixWhiteBarBean(source);
        }

        @Override
        public BramerixWhiteBarBean[] newArray(int size) {
            return new BramerixWhiteBarBean[size];
        }
    };
}
