/*
 * Carries an order form built from NewClothBlock entries, together with message, seller,
 * inspection and invoice choices, order number, pickup shop details and remarks, as a Serializable
 * object. The creation time is fixed in the constructor. Java deserialization restores it from the
 * stream, because the class's own constructor is not run then. replacePathByUrl rewrites each
 * block's local image paths to uploaded urls before submission, and getFirstImageUrl returns a
 * preview image from the first block.
 */
package com.bramerix.service.pojo.form;

import android.text.TextUtils;

import com.bramerix.service.pojo.NewClothBlock;
import com.bramerix.service.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class NewClothBlockForm implements Serializable {

    /**
     * Epoch milliseconds at creation. Because the field is final, it is set only in the
     * constructor and never changes afterward.
     */
    private final long timestamp;

    /**
     * This list is serialized with the form, so each NewClothBlock must itself be serializable or
     * writing the form fails with NotSerializableException.
     */
    private ArrayList<NewClothBlock> clothBlocks;

    private String leaveMessage;

    private String sellerId;

    private boolean isEdit = false;

    private int checkCloth = -1;      // 是否需要验货 -1：未选择 >=0: 已选择

    private int needInvoice = -1;   // 是否需要发票 -1：未选择 >=0: 已选择

    private String orderNumber;
    // 定单取货商家
    private String shopId;
    private String shopCompany;
    private String shopTel;
    private String shopProvince;
    private String shopCity;
    private String shopArea;
    private String shopAddr;
    // 下单用户备注
    private String followerRemark;
    // 预约员下单手机
    private String preOrderNumber;

    public String getFollowerRemark() {
        return followerRemark;
    }

    public void setFollowerRemark(String followerRemark) {
        this.followerRemark = followerRemark;
    }

    public String getPreOrderNumber() {
        return preOrderNumber;
    }

    public void setPreOrderNumber(String preOrderNumber) {
        this.preOrderNumber = preOrderNumber;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopCompany() {
        return shopCompany;
    }

    public void setShopCompany(String shopCompany) {
        this.shopCompany = shopCompany;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopProvince() {
        return shopProvince;
    }

    public void setShopProvince(String shopProvince) {
        this.shopProvince = shopProvince;
    }

    public String getShopCity() {
        return shopCity;
    }

    public void setShopCity(String shopCity) {
        this.shopCity = shopCity;
    }

    public String getShopArea() {
        return shopArea;
    }

    public void setShopArea(String shopArea) {
        this.shopArea = shopArea;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    /**
     * As the only constructor, it gives every form its time at creation.
     */
    public NewClothBlockForm() {
        timestamp = new Date().getTime();
    }


    public ArrayList<NewClothBlock> getClothBlocks() {
        return clothBlocks;
    }

    public void setClothBlocks(final ArrayList<NewClothBlock> clothBlocks) {
        this.clothBlocks = clothBlocks;
    }

    /**
     * True once any inspection choice is set. Since -1 means unselected, any value of 0 or above
     * counts, 0 included.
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

    /**
     * Changes local image paths to remote urls.
     *
     * @param urlMap UrlMap to replace images path.
     */
    public void replacePathByUrl(Map<String, String> urlMap) {
        // A null clothBlocks throws here, so the blocks must be set first. Each block with images
        // gets a rebuilt list in the same order, where paths found in urlMap are swapped for their
        // mapped values and the others are kept; for example, [p1, p2] with {p2=u2} becomes [p1,
        // u2].
        for (NewClothBlock clothBlock : clothBlocks) {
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
     * Falls back to an empty string, never null, when the blocks are missing, the first block is
     * null or has no images, or its first image is empty.
     */
    public String getFirstImageUrl() {
        if (!ListUtils.isEmpty(clothBlocks)) {
            NewClothBlock clothBlock = clothBlocks.get(0);
            if (clothBlock != null && !ListUtils.isEmpty(clothBlock.getImgUrls()) && !TextUtils.isEmpty(clothBlock.getImgUrls().get(0))) {
                return clothBlock.getImgUrls().get(0);
            }
        }
        return "";
    }
}
