/*
 * Carries an account summary: prepay amounts, baitiao amounts, credit line, late fee, an expected
 * repayment time and two int codes. It is parcelled for Android through CREATOR, writeToParcel and
 * the protected Parcel constructor. Those two move sixteen values in one matching order, which
 * differs from the order in which the fields are declared. Nothing is computed here: totals such
 * as totalNeedRepayMoney are stored as set, and the class keeps no sum in step with its parts.
 */
package com.bramerix.service.pojo.white_bar;

import android.os.Parcel;
import android.os.Parcelable;

public class FinancialAccountInfo implements Parcelable {
    /**
     * Android finds CREATOR by reflection. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<FinancialAccountInfo> CREATOR = new Creator<FinancialAccountInfo>() {
        @Override
        public final FinancialAccountInfo createFromParcel(Parcel source) {
            return new FinancialAccountInfo(source);
        }

        @Override
        public final FinancialAccountInfo[] newArray(int size) {
            return new FinancialAccountInfo[size];
        }
    };

    /**
     * This accessor comes before its field, which is declared at the end of the class. Java allows
     * a method body to refer to a field declared later.
     */
    public double getBaitiaoTotalDebtMoney() {
        return baitiaoTotalDebtMoney;
    }

    public void setBaitiaoTotalDebtMoney(double baitiaoTotalDebtMoney) {
        this.baitiaoTotalDebtMoney = baitiaoTotalDebtMoney;
    }

    /**
     * 预付款欠款总额
     */
    private double prepayDebtMoney;

    public double getPrepayDebtMoney() {
        return this.prepayDebtMoney;
    }

    public void setPrepayDebtMoney(double prepayDebtMoney) {
        this.prepayDebtMoney = prepayDebtMoney;
    }

    /**
     * 预付款逾期额
     */
    private double prepayLateMoney;

    public double getPrepayLateMoney() {
        return this.prepayLateMoney;
    }

    public void setPrepayLateMoney(double prepayLateMoney) {
        this.prepayLateMoney = prepayLateMoney;
    }

    /**
     * 预付款正常额
     */
    private double prepayNormalMoney;

    public double getPrepayNormalMoney() {
        return this.prepayNormalMoney;
    }

    public void setPrepayNormalMoney(double prepayNormalMoney) {
        this.prepayNormalMoney = prepayNormalMoney;
    }

    /**
     * 预付款累计还款额
     */
    private double prepayAccumulatedMoney;

    public double getPrepayAccumulatedMoney() {
        return this.prepayAccumulatedMoney;
    }

    public void setPrepayAccumulatedMoney(double prepayAccumulatedMoney) {
        this.prepayAccumulatedMoney = prepayAccumulatedMoney;
    }

    /**
     * 总需还款额
     */
    private double totalNeedRepayMoney;

    public double getTotalNeedRepayMoney() {
        return this.totalNeedRepayMoney;
    }

    public void setTotalNeedRepayMoney(double totalNeedRepayMoney) {
        this.totalNeedRepayMoney = totalNeedRepayMoney;
    }

    /**
     * 白条欠款总额
     */
    private double baitiaoDebtMoney;

    /**
     * 白条逾期额
     */
    private double baitiaoLateDebtMoney;

    public double getBaitiaoLateDebtMoney() {
        return baitiaoLateDebtMoney;
    }

    public void setBaitiaoLateDebtMoney(double baitiaoLateDebtMoney) {
        this.baitiaoLateDebtMoney = baitiaoLateDebtMoney;
    }

    /**
     * 白条本期需还款额
     */
    private double baitiaoCurrentPaymentMoney;

    public double getBaitiaoCurrentPaymentMoney() {
        return baitiaoCurrentPaymentMoney;
    }

    public void setBaitiaoCurrentPaymentMoney(double baitiaoCurrentPaymentMoney) {
        this.baitiaoCurrentPaymentMoney = baitiaoCurrentPaymentMoney;
    }

    /**
     * 白条下期预计还款额
     */
    private double baitiaoNextPaymentMoney;
    /**
     * 预期还款时间
     */
    private long expectedRepaymentTime;
    /**
     * 白条可用额度
     */
    private double baitiaoAvailableBalance;
    /**
     * 逾期费
     */
    private double lateFeesMoney;

    /*
    * 白条总的额度
    * */
    private double baitiaoCreditLine;

    public double getBaitiaoCreditLine() {
        return baitiaoCreditLine;
    }

    public void setBaitiaoCreditLine(double baitiaoCreditLine) {
        this.baitiaoCreditLine = baitiaoCreditLine;
    }


    /**
     * baitiaoStatus and customerType are plain int codes with no range checks. They are the
     * fourteenth and fifteenth values in the parcel, just before baitiaoTotalDebtMoney.
     */
    private int baitiaoStatus;

    private int customerType;

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    /**
     * baitiaoDebtMoney and baitiaoTotalDebtMoney are separate fields, written sixth and last, so
     * they can hold different values. Neither is derived from the other.
     */
    public double getBaitiaoDebtMoney() {
        return baitiaoDebtMoney;
    }

    public void setBaitiaoDebtMoney(double baitiaoDebtMoney) {
        this.baitiaoDebtMoney = baitiaoDebtMoney;
    }

    public double getBaitiaoNextPaymentMoney() {
        return baitiaoNextPaymentMoney;
    }

    public void setBaitiaoNextPaymentMoney(double baitiaoNextPaymentMoney) {
        this.baitiaoNextPaymentMoney = baitiaoNextPaymentMoney;
    }

    /**
     * expectedRepaymentTime is the one long among the parcelled amounts, and it sits tenth in the
     * parcel between two doubles. Changing its type on only one side of the parcel code would
     * garble that value and the ones after it.
     */
    public long getExpectedRepaymentTime() {
        return this.expectedRepaymentTime;
    }

    public void setExpectedRepaymentTime(long expectedRepaymentTime) {
        this.expectedRepaymentTime = expectedRepaymentTime;
    }

    public double getBaitiaoAvailableBalance() {
        return this.baitiaoAvailableBalance;
    }

    public void setBaitiaoAvailableBalance(double baitiaoAvailableBalance) {
        this.baitiaoAvailableBalance = baitiaoAvailableBalance;
    }

    public double getLateFeesMoney() {
        return this.lateFeesMoney;
    }

    public void setLateFeesMoney(double lateFeesMoney) {
        this.lateFeesMoney = lateFeesMoney;
    }

    public int getBaitiaoStatus() {
        return baitiaoStatus;
    }

    public void setBaitiaoStatus(int baitiaoStatus) {
        this.baitiaoStatus = baitiaoStatus;
    }

    /**
     * Every amount, the time and both codes start at zero until a setter is called.
     */
    public FinancialAccountInfo() {

    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.prepayDebtMoney);
        dest.writeDouble(this.prepayLateMoney);
        dest.writeDouble(this.prepayNormalMoney);
        dest.writeDouble(this.prepayAccumulatedMoney);
        dest.writeDouble(this.totalNeedRepayMoney);
        dest.writeDouble(this.baitiaoDebtMoney);
        dest.writeDouble(this.baitiaoLateDebtMoney);
        dest.writeDouble(this.baitiaoCurrentPaymentMoney);
        dest.writeDouble(this.baitiaoNextPaymentMoney);
        dest.writeLong(this.expectedRepaymentTime);
        dest.writeDouble(this.baitiaoAvailableBalance);
        dest.writeDouble(this.lateFeesMoney);
        dest.writeDouble(this.baitiaoCreditLine);
        dest.writeInt(this.baitiaoStatus);
        dest.writeInt(this.customerType);
        dest.writeDouble(this.baitiaoTotalDebtMoney);
    }

    /**
     * Reads the sixteen values in the same order writeToParcel writes them. The last read fills
     * baitiaoTotalDebtMoney, matching the last write.
     */
    protected FinancialAccountInfo(Parcel in) {
        this.prepayDebtMoney = in.readDouble();
        this.prepayLateMoney = in.readDouble();
        this.prepayNormalMoney = in.readDouble();
        this.prepayAccumulatedMoney = in.readDouble();
        this.totalNeedRepayMoney = in.readDouble();
        this.baitiaoDebtMoney = in.readDouble();
        this.baitiaoLateDebtMoney = in.readDouble();
        this.baitiaoCurrentPaymentMoney = in.readDouble();
        this.baitiaoNextPaymentMoney = in.readDouble();
        this.expectedRepaymentTime = in.readLong();
        this.baitiaoAvailableBalance = in.readDouble();
        this.lateFeesMoney = in.readDouble();
        this.baitiaoCreditLine = in.readDouble();
        this.baitiaoStatus = in.readInt();
        this.customerType = in.readInt();
        this.baitiaoTotalDebtMoney = in.readDouble();
    }

    /**
     * This field is declared after the constructors, but it is still parcelled: it is the final
     * value on both the write and the read side.
     */
    private double baitiaoTotalDebtMoney;
}
