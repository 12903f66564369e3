/*
 * Holds one record of customer, delivery address, shop, product lines, money amounts, remarks,
 * staff assignments and timestamps, and moves it between Android components through a Parcel.
 * Values enter through the setters or through the Parcel constructor, which CREATOR calls, and
 * writeToParcel produces the stream that constructor reads. The two methods must read and write
 * the same fields in the same order, each with the matching Parcel method pair, because a Parcel
 * carries no field names and one shifted value misreads every later one. Getters and setters only
 * store and return fields, with no checks.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implements Parcelable by hand. The accessors do no validation, so any string, list or number,
 * null lists included, passes through unchanged.
 */
public class SalerCutBean implements Parcelable {
    /**
     * Strings default to null; writeString and readString carry null through a Parcel, so a value
     * that was never set is still null after a round trip.
     */
    private String id, number, customerId, followerName, customerCompany,customerNumber, customerTel;
    private String addressId, addressProvince, addressCity, addressArea, addressAddr, addressName, addressTel;
    private String shopId, shopCompany, shopTel, shopProvince, shopCity, shopArea, shopAddr;
    private List<SalerProductNumberBean> productNumbers;
    private int needInvoice;
    /**
     * These amounts start at -1 rather than 0, so on an object built with the no-arg constructor
     * an untouched amount reads -1 while an assigned zero reads 0. The Parcel constructor
     * overwrites all seven with whatever the stream holds.
     */
    private double taxPoint = -1, estimatedCostMoney = -1, costMoney = -1, serviceMoney = -1,taxMoney = -1,  totalMoney = -1, freightMoney = -1;
    private String followerRemark, cutterRemark, denyRemark, exceptionRemark;
    /**
     * List fields default to null. writeStringList writes a null list as a length of -1, and
     * createStringArrayList reads that back as null, so null survives the round trip instead of
     * becoming an empty list.
     */
    private List<String> sendCredentialUrls, madanUrls, saleMadanUrls;

    /**
     * Starts at -1 like the amounts above. By contrast, needInvoice starts at 0 as an int default,
     * and the long time fields start at 0.
     */
    private int status = -1;
    private long createTime;
    private String sendCredential;

    /**
     * Also -1 until a setter assigns a value or a Parcel supplies one.
     */
    private double saleMoney = -1, realSaleMoney = -1;

    private String cutterId, cutterName;
    private List<String> cutterChanges;
    private String madan;
    private long inputTime;

    private String salerId, salerName, guiderId, guiderName;

    private long delayTime;

    private String receiveRemark;
    private List<String> bramerixMadanUrls;
    private List<String> payCredentialUrls;
    private long expectedSendTime;


    /**
     * Leaves every field at its declared default: strings and lists null, the amounts and status
     * -1, needInvoice and the times 0.
     */
    public SalerCutBean() {
    }


    /**
     * Reads fields in the exact sequence writeToParcel wrote them, which differs in places from
     * the order the fields are declared. A new field must go in the same position in both methods,
     * normally at the end of each. If one layout writes a Parcel and another reads it, the result
     * is wrong values or a read past the data, not an error naming the field. For example,
     * writeToParcel puts madanUrls between costMoney and serviceMoney, so it is read here in that
     * same slot.
     */
    protected SalerCutBean(Parcel in) {
        id = in.readString();
        number = in.readString();
        customerId = in.readString();
        followerName = in.readString();
        customerCompany = in.readString();
        customerNumber = in.readString();
        customerTel = in.readString();
        addressId = in.readString();
        addressProvince = in.readString();
        addressCity = in.readString();
        addressArea = in.readString();
        addressAddr = in.readString();
        addressName = in.readString();
        addressTel = in.readString();
        shopId = in.readString();
        shopCompany = in.readString();
        shopTel = in.readString();
        shopProvince = in.readString();
        shopCity = in.readString();
        shopArea = in.readString();
        shopAddr = in.readString();
        // Uses SalerProductNumberBean.CREATOR to rebuild each element. It pairs with
        // writeTypedList in writeToParcel, and a null list written there comes back as null.
        productNumbers = in.createTypedArrayList(SalerProductNumberBean.CREATOR);
        needInvoice = in.readInt();
        taxPoint = in.readDouble();
        estimatedCostMoney = in.readDouble();
        costMoney = in.readDouble();
        // Read after costMoney and before serviceMoney to mirror where it is written, not where it
        // is declared beside the other URL lists.
        madanUrls = in.createStringArrayList();
        serviceMoney = in.readDouble();
        taxMoney = in.readDouble();
        totalMoney = in.readDouble();
        followerRemark = in.readString();
        cutterRemark = in.readString();
        denyRemark = in.readString();
        sendCredentialUrls = in.createStringArrayList();
        exceptionRemark = in.readString();
        freightMoney = in.readDouble();
        // status and createTime sit between freightMoney and saleMoney in both methods.
        status = in.readInt();
        createTime = in.readLong();
        saleMoney = in.readDouble();
        realSaleMoney = in.readDouble();
        cutterId = in.readString();
        cutterName = in.readString();
        madan = in.readString();
        cutterChanges = in.createStringArrayList();
        inputTime = in.readLong();
        salerId = in.readString();
        salerName = in.readString();
        guiderId = in.readString();
        guiderName = in.readString();
        sendCredential = in.readString();
        delayTime = in.readLong();
        receiveRemark = in.readString();
        bramerixMadanUrls = in.createStringArrayList();
        payCredentialUrls = in.createStringArrayList();
        expectedSendTime = in.readLong();
        // Last value in the stream, matching the final write in writeToParcel; any value appended
        // later has to follow it on both sides.
        saleMadanUrls = in.createStringArrayList();
    }

    /**
     * Android calls createFromParcel to rebuild instances, for example when this object travels in
     * an Intent extra or a Bundle; newArray supports typed arrays of the bean.
     */
    public static final Creator<SalerCutBean> CREATOR = new Creator<SalerCutBean>() {
        @Override
        public SalerCutBean createFromParcel(Parcel in) {
            return new SalerCutBean(in);
        }

        @Override
        public SalerCutBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; the caller fills it in.
            return new SalerCutBean[size];
        }
    };

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object. The
     * same holds for every list getter here, and every list setter keeps the caller's reference
     * rather than a copy.
     */
    public List<String> getSaleMadanUrls() {
        return saleMadanUrls;
    }

    public void setSaleMadanUrls(List<String> saleMadanUrls) {
        this.saleMadanUrls = saleMadanUrls;
    }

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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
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

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopCompany() {
        return shopCompany;
    }

    public void setShopCompany(String shopCompany) {
        this.shopCompany = shopCompany;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopProvince() {
        return shopProvince;
    }

    public void setShopProvince(String shopProvince) {
        this.shopProvince = shopProvince;
    }

    public String getShopCity() {
        return shopCity;
    }

    public void setShopCity(String shopCity) {
        this.shopCity = shopCity;
    }

    public String getShopArea() {
        return shopArea;
    }

    public void setShopArea(String shopArea) {
        this.shopArea = shopArea;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    /**
     * Elements are SalerProductNumberBean instances, which the typed-list Parcel calls write and
     * rebuild through that class's own Parcelable code.
     */
    public List<SalerProductNumberBean> getProductNumbers() {
        return productNumbers;
    }

    public void setProductNumbers(List<SalerProductNumberBean> productNumbers) {
        this.productNumbers = productNumbers;
    }

    /**
     * An int, not a boolean, and the setter does not limit its range; it travels through writeInt
     * and readInt.
     */
    public int getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(int needInvoice) {
        this.needInvoice = needInvoice;
    }

    /**
     * Returns -1 on an object from the no-arg constructor until setTaxPoint is called.
     */
    public double getTaxPoint() {
        return taxPoint;
    }

    public void setTaxPoint(double taxPoint) {
        this.taxPoint = taxPoint;
    }

    public double getEstimatedCostMoney() {
        return estimatedCostMoney;
    }

    public void setEstimatedCostMoney(double estimatedCostMoney) {
        this.estimatedCostMoney = estimatedCostMoney;
    }

    public double getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(double costMoney) {
        this.costMoney = costMoney;
    }

    public List<String> getMadanUrls() {
        return madanUrls;
    }

    public void setMadanUrls(List<String> madanUrls) {
        this.madanUrls = madanUrls;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public double getTaxMoney() {
        return taxMoney;
    }

    public void setTaxMoney(double taxMoney) {
        this.taxMoney = taxMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getFollowerRemark() {
        return followerRemark;
    }

    public void setFollowerRemark(String followerRemark) {
        this.followerRemark = followerRemark;
    }

    public String getCutterRemark() {
        return cutterRemark;
    }

    public void setCutterRemark(String cutterRemark) {
        this.cutterRemark = cutterRemark;
    }

    public String getDenyRemark() {
        return denyRemark;
    }

    public void setDenyRemark(String denyRemark) {
        this.denyRemark = denyRemark;
    }

    public List<String> getSendCredentialUrls() {
        return sendCredentialUrls;
    }

    public void setSendCredentialUrls(List<String> sendCredentialUrls) {
        this.sendCredentialUrls = sendCredentialUrls;
    }

    public String getExceptionRemark() {
        return exceptionRemark;
    }

    public void setExceptionRemark(String exceptionRemark) {
        this.exceptionRemark = exceptionRemark;
    }

    public double getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(double freightMoney) {
        this.freightMoney = freightMoney;
    }

    /**
     * Returns -1 when no status has been set on an object from the no-arg constructor; the setter
     * accepts any int.
     */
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

    public double getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(double saleMoney) {
        this.saleMoney = saleMoney;
    }

    public double getRealSaleMoney() {
        return realSaleMoney;
    }

    public void setRealSaleMoney(double realSaleMoney) {
        this.realSaleMoney = realSaleMoney;
    }

    public String getCutterId() {
        return cutterId;
    }

    public void setCutterId(String cutterId) {
        this.cutterId = cutterId;
    }

    public String getCutterName() {
        return cutterName;
    }

    public void setCutterName(String cutterName) {
        this.cutterName = cutterName;
    }

    public String getMadan() {
        return madan;
    }

    public void setMadan(String madan) {
        this.madan = madan;
    }

    public List<String> getCutterChanges() {
        return cutterChanges;
    }

    public void setCutterChanges(List<String> cutterChanges) {
        this.cutterChanges = cutterChanges;
    }

    public long getInputTime() {
        return inputTime;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    public String getSalerId() {
        return salerId;
    }

    public void setSalerId(String salerId) {
        this.salerId = salerId;
    }

    public String getSalerName() {
        return salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public String getGuiderId() {
        return guiderId;
    }

    public void setGuiderId(String guiderId) {
        this.guiderId = guiderId;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    public String getSendCredential() {
        return sendCredential;
    }

    public void setSendCredential(String sendCredential) {
        this.sendCredential = sendCredential;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public String getReceiveRemark() {
        return receiveRemark;
    }

    public void setReceiveRemark(String receiveRemark) {
        this.receiveRemark = receiveRemark;
    }

    public List<String> getBramerixMadanUrls() {
        return bramerixMadanUrls;
    }

    public void setBramerixMadanUrls(List<String> bramerixMadanUrls) {
        this.bramerixMadanUrls = bramerixMadanUrls;
    }

    public List<String> getPayCredentialUrls() {
        return payCredentialUrls;
    }

    public void setPayCredentialUrls(List<String> payCredentialUrls) {
        this.payCredentialUrls = payCredentialUrls;
    }

    public long getExpectedSendTime() {
        return expectedSendTime;
    }

    public void setExpectedSendTime(long expectedSendTime) {
        this.expectedSendTime = expectedSendTime;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so there are no special content flags to
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * Moving a write here without the matching change there misaligns all the values that follow.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(number);
        parcel.writeString(customerId);
        parcel.writeString(followerName);
        parcel.writeString(customerCompany);
        parcel.writeString(customerNumber);
        parcel.writeString(customerTel);
        parcel.writeString(addressId);
        parcel.writeString(addressProvince);
        parcel.writeString(addressCity);
        parcel.writeString(addressArea);
        parcel.writeString(addressAddr);
        parcel.writeString(addressName);
        parcel.writeString(addressTel);
        parcel.writeString(shopId);
        parcel.writeString(shopCompany);
        parcel.writeString(shopTel);
        parcel.writeString(shopProvince);
        parcel.writeString(shopCity);
        parcel.writeString(shopArea);
        parcel.writeString(shopAddr);
        // Writes the list size followed by each element's own writeToParcel output, or -1 for a
        // null list; createTypedArrayList in the Parcel constructor reads it back.
        parcel.writeTypedList(productNumbers);
        parcel.writeInt(needInvoice);
        parcel.writeDouble(taxPoint);
        parcel.writeDouble(estimatedCostMoney);
        parcel.writeDouble(costMoney);
        // Kept after costMoney and before serviceMoney to match the read order in the Parcel
        // constructor.
        parcel.writeStringList(madanUrls);
        parcel.writeDouble(serviceMoney);
        parcel.writeDouble(taxMoney);
        parcel.writeDouble(totalMoney);
        parcel.writeString(followerRemark);
        parcel.writeString(cutterRemark);
        parcel.writeString(denyRemark);
        parcel.writeStringList(sendCredentialUrls);
        parcel.writeString(exceptionRemark);
        parcel.writeDouble(freightMoney);
        // status is written as an int and createTime as a long. Using the same width on both sides
        // matters, because writeInt and readLong would not line up.
        parcel.writeInt(status);
        parcel.writeLong(createTime);
        parcel.writeDouble(saleMoney);
        parcel.writeDouble(realSaleMoney);
        parcel.writeString(cutterId);
        parcel.writeString(cutterName);
        parcel.writeString(madan);
        parcel.writeStringList(cutterChanges);
        parcel.writeLong(inputTime);
        parcel.writeString(salerId);
        parcel.writeString(salerName);
        parcel.writeString(guiderId);
        parcel.writeString(guiderName);
        parcel.writeString(sendCredential);
        parcel.writeLong(delayTime);
        parcel.writeString(receiveRemark);
        // Three lists in a row: bramerixMadanUrls, payCredentialUrls, then, after
        // expectedSendTime, saleMadanUrls. Each is read in the same position with
        // createStringArrayList.
        parcel.writeStringList(bramerixMadanUrls);
        parcel.writeStringList(payCredentialUrls);
        parcel.writeLong(expectedSendTime);
        // Final write. The Parcel constructor reads saleMadanUrls last, so the two methods end at
        // the same position.
        parcel.writeStringList(saleMadanUrls);
    }
}
