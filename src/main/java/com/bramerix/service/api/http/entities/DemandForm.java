/*
 * Holds the parameters for publishing or editing a demand and carries them between Android
 * components as a Parcelable. Most text fields start as empty strings, while timestamp is fixed
 * once when a form is created and is kept across parcelling. Images come from two sources, remote
 * URLs in imageUrls and local files in imageFiles, which getDisplayUrlAndPath merges into one list
 * of strings. writeToParcel and the Parcel constructor handle the fields in the same order, and a
 * non-empty orderNumber marks the form as an edit of an existing demand.
 */
package com.bramerix.service.api.http.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.pojo.Address;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.vip.Shop;
import com.bramerix.service.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 需求发布参数体对象
 */
public class DemandForm implements Parcelable {

    /**
     * Values for findType; nothing in this class keeps findTypeStringValue in step with findType,
     * so the two are set separately.
     */
    public static final int FIND_SAMPLE_SAME = 1;
    public static final int FIND_SAMPLE_LIKE = 2;
    public static final int FIND_SAMPLE_CUSTOMIZE = 4;
    public static final int HAS_REAL_CLOTH_YES = 1;
    public static final int HAS_REAL_CLOTH_NO = 0;
    public static final int LEVEL_COMMON = 16;
    public static final int LEVEL_MIDDLE = 8;
    public static final int LEVEL_HIGH = 1;
    /**
     * Values stored in aim; OrderForm's getPriceByAim and getPriceUnitByAim switch on these same
     * constants.
     */
    public static final int AIM_COLOR_CARD = 0;
    public static final int AIM_CUT_CLOTH = 1;
    public static final int AIM_LARGE_CARGO = 2;

    public String title = ""; // 标题
    public String content = ""; // 描述
    public int amount = 0; // 单笔数量
    public String unit = ""; // 单位
    public String composition = ""; // 成份
    public String type = ""; // 规格
    public String technology = ""; // 工艺
    public String usage = ""; // 用途
    public String phone = ""; // 联系电话
    public String loc = ""; // 所在地
    public String accessory = ""; // 配件
    public int category = 0; // 类别
    public List<File> imageFiles;
    public String x;
    public String y;
    public int showContact = 1; // 是否显示联系方式
    /**
     * Final, so it is assigned only in the two constructors: from the clock for a new form and
     * from the parcel for a restored one.
     */
    final public long timestamp; // 创建表单时的时间戳
    public String tags;
    public String tag;
    public ArrayList<Tag> tagArray;

    public int findType; // 帮找样板的类型（FIND_SAMPLE_SAME=1 找同款  FIND_SAMPLE_LIKE=2 找相似  FIND_SAMPLE_CUSTOMIZE=4 定制）
    public String findTypeStringValue; // 帮找样板类型的文本描述
    public int aim; // 用途（0=看色卡  1=要打样   2=要大货）
    public int worth = 0; // 需求价值
    public float weight;
    public float width;
    /** 1:有真货  0：无真货 **/
    public int hasReal; // 现货
    public Address address; // 收货地址
    public Shop shop;
    public String number; // 布编
    public String color;
    public float quantity; // 购买数量
    public String quantityUnit; // 购买数量单位
    public float cutPrice; // 剪样价格
    public String cutPriceUnit; // 剪样价格单位
    public float price; // 拿货价格
    public String priceUnit; // 拿货价格单位
    public String leaveMessage; // 留言
    /**
     * Private and without an initial value, so it is null until setImageUrls is called or a parcel
     * restores it.
     */
    private List<String> imageUrls;
    private String orderNumber; // 需求单号,编辑需求的需要传

    public DemandForm() {
        timestamp = new Date().getTime();
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void addImageUrls(List<String> imageList) {
        // Appends in place to the list held in imageUrls, so a list passed earlier to setImageUrls
        // changes too; a list must already be set or restored before this is called.
        imageUrls.addAll(imageList);
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public boolean isEdit() {
        // TextUtils.isEmpty treats both null and an empty string as empty, so a new form with no
        // order number reports false.
        return !TextUtils.isEmpty(orderNumber);
    }

    /**
     * Returns a new list holding imageUrls followed by local file paths; imageUrls itself is not
     * changed. URLs come before paths.
     */
    public List<String> getDisplayUrlAndPath() {
        List<String> imageDisplay = new ArrayList<>();
        // A null imageUrls is skipped: with imageUrls [a] and one file f the result is [a, f's
        // absolute path], and with imageUrls null it is just [f's path].
        if (getImageUrls() != null) {
            imageDisplay.addAll(getImageUrls());
        }
        imageDisplay.addAll(getImageFilePathList());
        return imageDisplay;
    }

    public List<String> getImageFilePathList() {
        List<String> pathList = new ArrayList<>();
        // Builds a fresh list on each call; when ListUtils reports imageFiles empty the result is
        // an empty list, not null.
        if (!ListUtils.isEmpty(imageFiles)) {
            for (File file : imageFiles) {
                pathList.add(file.getAbsolutePath());
            }
        }
        return pathList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: the Parcel constructor reads the fields in
        // exactly this sequence, so adding, removing or moving a field must be done in both places
        // or later values land in the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.amount);
        dest.writeString(this.unit);
        dest.writeString(this.composition);
        dest.writeString(this.type);
        dest.writeString(this.technology);
        dest.writeString(this.usage);
        dest.writeString(this.phone);
        dest.writeString(this.loc);
        dest.writeString(this.accessory);
        dest.writeInt(this.category);
        // Paired with readList in the constructor, which fills a list created just before the
        // call.
        dest.writeList(this.imageFiles);
        dest.writeString(this.x);
        dest.writeString(this.y);
        dest.writeInt(this.showContact);
        // The creation time travels with the form so a restored copy keeps its original value.
        dest.writeLong(this.timestamp);
        dest.writeString(this.tags);
        dest.writeString(this.tag);
        // Written with writeTypedList and rebuilt through Tag.CREATOR.
        dest.writeTypedList(tagArray);
        dest.writeInt(this.aim);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.width);
        dest.writeInt(this.hasReal);
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.shop, flags);
        dest.writeString(this.number);
        dest.writeString(this.color);
        dest.writeFloat(this.quantity);
        dest.writeString(this.quantityUnit);
        dest.writeFloat(this.cutPrice);
        dest.writeString(this.cutPriceUnit);
        dest.writeFloat(this.price);
        dest.writeString(this.priceUnit);
        dest.writeString(this.leaveMessage);
        dest.writeStringList(this.imageUrls);
        dest.writeString(this.orderNumber);
        dest.writeInt(this.worth);
        dest.writeInt(this.findType);
        dest.writeString(this.findTypeStringValue);
    }

    protected DemandForm(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.amount = in.readInt();
        this.unit = in.readString();
        this.composition = in.readString();
        this.type = in.readString();
        this.technology = in.readString();
        this.usage = in.readString();
        this.phone = in.readString();
        this.loc = in.readString();
        this.accessory = in.readString();
        this.category = in.readInt();
        // readList adds into an existing list rather than returning one, so the list is created
        // first.
        this.imageFiles = new ArrayList<File>();
        in.readList(this.imageFiles, File.class.getClassLoader());
        this.x = in.readString();
        this.y = in.readString();
        this.showContact = in.readInt();
        this.timestamp = in.readLong();
        this.tags = in.readString();
        this.tag = in.readString();
        this.tagArray = in.createTypedArrayList(Tag.CREATOR);
        this.aim = in.readInt();
        this.weight = in.readFloat();
        this.width = in.readFloat();
        this.hasReal = in.readInt();
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.shop = in.readParcelable(Shop.class.getClassLoader());
        this.number = in.readString();
        this.color = in.readString();
        this.quantity = in.readFloat();
        this.quantityUnit = in.readString();
        this.cutPrice = in.readFloat();
        this.cutPriceUnit = in.readString();
        this.price = in.readFloat();
        this.priceUnit = in.readString();
        this.leaveMessage = in.readString();
        this.imageUrls = in.createStringArrayList();
        this.orderNumber = in.readString();
        this.worth = in.readInt();
        this.findType = in.readInt();
        this.findTypeStringValue = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild forms from a parcel; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<DemandForm> CREATOR = new Creator<DemandForm>() {
        public DemandForm createFromParcel(Parcel source) {
            return new DemandForm(source);
        }

        public DemandForm[] newArray(int size) {
            return new DemandForm[size];
        }
    };
}
