/*
 * Carries an order form built from ClothBlock entries plus a message, seller, number info, and
 * inspection and invoice choices, and passes it between Android components as a Parcelable. The
 * creation time is fixed in the no-argument constructor and carried through parceling. Before
 * submission, replacePathByUrl swaps each block's local image paths for uploaded urls, and
 * getFirstImageUrl picks a preview image from the first block.
 */
package com.bramerix.service.pojo.form;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.pojo.ClothBlock;
import com.bramerix.service.pojo.vip2.NumberInfo;
import com.bramerix.service.utils.ListUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class ClothBlockForm implements Parcelable {

    /**
     * Epoch milliseconds at which the form was first created. The parcel constructor restores it
     * rather than taking a new time, so the form keeps its original value across process
     * boundaries.
     */
    private final long timestamp;

    private ArrayList<ClothBlock> clothBlocks;

    private String leaveMessage;

    private String sellerId;

    private NumberInfo numberInfo;

    private boolean isEdit = false;

    private int checkCloth = -1;      // 是否需要验货 -1：未选择 >=0: 已选择

    private int needInvoice = -1;   // 是否需要发票 -1：未选择 >=0: 已选择

    private String orderNumber;

    public ClothBlockForm() {
        timestamp = new Date().getTime();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one place but not the other shifts every later read.
     */
    protected ClothBlockForm(Parcel in) {
        timestamp = in.readLong();
        clothBlocks = in.createTypedArrayList(ClothBlock.CREATOR);
        leaveMessage = in.readString();
        sellerId = in.readString();
        numberInfo = (NumberInfo) in.readParcelable(NumberInfo.class.getClassLoader());
        isEdit = in.readByte() != 0;
        checkCloth = in.readInt();
        needInvoice = in.readInt();
        orderNumber = in.readString();
    }

    public static final Creator<ClothBlockForm> CREATOR = new Creator<ClothBlockForm>() {
        @Override
        public ClothBlockForm createFromParcel(Parcel in) {
            return new ClothBlockForm(in);
        }

        @Override
        public ClothBlockForm[] newArray(int size) {
            return new ClothBlockForm[size];
        }
    };

    public ArrayList<ClothBlock> getClothBlocks() {
        return clothBlocks;
    }

    public void setClothBlocks(final ArrayList<ClothBlock> clothBlocks) {
        this.clothBlocks = clothBlocks;
    }

    /**
     * True once any inspection choice has been made, since -1 is the unselected value; 0 counts as
     * selected.
     */
    public boolean isForLargeCargo() {
        return checkCloth >= 0;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSellerId() {
        return sellerId;
    }

    public int getCheckCloth() {
        return checkCloth;
    }

    public void setCheckCloth(final int checkCloth) {
        this.checkCloth = checkCloth;
    }

    public int getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(final int needInvoice) {
        this.needInvoice = needInvoice;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public NumberInfo getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(NumberInfo numberInfo) {
        this.numberInfo = numberInfo;
    }

    /**
     * Changes local image paths to remote urls.
     *
     * @param urlMap UrlMap to replace images path.
     */
    public void replacePathByUrl(Map<String, String> urlMap) {
        // Requires clothBlocks to be set, because a null list throws here. Each block with images
        // gets a new list of the same length, where a path found in urlMap becomes its mapped url
        // and any other entry is kept; for [p1, p2] with urlMap {p1=u1} the result is [u1, p2].
        for (ClothBlock clothBlock : clothBlocks) {
            if (!ListUtils.isEmpty(clothBlock.getImgUrls())) {
                ArrayList<String> newUrlList = new ArrayList<String>();
                for (String url : clothBlock.getImgUrls()) {
                    if (urlMap.containsKey(url)) {
                        newUrlList.add(urlMap.get(url));
                    } else {
                        newUrlList.add(url);
                    }
                }
                clothBlock.setImgUrls(newUrlList);
            }
        }
    }

    /**
     * Returns an empty string rather than null when there are no blocks, the first block is null,
     * it has no images, or its first image is empty, so callers can use the result directly.
     */
    public String getFirstImageUrl() {
        if (!ListUtils.isEmpty(clothBlocks)) {
            ClothBlock clothBlock = clothBlocks.get(0);
            if (clothBlock != null && !ListUtils.isEmpty(clothBlock.getImgUrls()) && !TextUtils.isEmpty(clothBlock.getImgUrls().get(0))) {
                return clothBlock.getImgUrls().get(0);
            }
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeTypedList(clothBlocks);
        dest.writeString(leaveMessage);
        dest.writeString(sellerId);
        dest.writeParcelable(numberInfo, flags);
        // The boolean is written as one byte, 1 or 0, which the parcel constructor turns back into
        // a boolean with != 0.
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeInt(checkCloth);
        dest.writeInt(needInvoice);
        dest.writeString(orderNumber);
    }
}
