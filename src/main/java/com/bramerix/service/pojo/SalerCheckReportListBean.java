/*
 * Holds an id, a createTime long, a number, a heji string and a nested list of
 * SalerCheckReportItem entries, and parcels the whole structure in one pass. writeToParcel writes
 * the scalar fields first and the list last. The Parcel constructor reads them in that order and
 * rebuilds each list element through SalerCheckReportItem.CREATOR.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SalerCheckReportListBean implements Parcelable{
	private String id;
	private long createTime;
	private String number;
	private String heji;

	public List<SalerCheckReportItem> getClothLoneCheckReportList() {
		return clothLoneCheckReportList;
	}

	public void setClothLoneCheckReportList(List<SalerCheckReportItem> clothLoneCheckReportList) {
		this.clothLoneCheckReportList = clothLoneCheckReportList;
	}

	private List<SalerCheckReportItem> clothLoneCheckReportList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getHeji() {
		return heji;
	}

	public void setHeji(String heji) {
		this.heji = heji;
	}

	public SalerCheckReportListBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeLong(this.createTime);
		dest.writeString(this.number);
		dest.writeString(this.heji);
		// writeTypedList writes the list size, then each element through its own writeToParcel; a
		// null list is written as a -1 length, which createTypedArrayList turns back into null,
		// while an empty list comes back as an empty ArrayList.
		dest.writeTypedList(this.clothLoneCheckReportList);
	}

	protected SalerCheckReportListBean(Parcel in) {
		this.id = in.readString();
		this.createTime = in.readLong();
		this.number = in.readString();
		this.heji = in.readString();
		this.clothLoneCheckReportList = in.createTypedArrayList(SalerCheckReportItem.CREATOR);
	}

	public static final Creator<SalerCheckReportListBean> CREATOR = new Creator<SalerCheckReportListBean>() {
		@Override
		public SalerCheckReportListBean createFromParcel(Parcel source) {
			return new SalerCheckReportListBean(source);
		}

		@Override
		public SalerCheckReportListBean[] newArray(int size) {
			return new SalerCheckReportListBean[size];
		}
	};
}
