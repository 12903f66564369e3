/*
 * Describes one fabric item: prices, measures, yarn details, a nested tag tree, image and colour
 * URL lists and a seller, parcelled for passing between Android components. Price, weight, width
 * and cutPrice start at -1. Only the price text getters test the price, and they show the
 * negotiable label for any value of zero or below; otherwise getPriceAndUnit appends a unit,
 * defaulting to '元'. getGoodsTitle flattens the style number, part of the tag tree and the remark
 * into one line separated by '、'. The parcel constructor and writeToParcel share one field order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.utils.FloatUtils;
import com.bramerix.service.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品
 */
public class Cloth implements Parcelable {
    private String id;
    /**
     * imgs and imgUrls are separate lists; hasImages and getFirstImage look only at imgUrls.
     */
    private List<String> imgs;
    private List<String> imgUrls; //图片链接数组
    private int category;
    private float price = -1F; //价格为-1表示面议，大于0都是价格
    private String priceUnit; //价格单位
    /**
     * weight, width and cutPrice share the -1 start value. Nothing in this class tests them for
     * it, and their text getters format the raw value.
     */
    private float weight = -1F; // 克重
    private float width = -1F; //幅宽
    private float cutPrice = -1F; //剪布价格
    private String cutPriceUnit; //剪布价格单位
    private String warpCount; //经纱支数
    private String weftCount; //纬纱支数
    private String warpSz; //经纱密度
    private String weftSz; //纬纱密度
    private String mark; //面料备注
    private int status;
    private long createTime;
    private String tags; //面料标签
    /**
     * Tag tree read by getGoodsTitle, which walks only the first top-level tag and that tag's
     * first child.
     */
    private ArrayList<Tag> tagArray;
    private List<String> colors;
    private List<String> colorUrls; //颜色对应的图片链接数组
    private String title; //标题
    private User seller; //购买者或卖家
    private int favorites; //收藏
    private int clicks; // 点击量
    private String number; //款号

    public Cloth() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same rule as getGoodsPrice: a price of zero or below, including the -1 start value, gives
     * the negotiable label; otherwise the result is price and unit.
     */
    public String getContentTitle() {
        return price <= 0 ? "价格面议" : getPriceAndUnit();
    }

    public String getGoodsPrice() {
        return price <= 0 ? "价格面议" : getPriceAndUnit();
    }

    /**
     * Appends each piece followed by '、', then drops the final separator. The order is: style
     * number, the name of the first child of the first tag, the names of that child's
     * grandchildren (its direct children's names are skipped), then mark. A blank number or mark
     * is left out. Example: number "A1", first child "Cotton" with one child whose own children
     * are named "Blend", and mark "soft" give "A1、Cotton、Blend、soft". With nothing set, the result
     * is "".
     */
    public String getGoodsTitle() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(number.trim())) {
            sb.append(number);
            sb.append("、");
        }
        if (tagArray != null && tagArray.size() > 0) {
            Tag tag = tagArray.get(0);
            if (tag.value != null && tag.value.size() > 0) {
                Tag firstTag = tag.value.get(0);
                sb.append(firstTag.name);
                sb.append("、");
                if (firstTag.value != null && firstTag.value.size() > 0) {
                    // Children of firstTag that have no value list are passed over; only the level
                    // below them adds names.
                    for (Tag tag1 : firstTag.value) {
                        if (tag1.value != null) {
                            for (Tag tag2 : tag1.value) {
                                sb.append(tag2.name);
                                sb.append("、");
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(mark) && !TextUtils.isEmpty(mark.trim())) {
            sb.append(mark);
            sb.append("、");
        }
        // Every append ends with exactly one '、', so cutting off the last character removes the
        // trailing separator.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    @Override
    public boolean equals(Object o) {
        // && binds before ||. Two Cloth objects whose ids are equal ignoring case are equal;
        // otherwise the identity check inherited from Object decides.
        return o instanceof Cloth && id.equalsIgnoreCase(((Cloth) o).id) || super.equals(o);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasImages() {
        return !ListUtils.isEmpty(imgUrls);
    }

    /**
     * Gives the first imgUrls entry, or an empty string when hasImages is false.
     */
    public String getFirstImage() {
        return hasImages() ? imgUrls.get(0) : "";
    }

    /**
     * Joins the float's default string form with the unit. Example: 12f with an empty priceUnit
     * gives "12.0元", and 12.5f with "元/米" gives "12.5元/米".
     */
    public String getPriceAndUnit() {
        return price + (TextUtils.isEmpty(priceUnit) ? "元" : priceUnit);
    }

    /**
     * Reads in the same order writeToParcel writes. tagArray is rebuilt through Tag.CREATOR, and
     * the seller is read with the User class loader.
     */
    protected Cloth(Parcel in) {
        id = in.readString();
        imgs = in.createStringArrayList();
        imgUrls = in.createStringArrayList();
        category = in.readInt();
        price = in.readFloat();
        priceUnit = in.readString();
        weight = in.readFloat();
        width = in.readFloat();
        cutPrice = in.readFloat();
        cutPriceUnit = in.readString();
        warpCount = in.readString();
        weftCount = in.readString();
        warpSz = in.readString();
        weftSz = in.readString();
        mark = in.readString();
        status = in.readInt();
        createTime = in.readLong();
        tags = in.readString();
        tagArray = in.createTypedArrayList(Tag.CREATOR);
        colors = in.createStringArrayList();
        colorUrls = in.createStringArrayList();
        seller = in.readParcelable(User.class.getClassLoader());
        favorites = in.readInt();
        clicks = in.readInt();
        number = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Cloth> CREATOR = new Creator<Cloth>() {
        @Override
        public Cloth createFromParcel(Parcel in) {
            return new Cloth(in);
        }

        @Override
        public Cloth[] newArray(int size) {
            return new Cloth[size];
        }
    };

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Passes the raw price to FloatUtils without testing for the -1 start value.
     */
    public String getPriceText() {
        return FloatUtils.formatTwoDecimals(price);
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public float getWeight() {
        return weight;
    }

    public String getWeightText() {
        return FloatUtils.formatTwoDecimals(weight);
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWidth() {
        return width;
    }

    public String getWidthText() {
        return FloatUtils.formatTwoDecimals(width);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(float cutPrice) {
        this.cutPrice = cutPrice;
    }

    public String getCutPriceUnit() {
        return cutPriceUnit;
    }

    public void setCutPriceUnit(String cutPriceUnit) {
        this.cutPriceUnit = cutPriceUnit;
    }

    public String getWarpCount() {
        return warpCount;
    }

    public void setWarpCount(String warpCount) {
        this.warpCount = warpCount;
    }

    public String getWeftCount() {
        return weftCount;
    }

    public void setWeftCount(String weftCount) {
        this.weftCount = weftCount;
    }

    public String getWarpSz() {
        return warpSz;
    }

    public void setWarpSz(String warpSz) {
        this.warpSz = warpSz;
    }

    public String getWeftSz() {
        return weftSz;
    }

    public void setWeftSz(String weftSz) {
        this.weftSz = weftSz;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public ArrayList<Tag> getTagArray() {
        return tagArray;
    }

    public void setTagArray(ArrayList<Tag> tagArray) {
        this.tagArray = tagArray;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getColorUrls() {
        return colorUrls;
    }

    public void setColorUrls(List<String> colorUrls) {
        this.colorUrls = colorUrls;
    }

    public boolean hasColorUrls() {
        return !ListUtils.isEmpty(colorUrls);
    }

    public User getSeller() {
        return seller;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Reports whether tagArray has entries, as decided by ListUtils.isEmpty.
     */
    public boolean hasTagArray() {
        return !ListUtils.isEmpty(tagArray);
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Must write in the same order the parcel constructor reads. The string lists and the typed
     * tag list use formats that only the matching create calls read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeStringList(imgs);
        dest.writeStringList(imgUrls);
        dest.writeInt(category);
        dest.writeFloat(price);
        dest.writeString(priceUnit);
        dest.writeFloat(weight);
        dest.writeFloat(width);
        dest.writeFloat(cutPrice);
        dest.writeString(cutPriceUnit);
        dest.writeString(warpCount);
        dest.writeString(weftCount);
        dest.writeString(warpSz);
        dest.writeString(weftSz);
        dest.writeString(mark);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeString(tags);
        dest.writeTypedList(tagArray);
        dest.writeStringList(colors);
        dest.writeStringList(colorUrls);
        dest.writeParcelable(seller, flags);
        dest.writeInt(favorites);
        dest.writeInt(clicks);
        dest.writeString(number);
    }
}
