/*
 * Records one transaction on a credit account: a business number, a payment-platform number, an
 * integer type code, an amount and a creation time. The accessors store and return fields
 * unchecked, so any int is accepted as the type. Parcel support writes and reads the five fields
 * in one shared order so the record can pass between Android components.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * <b>[白条交易明细]</b>
 * <p>
 * 白条交易明细
 */
public class TransactionDetailBean implements Parcelable {
    /**
     * 业务编号
     */
    private String number;
    /**
     * 支付平台交易号
     */
    private String outNumber;
    /**
     * 交易类型 1：充值,2:消费,3:确认收货,4:取消消费单
     */
    private int type;
    /**
     * 交易金额
     */
    private double money;
    /**
     * 交易时间
     */
    private long createTime;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOutNumber() {
        return outNumber;
    }

    public void setOutNumber(String outNumber) {
        this.outNumber = outNumber;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is stored. Only the codes listed on the field have a documented meaning, and nothing
     * rejects other values.
     */
    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is number, outNumber, type, money, createTime. The constructor below reads the
        // same sequence, and the two must change together.
        dest.writeString(this.number);
        dest.writeString(this.outNumber);
        dest.writeInt(this.type);
        dest.writeDouble(this.money);
        dest.writeLong(this.createTime);
    }

    public TransactionDetailBean() {
    }

    /**
     * Reads the values back in write order. Swapping the int and the double here would misread
     * both without raising an error.
     */
    protected TransactionDetailBean(Parcel in) {
        this.number = in.readString();
        this.outNumber = in.readString();
        this.type = in.readInt();
        this.money = in.readDouble();
        this.createTime = in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild a record, and newArray to allocate typed arrays of
     * records.
     */
    public static final Parcelable.Creator<TransactionDetailBean> CREATOR = new Parcelable.Creator<TransactionDetailBean>() {
        @Override
        public TransactionDetailBean createFromParcel(Parcel source) {
            return new TransactionDetailBean(source);
        }

        @Override
        public TransactionDetailBean[] newArray(int size) {
            return new TransactionDetailBean[size];
        }
    };
}
