/*
 * Holds one cloth-sourcing demand record as public fields, moves it between Android components
 * through Parcelable, and derives display values and checks from those fields. The status field
 * holds one of the STATUS_ codes, which isDeletable and isSendRealCloth compare numerically. The
 * hasReal field holds one of the HAS_ codes. getDemandTitle builds a label from text fields chosen
 * by category and from the nested tagArray. equals falls back on that label when neither id nor
 * timestamp settles the match. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.utils.GsonUtil;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 需求 - 找布
 */
@Deprecated
public class RequestCloth implements Parcelable {

	/** 草稿箱 **/
	public static final int STATUS_PRIVATE = 0;
	/** 发布成功 **/
	public static final int STATUS_PUBLISH_DEMAND_SUCCESS = 1;
	public static final int STATUS_FOUND = 2;
	/** 已删除（用户删除） **/
	public static final int STATUS_DELETE_BY_SELF = -1;
	/** 已删除（管理员删除） **/
	public static final int STATUS_DELETE_BY_ADMIN = -2;
	/** 已完成需求 **/
	public static final int STATUS_BUSINESS_DONE = 10;
	
	/** 接收实物样布 **/
	public static final int STATUS_RECEIVE_REAL_CLOTH = 115;
	/** 寻找色卡中 **/
	public static final int STATUS_SEARCHING_COLOR_CARD = 120;
	
	/** 0-无寄样 **/
	public static final int HAS_NO_REAL_CLOTH = 0;
	/** 1-寄样 **/
	public static final int HAS_REAL_CLOTH = 1;
	
	public static final int STATUS_FOUND_COLOR_CARD = 130;
	/** 色卡在路上 **/
	public static final int STATUS_COLOR_CARD_IN_THE_WAY = 135;
	/**
	 * Upper bound for isDeletable: every status code numerically at or below this value counts as
	 * deletable, including the negative deleted codes.
	 */
	public static final int STATUS_WAIT_FOR_REAL_CLOTH = 105;
	/** 实物布正在路上 **/
	public static final int STATUS_REAL_CLOTH_IN_THE_WAY = 110;
	/** 待报价 **/
	public static final int STATUS_WAIT_FOR_PRICE = 301;
	/** 待付款 **/
	public static final int STATUS_WAIT_FOR_PAYMENT = 201;
	/** 关闭需求 **/
	public static final int STATUS_ORDER_CLOSE = 299;
	public static final int STATUS_PACKAGE_SENT_2 = 380;
	/** 待付定金确认 **/
	public static final int STATUS_WAIT_FOR_DOWN_PAYMENT_CONFIRM = 310;
	public static final int STATUS_WAIT_FOR_DOWN_PAYMENT = 303;
	public static final int STATUS_RECEIVE_DOWN_PAYMENT = 315;
	public static final int STATUS_TRANSFER_DOWN_PAYMENT_TO_SHOP = 320;
	/** 待付尾款确认 **/
	public static final int STATUS_WAIT_FOR_FINAL_PAYMENT_CONFIRM = 330;
	/** 付尾款 **/
	public static final int STATUS_WAIT_FOR_FINAL_PAYMENT = 325;
	public static final int STATUS_RECEIVE_FINAL_PAYMENT = 335;
	public static final int STATUS_GETTING_CLOTH = 345;
	/** 交易完成 **/
	public static final int STATUS_DEMAND_SUCCESS = 188;
	
	
	public static final int STATUS_CHECKING_CLOTH = 360;
	/**
	 * 待发货
	 */
	public static final int STATUS_WAIT_FOR_PACKAGE_SENDING = 370;
	
	public static final int STATUS_CLOTH_CHECKED = 365;
	/**
	 * 剪样
	 */
	public static final int STATUS_CUTTING_CLOTH = 210;

	public static final int STATUS_PAID = 205;
	
	public long clicks;

	public String technology;

	public String contact;

	public long createTime;

	public String editTimeString;

	public String id;

	public List<String> imgs;

	public int voiceTime;

	public String limitTime;

	public String name;

	/** 成份 **/
	public String composition;

	public String content;

	public String pattern;

	/**
	 * One of the STATUS_ constants; isDeletable compares it numerically, so 105 is deletable while
	 * 110 is not.
	 */
	public int status;

	public String structure;

	public String usage;

	public String title;

	public String type;

	public String addressProvince;

	public String tel;

	public String telId;

	public String typeId;

	public String addressTel;

	public User user;

	public String userId;

	/** 语音 **/
	public String voice;

	public String voiceUrl;

	/**
	 * Selects the title source in getDemandTitle: 0 uses keyWord, composition, typeTechnology and
	 * usage, 1 uses accessory, and any other value uses only the tags.
	 */
	public int category;

	public String x;

	public String y;

	/** 需求置顶时间 **/
	public long topTime;

	public ArrayList<Tag> tagArray;
	public List<Property> props;
	public int isVip;

	public int viewState = 0;

	public int notifyCount;

    public boolean canDemandTop() {
        // 置顶时间与创建时间相同时可置顶，否则须距上次置顶超过24小时
        boolean canDemandTop = false;

        // A top time equal to the create time allows pinning at once, while a top time of zero
        // never allows it.
        if (topTime != createTime) {
            if (topTime != 0) {
                // 检查时间是否在24小时之内
                long nowTime = System.currentTimeMillis();
                Date topDate = new Date(topTime);

                long dateMonthDur = topDate.getTime();
                long diff = nowTime - dateMonthDur;
                // Elapsed time is rounded up to whole hours, so the check passes only after more
                // than 24 full hours. Exactly 24h gives 24 and fails, while 24h plus 1 ms gives 25
                // and passes. A top time in the future gives a negative count and fails.
                int dateDiff = (int) Math.ceil((double) diff / 3600000L);
                canDemandTop = dateDiff > 24;
            } else {
                canDemandTop = false;
            }
        } else {
            canDemandTop = true;
        }
        return canDemandTop;
    }

	public long id2;

	/**
	 * Used by equals as the deciding key when it is nonzero on both sides.
	 */
	public long timestamp;

	public List<String> statusDescr;
	
	public String addressId;
	public String addressName;
	public String addressCity;
	public String addressArea;
	public String addressAddr;
	public String loc;

	public int aim;
	/**
	 * 是否有寄样
	 */
	public int hasReal;
	
	/** 样布物流公司名称 **/
	public String templateExpress;
	/** 样布快递单号 **/
	public String templateNumber;
	/** 色卡物流公司名称 **/
	public String colorExpress;
	/** 色卡快递单号 **/
	public String colorExpressNumber;
	/** 最后一次状态修改时间，毫秒数 **/
	public long statusChangeTime;
	
	public int replies;

	public long myReplies;
	public long unReadReplies;
	public long myFavorites;
	public String myReplyTimeString;

	public RequestCloth() {
	}

	public Date getCreateDate() {
		return new Date(this.createTime);
	}

	public String getCreateDateString() {
		return TimeUtils.formatDayLabel(createTime);
	}

	/**
	 * Matches in three stages. Equal non-empty ids return true at once. Otherwise, if both
	 * timestamps are nonzero, their equality is the result. Otherwise the images, demand title,
	 * content, title, num, numUnit and category must all agree. Different ids do not decide the
	 * result, so two records with different ids but the same nonzero timestamp are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			// Object.equals returns false for null, so a null argument is never equal.
			return super.equals(o);
		} else {
			RequestCloth ins = (RequestCloth) o;
			
			if (!TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(ins.id) && TextUtils.equals(this.id, ins.id)) {
				return true;
			}
			if (this.timestamp != 0 && ins.timestamp != 0) {
				return this.timestamp == ins.timestamp;
			}
			
			// Images are compared through their JSON form, so lists holding the same URLs in the
			// same order match; num and category are compared as text.
			return (TextUtils.equals(GsonUtil.toJson2(this.imgs), GsonUtil.toJson2(ins.imgs)) 
					&& TextUtils.equals(this.getDemandTitle(), ins.getDemandTitle()) 
					&& TextUtils.equals(this.content, ins.content) 
					&& TextUtils.equals(this.title, ins.title)
					&& TextUtils.equals(String.valueOf(this.num), String.valueOf(ins.num))
					&& TextUtils.equals(this.numUnit, ins.numUnit)
					&& TextUtils.equals(String.valueOf(this.category), String.valueOf(ins.category)));
		}
	}

	/**
	 * equals may match on id, timestamp or content alone, so no field is shared by every equal
	 * pair; a constant keeps equal instances in the same bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	public boolean isDeletable() {
		return this.status <= STATUS_WAIT_FOR_REAL_CLOTH;
	}

	/**
	 * True only while the record waits for real cloth and the demand declared that a sample is
	 * being sent.
	 */
	public boolean isSendRealCloth() {
		return this.hasReal == HAS_REAL_CLOTH
				&& this.status == STATUS_WAIT_FOR_REAL_CLOTH;
	}
	
	/**
	 * Needs hasReal set and both the sample courier name and its tracking number present.
	 */
	public boolean hasRealClothExpressInfo() {
		return (this.hasReal == HAS_REAL_CLOTH) 
				&& (!TextUtils.isEmpty(this.templateExpress)) 
				&& (!TextUtils.isEmpty(this.templateNumber));
	}
	
	/**
	 * Each non-blank part is appended with the separator 、, then the single trailing separator is
	 * dropped. For example, keyWord A and usage B with no tags give A、B, and no parts at all give
	 * the empty string.
	 */
	public String getDemandTitle() {
		StringBuilder sb = new StringBuilder();
		if (category == 0) {
			String keyWord = this.keyWord;
			String composition = this.composition;
			String typeTechnology = this.typeTechnology;
			String usage = this.usage;
			// A part is skipped when it is null, empty or whitespace only.
			if (!TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(keyWord.trim())) {
				sb.append(keyWord).append("、");
			}
			if (!TextUtils.isEmpty(composition) && !TextUtils.isEmpty(composition.trim())) {
				sb.append(composition).append("、");
			}
			if (!TextUtils.isEmpty(typeTechnology) && !TextUtils.isEmpty(typeTechnology.trim())) {
				sb.append(typeTechnology).append("、");
			}
			if (!TextUtils.isEmpty(usage) && !TextUtils.isEmpty(usage.trim())) {
				sb.append(usage).append("、");
			}
		} else if (category == 1) {
			if (!TextUtils.isEmpty(accessory) && !TextUtils.isEmpty(accessory.trim())) {
				sb.append(accessory).append("、");
			}
		}
		// Only the first tag in tagArray is read. The name of its first child is added, then the
		// names of every child of that child's children; the names at the level in between are
		// skipped.
		if (tagArray != null && tagArray.size() > 0) {
			Tag tag = tagArray.get(0);
			if (tag.value != null && tag.value.size() > 0) {
				tag = tag.value.get(0);
				sb.append(tag.name).append("、");
				if (tag.value != null && tag.value.size() > 0) {
					for (Tag subTag : tag.value) {
						if (subTag.value != null) {
							for (Tag grantSubTag : subTag.value) {
								sb.append(grantSubTag.name).append("、");
							}
						}
					}
				}
			}
		}
		
		if (sb.length() > 0) {
			// Removes the last 、, since every appended part ends with one.
			return sb.substring(0, sb.length() - 1);
		} else {
			return "";
		}
	}
	
	public boolean hasMultiImages() {
		return imgs != null && imgs.size() > 1;
	}
	
	/**
	 * 图片存在时，返回第一张，不存在时返回缺省图片
	 */
	public String getFirstImageUrl() {
		// Falls back to a fixed relative path, not a full URL, when there are no images.
		return !ListUtils.isEmpty(imgs) ? imgs.get(0) : "/upload/util/default_buy.jpg";
	}

	public int num;
	public String numUnit;
	
	public String accessory;
	public String keyWord;
	public String typeTechnology;
	
	public String tag;
	public String tags;
	
	/**
	 * Rebuilds instances through the Parcel constructor for the framework and for readers such as
	 * createTypedArrayList.
	 */
	public static final Parcelable.Creator<RequestCloth> CREATOR = new Parcelable.Creator<RequestCloth>(){

		@Override
		public RequestCloth createFromParcel(Parcel source) {
			return new RequestCloth(source);
		}

		@Override
		public RequestCloth[] newArray(int size) {
			return new RequestCloth[size];
		}};
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
	 * field in one method without the other shifts every later read onto the wrong data.
	 */
	protected RequestCloth(Parcel source) {
		this.clicks = source.readLong();
		this.myReplies = source.readLong();
		this.unReadReplies = source.readLong();
		this.myFavorites = source.readLong();
		this.myReplyTimeString = source.readString();
		this.composition = source.readString();
		this.contact = source.readString();
		this.content = source.readString();
		this.createTime = source.readLong();
		this.editTimeString = source.readString();
		this.id = source.readString();
		this.imgs = source.createStringArrayList();
		this.voiceTime = source.readInt();
		this.limitTime = source.readString();
		this.name = source.readString();
		this.num = source.readInt();
		this.numUnit = source.readString();
		this.pattern = source.readString();
		this.replies = source.readInt();
		this.status = source.readInt();
		this.structure = source.readString();
		this.tel = source.readString();
		this.telId = source.readString();
		this.typeId = source.readString();
		// The nested User is restored with its own class loader so its CREATOR can be found.
		this.user = source.readParcelable(User.class.getClassLoader());
		this.userId = source.readString();
		this.voice = source.readString();
		this.title = source.readString();
		this.voiceUrl = source.readString();
		this.technology = source.readString();
		this.usage = source.readString();
		this.type = source.readString();
		this.loc = source.readString();
		this.tag = source.readString();
		this.tags = source.readString();
		this.accessory = source.readString();
		this.keyWord = source.readString();
		this.typeTechnology = source.readString();
		this.category = source.readInt();
		this.notifyCount = source.readInt();
		this.x = source.readString();
		this.y = source.readString();
		this.viewState = source.readInt();
		this.topTime = source.readLong();
		this.timestamp = source.readLong();
		this.id2 = source.readLong();
		// Nested lists are rebuilt through the Tag and Property CREATORs, and a list written as
		// null comes back as null.
		this.tagArray = source.createTypedArrayList(Tag.CREATOR);
		this.props = source.createTypedArrayList(Property.CREATOR);
		this.isVip = source.readInt();
		this.statusDescr = source.createStringArrayList();
		this.addressId = source.readString();
		this.addressName = source.readString();
		this.addressTel = source.readString();
		this.addressProvince = source.readString();
		this.addressCity = source.readString();
		this.addressArea = source.readString();
		this.addressAddr = source.readString();
		this.aim = source.readInt();
		this.hasReal = source.readInt();
		this.templateExpress = source.readString();
		this.templateNumber = source.readString();
		this.colorExpress = source.readString();
		this.colorExpressNumber = source.readString();
		this.statusChangeTime = source.readLong();
	}

	@Override
	public int describeContents() {
		// Nothing written needs special handling such as a file descriptor, so no content flags
		// are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the read order of the Parcel constructor.
		dest.writeLong(this.clicks);
		dest.writeLong(this.myReplies);
		dest.writeLong(this.unReadReplies);
		dest.writeLong(this.myFavorites);
		dest.writeString(this.myReplyTimeString);
		dest.writeString(this.composition);
		dest.writeString(this.contact);
		dest.writeString(this.content);
		dest.writeLong(this.createTime);
		dest.writeString(this.editTimeString);
		dest.writeString(this.id);
		dest.writeStringList(this.imgs);
		dest.writeInt(this.voiceTime);
		dest.writeString(this.limitTime);
		dest.writeString(this.name);
		dest.writeInt(this.num);
		dest.writeString(this.numUnit);
		dest.writeString(this.pattern);
		dest.writeInt(this.replies);
		dest.writeInt(this.status);
		dest.writeString(this.structure);
		dest.writeString(this.tel);
		dest.writeString(this.telId);
		dest.writeString(this.typeId);
		// The user is written with flags 0, whatever flags were passed in.
		dest.writeParcelable(this.user, 0);
		dest.writeString(this.userId);
		dest.writeString(this.voice);
		dest.writeString(this.title);
		dest.writeString(this.voiceUrl);
		dest.writeString(this.technology);
		dest.writeString(this.usage);
		dest.writeString(this.type);
		dest.writeString(this.loc);
		dest.writeString(this.tag);
		dest.writeString(this.tags);
		dest.writeString(this.accessory);
		dest.writeString(this.keyWord);
		dest.writeString(this.typeTechnology);
		dest.writeInt(this.category);
		dest.writeInt(this.notifyCount);
		dest.writeString(this.x);
		dest.writeString(this.y);
		dest.writeInt(this.viewState);
		dest.writeLong(this.topTime);
		dest.writeLong(this.timestamp);
		dest.writeLong(this.id2);
		dest.writeTypedList(tagArray);
		dest.writeTypedList(props);
		dest.writeInt(this.isVip);
		dest.writeStringList(statusDescr);
		dest.writeString(this.addressId);
		dest.writeString(this.addressName);
		dest.writeString(this.addressTel);
		dest.writeString(this.addressProvince);
		dest.writeString(this.addressCity);
		dest.writeString(this.addressArea);
		dest.writeString(this.addressAddr);
		dest.writeInt(this.aim);
		dest.writeInt(this.hasReal);
		dest.writeString(this.templateExpress);
		dest.writeString(this.templateNumber);
		dest.writeString(this.colorExpress);
		dest.writeString(this.colorExpressNumber);
		dest.writeLong(this.statusChangeTime);
	}

}
