/*
 * Describes one fabric or garment listing: its images, tags, yarn, width and weight specs, prices,
 * counters and owner. It moves between screens as a Parcelable. getGoodsTitle and getGoodsPrice
 * turn fields into display strings, and toCloth and toCloths convert listings into the service
 * layer's Cloth through the private split and number helpers. equals and hashCode treat listings
 * whose ids match ignoring case as the same item in sets and maps. The Parcel constructor and
 * writeToParcel share one field order, and both must keep it.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.Tag;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 衣物详细数据结构
 */
public class ClothDetail implements Parcelable {
    /**
     * Rebuilds instances on Parcel reads, including when a ClothUser reads its nested cloth.
     */
    public static final Parcelable.Creator<ClothDetail> CREATOR = new Parcelable.Creator<ClothDetail>() {
        @Override
        public ClothDetail createFromParcel(Parcel source) {
            return new ClothDetail(source);
        }

        @Override
        public ClothDetail[] newArray(int size) {
            return new ClothDetail[size];
        }
    };
    public String uuid;
    public String userId;
    public String key;
    public String loc;      //位置
    public String imgUrl;   //图片
    public String type;     //类型
    public String technology;  //工艺
    public String colorFeature;
    public String feature;

    public String pattern;  //花型数据
    public ArrayList<Tag> tagArray;
    public String tags;     //标签：属性
    public String id;
    /**
     * 货号, the server's number.
     */
    @SerializedName("number")
    public String title;
    public TimeSmash createTime;
    public String createTimeString;
    public TimeSmash acceptTime;
    public String correctPattern;
    public String markPattern;
    public String dominantTone;
    public TimeSmash markTime;

    public String warpCount; //经向纱支数
    public String warpSz;
    public String weftCount; //纬向纱支数
    public String weftSz;

    public String width;    //面料总宽度
    public String weight;   //克重
    public String structure; //组织结构
    public String usage;    //面料用途
    public String accessory; //辅件用量

    public String mark;     //评语
    /**
     * New instances start at status 1. The Parcel constructor and toCloth both pass the stored
     * value through unchanged.
     */
    public int status = 1;   //状态
    public String onDate;   //上机日期
    public String keyWord;  //关键字

    /**
     * Counters are longs here, but toCloth narrows clicks and favorites to int.
     */
    public long clicks;
    public long myClicks;
    public long favorites;
    public long myFavorites;

    public User user;
    public String price;    //单元价格
    public int category;
    public String priceUnit;
    /**
     * An untyped list parcelled with writeList and readList, so its elements must be types Parcel
     * can write.
     */
    public List<Object> clothUsers;

    public String area;
    public TimeSmash editTime;
    public String editTimeString;

    public String composition;  //原料成分
    public String typeTechnology;

    public String colorUrl;
    public String color;

    /**
     * Unlike price, the cut price is already numeric, so toCloth passes it through without
     * parsing.
     */
    public float cutPrice;
    public String cutPriceUnit;

    public ClothDetail() {
    }


    /**
     * Reads in the same order writeToParcel writes, which is not the declaration order (acceptTime
     * first, cutPriceUnit last). Reordering one side without the other shifts every later field.
     */
    protected ClothDetail(Parcel in) {
        this.acceptTime = in.readParcelable(TimeSmash.class.getClassLoader());
        this.area = in.readString();
        // readList appends into an existing list, so the list must be created first.
        this.clothUsers = new ArrayList<Object>();
        in.readList(this.clothUsers, List.class.getClassLoader());
        this.colorFeature = in.readString();
        this.correctPattern = in.readString();
        this.createTime = in.readParcelable(TimeSmash.class.getClassLoader());
        this.createTimeString = in.readString();
        this.dominantTone = in.readString();
        this.editTime = in.readParcelable(TimeSmash.class.getClassLoader());
        this.editTimeString = in.readString();
        this.feature = in.readString();
        this.id = in.readString();
        this.imgUrl = in.readString();
        this.mark = in.readString();
        this.markPattern = in.readString();
        this.markTime = in.readParcelable(TimeSmash.class.getClassLoader());
        this.onDate = in.readString();
        this.pattern = in.readString();
        this.price = in.readString();
        this.status = in.readInt();
        this.structure = in.readString();
        this.title = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.userId = in.readString();
        this.warpCount = in.readString();
        this.warpSz = in.readString();
        this.weftCount = in.readString();
        this.weftSz = in.readString();
        this.weight = in.readString();
        this.width = in.readString();
        this.uuid = in.readString();
        this.technology = in.readString();
        this.type = in.readString();
        this.loc = in.readString();
        this.tag = in.readString();
        this.keyWord = in.readString();
        this.composition = in.readString();
        this.typeTechnology = in.readString();
        this.usage = in.readString();
        this.accessory = in.readString();
        this.category = in.readInt();
        this.priceUnit = in.readString();
        this.key = in.readString();
        this.clicks = in.readLong();
        this.myClicks = in.readLong();
        this.favorites = in.readLong();
        this.myFavorites = in.readLong();
        this.tags = in.readString();
        // Rebuilt with Tag.CREATOR to match the writeTypedList call in writeToParcel.
        this.tagArray = in.createTypedArrayList(Tag.CREATOR);
        this.colorUrl = in.readString();
        this.color = in.readString();
        this.cutPrice = in.readFloat();
        this.cutPriceUnit = in.readString();
    }

    /**
     * Parcelled between loc and keyWord. It is a separate field from tags and tagArray, and
     * getGoodsTitle and toCloth do not use it.
     */
    public String tag;

    /**
     * Joins the number, one branch of the tag tree and the remark, each followed by 、. Only the
     * first top-level tag and its first child are used: that child's name, then the names of the
     * tags under each of its children, but not those children's own names. Example: title A12,
     * first child Cotton whose groups hold Plain and Twill, and mark soft give
     * A12、Cotton、Plain、Twill、soft.
     */
    public String getGoodsTitle() {
        StringBuilder builder = new StringBuilder();

        // A whitespace-only number is skipped, but a non-blank one is appended untrimmed.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            builder.append(title);
            builder.append("、");
        }

        if (tagArray != null && tagArray.size() > 0) {
            Tag headTags = tagArray.get(0);
            if (headTags.value!=null && headTags.value.size()>0) {
                Tag headTag = headTags.value.get(0);
                builder.append(headTag.name);
                builder.append("、");
                if(headTag.value!=null && headTag.value.size()>0) {
                    for(Tag childTag : headTag.value) {
                        if (childTag.value!=null){
                            for (Tag lastTag : childTag.value) {
                                builder.append(lastTag.name);
                                builder.append("、");
                            }
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(mark) && !TextUtils.isEmpty(mark.trim())) {
            builder.append(mark);
            builder.append("、");
        }

        // Every piece ends with 、, so dropping the last character removes the trailing separator.
        // When nothing was appended, the result is the empty string.
        return builder.length()>0 ? builder.substring(0,builder.length()-1) : "";
    }

    /**
     * A null or empty price yields the fixed negotiable-price text. Otherwise the result is the
     * price followed by the unit as stored, e.g. 12.5 and /m give 12.5/m, and the unit is left off
     * when priceUnit is empty.
     */
    public String getGoodsPrice() {
        if (TextUtils.isEmpty(price)) {
            return "价格面议";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(price);
            if (!TextUtils.isEmpty(priceUnit)) {
                builder.append(priceUnit);
            }
            return builder.toString();
        }
    }

    /**
     * The same product as the newer Cloth, which the shared list and detail views show. An unset
     * or unreadable price, weight or width is -1.
     */
    public Cloth toCloth() {
        // Only the fields set below reach Cloth; others, such as uuid, user, pattern and
        // composition, are not copied.
        Cloth cloth = new Cloth();
        cloth.setId(id);
        cloth.setNumber(title);
        cloth.setMark(mark);
        cloth.setCategory(category);
        // split runs twice, so imgUrls and imgs get separate list instances holding the same URLs.
        cloth.setImgUrls(split(imgUrl));
        cloth.setImgs(split(imgUrl));
        cloth.setColorUrls(split(colorUrl));
        cloth.setColors(split(color));
        // The text price is parsed by number: 12.5 becomes 12.5F, while an empty or non-numeric
        // price such as 12kg becomes -1.
        cloth.setPrice(number(price));
        cloth.setPriceUnit(priceUnit);
        cloth.setCutPrice(cutPrice);
        cloth.setCutPriceUnit(cutPriceUnit);
        cloth.setWeight(number(weight));
        cloth.setWidth(number(width));
        cloth.setWarpCount(warpCount);
        cloth.setWeftCount(weftCount);
        cloth.setWarpSz(warpSz);
        cloth.setWeftSz(weftSz);
        cloth.setStatus(status);
        cloth.setTags(tags);
        cloth.setTagArray(tagArray);
        // The int casts keep only the low 32 bits, so counts beyond Integer.MAX_VALUE wrap around.
        cloth.setClicks((int) clicks);
        cloth.setFavorites((int) favorites);
        return cloth;
    }

    /**
     * Converts each detail in order. A null input gives an empty list rather than null, and
     * elements must not be null.
     */
    public static List<Cloth> toCloths(List<ClothDetail> details) {
        List<Cloth> cloths = new ArrayList<Cloth>();
        if (details != null) {
            for (ClothDetail detail : details) {
                cloths.add(detail.toCloth());
            }
        }
        return cloths;
    }

    /**
     * Splits on commas without trimming: a,b gives [a, b], and in a, b the second item keeps its
     * leading space. a,,b keeps an empty middle item, String.split drops trailing empty pieces,
     * and null or empty input gives an empty list.
     */
    private static List<String> split(String csv) {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(csv)) {
            for (String item : csv.split(",")) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns -1 for null, empty or unparseable text such as 12kg, and 150 gives 150.0.
     * Float.parseFloat accepts surrounding whitespace. A stored -1 and a missing value both yield
     * -1, so callers cannot tell them apart.
     */
    private static float number(String text) {
        try {
            return TextUtils.isEmpty(text) ? -1F : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return -1F;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format the Parcel constructor reads. The nested TimeSmash and
        // User objects are written with flags 0.
        dest.writeParcelable(this.acceptTime, 0);
        dest.writeString(this.area);
        dest.writeList(this.clothUsers);
        dest.writeString(this.colorFeature);
        dest.writeString(this.correctPattern);
        dest.writeParcelable(this.createTime, 0);
        dest.writeString(this.createTimeString);
        dest.writeString(this.dominantTone);
        dest.writeParcelable(this.editTime, 0);
        dest.writeString(this.editTimeString);
        dest.writeString(this.feature);
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.mark);
        dest.writeString(this.markPattern);
        dest.writeParcelable(this.markTime, 0);
        dest.writeString(this.onDate);
        dest.writeString(this.pattern);
        dest.writeString(this.price);
        dest.writeInt(this.status);
        dest.writeString(this.structure);
        dest.writeString(this.title);
        dest.writeParcelable(this.user, 0);
        dest.writeString(this.userId);
        dest.writeString(this.warpCount);
        dest.writeString(this.warpSz);
        dest.writeString(this.weftCount);
        dest.writeString(this.weftSz);
        dest.writeString(this.weight);
        dest.writeString(this.width);
        dest.writeString(this.uuid);
        dest.writeString(this.technology);
        dest.writeString(this.type);
        dest.writeString(this.loc);
        dest.writeString(this.tag);
        dest.writeString(this.keyWord);
        dest.writeString(this.composition);
        dest.writeString(this.typeTechnology);
        dest.writeString(this.usage);
        dest.writeString(this.accessory);
        dest.writeInt(this.category);
        dest.writeString(this.priceUnit);
        dest.writeString(this.key);
        dest.writeLong(this.clicks);
        dest.writeLong(this.myClicks);
        dest.writeLong(this.favorites);
        dest.writeLong(this.myFavorites);
        dest.writeString(this.tags);
        // Written as a typed list so the constructor can rebuild it with Tag.CREATOR; no class
        // name is recorded per element.
        dest.writeTypedList(this.tagArray);
        dest.writeString(this.colorUrl);
        dest.writeString(this.color);
        dest.writeFloat(this.cutPrice);
        dest.writeString(this.cutPriceUnit);
    }

    @Override
    public boolean equals(Object o) {
        // Without an id or another ClothDetail, fall back to identity
        if (!(o instanceof ClothDetail) || id == null) {
            return super.equals(o);
        }
        ClothDetail cloth = (ClothDetail)o;
        // Example: ids AB12 and ab12 compare equal. When the ids differ, the result falls back to
        // reference equality, so two distinct objects with different ids are unequal.
        return id.equalsIgnoreCase(cloth.id) ? true : super.equals(o);
    }

    /**
     * Matches equals: ids that are equal ignoring case give the same hash; a null id uses identity.
     */
    @Override
    public int hashCode() {
        if (id == null) {
            return super.hashCode();
        }
        // Applies String.hashCode's formula to each character folded to upper and then lower case,
        // the same folding equalsIgnoreCase applies per character. AB12 and ab12 therefore both
        // hash as ab12.hashCode().
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }
}
