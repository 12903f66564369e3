/*
 * Models one purchase request or order as sent by the service. It exposes getters, some setters
 * and derived display helpers, and copies itself across a Parcel. Status codes fall into a demand
 * range (-2 to 10) and order ranges in the hundreds, and isDeletable and isSendRealCloth compare
 * against them as numbers. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. customer, tagArray and props are rebuilt through User's class loader and the
 * CREATORs of Tag and Property.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Buy implements Parcelable {
	public static final Creator<Buy> CREATOR = new Creator<Buy>() {
		
		@Override
		public Buy[] newArray(int size) {
			return new Buy[size];
		}
		
		@Override
		public Buy createFromParcel(Parcel source) {
			return new Buy(source);
		}
	};
	
	/**
	 * Values for hasReal. hasRealCloth compares only against HAS_REAL_CLOTH, so any other value
	 * counts as having no sample.
	 */
	public static final int HAS_REAL_CLOTH = 1;
	public static final int HAS_NO_REAL_CLOTH = 0;
	
	// 全部
	public static final String TYPE_ALL = "all";
	// 待回复
	public static final String TYPE_REPLY = "reply";
	// 收藏的
	public static final String TYPE_FAVORITE = "favorite";
	// 我的
	public static final String TYPE_MY = "my";
	// 为他人推荐
	public static final String TYPE_RECOMMEND = "recommend";
	// 其他
	public static final String TYPE_OTHER = "other";
	
	// 需求列表状态:
	// 需求未发布
	public static final int STATUS_PRIVATE = 0;
	// 需求发布成功
	public static final int STATUS_PUBLISH_DEMAND_SUCCESS = 1;
	// 已找到
	public static final int STATUS_FOUND = 2;
	// 需求完成
	public static final int STATUS_BUSINESS_DONE = 10;
	// 由用户删除
	public static final int STATUS_DELETE_BY_SELF = -1;
	// 由管理员删除
	public static final int STATUS_DELETE_BY_ADMIN = -2;
	
	// 订单列表状态:
	public static final int STATUS_WAIT_FOR_PRICE = 301;
	/**
	 * Order-stage codes sit in the hundreds while demand codes run from -2 to 10. isDeletable
	 * compares numerically, so changing a value here can move a status across its threshold.
	 */
	public static final int STATUS_WAIT_FOR_DOWN_PAYMENT = 303;
	public static final int STATUS_RECEIVE_DOWN_PAYMENT = 315;
	public static final int STATUS_WAIT_FOR_FINAL_PAYMENT = 325;
	public static final int STATUS_ORDER_CLOSE = 299;
	
	public static final int STATUS_FOUND_COLOR_CARD = 130; // 已找到色卡
	public static final int STATUS_SEARCHING_COLOR_CARD = 120; // 正在寻找色卡
	public static final int STATUS_WAIT_FOR_PAYMENT = 201; // 待支付
	public static final int STATUS_WAIT_FOR_DOWN_PAYMENT_CONFIRM = 310; // 待确认定金
	public static final int STATUS_TRANSFER_DOWN_PAYMENT_TO_SHOP = 320;
	public static final int STATUS_REAL_CLOTH_IN_THE_WAY = 110; // 实物样片物流中
	public static final int STATUS_WAIT_FOR_FINAL_PAYMENT_CONFIRM = 330; // 等待确认尾款支付
	public static final int STATUS_PAID = 205;
	public static final int STATUS_COLOR_CARD_IN_THE_WAY = 135; // 寄出色卡
	public static final int STATUS_CUTTING_CLOTH = 210; // 正在剪批
	
	// 发出实物之前
	public static final int STATUS_WAIT_FOR_REAL_CLOTH = 105; // 待寄出实体样片
	public static final int STATUS_RECEIVE_REAL_CLOTH = 115; // 已收到样片
	// 发出实物之后
	public static final int STATUS_PACKAGE_SENT_2 = 380; // 待签收
	public static final int STATUS_DEMAND_SUCCESS = 188;  // 需求完成
	public static final int STATUS_CLOTH_CHECKED = 365;
	public static final int STATUS_GETTING_CLOTH = 345;  // 入库
	public static final int STATUS_CHECKING_CLOTH = 360; // 查货
	public static final int STATUS_WAIT_FOR_PACKAGE_SENDING = 370; // 待发货
	
	private String id;
	private String title;
	private List<String> imgs;
	/**
	 * Printed by getNumDisplayString with Java's default double format, so num 5 with numUnit "m"
	 * shows as "采购5.0m".
	 */
	private double num;
	private String numUnit;
	/**
	 * Milliseconds since the epoch, as expected by new Date in getCreateDate and passed to
	 * TimeUtils.formatDayLabel.
	 */
	private long createTime;
	private int replies;
	private User customer;
	private String tags;
	private int hasReal;
	/**
	 * Int flag. isFavorite() treats any value above zero as true, so zero and negatives read as
	 * false; isReply behaves the same way.
	 */
	private int isFavorite;
	private int productType;
	private ArrayList<Tag> tagArray;
	private ArrayList<Property> props;
	/**
	 * getTypeString maps 0, 1 and 2 to labels and sends any other value to the same label as 0,
	 * while isAimColorCard is true only for exactly 0.
	 */
	private int aim;
	
	// 是否可以回复
	private int canReply;
	// 是否已回复，零代表未回复，非零代表已回复
	private int isReply;
	
	private String content;
	
	private String colorExpress;        //物流信息
	private String colorExpressNumber;  //物流单号
	
	private int status;
	private String name;                 //用户联系人
	private List<String> statusDescr;  //状态描述
	private long statusChangeTime;      //状态修改时间
	
	/**
	 * Compared with BaseSKU's CATEGORY_ constants. The default 0 equals CATEGORY_CLOTH, so an
	 * unset category reads as cloth.
	 */
	private int category;
	
	//workShop url list
	private List<String> sellerUrls;
	
	public int getCanReply() {
		return canReply;
	}
	
	public void setCanReply(int canReply) {
		this.canReply = canReply;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<String> getImgs() {
		return imgs;
	}
	
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	
	public double getNum() {
		return num;
	}
	
	public void setNum(double num) {
		this.num = num;
	}
	
	public String getNumUnit() {
		return numUnit;
	}
	
	public void setNumUnit(String numUnit) {
		this.numUnit = numUnit;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public int getReplies() {
		return replies;
	}
	
	public void setReplies(int replies) {
		this.replies = replies;
	}
	
	public User getCustomer() {
		return customer;
	}
	
	public void setCustomer(User customer) {
		this.customer = customer;
	}
	
	public String getTags() {
		return tags;
	}
	
	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public int getHasReal() {
		return hasReal;
	}
	
	public void setHasReal(int hasReal) {
		this.hasReal = hasReal;
	}
	
	public int getIsFavorite() {
		return isFavorite;
	}
	
	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public int getProductType() {
		return productType;
	}
	
	public void setProductType(int productType) {
		this.productType = productType;
	}
	
	public int getIsReply() {
		return isReply;
	}
	
	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}
	
	public ArrayList<Tag> getTagArray() {
		return tagArray;
	}
	
	public void setTagArray(ArrayList<Tag> tagArray) {
		this.tagArray = tagArray;
	}
	
	public ArrayList<Property> getProps() {
		return props;
	}
	
	public void setProps(ArrayList<Property> props) {
		this.props = props;
	}
	
	public int getAim() {
		return aim;
	}
	
	public void setAim(int aim) {
		this.aim = aim;
	}
	
	public String getColorExpress() {
		return colorExpress;
	}
	
	public void setColorExpress(String colorExpress) {
		this.colorExpress = colorExpress;
	}
	
	public String getColorExpressNumber() {
		return colorExpressNumber;
	}
	
	public void setColorExpressNumber(String colorExpressNumber) {
		this.colorExpressNumber = colorExpressNumber;
	}
	
	public boolean hasImageUrls() {
		return !ListUtils.isEmpty(imgs);
	}
	
	public String getFirstImageUrl() {
		// Falls back to a fixed relative path when imgs is null or empty, so callers get that path
		// instead of an exception or null.
		return hasImageUrls() ? imgs.get(0) : "/upload/util/default_buy.jpg";
	}
	
	public String getNumDisplayString() {
		return "采购" + getNum() + getNumUnit();
	}
	
	public String getLocation() {
		return "";
	}
	
	public Date getCreateDate() {
		return new Date(createTime);
	}
	
	public String getCreateDateString() {
		return TimeUtils.formatDayLabel(createTime);
	}
	
	public boolean hasMultiImages() {
		// Needs at least two entries, and a null list counts as none.
		return imgs != null && imgs.size() > 1;
	}
	
	public boolean hasRealCloth() {
		return hasReal == HAS_REAL_CLOTH;
	}
	
	public boolean isBuyCloth() {
		return category == BaseSKU.CATEGORY_CLOTH;
	}
	
	public boolean isBuyAccessory() {
		return category == BaseSKU.CATEGORY_ACCESSORY;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getTypeString() {
		switch (aim) {
		case 0:
			return "找版";
		case 1:
			return "剪版";
		case 2:
			return "大货";
		default:
			return "找版";
		}
	}
	
	public boolean isAimColorCard() {
		return aim == 0;
	}
	
	public boolean hasRealClothExpressInfo() {
		return false;
	}
	
	public boolean isFavorite() {
		// Any positive count or flag counts as favorited; 0 or below does not.
		return isFavorite > 0;
	}
	
	public boolean isReply() {
		return isReply > 0;
	}
	
	public List<String> getSellerUrls() {
		return sellerUrls;
	}
	
	/**
	 * 是否可删除
	 *
	 * @return bool
	 */
	public boolean isDeletable() {
		// Every status up to 105 counts as deletable. That covers both deletion codes, all demand
		// codes from 0 to 10, and 105 itself, but not 110 or any later order stage.
		return status <= STATUS_WAIT_FOR_REAL_CLOTH;
	}
	
	/**
	 * 买布完成,需要寄出布
	 *
	 * @return bool
	 */
	public boolean isSendRealCloth() {
		// Needs both the sample flag and status 105. For example, hasReal 1 with status 110 gives
		// false, and so does hasReal 0 with status 105.
		return hasReal == HAS_REAL_CLOTH
				&& status == STATUS_WAIT_FOR_REAL_CLOTH;
	}
	
	public List<String> getStatusDescr() {
		return statusDescr;
	}
	
	public String getName() {
		return name;
	}
	
	public long getStatusChangeTime() {
		return statusChangeTime;
	}
	
	public int getCategory() {
		return category;
	}
	
	public String getContent() {
		return content;
	}
	
	public Buy() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * This field order is the wire format, so the Parcel constructor must read the same types in
	 * the same sequence. Lists are written with a length marker and come back as null when written
	 * as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeStringList(this.imgs);
		dest.writeDouble(this.num);
		dest.writeString(this.numUnit);
		dest.writeLong(this.createTime);
		dest.writeInt(this.replies);
		// writeParcelable records the object's class name before its fields, which is why the read
		// side needs a class loader that can find User.
		dest.writeParcelable(this.customer, flags);
		dest.writeString(this.tags);
		dest.writeInt(this.hasReal);
		dest.writeInt(this.isFavorite);
		dest.writeInt(this.productType);
		dest.writeInt(this.canReply);
		dest.writeInt(this.isReply);
		dest.writeTypedList(this.tagArray);
		dest.writeTypedList(this.props);
		dest.writeInt(this.aim);
		dest.writeString(this.colorExpress);
		dest.writeString(this.colorExpressNumber);
		dest.writeStringList(this.sellerUrls);
		dest.writeInt(this.status);
		dest.writeStringList(this.statusDescr);
		dest.writeString(this.name);
		dest.writeLong(this.statusChangeTime);
		dest.writeInt(this.category);
		dest.writeString(this.content);
	}
	
	protected Buy(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.imgs = in.createStringArrayList();
		this.num = in.readDouble();
		this.numUnit = in.readString();
		this.createTime = in.readLong();
		this.replies = in.readInt();
		// Uses User's class loader so the class name written by writeParcelable can be resolved
		// when the Parcel crosses processes.
		this.customer = in.readParcelable(User.class.getClassLoader());
		this.tags = in.readString();
		this.hasReal = in.readInt();
		this.isFavorite = in.readInt();
		this.productType = in.readInt();
		this.canReply = in.readInt();
		this.isReply = in.readInt();
		// Typed lists are rebuilt element by element with each type's CREATOR, to match
		// writeTypedList on the write side.
		this.tagArray = in.createTypedArrayList(Tag.CREATOR);
		this.props = in.createTypedArrayList(Property.CREATOR);
		this.aim = in.readInt();
		this.colorExpress = in.readString();
		this.colorExpressNumber = in.readString();
		this.sellerUrls = in.createStringArrayList();
		this.status = in.readInt();
		this.statusDescr = in.createStringArrayList();
		this.name = in.readString();
		this.statusChangeTime = in.readLong();
		// category and content are read last because writeToParcel writes them last; their place
		// here does not follow their declaration order.
		this.category = in.readInt();
		this.content = in.readString();
	}
}
