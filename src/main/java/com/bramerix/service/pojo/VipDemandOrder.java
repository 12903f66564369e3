/*
 * Carries one demand order's summary and passes it between Android components as a Parcelable.
 * isCutCloth classifies the order from its category and buy type. writeToParcel and the Parcel
 * constructor keep one shared field order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VipDemandOrder implements Parcelable{
	
	public long orderEditTime;
	public int orderQuantity;
	public String orderQuantityUnit;
	public String orderCategory;
	public String orderNumber;
	public String statusShortDescr;
	public String buyType;
	
	
    /**
     * Returns false when orderCategory is empty. For the exact category "all-all" the answer
     * depends on buyType containing "jb"; any other category must itself contain "jb". For
     * example, "all-all" with buyType "jb1" gives true, and category "x-jb" gives true whatever
     * buyType holds.
     */
    public boolean isCutCloth(){
        boolean isCutCloth = false;
        if(!TextUtils.isEmpty(this.orderCategory)){
            if(TextUtils.equals("all-all", this.orderCategory)){
                if(!TextUtils.isEmpty(this.buyType)){
                    if(this.buyType.contains("jb"))
                        isCutCloth = true;
                }else{
                    isCutCloth = false;
                }
            }else{
                isCutCloth = this.orderCategory.contains("jb");
            }
        }
        
        return isCutCloth;
    }

    /**
     * Rebuilds orders from a Parcel through the protected constructor and allocates arrays when a
     * list is unparcelled.
     */
    public static final Parcelable.Creator<VipDemandOrder> CREATOR = new Parcelable.Creator<VipDemandOrder>() {
        @Override
        public VipDemandOrder createFromParcel(Parcel source) {
            return new VipDemandOrder(source);
        }

        @Override
        public VipDemandOrder[] newArray(int size) {
            return new VipDemandOrder[size];
        }
    };
	
    /**
     * The only declared constructor reads fields in the exact order writeToParcel writes them,
     * beginning with the long edit time.
     */
    protected VipDemandOrder(Parcel in) {
        this.orderEditTime = in.readLong();
        this.orderQuantity = in.readInt();
        this.orderQuantityUnit = in.readString();
        this.orderCategory = in.readString();
        this.orderNumber = in.readString();
        this.statusShortDescr = in.readString();
        this.buyType = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderEditTime);
        dest.writeInt(this.orderQuantity);
        dest.writeString(this.orderQuantityUnit);
        dest.writeString(this.orderCategory);
        dest.writeString(this.orderNumber);
        dest.writeString(this.statusShortDescr);
        dest.writeString(this.buyType);
    }
}
