/*
 * Holds a product record and reads prices and display properties out of its nested lists. Prices
 * live in the sku map: the SKUItem under KEY_BUY holds Property entries. getPrice scans those
 * entries for a key and parses its value, and getCutPrice and getDownloadPrice call it with fixed
 * keys. The Parcel constructor and writeToParcel move every field in one shared order, with the
 * sku map written as a Serializable.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Commodity implements Parcelable {
    public String _model;
    public String id;
    public long clicks;
    public long createTime;
    public long editTime;
    public long favorites;
    public ArrayList<Image> imgs;
    public boolean isFavorite;
    public int status;
    public String number;
    public String tags;
    public ArrayList<Tag> tagArray;
    public String title;
    public String price;
    public String priceUnit;
    public User user;

    public List<Property> props;
    public HashMap<String, SKUItem> sku;

    public Commodity() {

    }

    /**
     * Reads in the order writeToParcel writes; isFavorite is true for any non-zero byte, and imgs,
     * tagArray and props come back null if they were written as null lists.
     */
    protected Commodity(Parcel in) {
        _model = in.readString();
        id = in.readString();
        clicks = in.readLong();
        createTime = in.readLong();
        editTime = in.readLong();
        favorites = in.readLong();
        imgs = in.createTypedArrayList(Image.CREATOR);
        isFavorite = in.readByte() != 0;
        status = in.readInt();
        number = in.readString();
        tags = in.readString();
        tagArray = in.createTypedArrayList(Tag.CREATOR);
        title = in.readString();
        price = in.readString();
        priceUnit = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        props = in.createTypedArrayList(Property.CREATOR);
        sku = (HashMap) in.readSerializable();
    }

    public long getClicks() {
        return clicks;
    }

    public List<Property> getColors() {
        // null when sku is null or has no KEY_COLOR entry; otherwise that SKUItem's Property list.
        return (sku != null && sku.get(KEY_COLOR) != null) ? sku.get(KEY_COLOR).value : null;
    }

    public long getCreateTime() {
        return createTime;
    }

    public float getCutPrice() {
        // getCutPrice and getDownloadPrice both return -1 when their key is absent or no matching
        // value parses.
        return getPrice(KEY_CUT_PRICE);
    }

    public float getDownloadPrice() {
        return getPrice(KEY_DOWNLOAD_PRICE);
    }

    public long getEditTime() {
        return editTime;
    }

    public long getFavorites() {
        return favorites;
    }

    public String getFirstImageUrl() {
        return (imgs != null && !imgs.isEmpty()) ? imgs.get(0).value : null;
    }

    public String getFlowerComboProperty() {
        // Joins fileFormat, size and dpi from props in that order, each followed by a slash, and
        // then drops the final slash. For example, fileFormat "PSD" and dpi "300" with no size
        // give "PSD/300", and none of the three set gives "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getProperty(KEY_FILE_FORMAT))) {
            sb.append(getProperty(KEY_FILE_FORMAT)).append("/");
        }

        if (!TextUtils.isEmpty(getProperty(KEY_SIZE))) {
            sb.append(getProperty(KEY_SIZE)).append("/");
        }

        if (!TextUtils.isEmpty(getProperty(KEY_DPI))) {
            sb.append(getProperty(KEY_DPI)).append("/");
        }

        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    public String getId() {
        return id;
    }

    public List<Image> getImgs() {
        return imgs;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Scans the KEY_BUY entry's Property list and returns the first entry with that key whose
     * value parses as a float. A value that fails to parse is logged and the scan goes on. The
     * result is -1 when sku, the buy entry or its list is null, or when no match parses, so a
     * stored "-1" gives the same result.
     */
    public float getPrice(String name) {
        if (sku != null) {
            SKUItem buyItem = sku.get(KEY_BUY);
            if (buyItem != null && buyItem.value != null) {
                for (Property prop : buyItem.value) {
                    if (TextUtils.equals(prop.key, name)) {
                        try {
                            // Float.valueOf trims surrounding whitespace, so " 3 " parses; a null
                            // value throws NullPointerException and text such as "abc" throws
                            // NumberFormatException, and both are caught below.
                            return Float.valueOf(prop.value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return -1;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public List<Property> getProps() {
        return props;
    }

    /**
     * Returns the value of the first props entry with that key, or "" when props is null or has no
     * such key. A matching entry with a null value returns null, which TextUtils.isEmpty also
     * treats as empty.
     */
    private String getProperty(String key) {
        if (props != null) {
            for (Property prop : props) {
                if (TextUtils.equals(prop.key, key)) {
                    return prop.value;
                }
            }
        }
        return "";
    }

    public String getSingleImage() {
        return (imgs != null && imgs.size() > 0) ? imgs.get(0).value : null;
    }

    public HashMap<String, SKUItem> getSku() {
        return sku;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<Tag> getTagArray() {
        return tagArray;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    public String get_model() {
        return _model;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_model);
        dest.writeString(id);
        dest.writeLong(clicks);
        dest.writeLong(createTime);
        dest.writeLong(editTime);
        dest.writeLong(favorites);
        dest.writeTypedList(imgs);
        // isFavorite goes as one byte, 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(status);
        dest.writeString(number);
        dest.writeString(tags);
        dest.writeTypedList(tagArray);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(priceUnit);
        dest.writeParcelable(user, 0);
        dest.writeTypedList(props);
        // writeSerializable needs the map and every SKUItem in it to be Serializable, or it throws
        // at write time; a null map is read back as null.
        dest.writeSerializable(sku);
    }

    /**
     * buy and color are keys of sku, cutPrice and downPrice are keys inside the buy entry's list,
     * and the private keys are looked up in props by getFlowerComboProperty.
     */
    public static final String KEY_BUY = "buy";
    public static final String KEY_COLOR = "color";
    public static final String KEY_CUT_PRICE = "cutPrice";
    public static final String KEY_DOWNLOAD_PRICE = "downPrice";
    private static final String KEY_DPI = "dpi";
    private static final String KEY_FILE_FORMAT = "fileFormat";
    private static final String KEY_SIZE = "size";

    public static final Creator<Commodity> CREATOR = new Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel in) {
            return new Commodity(in);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };


}
