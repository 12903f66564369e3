/*
 * Holds one product record: prices, quantities, unit strings, seller contact and location fields,
 * a tree of Tag objects and a list of image URLs. It is filled through setters or rebuilt from a
 * Parcel. The display helpers read the stored fields without changing them. getTypeString and the
 * two label methods branch on productType, getTitle walks the start of the tag tree, and
 * getSellerAddress joins the location parts. writeToParcel and the Parcel constructor must handle
 * the fields in the same order and with the same types, because a Parcel is read back by position.
 */
package com.bramerix.service.pojo.vip2;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NumberInfo implements Parcelable {
    private String productNumber;
    private String color;
    /**
     * Type code that picks the text returned by getTypeString, getProductLabel and getColorLabel.
     * Codes 0 through 4 have their own text in getTypeString, and any other value falls to that
     * method's default.
     */
    private int productType;
    private double miniPrice;
    private double price;
    private double miniQuantity;
    private double quantity;
    private double replyWeigth;
    private int productSource;
    /**
     * Passed straight to new Date, so it is read as milliseconds since the epoch. When it is left
     * at 0, getExpectedArrivalDateString shows the epoch date in the device's time zone.
     */
    private long expectedArrivalDate;
    private String kongCha;

    private String buyProductId;
    private String miniQuantityUnit;
    private String priceUnit;
    private String sellerCompany;
    private String sellerTel;
    private String sellerAddr;
    private String sellerArea;
    private String sellerProvince;
    private String sellerCity;
    private String leaveMessage;
    /**
     * This string is parcelled, but getTitle never reads it; getTitle builds its text only from
     * tagArray.
     */
    private String tags;
    /**
     * Tree of tags that getTitle walks. It only looks at the first tag, that tag's first child,
     * and the children's children of that child.
     */
    private List<Tag> tagArray;
    private String quantityUnit;
    private String sellerId;
    private String shopId;
    private String miniPriceUnit;
    private String bankAccountId;

    /**
     * Sent through the Parcel with writeStringList and read back with createStringArrayList.
     */
    private List<String> imgUrls;

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public double getMiniPrice() {
        return miniPrice;
    }

    public void setMiniPrice(double miniPrice) {
        this.miniPrice = miniPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMiniQuantity() {
        return miniQuantity;
    }

    public void setMiniQuantity(double miniQuantity) {
        this.miniQuantity = miniQuantity;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getReplyWeigth() {
        return replyWeigth;
    }

    public void setReplyWeigth(double replyWeigth) {
        this.replyWeigth = replyWeigth;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public long getExpectedArrivalDate() {
        return expectedArrivalDate;
    }

    public void setExpectedArrivalDate(long expectedArrivalDate) {
        this.expectedArrivalDate = expectedArrivalDate;
    }

    public String getKongCha() {
        return kongCha;
    }

    public void setKongCha(String kongCha) {
        this.kongCha = kongCha;
    }

    public String getBuyProductId() {
        return buyProductId;
    }

    public void setBuyProductId(String buyProductId) {
        this.buyProductId = buyProductId;
    }

    public String getMiniQuantityUnit() {
        return miniQuantityUnit;
    }

    public void setMiniQuantityUnit(String miniQuantityUnit) {
        this.miniQuantityUnit = miniQuantityUnit;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getSellerCompany() {
        return sellerCompany;
    }

    public void setSellerCompany(String sellerCompany) {
        this.sellerCompany = sellerCompany;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMiniPriceUnit() {
        return miniPriceUnit;
    }

    public void setMiniPriceUnit(String miniPriceUnit) {
        this.miniPriceUnit = miniPriceUnit;
    }

    public String getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(String bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public String getSellerAddr() {
        return sellerAddr;
    }

    public void setSellerAddr(String sellerAddr) {
        this.sellerAddr = sellerAddr;
    }

    public String getSellerArea() {
        return sellerArea;
    }

    public void setSellerArea(String sellerArea) {
        this.sellerArea = sellerArea;
    }

    public String getSellerProvince() {
        return sellerProvince;
    }

    public void setSellerProvince(String sellerProvince) {
        this.sellerProvince = sellerProvince;
    }

    public String getSellerCity() {
        return sellerCity;
    }

    public void setSellerCity(String sellerCity) {
        this.sellerCity = sellerCity;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the list also change
     * this object.
     */
    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public List<Tag> getTagArray() {
        return tagArray;
    }

    public void setTagArray(List<Tag> tagArray) {
        this.tagArray = tagArray;
    }

    /**
     * Gives the same result as getTypeString, because it simply calls it.
     */
    public String getClothCategoryString() {
        return getTypeString();
    }

    /**
     * Builds a list joined by "、". It takes the name of the first tag's first child, then the
     * names of every item two levels below that child, in list order. The middle level's own names
     * are skipped. Example: with first child "A" whose values hold [B, C] and [D], the result is
     * "A、B、C、D". If tagArray is empty, or the first tag has no children, the result is "".
     */
    public String getTitle() {
        String title = "";
        if (tagArray != null && tagArray.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Tag tag = tagArray.get(0);
            if (tag.value != null && tag.value.size() > 0) {
                Tag sub = tag.value.get(0);
                // Java's StringBuilder writes a null name as the text "null", so a nameless tag
                // still adds a piece to the title.
                builder.append(sub.name).append("、");
                if (sub.value != null && sub.value.size() > 0) {
                    for (Tag subSub : sub.value) {
                        // Only the innermost lists are checked for null here. The guard on the
                        // line above already covers sub.value.
                        if (subSub.value != null) {
                            for (Tag item : subSub.value) {
                                builder.append(item.name).append("、");
                            }
                        }
                    }
                }
            }
            // Each append ends with "、", so dropping the last character removes the trailing
            // separator. The length check protects substring when the builder is empty.
            title = builder.length() > 1 ? builder.substring(0, builder.length() - 1) : "";
        }
        return title;
    }

    /**
     * Leaves the test for a null or empty list to ListUtils.isEmpty.
     */
    public boolean hasTagArray() {
        return !ListUtils.isEmpty(tagArray);
    }

    /**
     * Codes 0 through 4 each map to a fixed label. Any other code keeps the initial value, so this
     * method never returns null.
     */
    public String getTypeString() {
        String string = "未知";
        switch (productType) {
            case 0:
                string = "花型";
                break;
            case 1:
                string = "面料";
                break;
            case 2:
                string = "辅料";
                break;
            case 3:
                string = "底布";
                break;
            case 4:
                string = "花布";
                break;
        }
        return string;
    }

    /**
     * Only codes 1 and 2 produce a label. Every other code gives an empty string, which callers
     * can use to hide the field.
     */
    public String getProductLabel() {
        return productType == 1 ? "货号" : (productType == 2 ? "品名" : "");  // 花型不显示
    }

    public String getColorLabel() {
        return productType == 1 ? "色号" : (productType == 2 ? "颜色" : ""); // 花型不显示
    }

    /**
     * Joins the parts from the largest region to the street address, using
     * StringUtils.joinNonEmpty. Given the name, that helper is expected to skip blank parts.
     */
    public String getSellerAddress() {
        return StringUtils.joinNonEmpty(sellerProvince, sellerCity, sellerArea, sellerAddr);
    }

    public String getExpectedArrivalDateString() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers. Locale.CHINA sets the locale only; the time zone is still the device default.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(expectedArrivalDate));
    }

    /**
     * The Android Parcelable contract requires this CREATOR. createFromParcel hands off to the
     * protected constructor, and newArray only sizes an empty array.
     */
    public static final Creator<NumberInfo> CREATOR = new Creator<NumberInfo>() {
        @Override
        public NumberInfo createFromParcel(Parcel in) {
            return new NumberInfo(in);
        }

        @Override
        public NumberInfo[] newArray(int size) {
            return new NumberInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. Any field added or moved must get the same
        // position, with matching read and write calls, in NumberInfo(Parcel).
        dest.writeString(this.productNumber);
        dest.writeString(this.color);
        dest.writeInt(this.productType);
        dest.writeDouble(this.miniPrice);
        dest.writeDouble(this.price);
        dest.writeDouble(this.miniQuantity);
        dest.writeDouble(this.quantity);
        dest.writeDouble(this.replyWeigth);
        dest.writeInt(this.productSource);
        dest.writeLong(this.expectedArrivalDate);
        dest.writeString(this.kongCha);
        dest.writeString(this.buyProductId);
        dest.writeString(this.miniQuantityUnit);
        dest.writeString(this.priceUnit);
        dest.writeString(this.sellerCompany);
        dest.writeString(this.sellerTel);
        dest.writeString(this.sellerAddr);
        dest.writeString(this.sellerArea);
        dest.writeString(this.sellerProvince);
        dest.writeString(this.sellerCity);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.tags);
        // Writes tags using their own writeToParcel. The reading side rebuilds them with
        // Tag.CREATOR, so Tag must stay Parcelable.
        dest.writeTypedList(this.tagArray);
        dest.writeString(this.quantityUnit);
        dest.writeString(this.sellerId);
        dest.writeString(this.shopId);
        dest.writeString(this.miniPriceUnit);
        dest.writeString(this.bankAccountId);
        dest.writeStringList(this.imgUrls);
    }

    /**
     * Used by code that fills the object through setters. Numeric fields start at 0, so a fresh
     * instance reports productType 0, which maps to getTypeString's first label, and
     * expectedArrivalDate 0.
     */
    public NumberInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If one read is skipped or
     * reordered, every later field gets the wrong bytes.
     */
    protected NumberInfo(Parcel in) {
        this.productNumber = in.readString();
        this.color = in.readString();
        this.productType = in.readInt();
        this.miniPrice = in.readDouble();
        this.price = in.readDouble();
        this.miniQuantity = in.readDouble();
        this.quantity = in.readDouble();
        this.replyWeigth = in.readDouble();
        this.productSource = in.readInt();
        this.expectedArrivalDate = in.readLong();
        this.kongCha = in.readString();
        this.buyProductId = in.readString();
        this.miniQuantityUnit = in.readString();
        this.priceUnit = in.readString();
        this.sellerCompany = in.readString();
        this.sellerTel = in.readString();
        this.sellerAddr = in.readString();
        this.sellerArea = in.readString();
        this.sellerProvince = in.readString();
        this.sellerCity = in.readString();
        this.leaveMessage = in.readString();
        this.tags = in.readString();
        // Pairs with writeTypedList in writeToParcel and builds each element with Tag.CREATOR.
        this.tagArray = in.createTypedArrayList(Tag.CREATOR);
        this.quantityUnit = in.readString();
        this.sellerId = in.readString();
        this.shopId = in.readString();
        this.miniPriceUnit = in.readString();
        this.bankAccountId = in.readString();
        // Pairs with writeStringList in writeToParcel and is the last value read, just as it is
        // the last one written.
        this.imgUrls = in.createStringArrayList();
    }
}
