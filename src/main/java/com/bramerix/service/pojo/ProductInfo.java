/*
 * Carries a product as chosen for an order, including price, quantity, seller, images and selected
 * SKU options, between Android components as a Parcelable and through Java serialization. Objects
 * are filled either by the many-argument constructor or field by field. getColor and getBuyType
 * read the sku map of order choices. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductInfo implements Parcelable, Serializable {

	public String id;
	public float price;
	public String priceUnit;

	public String sellerId;
	public String sellerCompany;
	public String sellerImage;
	
	public List<String> imgUrls;
	public String title;
	public int haveRealVersion;

	public String color;
	public String productNumber;
	public String buyType;
	public int productType;	
	public float quantity;
	public String quantityUnit;

	public List<SKUSpecification> spc;
	public HashMap<String, OrderSKUItem> sku;

	public ProductInfo(){}
	
	/**
	 * imgUrls is always null at this point, so a fresh list is made holding just imgUrl, even a
	 * null one. The int quantity is stored as a float. productNumber, buyType, productType,
	 * haveRealVersion and sku stay at their defaults.
	 */
	public ProductInfo(String id, String imgUrl, float price, String unit, int quantity, String quantityUnit, String sellerCompany, String sellerId,
			String sellerImage, List<SKUSpecification> spc, String title, String color) {
		this.id = id;
		if (imgUrls == null) {
			imgUrls = new ArrayList<String>();
		}
		imgUrls.add(imgUrl);
		this.price = price;
		this.priceUnit = unit;
		this.quantity=quantity;
		this.quantityUnit=quantityUnit;
		this.sellerCompany = sellerCompany;
		this.sellerId = sellerId;
		this.sellerImage = sellerImage;
		this.spc = spc;
		this.title = title;
		this.color=color;
	}

	/**
	 * Returns "" rather than null when there are no URLs.
	 */
	public String getFirstImageUrl() {
		return !ListUtils.isEmpty(imgUrls) ? this.imgUrls.get(0) : "";
	}
	
	/**
	 * A non-empty color field wins; otherwise the key of the value under "color" in sku is used.
	 * Example: color null and sku "color" value key "red" gives "red". Neither present gives "".
	 */
	public String getColor(){
		if(!TextUtils.isEmpty(color)){
			return color;
		}else if(sku!=null){
			OrderSKUItem item=sku.get("color");
			if((item!=null&&item.value!=null&&!TextUtils.isEmpty(item.value.key))){
				return item.value.key;
			}
		}
    	return "";
	}

	/**
	 * Reads only the name of the value under the "buy" entry of sku, and returns "" when any link
	 * in that chain is missing or empty.
	 */
	public String getBuyType(){
		if(sku!=null){
			OrderSKUItem item=sku.get("buy");
			if((item!=null&&item.value!=null&&!TextUtils.isEmpty(item.value.name))){
				return item.value.name;
			}
		}
		return "";
	}

    /**
     * Field order must mirror writeToParcel: quantity and quantityUnit follow priceUnit, and sku
     * sits between spc and title.
     */
    protected ProductInfo(Parcel in) {
        id = in.readString();
        imgUrls = in.createStringArrayList();
        price = in.readFloat();
        priceUnit = in.readString();
		quantity = in.readFloat();
		quantityUnit = in.readString();
        sellerCompany = in.readString();
        sellerId = in.readString();
        sellerImage = in.readString();
        spc = in.createTypedArrayList(SKUSpecification.CREATOR);
		// Unchecked cast; holds because writeToParcel writes this same HashMap with
		// writeSerializable at this point.
		sku = (HashMap<String, OrderSKUItem>)in.readSerializable();
        title = in.readString();
        color = in.readString();
        productNumber = in.readString();
        buyType = in.readString();
        productType = in.readInt();
        haveRealVersion = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeStringList(imgUrls);
        dest.writeFloat(price);
        dest.writeString(priceUnit);
		dest.writeFloat(quantity);
		dest.writeString(quantityUnit);
        dest.writeString(sellerCompany);
        dest.writeString(sellerId);
        dest.writeString(sellerImage);
        dest.writeTypedList(spc);
		dest.writeSerializable(sku);
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(productNumber);
        dest.writeString(buyType);
        dest.writeInt(productType);
        dest.writeInt(haveRealVersion);
    }

    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

}
