/*
 * Holds one bulk order as plain mutable fields and lets Android carry it between components by
 * flattening it into a Parcel. Values arrive either through the no-argument constructor plus
 * setters, or through the Parcel constructor that CREATOR calls; writeToParcel is the reverse
 * path. A Parcel stores no field names, so writeToParcel and the Parcel constructor must visit the
 * fields in the same sequence with the same primitive kind each time. Adding, removing or retyping
 * a field means changing both places at the same position. Sub-orders travel as a typed list that
 * the element class's own CREATOR rebuilds.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Android finds the rebuild path for this type only through the public static CREATOR field near
 * the end, so the class needs both that field and writeToParcel to be passed in an Intent or
 * Bundle.
 */
public class SalerBulkBean implements Parcelable {
    /**
     * The id is the first value written and the first read, so it starts the parcel layout that
     * every later field depends on.
     */
    private int id;
    /**
     * Amounts such as this are kept as double and copied bit for bit by writeDouble and
     * readDouble, so a parcel round trip changes no amount, though double arithmetic elsewhere can
     * still show rounding.
     */
    private double taxMoney;//"含税总额"
    /**
     * Int flags such as this one are stored and passed on unchanged; this class neither checks nor
     * converts their values.
     */
    private int hasTimeout;
    private String reason;
    private int checkCloth;
    private String leaveMessage;
    private String orderNumber;//"订单编号"
    /**
     * status and statusDesc are separate fields: setting one does not update the other, so a
     * caller that changes status has to set the description itself if the two must agree.
     */
    private int status;//"订单状态"
    /**
     * The text description is a String while reconciliationType further down is a long; each is
     * set and parcelled separately.
     */
    private String reconciliationTypeDesc;//"预约类型文字描述"
    private String expectedTimeout;
    private String statusDesc;//"订单状态文字描述"
    private int invoiceStatus;
    private String serviceNumber;//"服务编号"
    private long createTime;//"订单创建时间"
    /**
     * Only the value is kept here; nothing in this class limits it to the listed codes, so any int
     * survives a parcel round trip.
     */
    private int productSource;//"产品来源【0样布，1面料超市】"
    private String zhiTong;
    private int sendType;
    private String kongCha;
    private int sellerInvoiceStatus;
    private int productType;//"产品类型【0普通、1领样、2打样、3大货】"
    /**
     * A bean made with the no-argument constructor has 0 in this and the other marker fields, not
     * -1, so a check for -1 will not treat a freshly built instance as unfilled.
     */
    private double earnestMoney;//"服务定金，需审核预约时再输入【字段值-1代表未填写】"
    private double finalMoney;//"服务尾款，需审核预约时再输入【字段值-1代表未填写】"
    private double serviceMoney;//"C端收取的服务费用，需审核预约时再输入【字段值-1代表未填写】"
    private double taxPoint;//"C的抽成点【字段值-1代表未填写】"
    private double saleMoney;//"C端付清的服务定金押金【字段值-1代表未填写】"
    private String customerNumber;//"C端用户编号"
    /**
     * Customer, address and shop details below are all nullable Strings; writeString and
     * readString carry null as null, so an unset field stays null after unparcelling.
     */
    private String customerId;
    private String customerCompany;
    private String customerTel;//"下单_C端手机"
    /**
     * The address group runs from addressId to addressTel, and the parcel methods write and read
     * it in this same order.
     */
    private String addressId;
    private String addressProvince;
    private String addressCity;//"收货地址(市)"
    private String addressArea;
    private String addressAddr;//"详细收货地址"
    private String addressName;//"收货人"
    private String addressTel;//"收货电话"
    /**
     * The shop group mirrors the address group field by field and also keeps one fixed position in
     * the parcel sequence.
     */
    private String shopId;
    private String shopCompany;//"供货_公司名称"
    private String shopTel;//"供货_商家电话"
    private String shopProvince;//"供货_所在省份"
    private String shopCity;//"供货_所在市"
    private String shopArea;
    private String shopAddr;//"供货_所在详细地址"
    private String productNumber;//"产品编号"
    private String sellerMessage;
    /**
     * This int lies between Strings in the parcel sequence, so reading it with readString, or the
     * other way round, would shift every value that follows.
     */
    private int haveRealVersion;
    /**
     * Width and weight replies are kept as text; no number parsing or unit check is done in this
     * class.
     */
    private String replyWidth;//"实布幅宽"
    private String replyWeigth;//"实布克重"
    private double servicePrice;//"服务费价格"
    private String servicePriceUnit;//"服务费单位"
    private double sellerTaxPoint;//"b的抽成点"
    private double sellerTaxMoney;//"B支付的服务费"
    private double costMoneyOffTax;//"b的未税货款"
    /**
     * Kept as an int instead of a boolean and parcelled with writeInt, so values other than the
     * two listed pass through unchanged.
     */
    private int needToPaySeller;//"【0不需要b付款，1需要b付款】"
    private double buyMoney;//"买手的含税货款"
    private double buyMoneyOffTax;//"买手的未税货款"
    private String cancelReason;
    /**
     * A long, written with writeLong; its time unit is not fixed anywhere in this class.
     */
    private long expectedSendTime;//"买手预计发货时间"
    /**
     * A long like expectedSendTime, so both parcel methods must keep using writeLong and readLong
     * for it.
     */
    private long reconciliationType;//"预约类型"
    /**
     * The cloth group, from clothId to clothMetrePerKilo, is parcelled as one run of Strings
     * ending in a single double.
     */
    private String clothId;
    private String clothShopNumber;//"面料超市商家编号"
    private String clothShopCompany;//"面料超市商家公司"
    private String clothShopTel;//"面料超市商家电话"
    private String clothShopProvince;//"面料超市商家所在省份"
    private String clothShopCity;//"面料超市商家所在市"
    private String clothShopArea;
    private String clothShopAddr;//"面料超市商家所在详细地址"
    private String clothShopOriginalNumber;//"原厂货号"
    private String clothTitle;//"面料供货_库存名称"
    private String clothComposition;//"面料供货_材质。"
    private String clothWidth;//"面料供货_门幅"
    private String clothWidthUnit;//"面料供货_门幅单位"
    private String clothWeight;//"面料供货_克重"
    private String clothWeightUnit;//"面料供货_克重单位"
    private String clothShortWeight;//"面料供货_小数克重"
    private String clothPaperTube;//"面料供货_纸管"
    /**
     * This is the only double in the cloth group, and the parcel methods must keep its writeDouble
     * and readDouble calls at the same place inside the run of Strings.
     */
    private double clothMetrePerKilo;//"面料供货_每公斤米数"
    private String handler;//"客服名字"
    /**
     * The order total here is a String, unlike the double amounts above, so callers parse it
     * themselves and must handle null.
     */
    private String heji;//"订单金额"
    private String checkReportHeji;
    /**
     * Only the int is stored; nothing here checks it against the listed values.
     */
    private int templateId;//"草图模版id[0:支持草图及模版1：不支持草图与模版2：未选择信息]"
    /**
     * Each image list may be null; writeStringList and createStringArrayList keep null apart from
     * an empty list, so a null list comes back null and an empty list comes back empty.
     */
    private List<String> madanImgUrls;
    private List<String> clothShopOriginalImgUrls;
    private List<String> clothShopOriginalColorUrls;
    /**
     * Each element goes through its own writeToParcel when this bean is parcelled, so an element's
     * layout rules apply inside this bean's parcel.
     */
    private List<SalerBulkProductListBean> productList;//"买手拆分后的子单信息"
    private String quantity;
    private String salesName;
    /**
     * The last field, and it is written and read last; a new field added after it must also go at
     * the end of both parcel methods.
     */
    private int customerHasOpenedBaitiao;
    /**
     * Leaves every number at 0 and every String and List at null; callers fill the bean through
     * the setters.
     */
    public SalerBulkBean() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getTaxMoney() {
        return taxMoney;
    }

    public void setTaxMoney(double taxMoney) {
        this.taxMoney = taxMoney;
    }

    public int getHasTimeout() {
        return hasTimeout;
    }

    public void setHasTimeout(int hasTimeout) {
        this.hasTimeout = hasTimeout;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCheckCloth() {
        return checkCloth;
    }

    public void setCheckCloth(int checkCloth) {
        this.checkCloth = checkCloth;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReconciliationTypeDesc() {
        return reconciliationTypeDesc;
    }

    public void setReconciliationTypeDesc(String reconciliationTypeDesc) {
        this.reconciliationTypeDesc = reconciliationTypeDesc;
    }

    public String getExpectedTimeout() {
        return expectedTimeout;
    }

    public void setExpectedTimeout(String expectedTimeout) {
        this.expectedTimeout = expectedTimeout;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public String getZhiTong() {
        return zhiTong;
    }

    public void setZhiTong(String zhiTong) {
        this.zhiTong = zhiTong;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getKongCha() {
        return kongCha;
    }

    public void setKongCha(String kongCha) {
        this.kongCha = kongCha;
    }

    public int getSellerInvoiceStatus() {
        return sellerInvoiceStatus;
    }

    public void setSellerInvoiceStatus(int sellerInvoiceStatus) {
        this.sellerInvoiceStatus = sellerInvoiceStatus;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Returns the stored value with no conversion, so a -1 marker reaches the caller as is, and 0
     * comes back if the field was never set.
     */
    public double getEarnestMoney() {
        return earnestMoney;
    }

    public void setEarnestMoney(double earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public double getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(double finalMoney) {
        this.finalMoney = finalMoney;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public double getTaxPoint() {
        return taxPoint;
    }

    public void setTaxPoint(double taxPoint) {
        this.taxPoint = taxPoint;
    }

    public double getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(double saleMoney) {
        this.saleMoney = saleMoney;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getSellerMessage() {
        return sellerMessage;
    }

    public void setSellerMessage(String sellerMessage) {
        this.sellerMessage = sellerMessage;
    }

    public int getHaveRealVersion() {
        return haveRealVersion;
    }

    public void setHaveRealVersion(int haveRealVersion) {
        this.haveRealVersion = haveRealVersion;
    }

    public String getReplyWidth() {
        return replyWidth;
    }

    public void setReplyWidth(String replyWidth) {
        this.replyWidth = replyWidth;
    }

    public String getReplyWeigth() {
        return replyWeigth;
    }

    public void setReplyWeigth(String replyWeigth) {
        this.replyWeigth = replyWeigth;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getServicePriceUnit() {
        return servicePriceUnit;
    }

    public void setServicePriceUnit(String servicePriceUnit) {
        this.servicePriceUnit = servicePriceUnit;
    }

    public double getSellerTaxPoint() {
        return sellerTaxPoint;
    }

    public void setSellerTaxPoint(double sellerTaxPoint) {
        this.sellerTaxPoint = sellerTaxPoint;
    }

    public double getSellerTaxMoney() {
        return sellerTaxMoney;
    }

    public void setSellerTaxMoney(double sellerTaxMoney) {
        this.sellerTaxMoney = sellerTaxMoney;
    }

    public double getCostMoneyOffTax() {
        return costMoneyOffTax;
    }

    public void setCostMoneyOffTax(double costMoneyOffTax) {
        this.costMoneyOffTax = costMoneyOffTax;
    }

    public int getNeedToPaySeller() {
        return needToPaySeller;
    }

    public void setNeedToPaySeller(int needToPaySeller) {
        this.needToPaySeller = needToPaySeller;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(double buyMoney) {
        this.buyMoney = buyMoney;
    }

    public double getBuyMoneyOffTax() {
        return buyMoneyOffTax;
    }

    public void setBuyMoneyOffTax(double buyMoneyOffTax) {
        this.buyMoneyOffTax = buyMoneyOffTax;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public long getExpectedSendTime() {
        return expectedSendTime;
    }

    public void setExpectedSendTime(long expectedSendTime) {
        this.expectedSendTime = expectedSendTime;
    }

    /**
     * Returns the long code; the matching text is kept separately in reconciliationTypeDesc.
     */
    public long getReconciliationType() {
        return reconciliationType;
    }

    public void setReconciliationType(long reconciliationType) {
        this.reconciliationType = reconciliationType;
    }

    public String getClothId() {
        return clothId;
    }

    public void setClothId(String clothId) {
        this.clothId = clothId;
    }

    public String getClothShopNumber() {
        return clothShopNumber;
    }

    public void setClothShopNumber(String clothShopNumber) {
        this.clothShopNumber = clothShopNumber;
    }

    public String getClothShopCompany() {
        return clothShopCompany;
    }

    public void setClothShopCompany(String clothShopCompany) {
        this.clothShopCompany = clothShopCompany;
    }

    public String getClothShopTel() {
        return clothShopTel;
    }

    public void setClothShopTel(String clothShopTel) {
        this.clothShopTel = clothShopTel;
    }

    public String getClothShopProvince() {
        return clothShopProvince;
    }

    public void setClothShopProvince(String clothShopProvince) {
        this.clothShopProvince = clothShopProvince;
    }

    public String getClothShopCity() {
        return clothShopCity;
    }

    public void setClothShopCity(String clothShopCity) {
        this.clothShopCity = clothShopCity;
    }

    public String getClothShopArea() {
        return clothShopArea;
    }

    public void setClothShopArea(String clothShopArea) {
        this.clothShopArea = clothShopArea;
    }

    public String getClothShopAddr() {
        return clothShopAddr;
    }

    public void setClothShopAddr(String clothShopAddr) {
        this.clothShopAddr = clothShopAddr;
    }

    public String getClothShopOriginalNumber() {
        return clothShopOriginalNumber;
    }

    public void setClothShopOriginalNumber(String clothShopOriginalNumber) {
        this.clothShopOriginalNumber = clothShopOriginalNumber;
    }

    public String getClothTitle() {
        return clothTitle;
    }

    public void setClothTitle(String clothTitle) {
        this.clothTitle = clothTitle;
    }

    public String getClothComposition() {
        return clothComposition;
    }

    public void setClothComposition(String clothComposition) {
        this.clothComposition = clothComposition;
    }

    public String getClothWidth() {
        return clothWidth;
    }

    public void setClothWidth(String clothWidth) {
        this.clothWidth = clothWidth;
    }

    public String getClothWidthUnit() {
        return clothWidthUnit;
    }

    public void setClothWidthUnit(String clothWidthUnit) {
        this.clothWidthUnit = clothWidthUnit;
    }

    public String getClothWeight() {
        return clothWeight;
    }

    public void setClothWeight(String clothWeight) {
        this.clothWeight = clothWeight;
    }

    public String getClothWeightUnit() {
        return clothWeightUnit;
    }

    public void setClothWeightUnit(String clothWeightUnit) {
        this.clothWeightUnit = clothWeightUnit;
    }

    public String getClothShortWeight() {
        return clothShortWeight;
    }

    public void setClothShortWeight(String clothShortWeight) {
        this.clothShortWeight = clothShortWeight;
    }

    public String getClothPaperTube() {
        return clothPaperTube;
    }

    public void setClothPaperTube(String clothPaperTube) {
        this.clothPaperTube = clothPaperTube;
    }

    public double getClothMetrePerKilo() {
        return clothMetrePerKilo;
    }

    public void setClothMetrePerKilo(double clothMetrePerKilo) {
        this.clothMetrePerKilo = clothMetrePerKilo;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getHeji() {
        return heji;
    }

    public void setHeji(String heji) {
        this.heji = heji;
    }

    public String getCheckReportHeji() {
        return checkReportHeji;
    }

    public void setCheckReportHeji(String checkReportHeji) {
        this.checkReportHeji = checkReportHeji;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * bean.
     */
    public List<String> getMadanImgUrls() {
        return madanImgUrls;
    }

    /**
     * Stores the given reference without copying; later changes to the caller's list show up here
     * and in any later parcel.
     */
    public void setMadanImgUrls(List<String> madanImgUrls) {
        this.madanImgUrls = madanImgUrls;
    }

    public List<String> getClothShopOriginalImgUrls() {
        return clothShopOriginalImgUrls;
    }

    public void setClothShopOriginalImgUrls(List<String> clothShopOriginalImgUrls) {
        this.clothShopOriginalImgUrls = clothShopOriginalImgUrls;
    }

    public List<String> getClothShopOriginalColorUrls() {
        return clothShopOriginalColorUrls;
    }

    public void setClothShopOriginalColorUrls(List<String> clothShopOriginalColorUrls) {
        this.clothShopOriginalColorUrls = clothShopOriginalColorUrls;
    }

    /**
     * Returns the live list; adding or removing sub-orders through it changes what writeToParcel
     * will write.
     */
    public List<SalerBulkProductListBean> getProductList() {
        return productList;
    }

    /**
     * Keeps the caller's list as is; a null list is allowed and is written as null by
     * writeTypedList.
     */
    public void setProductList(List<SalerBulkProductListBean> productList) {
        this.productList = productList;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public int getCustomerHasOpenedBaitiao() {
        return customerHasOpenedBaitiao;
    }

    public void setCustomerHasOpenedBaitiao(int customerHasOpenedBaitiao) {
        this.customerHasOpenedBaitiao = customerHasOpenedBaitiao;
    }

    /**
     * Returns 0 because every field is a primitive, a String or a list of Strings or Parcelables,
     * and none of these needs a file descriptor flag.
     */
    @Override
    public int describeContents() {
        // No content flags are reported for any instance.
        return 0;
    }

    /**
     * Writes every field in a fixed sequence that the Parcel constructor below reads back one for
     * one, with matching methods: writeInt with readInt, writeDouble with readDouble, writeLong
     * with readLong and writeString with readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first value in the parcel; the Parcel constructor reads this slot first.
        dest.writeInt(this.id);
        dest.writeDouble(this.taxMoney);
        dest.writeInt(this.hasTimeout);
        dest.writeString(this.reason);
        dest.writeInt(this.checkCloth);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.orderNumber);
        dest.writeInt(this.status);
        dest.writeString(this.reconciliationTypeDesc);
        dest.writeString(this.expectedTimeout);
        dest.writeString(this.statusDesc);
        dest.writeInt(this.invoiceStatus);
        dest.writeString(this.serviceNumber);
        // writeLong writes 8 bytes; if the reader used readInt here it would take only 4, and the
        // next readString would start inside the long, so every later field would be misread.
        dest.writeLong(this.createTime);
        dest.writeInt(this.productSource);
        dest.writeString(this.zhiTong);
        dest.writeInt(this.sendType);
        dest.writeString(this.kongCha);
        dest.writeInt(this.sellerInvoiceStatus);
        dest.writeInt(this.productType);
        dest.writeDouble(this.earnestMoney);
        dest.writeDouble(this.finalMoney);
        dest.writeDouble(this.serviceMoney);
        dest.writeDouble(this.taxPoint);
        dest.writeDouble(this.saleMoney);
        dest.writeString(this.customerNumber);
        dest.writeString(this.customerId);
        dest.writeString(this.customerCompany);
        dest.writeString(this.customerTel);
        dest.writeString(this.addressId);
        dest.writeString(this.addressProvince);
        dest.writeString(this.addressCity);
        dest.writeString(this.addressArea);
        dest.writeString(this.addressAddr);
        dest.writeString(this.addressName);
        dest.writeString(this.addressTel);
        dest.writeString(this.shopId);
        dest.writeString(this.shopCompany);
        dest.writeString(this.shopTel);
        dest.writeString(this.shopProvince);
        dest.writeString(this.shopCity);
        dest.writeString(this.shopArea);
        dest.writeString(this.shopAddr);
        dest.writeString(this.productNumber);
        dest.writeString(this.sellerMessage);
        // An int placed between Strings; this position must match the readInt in the constructor.
        dest.writeInt(this.haveRealVersion);
        dest.writeString(this.replyWidth);
        dest.writeString(this.replyWeigth);
        dest.writeDouble(this.servicePrice);
        dest.writeString(this.servicePriceUnit);
        dest.writeDouble(this.sellerTaxPoint);
        dest.writeDouble(this.sellerTaxMoney);
        dest.writeDouble(this.costMoneyOffTax);
        dest.writeInt(this.needToPaySeller);
        dest.writeDouble(this.buyMoney);
        dest.writeDouble(this.buyMoneyOffTax);
        dest.writeString(this.cancelReason);
        // The two longs are written one after the other, and the constructor reads them in the
        // same order.
        dest.writeLong(this.expectedSendTime);
        dest.writeLong(this.reconciliationType);
        dest.writeString(this.clothId);
        dest.writeString(this.clothShopNumber);
        dest.writeString(this.clothShopCompany);
        dest.writeString(this.clothShopTel);
        dest.writeString(this.clothShopProvince);
        dest.writeString(this.clothShopCity);
        dest.writeString(this.clothShopArea);
        dest.writeString(this.clothShopAddr);
        dest.writeString(this.clothShopOriginalNumber);
        dest.writeString(this.clothTitle);
        dest.writeString(this.clothComposition);
        dest.writeString(this.clothWidth);
        dest.writeString(this.clothWidthUnit);
        dest.writeString(this.clothWeight);
        dest.writeString(this.clothWeightUnit);
        dest.writeString(this.clothShortWeight);
        dest.writeString(this.clothPaperTube);
        // The cloth group's double follows the clothPaperTube String, and the constructor mirrors
        // this placement.
        dest.writeDouble(this.clothMetrePerKilo);
        dest.writeString(this.handler);
        dest.writeString(this.heji);
        dest.writeString(this.checkReportHeji);
        dest.writeInt(this.templateId);
        // Writes the list length, or a null marker, before the entries, which lets
        // createStringArrayList rebuild the list with the same size or as null.
        dest.writeStringList(this.madanImgUrls);
        dest.writeStringList(this.clothShopOriginalImgUrls);
        dest.writeStringList(this.clothShopOriginalColorUrls);
        // Writes the size and then each sub-order through its own writeToParcel; the read side
        // needs SalerBulkProductListBean.CREATOR to rebuild them.
        dest.writeTypedList(this.productList);
        dest.writeString(this.quantity);
        dest.writeString(this.salesName);
        // The last write; the matching readInt is the last line of the Parcel constructor.
        dest.writeInt(this.customerHasOpenedBaitiao);
    }

    /**
     * Rebuilds a bean from a parcel made by writeToParcel, reading each value in the same order
     * and with the same kind; a parcel with a different layout fills fields with the wrong values
     * and no check catches it. CREATOR calls it, and being protected keeps it open to subclasses.
     */
    protected SalerBulkBean(Parcel in) {
        // Reads the id slot written first by writeToParcel.
        this.id = in.readInt();
        this.taxMoney = in.readDouble();
        this.hasTimeout = in.readInt();
        this.reason = in.readString();
        this.checkCloth = in.readInt();
        this.leaveMessage = in.readString();
        this.orderNumber = in.readString();
        this.status = in.readInt();
        this.reconciliationTypeDesc = in.readString();
        this.expectedTimeout = in.readString();
        this.statusDesc = in.readString();
        this.invoiceStatus = in.readInt();
        this.serviceNumber = in.readString();
        // Must stay readLong to match writeLong for createTime; see the byte count at the write
        // side.
        this.createTime = in.readLong();
        this.productSource = in.readInt();
        this.zhiTong = in.readString();
        this.sendType = in.readInt();
        this.kongCha = in.readString();
        this.sellerInvoiceStatus = in.readInt();
        this.productType = in.readInt();
        this.earnestMoney = in.readDouble();
        this.finalMoney = in.readDouble();
        this.serviceMoney = in.readDouble();
        this.taxPoint = in.readDouble();
        this.saleMoney = in.readDouble();
        this.customerNumber = in.readString();
        this.customerId = in.readString();
        this.customerCompany = in.readString();
        this.customerTel = in.readString();
        this.addressId = in.readString();
        this.addressProvince = in.readString();
        this.addressCity = in.readString();
        this.addressArea = in.readString();
        this.addressAddr = in.readString();
        this.addressName = in.readString();
        this.addressTel = in.readString();
        this.shopId = in.readString();
        this.shopCompany = in.readString();
        this.shopTel = in.readString();
        this.shopProvince = in.readString();
        this.shopCity = in.readString();
        this.shopArea = in.readString();
        this.shopAddr = in.readString();
        this.productNumber = in.readString();
        this.sellerMessage = in.readString();
        this.haveRealVersion = in.readInt();
        this.replyWidth = in.readString();
        this.replyWeigth = in.readString();
        this.servicePrice = in.readDouble();
        this.servicePriceUnit = in.readString();
        this.sellerTaxPoint = in.readDouble();
        this.sellerTaxMoney = in.readDouble();
        this.costMoneyOffTax = in.readDouble();
        this.needToPaySeller = in.readInt();
        this.buyMoney = in.readDouble();
        this.buyMoneyOffTax = in.readDouble();
        this.cancelReason = in.readString();
        this.expectedSendTime = in.readLong();
        // The second of the paired longs, matching writeLong for reconciliationType.
        this.reconciliationType = in.readLong();
        this.clothId = in.readString();
        this.clothShopNumber = in.readString();
        this.clothShopCompany = in.readString();
        this.clothShopTel = in.readString();
        this.clothShopProvince = in.readString();
        this.clothShopCity = in.readString();
        this.clothShopArea = in.readString();
        this.clothShopAddr = in.readString();
        this.clothShopOriginalNumber = in.readString();
        this.clothTitle = in.readString();
        this.clothComposition = in.readString();
        this.clothWidth = in.readString();
        this.clothWidthUnit = in.readString();
        this.clothWeight = in.readString();
        this.clothWeightUnit = in.readString();
        this.clothShortWeight = in.readString();
        this.clothPaperTube = in.readString();
        this.clothMetrePerKilo = in.readDouble();
        this.handler = in.readString();
        this.heji = in.readString();
        this.checkReportHeji = in.readString();
        this.templateId = in.readInt();
        // createStringArrayList builds a new ArrayList from the parcel, so the unparcelled bean
        // does not share list objects with the bean that was written.
        this.madanImgUrls = in.createStringArrayList();
        this.clothShopOriginalImgUrls = in.createStringArrayList();
        this.clothShopOriginalColorUrls = in.createStringArrayList();
        // Uses the element class's CREATOR to rebuild each sub-order in order, giving a new list
        // with the same size, or null if null was written.
        this.productList = in.createTypedArrayList(SalerBulkProductListBean.CREATOR);
        this.quantity = in.readString();
        this.salesName = in.readString();
        // The last read, matching the final writeInt of customerHasOpenedBaitiao.
        this.customerHasOpenedBaitiao = in.readInt();
    }

    /**
     * Android looks up this public static final field by name to rebuild instances, so it must
     * keep the name CREATOR and stay static.
     */
    public static final Creator<SalerBulkBean> CREATOR = new Creator<SalerBulkBean>() {
        @Override
        public SalerBulkBean createFromParcel(Parcel source) {
            // Passes the parcel to the protected constructor, which reads the fields in
            // writeToParcel order.
            return new SalerBulkBean(source);
        }

        @Override
        public SalerBulkBean[] newArray(int size) {
            // Makes an array of the given size with every slot null; the framework then fills each
            // slot through createFromParcel.
            return new SalerBulkBean[size];
        }
    };
}
