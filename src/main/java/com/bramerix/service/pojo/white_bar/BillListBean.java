/*
 * Holds one bill row: string identifiers, money amounts, several long times, two int codes and a
 * list of PayColors, all set and read through plain accessors. Instances are flattened into an
 * Android Parcel by writeToParcel and rebuilt by the protected Parcel constructor, which CREATOR
 * calls. Both walk the same eighteen values in the same fixed order, and that shared order is the
 * parcel layout. The setters do no checks, so nulls, negatives and zero times are stored as given.
 */
package com.bramerix.service.pojo.white_bar;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerix.service.pojo.PayColors;

import java.util.List;

public class BillListBean implements Parcelable{
    /**
     * Android finds this public static final field named CREATOR by reflection when unparcelling.
     * createFromParcel hands the Parcel to the protected constructor, which reads the values back
     * in the order writeToParcel wrote them.
     */
    public static final Creator<BillListBean> CREATOR = new Creator<BillListBean>() {
        @Override
        public final BillListBean createFromParcel(Parcel source) {
            return new BillListBean(source);
        }

        @Override
        public final BillListBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android uses it when it
            // rebuilds a typed array of these beans.
            return new BillListBean[size];
        }
    };
    /**
     * customerId and outTime are the last two values in the parcel and id is the first, so where a
     * field is declared has no effect on the parcel layout.
     */
    private String customerId;
    private long outTime;
    private String id;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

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

    private int status;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * type
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 总数，件数
     */
    private double totalNumber;

    public double getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    /*运费*/
    private double freightMoney;

    public double getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(double freightMoney) {
        this.freightMoney = freightMoney;
    }


    /*需要销售额*/
    private double needSaleMoney;

    public double getNeedSaleMoney() {
        return needSaleMoney;
    }

    public void setNeedSaleMoney(double needSaleMoney) {
        this.needSaleMoney = needSaleMoney;
    }

    /*
    * colors
    * */
    private List<PayColors> colors;

    /**
     * Returns the stored list reference itself, so a caller that changes the list also changes
     * this bean.
     */
    public List<PayColors> getColors() {
        return colors;
    }

    public void setColors(List<PayColors> colors) {
        this.colors = colors;
    }

    /*
    * 总货品
    * */

    private String productNumber;

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    /*
    * 时间
    * */

    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Leaves every field at its Java default: null strings and list, zero amounts, times and
     * codes.
     */
    public BillListBean() {

    }

    @Override
    public int describeContents() {
        // 0 means the flattened form carries no file descriptors that need special handling.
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
        dest.writeInt(this.type);
        dest.writeDouble(this.totalNumber);
        dest.writeDouble(this.freightMoney);
        dest.writeDouble(this.needSaleMoney);
        // Each element is written through PayColors' own Parcelable code. A null list is written
        // as a -1 length marker, which createTypedArrayList reads back as null, so null stays null
        // rather than becoming an empty list.
        dest.writeTypedList(this.colors);
        dest.writeString(this.productNumber);
        dest.writeLong(this.createTime);
        dest.writeLong(this.outTime);
        dest.writeString(this.customerId);
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. It must not read more or
     * fewer than were written, or the values that follow in the parcel are misread.
     */
    protected BillListBean(Parcel in) {
        this.id = in.readString();
        this.number = in.readString();
        this.outNumber = in.readString();
        this.money = in.readDouble();
        this.lateFeesMoney = in.readDouble();
        this.loanTime = in.readLong();
        this.expectedRepaymentTime = in.readLong();
        this.repaymentTime = in.readLong();
        this.status = in.readInt();
        this.type = in.readInt();
        this.totalNumber = in.readDouble();
        this.freightMoney = in.readDouble();
        this.needSaleMoney = in.readDouble();
        // Rebuilds each element with PayColors.CREATOR and returns a new ArrayList, or null when a
        // null list was written.
        this.colors = in.createTypedArrayList(PayColors.CREATOR);
        this.productNumber = in.readString();
        this.createTime = in.readLong();
        this.outTime = in.readLong();
        this.customerId = in.readString();
    }
}
