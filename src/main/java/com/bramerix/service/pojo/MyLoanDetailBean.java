/*
 * Holds a record of three string identifiers, two money amounts as doubles, four long timestamps
 * and an integer status as a mutable bean that can be passed between Android components in a
 * Parcel. The getters and setters give plain field access with no validation. writeToParcel and
 * the Parcel constructor flatten and rebuild all ten fields in one shared order, and CREATOR is
 * what the platform calls to rebuild instances.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLoanDetailBean implements Parcelable {
    private String id;
    private String number;
    private String outNumber;
    private double money;
    private double lateFeesMoney;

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

    public String getOutNumber() {
        return outNumber;
    }

    public void setOutNumber(String outNumber) {
        this.outNumber = outNumber;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getLateFeesMoney() {
        return lateFeesMoney;
    }

    public void setLateFeesMoney(double lateFeesMoney) {
        this.lateFeesMoney = lateFeesMoney;
    }

    public long getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(long loanTime) {
        this.loanTime = loanTime;
    }

    public long getExpectedRepaymentTime() {
        return expectedRepaymentTime;
    }

    public void setExpectedRepaymentTime(long expectedRepaymentTime) {
        this.expectedRepaymentTime = expectedRepaymentTime;
    }

    public long getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(long repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * These fields are declared below the accessors but still belong to the parcel layout;
     * writeToParcel writes them after lateFeesMoney, in this order.
     */
    private long loanTime;
    private long expectedRepaymentTime;
    private long repaymentTime;
    private int status;
    private long createTime;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.number);
        dest.writeString(this.outNumber);
        dest.writeDouble(this.money);
        dest.writeDouble(this.lateFeesMoney);
        dest.writeLong(this.loanTime);
        dest.writeLong(this.expectedRepaymentTime);
        dest.writeLong(this.repaymentTime);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
    }

    /**
     * Leaves the strings null and the numbers at 0, for code that fills the bean through the
     * setters.
     */
    public MyLoanDetailBean() {
    }

    /**
     * A Parcel carries no field names, so position alone decides which value lands in which field;
     * this order must match writeToParcel exactly.
     */
    protected MyLoanDetailBean(Parcel in) {
        this.id = in.readString();
        this.number = in.readString();
        this.outNumber = in.readString();
        this.money = in.readDouble();
        this.lateFeesMoney = in.readDouble();
        this.loanTime = in.readLong();
        this.expectedRepaymentTime = in.readLong();
        this.repaymentTime = in.readLong();
        this.status = in.readInt();
        this.createTime = in.readLong();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to size arrays of them; a
     * Parcelable class must expose it as a public static field named CREATOR.
     */
    public static final Creator<MyLoanDetailBean> CREATOR = new Creator<MyLoanDetailBean>() {
        @Override
        public MyLoanDetailBean createFromParcel(Parcel source) {
            return new MyLoanDetailBean(source);
        }

        @Override
        public MyLoanDetailBean[] newArray(int size) {
            return new MyLoanDetailBean[size];
        }
    };
}
