/*
 * Holds one cloth listing as public fields and passes it between components through a Parcel. It
 * also splits its image lists into local files to upload and remote URLs, returned as comma-joined
 * strings. copyFrom builds an entity from a ClothDetail, turning its comma-separated colorUrl into
 * a list. The Parcel constructor and writeToParcel must handle the same fields in the same order
 * and types, and ClothEntityCreator calls that constructor.
 */
package com.bramerix.seller.api.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.service.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClothEntity implements Parcelable {
    // [ 布匹信息
    public String id;
    public String mark;
    public String title;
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
     * Defaults to 1 for new instances. copyFrom and the Parcel constructor both overwrite it.
     */
    public long status = 1;
    /**
     * Entries may be local file paths or remote URLs. FileUtils.isLocalFile decides which, and
     * getImageFiles and getImageUrls take disjoint subsets.
     */
    public List<String> imgUrl;
    // ]

    // [ 布匹筛选信息
    public int category;
    public String keyWord;
    public String composition;
    public String typeTechnology;
    public String usage;
    public String accessory;
    public String priceUnit;
    public String tags;
    // ]

    public static final Parcelable.Creator<ClothEntity> CREATOR = new ClothEntityCreator();
    /**
     * Mixes local paths and remote URLs in the same way as imgUrl, split by getColorFiles and
     * getColorImageUrls.
     */
    public List<String> colorUrl;
    public String color;
    public float cutPrice;
    public String cutPriceUnit;

    public ClothEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * only one side shifts every later read and corrupts the rest of the object.
     */
    protected ClothEntity(Parcel in) {
        id = in.readString();
        mark = in.readString();
        title = in.readString();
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
        // Returns null when writeStringList was given null, so a null list survives the round trip
        // as null.
        imgUrl = in.createStringArrayList();
        category = in.readInt();
        keyWord = in.readString();
        composition = in.readString();
        typeTechnology = in.readString();
        usage = in.readString();
        accessory = in.readString();
        priceUnit = in.readString();
        tags = in.readString();
        colorUrl = in.createStringArrayList();
        color = in.readString();
        cutPrice = in.readFloat();
        cutPriceUnit = in.readString();
    }

    /**
     * Copies only part of the fields. imgUrl, category, keyWord, typeTechnology, usage, accessory
     * and priceUnit keep their defaults (null or 0).
     */
    public static ClothEntity copyFrom(ClothDetail original) {
        ClothEntity clothEntity = new ClothEntity();
        clothEntity.id = original.id;
        clothEntity.title = original.title;
        clothEntity.mark = original.mark;
        clothEntity.price = original.price;
        clothEntity.type = original.type;
        clothEntity.pattern = original.pattern;
        clothEntity.dominantTone = original.dominantTone;
        clothEntity.structure = original.structure;
        clothEntity.composition = original.composition;
        clothEntity.warpCount = original.warpCount;
        clothEntity.warpSz = original.warpSz;
        clothEntity.weftCount = original.weftCount;
        clothEntity.weftSz = original.weftSz;
        clothEntity.weight = original.weight;
        clothEntity.width = original.width;
        clothEntity.status = original.status;
        clothEntity.technology = original.technology;
        clothEntity.tags = original.tags;
        clothEntity.colorUrl = toList(original.colorUrl);
        clothEntity.color = original.color;
        clothEntity.cutPrice = original.cutPrice;
        clothEntity.cutPriceUnit = original.cutPriceUnit;
        return clothEntity;
    }

    /**
     * Null or empty input gives null, not an empty list. String.split drops trailing empty
     * strings, so "a,b," gives [a, b], while "a,,b" keeps an empty middle entry.
     */
    private static List<String> toList(String string) {
        List<String> list = null;
        if (!TextUtils.isEmpty(string)) {
            list = new ArrayList<String>();
            String[] array = string.split(",");
            for (String item : array) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns null when colorUrl is null. Otherwise it returns a list, possibly empty, holding
     * only the local entries.
     */
    public List<File> getColorFiles() {
        List<File> list = null;
        if (colorUrl != null) {
            list = new ArrayList<File>();
            for (String string : colorUrl) {
                if (FileUtils.isLocalFile(string)) {
                    list.add(new File(string));
                }
            }
        }
        return list;
    }

    /**
     * Joins only non-local entries with commas. For example, [local path L, remote A, remote B]
     * gives "A,B". The result is null when colorUrl is null or has no remote entries, and is never
     * an empty string.
     */
    public String getColorImageUrls() {
        String result = null;
        if (colorUrl != null) {
            StringBuilder sb = new StringBuilder();
            for (String string : colorUrl) {
                if (!FileUtils.isLocalFile(string)) {
                    sb.append(string).append(",");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing comma left after the last appended entry.
                result = sb.substring(0, sb.length() - 1);

            }
        }
        return result;
    }

    /**
     * Works like getColorFiles but over imgUrl: null for a null list, otherwise only the local
     * entries.
     */
    public List<File> getImageFiles() {
        List<File> list = null;
        if (imgUrl != null) {
            list = new ArrayList<File>();
            for (String string : imgUrl) {
                if (FileUtils.isLocalFile(string)) {
                    list.add(new File(string));
                }
            }
        }
        return list;
    }

    /**
     * Works like getColorImageUrls but over imgUrl: remote entries comma-joined, or null if there
     * are none.
     */
    public String getImageUrls() {
        String result = null;
        if (imgUrl != null) {
            StringBuilder sb = new StringBuilder();
            for (String string : imgUrl) {
                if (!FileUtils.isLocalFile(string)) {
                    sb.append(string).append(",");
                }
            }
            if (sb.length() > 0) {
                result = sb.substring(0, sb.length() - 1);
            }
        }
        return result;
    }


    @Override
    public int describeContents() {
        // Zero means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must mirror the Parcel constructor field by field.
        dest.writeString(id);
        dest.writeString(mark);
        dest.writeString(title);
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
        dest.writeString(keyWord);
        dest.writeString(composition);
        dest.writeString(typeTechnology);
        dest.writeString(usage);
        dest.writeString(accessory);
        dest.writeString(priceUnit);
        dest.writeString(tags);
        dest.writeStringList(colorUrl);
        dest.writeString(color);
        dest.writeFloat(cutPrice);
        dest.writeString(cutPriceUnit);
    }
}
