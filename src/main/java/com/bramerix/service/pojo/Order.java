/*
 * Models an order as a flat set of public fields covering address, contact, payment, shipping and
 * staged payment amounts, plus a product list and a preference list, and derives display values
 * from them. The helpers read the category code, the status and type integers and the product list
 * to produce a title, images, labels, and the first usable buy type, quantity, unit or price.
 * Equality and hashing depend only on orderNumber. writeToParcel and the Parcel constructor must
 * keep one shared field order, and the nested lists are rebuilt through their element CREATORs.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order implements Parcelable {
    public static final int CHECK_CLOTH_REPORT_NOT_CONFIRM = 0;           //未确认布版
    public static final int CHECK_CLOTH_REPORT_CONFIRM = 1;               //已确认布版

    /**
     * Status codes matched by getStateText; the values are not contiguous, so any other status,
     * such as 2, falls through to the default label.
     */
    public static final int STATUS_FLOWER_WAIT_PAY = 0;     //待付款
    public static final int STATUS_FLOWER_WAIT_SEND = 1;    //待发货
    public static final int STATUS_FLOWER_SENT = 3;         //已发货
    public static final int STATUS_FLOWER_SUCCESS = 10;      //交易成功
    public static final int STATUS_FLOWER_CANCEL = 100;      //已取消

    public static final int PRODUCT_TYPE_PRODUCT = 1;       //普通产品
    public static final int PRODUCT_TYPE_DEMAND = 2;
    public static final int PRODUCT_TYPE_FLOWER_CLOTH = 3;      //花版

    /**
     * Category codes take a prefix-suffix form; the helpers below test the suffix (jb, dh, sk)
     * with endsWith or contains, and compare the whole code only in the flower and VIP checks.
     */
    public static final String CATEGORY_BASE_CLOTH_CUT = "db-jb";
    public static final String CATEGORY_BASE_CLOTH_LARGE_CARGO = "db-dh";

    public static final String CATEGORY_CLOTH_CUT = "ml-jb";
    public static final String CATEGORY_CLOTH_LARGE_CARGO = "ml-dh";

    public static final String CATEGORY_CLOTH_COLOR_CARD = "ml-sk";

    public static final String CATEGORY_DEMAND_CUT = "jd-jb";
    public static final String CATEGORY_DEMAND_LARGE_CARGO = "jd-dh";

    public static final String CATEGORY_FLOWER = "hx-dh";
    public static final String CATEGORY_FLOWER_CLOTH_LARGE_CARGO = "hb-dh";
    public static final String CATEGORY_FLOWER_CLOTH_SAMPLE = "hb-jb";

    public static final String CATEGORY_DEMAND_COLOR_CARD = "jd-sk";

    public static final String CATEGORY_VIP_CLOTH_CUT = "vjd-jb";
    public static final String CATEGORY_VIP_CLOTH_LARGE_CARGO = "vjd-dh";
    public static final String CATEGORY_VIP_ACCESSORY_CUT = "vdf-jb";
    public static final String CATEGORY_VIP_ACCESSORY_LARGE_CARGO = "vdf-dh";
    public static final String CATEGORY_VIP = "all-all";

    /**
     * Values of the type field, turned into labels by getOrderTypeText.
     */
    public static final int TYPE_LARGE_CARGO = 0;
    public static final int TYPE_CUT_CLOTH = 1;
    public static final int TYPE_COLOR_CARD = 2;
    public static final int TYPE_FLOWER = 3;
    public static final int TYPE_SAMPLE = 4;
    public static final int TYPE_FLOWER_CLOTH_LARGE_CARGO = 5;

    /**
     * KEY_CUT and KEY_LARGE_CARGO are matched both as substrings of category and as exact buyType
     * values of the first product.
     */
    public static final String KEY_LARGE_CARGO = "dh";
    public static final String KEY_CUT = "jb";
    public static final String KEY_VALUE = "value";

    public String addr;
    public String area;
    public String category;
    public String city;
    public String contactName;
    public String contactTel;
    public long createTime;
    public String email;
    public String expiredDate;

    public long finishTime;
    public String leaveMessage;
    public String orderDescr;
    public String orderNumber;
    public long payTime;
    public String payWay;
    public String payWayString;
    public int preStatus;// 确认面料单状态：0，未确认；1，已确认
    /**
     * Either list may be null; the title and image helpers guard with ListUtils.isEmpty, but the
     * getDefault* scans iterate productList directly and need it non-null.
     */
    public List<Preference> preference;
    public List<ProductInfo> productList;
    public String province;
    public double reduceMount;
    public String sendCompany;
    public String sendOrderNumber;
    public String sendTel;
    public long sendTime;
    public int status;
    public double total;
    public String transactionNo;
    public String userId;
    public String statusValue;
    public String statusDescr;
    public String postageTip;
    public int invoiceStatus;
    public String checkContent;
    public int checkStatus;

    public float earnestMoney;// 定金
    public String earnestMoneyPayway; //定金支付方式
    public int earnestMoneyStatus; //定金支付状态
    public float finalMoney; //尾款
    public String finalMoneyPayway; //尾款支付方式
    public float serviceMoney; //服务费
    public String serviceMoneyPayway; //服务费支付方式

    public String defaultSendCompany; //默认的物流公司
    public String defaultSendTel; //默认的物流公司客服电话
    public long statusUpdateTime;

    public int type;
    public double realTotal;

    public String getTitle() {
        // Uses the first product only; a null or empty list gives an empty string.
        return ListUtils.isEmpty(productList) ? "" : productList.get(0).title;
    }

    public String getFirstImageUrl() {
        // Falls back to a fixed relative placeholder path when no product has any image, so
        // callers always get a path.
        List<String> images = getImages();
        return ListUtils.isEmpty(images) ? "/upload/util/default_buy.jpg" : images.get(0);
    }

    public boolean hasMultiImages() {
        // Counts images across all products, so two products with one image each give true.
        List<String> images = getImages();
        return !ListUtils.isEmpty(images) && images.size() > 1;
    }

    public List<String> getImages() {
        // Flattens each product's imgUrls into a new list in product order, skipping products
        // without images; with nothing to add the result is an empty list rather than null.
        List<String> output = new ArrayList<>();
        if (!ListUtils.isEmpty(productList)) {
            for (ProductInfo product : productList) {
                if (!ListUtils.isEmpty(product.imgUrls)) {
                    output.addAll(product.imgUrls);
                }
            }
        }
        return output;
    }

    public boolean isVipOrder() {
        // Exact match of category against the five VIP codes; the list is rebuilt on every call,
        // and a null category matches none of them.
        List<String> vips = new ArrayList<>();
        vips.add(CATEGORY_VIP_CLOTH_CUT);
        vips.add(CATEGORY_VIP_CLOTH_LARGE_CARGO);
        vips.add(CATEGORY_VIP_ACCESSORY_CUT);
        vips.add(CATEGORY_VIP_ACCESSORY_LARGE_CARGO);
        vips.add(CATEGORY_VIP);

        for (String vip : vips) {
            if (TextUtils.equals(vip, category)) {
                return true;
            }
        }

        return false;
    }

    public String getStateText() {

        // A non-empty statusValue takes precedence over the local mapping of status codes.
        if (!TextUtils.isEmpty(statusValue)) {
            return statusValue;
        }

        // Kept for any status with no case below, e.g. 2 or 5.
        String value = "无状态";
        switch (status) {
            case STATUS_FLOWER_WAIT_PAY:
                value = "等待支付";
                break;
            case STATUS_FLOWER_WAIT_SEND:
                value = "等待发货";
                break;
            case STATUS_FLOWER_SENT:
                value = "已发货";
                break;
            case STATUS_FLOWER_SUCCESS:
                value = "交易成功";
                break;
            case STATUS_FLOWER_CANCEL:
                value = "已取消";
                break;
        }
        return value;
    }

    public String getBuyTypeByCategory() {
        String type;
        // The suffix checks run in the order sk, jb, dh: "ml-sk" gets the color card label and
        // "vdf-jb" the cut label, while an unmatched suffix such as "all-all" also gets the large
        // cargo label. category must be non-null here.
        if (category.endsWith("sk")) {
            type = "色卡";
        } else if (category.endsWith("jb")) {
            type = "剪版";
        } else if (category.endsWith("dh")) {
            type = "大货";
        } else {
            type = "大货";
        }
        return type;
    }

    public String getOrderTypeText() {
        String text;
        // TYPE_LARGE_CARGO, TYPE_FLOWER_CLOTH_LARGE_CARGO and any unknown value all share one
        // label.
        switch (type) {
            case TYPE_COLOR_CARD:
                text = "色卡";
                break;
            case TYPE_CUT_CLOTH:
                text = "剪版";
                break;
            case TYPE_LARGE_CARGO:
                text = "大货";
                break;
            case TYPE_FLOWER:
                text = "花型";
                break;
            case TYPE_FLOWER_CLOTH_LARGE_CARGO:
                text = "大货";
                break;
            case TYPE_SAMPLE:
                text = "米样";
                break;
            default:
                text = "大货";
        }
        return text;
    }

    public boolean isFlowerOrder() {
        // Exact match against CATEGORY_FLOWER only; the hb- flower cloth codes do not count.
        return TextUtils.equals(category, CATEGORY_FLOWER);
    }

    public boolean isCutClothOrder() {
        // The catch-all VIP code carries no suffix, so the first product's buyType decides; an
        // empty product list gives false.
        if (TextUtils.equals(category, CATEGORY_VIP)) {
            return ListUtils.isEmpty(productList) ? false : TextUtils.equals(productList.get(0).buyType, KEY_CUT);
        }
        // Substring test, so "db-jb" and "vjd-jb" both match; category must be non-null here.
        return category.contains(KEY_CUT);
    }

    public boolean isLargeCargoOrder() {
        // Same rule as isCutClothOrder, with KEY_LARGE_CARGO in place of KEY_CUT.
        if (TextUtils.equals(category, CATEGORY_VIP)) {
            return ListUtils.isEmpty(productList) ? false : TextUtils.equals(productList.get(0).buyType, KEY_LARGE_CARGO);
        }
        return category.contains(KEY_LARGE_CARGO);
    }

    /**
     * 获取第一个产品的规格
     */
    public String getDefaultBuyType() {
        // Products are scanned in order, and each one's "buy" SKU entry is looked up, skipping a
        // missing map, entry or value. A value keyed "priceArea" returns the large cargo label at
        // once; otherwise the first non-empty name wins. If no product yields a name, the label
        // derived from the category suffix is used.
        String buyType = "";
        for (ProductInfo item : productList) {
            if (item.sku == null) {
                continue;
            }
            OrderSKUItem sku = item.sku.get("buy");
            if (sku == null || sku.value == null) {
                continue;
            }
            if (TextUtils.equals(sku.value.key, "priceArea")) {
                return "大货";
            }
            if (!TextUtils.isEmpty(sku.value.name)) {
                buyType = sku.value.name;
                break;
            }
        }
        if (TextUtils.isEmpty(buyType)) {
            buyType = getBuyTypeByCategory();
        }
        return buyType;
    }

    /**
     * 获取数量
     */
    public float getDefaultQuantity() {
        // Takes the first non-zero quantity in list order, or 0 when every product has 0 or the
        // list is empty.
        float quantity = 0;
        for (ProductInfo item : productList) {
            if (item.quantity != 0) {
                quantity = item.quantity;
                break;
            }
        }
        return quantity;
    }

    /**
     * 获取数量单位
     */
    public String getDefaultQuantityUnit() {
        // Takes the first non-empty unit in list order, or an empty string.
        String quantityUnit = "";
        for (ProductInfo item : productList) {
            if (!TextUtils.isEmpty(item.quantityUnit)) {
                quantityUnit = item.quantityUnit;
                break;
            }
        }
        return quantityUnit;
    }

    /**
     * 获取开发商询价信息
     */
    public String getDefaultPriceString() {
        // Reads the value text of the first "buy" SKU entry that has one, skipping products
        // without a SKU map or entry; an empty string if none has one.
        String price = "";
        for (ProductInfo item : productList) {
            if (item.sku == null) {
                continue;
            }
            OrderSKUItem sku = item.sku.get("buy");
            if (sku == null || sku.value == null) {
                continue;
            }
            if (!TextUtils.isEmpty(sku.value.value)) {
                price = sku.value.value;
                break;
            }
        }
        return price;
    }

    /**
     * 获取开发商询价信息
     */
    public float getDefaultPrice() {
        // Takes the first non-zero product price, or 0 if there is none, so a real zero price
        // looks the same as no price.
        float price = 0;
        for (ProductInfo item : productList) {
            if (item.price != 0) {
                price = item.price;
                break;
            }
        }
        return price;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal;
        // Any Order with the same orderNumber is equal, including two with null numbers, and a
        // null argument gives false. A non-Order argument throws ClassCastException, which is
        // caught so that the result falls back to identity comparison.
        try {
            Order order = (Order) object;
            equal = order != null && TextUtils.equals(orderNumber, order.orderNumber);
        } catch (ClassCastException e) {
            e.printStackTrace();
            equal = super.equals(object);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes only orderNumber, so orders that are equal always share a hash code.
        return orderNumber == null ? 0 : orderNumber.hashCode();
    }

    public String getRealityAddress() {
        // Plain concatenation with province and city suffixes added; by Java string rules a null
        // part appears as the text "null".
        return province + "省" + city + "市" + area + addr;
    }

    public Order() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addr);
        dest.writeString(this.area);
        dest.writeString(this.category);
        dest.writeString(this.city);
        dest.writeString(this.contactName);
        dest.writeString(this.contactTel);
        dest.writeLong(this.createTime);
        dest.writeString(this.email);
        dest.writeString(this.expiredDate);
        dest.writeLong(this.finishTime);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.orderDescr);
        dest.writeString(this.orderNumber);
        dest.writeLong(this.payTime);
        dest.writeString(this.payWay);
        dest.writeString(this.payWayString);
        dest.writeInt(this.preStatus);
        // A null list is written as a marker and read back as null; reading a typed list needs the
        // element CREATOR.
        dest.writeTypedList(this.preference);
        dest.writeTypedList(this.productList);
        dest.writeString(this.province);
        dest.writeDouble(this.reduceMount);
        dest.writeString(this.sendCompany);
        dest.writeString(this.sendOrderNumber);
        dest.writeString(this.sendTel);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.status);
        dest.writeDouble(this.total);
        dest.writeString(this.transactionNo);
        dest.writeString(this.userId);
        dest.writeString(this.postageTip);
        dest.writeString(this.statusDescr);
        dest.writeString(this.statusValue);
        dest.writeInt(this.invoiceStatus);
        dest.writeString(this.checkContent);
        dest.writeInt(this.checkStatus);
        dest.writeFloat(this.earnestMoney);
        dest.writeString(this.earnestMoneyPayway);
        dest.writeInt(this.earnestMoneyStatus);
        dest.writeFloat(this.finalMoney);
        dest.writeString(this.finalMoneyPayway);
        dest.writeFloat(this.serviceMoney);
        dest.writeString(this.serviceMoneyPayway);
        dest.writeString(this.defaultSendCompany);
        dest.writeString(this.defaultSendTel);
        dest.writeLong(this.statusUpdateTime);
        dest.writeInt(this.type);
        dest.writeDouble(this.realTotal);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * Reads in exactly writeToParcel's sequence; one mismatch shifts every later field.
     */
    protected Order(Parcel in) {
        this.addr = in.readString();
        this.area = in.readString();
        this.category = in.readString();
        this.city = in.readString();
        this.contactName = in.readString();
        this.contactTel = in.readString();
        this.createTime = in.readLong();
        this.email = in.readString();
        this.expiredDate = in.readString();
        this.finishTime = in.readLong();
        this.leaveMessage = in.readString();
        this.orderDescr = in.readString();
        this.orderNumber = in.readString();
        this.payTime = in.readLong();
        this.payWay = in.readString();
        this.payWayString = in.readString();
        this.preStatus = in.readInt();
        // The lists are rebuilt as ArrayLists through Preference.CREATOR and ProductInfo.CREATOR.
        this.preference = in.createTypedArrayList(Preference.CREATOR);
        this.productList = in.createTypedArrayList(ProductInfo.CREATOR);
        this.province = in.readString();
        this.reduceMount = in.readDouble();
        this.sendCompany = in.readString();
        this.sendOrderNumber = in.readString();
        this.sendTel = in.readString();
        this.sendTime = in.readLong();
        this.status = in.readInt();
        this.total = in.readDouble();
        this.transactionNo = in.readString();
        this.userId = in.readString();
        this.postageTip = in.readString();
        this.statusDescr = in.readString();
        this.statusValue = in.readString();
        this.invoiceStatus = in.readInt();
        this.checkContent = in.readString();
        this.checkStatus = in.readInt();
        this.earnestMoney = in.readFloat();
        this.earnestMoneyPayway = in.readString();
        this.earnestMoneyStatus = in.readInt();
        this.finalMoney = in.readFloat();
        this.finalMoneyPayway = in.readString();
        this.serviceMoney = in.readFloat();
        this.serviceMoneyPayway = in.readString();
        this.defaultSendCompany = in.readString();
        this.defaultSendTel = in.readString();
        this.statusUpdateTime = in.readLong();
        this.type = in.readInt();
        this.realTotal = in.readDouble();
    }

    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    public String getCreateDateString() {
        // Formatting of createTime is left to TimeUtils.
        return TimeUtils.formatDayLabel(createTime);
    }

    public Date getCreateDate() {
        // Date(long) treats createTime as milliseconds since the epoch.
        return new Date(createTime);
    }
}
