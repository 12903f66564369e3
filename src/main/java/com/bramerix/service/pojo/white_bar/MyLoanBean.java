/*
 * Holds one loan entry: two string numbers, money and a late fee, four long times, and status and
 * type codes. These are set and read through plain accessors and parcelled for Android.
 * writeToParcel and the protected Parcel constructor move ten values in matching order. The layout
 * shares field names with BillListBean but not its order or length, since BillListBean starts with
 * id and carries more values, so a parcel written by one cannot be read as the other.
 */
package com.bramerix.service.pojo.white_bar;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLoanBean implements Parcelable {
    /**
     * Android finds CREATOR by reflection to rebuild instances. createFromParcel calls the
     * protected constructor, and newArray returns an array of nulls.
     */
    public static final Creator<MyLoanBean> CREATOR = new Creator<MyLoanBean>() {
        @Override
        public final MyLoanBean createFromParcel(Parcel source) {
            return new MyLoanBean(source);
        }

        @Override
        public final MyLoanBean[] newArray(int size) {
            return new MyLoanBean[size];
        }
    };

    /**
     * number
     */

    private String number;

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * outNumber
     */

    private String outNumber;

    public String getOutNumber() {
        return this.outNumber;
    }

    public void setOutNumber(String outNumber) {
        this.outNumber = outNumber;
    }

    /**
     * money
     */

    private double money;

    public double getMoney() {
        return this.money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     *  逾期费
     */
    private double lateFeesMoney;

    public double getLateFeesMoney() {
        return lateFeesMoney;
    }

    public void setLateFeesMoney(double lateFeesMoney) {
        this.lateFeesMoney = lateFeesMoney;
    }

    /**
     * 借款时间
     */
    private long loanTime;

    public long getLoanTime() {
        return this.loanTime;
    }

    public void setLoanTime(long loanTime) {
        this.loanTime = loanTime;
    }

    /**
     * 预期还款时间
     */

    private long expectedRepaymentTime;

    public long getExpectedRepaymentTime() {
        return this.expectedRepaymentTime;
    }

    public void setExpectedRepaymentTime(long expectedRepaymentTime) {
        this.expectedRepaymentTime = expectedRepaymentTime;
    }

    /**
     * repaymentTime
     */

    private long repaymentTime;

    public long getRepaymentTime() {
        return this.repaymentTime;
    }

    public void setRepaymentTime(long repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    /**
     * status and type are stored and parcelled as given, with no range checks. status is the
     * eighth value in the parcel and type the tenth.
     */
    private int status;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * createTime
     */

    private long createTime;

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    private int type ;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Strings start null and the numbers start at zero until the setters fill them in.
     */
    public MyLoanBean() {

    }

    @Override
    public int describeContents() {
        // 0 means nothing in the flattened form is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.outNumber);
        dest.writeDouble(this.money);
        dest.writeDouble(this.lateFeesMoney);
        dest.writeLong(this.loanTime);
        dest.writeLong(this.expectedRepaymentTime);
        dest.writeLong(this.repaymentTime);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeInt(this.type);
    }

    /**
     * Mirrors writeToParcel read for read. Adding a field means inserting the matching read at the
     * same position as its write.
     */
    protected MyLoanBean(Parcel in) {
        this.number = in.readString();
        this.outNumber = in.readString();
        this.money = in.readDouble();
        this.lateFeesMoney = in.readDouble();
        this.loanTime = in.readLong();
        this.expectedRepaymentTime = in.readLong();
        this.repaymentTime = in.readLong();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.type = in.readInt();
    }
}
