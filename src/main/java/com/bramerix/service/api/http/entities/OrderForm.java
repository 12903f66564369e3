/*
 * Holds the data of a purchase order and passes it between Android components as a Parcelable.
 * Products accumulate in productList through addProduct, which creates the list on first use, and
 * getCleanProductList copies them into new ProductInfo objects that carry only a few fields. The
 * aim field, using DemandForm's AIM_ constants, chooses between the cut-sample price and unit and
 * the regular ones. writeToParcel and the Parcel constructor handle the fields in one shared
 * order, with imageFiles passed as a single serialized object.
 */
package com.bramerix.service.api.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerix.service.pojo.Preference;
import com.bramerix.service.pojo.ProductInfo;
import com.bramerix.service.pojo.Reply;
import com.bramerix.service.pojo.SKUSpecification;
import com.bramerix.service.pojo.vip.Shop;
import com.bramerix.service.utils.ListUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderForm implements Parcelable {

    public String buyType; // 采购类型
    public long timeStamp; // 时间戳
    public String addrId; // 地址id
    public String category; // 种类
    public String leaveMessage; // 留言
    public List<Preference> preference; // 商家优惠
    public List<ProductInfo> productList;

    public String price; // 产品价格
    /**
     * Numeric price used by getPriceByAim; it is separate from the text price above and nothing
     * here keeps the two in step.
     */
    public float priceFloat;
    public String quantityUnit; // 产品数量单位
    public String quantity; // 产品数量
    public int quantityInt;
    public float totalQuantity;

    public String postageTip; // 邮费提示
    public int type; // 类型

    public String userID; // 用户ID
    public Shop shop;

    public String priceUnit;
    public String number;
    /**
     * Returned by getPriceByAim, together with cutPriceUnit, only when aim is
     * DemandForm.AIM_CUT_CLOTH.
     */
    public float cutPrice;
    public String cutPriceUnit;
    public int aim; // 用途（0=看色卡  1=要打样   2=要大货）
    public int hasReal; // 是否有现货（1=有，0=没有）

    public int productType; // 产品类型

    public String content = ""; // 购买留言
    public List<File> imageFiles; // 示例图片
    public Reply buyerUser; // 买家用户信息
    public String buyID; // 购买id
    public String followerTel; // 跟单人的电话
    public int invoiceStatus; // 发票状态
    public int checkCloth; // 验布

    public OrderForm() {
    }

    protected OrderForm(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them; the sequence starts with
        // timeStamp, not buyType, even though buyType is declared first, so any change must follow
        // the write order rather than the declaration order.
        this.timeStamp = in.readLong();
        this.addrId = in.readString();
        this.category = in.readString();
        this.leaveMessage = in.readString();
        // Typed lists are rebuilt through each element type's CREATOR, matching writeTypedList on
        // the write side.
        this.preference = in.createTypedArrayList(Preference.CREATOR);
        this.productList = in.createTypedArrayList(ProductInfo.CREATOR);
        this.price = in.readString();
        this.priceFloat = in.readFloat();
        this.quantityUnit = in.readString();
        this.quantity = in.readString();
        this.quantityInt = in.readInt();
        this.totalQuantity = in.readFloat();
        this.postageTip = in.readString();
        this.type = in.readInt();
        this.buyType = in.readString();
        this.buyID = in.readString();
        this.invoiceStatus = in.readInt();
        this.userID = in.readString();
        this.buyerUser = in.readParcelable(Reply.class.getClassLoader());
        this.followerTel = in.readString();
        this.aim = in.readInt();
        // Unchecked cast of the deserialized object; it yields whatever list type was written, or
        // null if null was written.
        this.imageFiles = (List<File>) in.readSerializable();
        this.hasReal = in.readInt();
        this.shop = in.readParcelable(Shop.class.getClassLoader());
        this.number = in.readString();
        this.cutPrice = in.readFloat();
        this.cutPriceUnit = in.readString();
        this.priceUnit = in.readString();
        this.content = in.readString();
        this.checkCloth = in.readInt();
        this.productType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeStamp);
        dest.writeString(this.addrId);
        dest.writeString(this.category);
        dest.writeString(this.leaveMessage);
        dest.writeTypedList(preference);
        dest.writeTypedList(productList);
        dest.writeString(this.price);
        dest.writeFloat(this.priceFloat);
        dest.writeString(this.quantityUnit);
        dest.writeString(this.quantity);
        dest.writeInt(this.quantityInt);
        dest.writeFloat(this.totalQuantity);
        dest.writeString(this.postageTip);
        dest.writeInt(this.type);
        dest.writeString(this.buyType);
        dest.writeString(this.buyID);
        dest.writeInt(this.invoiceStatus);
        dest.writeString(this.userID);
        dest.writeParcelable(this.buyerUser, flags);
        dest.writeString(this.followerTel);
        dest.writeInt(this.aim);
        // The cast requires imageFiles to be null or a Serializable list such as ArrayList; any
        // other List implementation makes this line throw ClassCastException.
        dest.writeSerializable((Serializable) this.imageFiles);
        dest.writeInt(this.hasReal);
        dest.writeParcelable(this.shop, flags);
        dest.writeString(this.number);
        dest.writeFloat(this.cutPrice);
        dest.writeString(this.cutPriceUnit);
        dest.writeString(this.priceUnit);
        dest.writeString(this.content);
        dest.writeInt(this.checkCloth);
        dest.writeInt(this.productType);
    }

    public List<String> getImagePaths() {
        List<String> pathList = new ArrayList<>();
        // Returns a new list of absolute paths on each call, empty when ListUtils reports
        // imageFiles empty; the File list itself is left as is.
        if (!ListUtils.isEmpty(imageFiles)) {
            for (File file : imageFiles) {
                pathList.add(file.getAbsolutePath());
            }
        }
        return pathList;
    }

    /**
     * 去除掉productList数据过度传输过来的数据，只留下需要传输的字段
     */
    public List<ProductInfo> getCleanProductList() {
        List<ProductInfo> products = new ArrayList<>();
        if (!ListUtils.isEmpty(productList)) {
            for (ProductInfo info : productList) {
                // Each product is a new object, so entries in productList are not changed; fields
                // not copied below keep whatever ProductInfo's no-argument constructor gives them.
                ProductInfo product = new ProductInfo();

                product.quantity = info.quantity;
                product.quantityUnit = info.quantityUnit;
                product.color = info.color;
                product.priceUnit = info.priceUnit;
                product.price = info.price;

                product.title = info.title;
                products.add(product);
            }
        }

        return products;
    }



    public static final Creator<OrderForm> CREATOR = new Creator<OrderForm>() {
        @Override
        public OrderForm createFromParcel(Parcel source) {
            return new OrderForm(source);
        }

        @Override
        public OrderForm[] newArray(int size) {
            return new OrderForm[size];
        }
    };

    public void addProduct(String color, int number, String category, String buyNumber, String price,
                           String buyNumberUnit, String priceUnit, String categoryId, String remark,
                           List<SKUSpecification> skuList) {
        // productList may be null on a fresh form, so it is created on the first add.
        if (productList == null) {
            productList = new ArrayList<>();
        }
        // Arguments go to ProductInfo in its own parameter order, which differs from this
        // method's, with 0F and an empty string fixed in the third and fourth positions.
        productList.add(new ProductInfo(color, remark, 0F, "", number, category, buyNumberUnit, price, priceUnit, skuList, buyNumber, categoryId));
    }

    public void addProduct(ProductInfo productInfo) {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        productList.add(productInfo);
    }

    /**
     * Leaves productList non-null and empty; an existing list is emptied in place, so any holder
     * of the same reference sees it cleared.
     */
    public void clearProductList() {
        if (productList == null) {
            productList = new ArrayList<>();
        } else {
            productList.clear();
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public void setPreference(List<Preference> preference) {
        this.preference = preference;
    }

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public String getCategory() {
        return category;
    }

    public List<Preference> getPreference() {
        return preference;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public float getPriceByAim () {
        // Worked case: aim 1 (AIM_CUT_CLOTH) returns cutPrice, while aim 0, 2 or any other value
        // such as 5 returns priceFloat, so with priceFloat 12.5 and aim 2 the result is 12.5. The
        // initial 0 is always replaced because every branch assigns price.
        float price = 0;

        switch (aim) {
            case DemandForm.AIM_COLOR_CARD:
                price = priceFloat;
                break;
            case DemandForm.AIM_CUT_CLOTH:
                price = cutPrice;
                break;
            case DemandForm.AIM_LARGE_CARGO:
                price = priceFloat;
                break;
            default:
                price = priceFloat;
                break;
        }

        return price;
    }

    public String getPriceUnitByAim() {
        // Mirrors getPriceByAim: aim 1 gives cutPriceUnit and every other value gives priceUnit,
        // so a price and its unit come from the same pair; the result is null if that unit field
        // was never set.
        String unit = "";

        switch (aim) {
            case DemandForm.AIM_COLOR_CARD:
                unit = priceUnit;
                break;
            case DemandForm.AIM_CUT_CLOTH:
                unit = cutPriceUnit;
                break;
            case DemandForm.AIM_LARGE_CARGO:
                unit = priceUnit;
                break;
            default:
                unit = priceUnit;
                break;
        }

        return unit;
    }
}
