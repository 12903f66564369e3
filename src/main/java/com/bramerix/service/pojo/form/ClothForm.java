/*
 * Holds the fields of a cloth listing, with scalar properties and two image lists, and passes it
 * between Android components as a Parcelable. getImageFiles and getColorFiles pick out the entries
 * that FileUtils.isLocalFile accepts, as File objects for upload. getImageUrls and
 * getColorImageUrls join the remaining entries into comma-separated strings. The parcel
 * constructor and writeToParcel must read and write the fields in the same order.
 */
package com.bramerix.service.pojo.form;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.api.Api;
import com.bramerix.service.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClothForm implements Parcelable {
    public String id;

    public String mark;

    public String number;

    public String price;

    public String type;

    public String pattern;

    public String dominantTone;

    public String structure;

    public String technology;

    public String warpCount;

    public String warpSz;

    public String weftCount;

    public String weftSz;

    public String weight;

    public String width;

    /**
     * Defaults to 1 for a newly built form and is parceled as a long.
     */
    public long status = 1;

    public List<String> imgUrl;

    public int category;

    public String priceUnit;

    // 织物关键字，中间用逗号分开
    public String tags;
    // 颜色页条目
    public List<String> colorUrl;

    public String color;

    /**
     * Unlike price, which is kept as text, the cut price is a float and is parceled with
     * writeFloat and readFloat.
     */
    public float cutPrice;

    public String cutPriceUnit;

    public ClothForm() {
    }

    protected ClothForm(Parcel in) {
        id = in.readString();
        mark = in.readString();
        number = in.readString();
        price = in.readString();
        type = in.readString();
        pattern = in.readString();
        dominantTone = in.readString();
        structure = in.readString();
        technology = in.readString();
        warpCount = in.readString();
        warpSz = in.readString();
        weftCount = in.readString();
        weftSz = in.readString();
        weight = in.readString();
        width = in.readString();
        status = in.readLong();
        // Pairs with writeStringList in writeToParcel, so a null list written there is read back
        // as null.
        imgUrl = in.createStringArrayList();
        category = in.readInt();
        priceUnit = in.readString();
        tags = in.readString();
        colorUrl = in.createStringArrayList();
        color = in.readString();
        cutPrice = in.readFloat();
        cutPriceUnit = in.readString();
    }

    /**
     * Returns null when imgUrl is null, and an empty list when no entries are local.
     */
    public List<File> getImageFiles() {
        List<File> imageFiles = null;
        if (imgUrl != null) {
            imageFiles = new ArrayList<>();
            for (String url : imgUrl) {
                if (FileUtils.isLocalFile(url)) {
                    imageFiles.add(new File(url));
                }
            }
        }

        return imageFiles;
    }

    /**
     * Each non-local entry containing the Api base url has that text removed before joining. With
     * base "B", the list [local, "Bimg/1", "r2"] gives "img/1,r2". Returns null when nothing
     * remains.
     */
    public String getImageUrls() {
        String imageUrls = null;
        if (imgUrl != null) {
            StringBuilder builder = new StringBuilder();
            for (String url : imgUrl) {
                if (!FileUtils.isLocalFile(url)) {
                    String baseUrl = Api.getInstance().getBaseUrl();
                    if (url.startsWith(baseUrl)) {
                        url = url.replace(baseUrl, "");
                    }
                    builder.append(url).append(",");
                }
            }
            if (builder.length() > 0) {
                imageUrls = builder.substring(0, builder.length() - 1);
            }
        }
        return imageUrls;
    }

    public List<File> getColorFiles() {
        List<File> colorFiles = null;
        if (colorUrl != null) {
            colorFiles = new ArrayList<>();
            for (String url : colorUrl) {
                if (FileUtils.isLocalFile(url)) {
                    colorFiles.add(new File(url));
                }
            }
        }

        return colorFiles;
    }

    /**
     * Unlike getImageUrls, this joins the colour urls as they are, without removing the base url.
     */
    public String getColorImageUrls() {
        String imageUrls = null;
        if (colorUrl != null) {
            StringBuilder builder = new StringBuilder();
            for (String url : colorUrl) {
                if (!FileUtils.isLocalFile(url)) {

                    builder.append(url).append(",");
                }
            }
            if (builder.length() > 0) {
                imageUrls = builder.substring(0, builder.length() - 1);
            }
        }
        return imageUrls;
    }

    /**
     * Splits a comma-separated string back into a list. Null or empty input gives null, and
     * String.split drops trailing empty pieces, so "a,b," gives [a, b].
     */
    private static List<String> toList(String urls) {
        List<String> urlList = null;
        if (!TextUtils.isEmpty(urls)) {
            urlList = new ArrayList<>();
            String[] splits = urls.split(",");
            for (String url : splits) {
                urlList.add(url);
            }
        }
        return urlList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mark);
        dest.writeString(number);
        dest.writeString(price);
        dest.writeString(type);
        dest.writeString(pattern);
        dest.writeString(dominantTone);
        dest.writeString(structure);
        dest.writeString(technology);
        dest.writeString(warpCount);
        dest.writeString(warpSz);
        dest.writeString(weftCount);
        dest.writeString(weftSz);
        dest.writeString(weight);
        dest.writeString(width);
        dest.writeLong(status);
        dest.writeStringList(imgUrl);
        dest.writeInt(category);
        dest.writeString(priceUnit);
        dest.writeString(tags);
        dest.writeStringList(colorUrl);
        dest.writeString(color);
        dest.writeFloat(cutPrice);
        dest.writeString(cutPriceUnit);
    }


    public static final Creator<ClothForm> CREATOR = new Creator<ClothForm>() {
        @Override
        public ClothForm createFromParcel(Parcel in) {
            return new ClothForm(in);
        }

        @Override
        public ClothForm[] newArray(int size) {
            return new ClothForm[size];
        }
    };
}
