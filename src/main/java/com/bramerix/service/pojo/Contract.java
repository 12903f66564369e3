/*
 * Holds a contract model id, a name, an int zhaobanCount and an image URL string, and carries them
 * across Android Parcels. The only constructor takes a Parcel and is protected, so code outside
 * this package and its subclasses gets instances from CREATOR or by reflection rather than with
 * new.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Contract implements Parcelable {
    private String contractModelId;
    private String name;
    private int zhaobanCount;
    private String imgUrl;

    /**
     * Reads the four values in the same order writeToParcel writes them: id, name, count, image
     * URL.
     */
    protected Contract(Parcel in) {
        contractModelId = in.readString();
        name = in.readString();
        zhaobanCount = in.readInt();
        imgUrl = in.readString();
    }

    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel in) {
            return new Contract(in);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };

    /**
     * A new field has to be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractModelId);
        dest.writeString(name);
        dest.writeInt(zhaobanCount);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContractModelId() {
        return contractModelId;
    }

    public void setContractModelId(String contractModelId) {
        this.contractModelId = contractModelId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getZhaobanCount() {
        return zhaobanCount;
    }

    public void setZhaobanCount(int zhaobanCount) {
        this.zhaobanCount = zhaobanCount;
    }
}
