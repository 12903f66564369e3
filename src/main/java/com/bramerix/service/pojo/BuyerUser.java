/*
 * Holds a record that links a Buy, the User behind it, price strings and shop details, and carries
 * it between Android components as a Parcelable. The price string and cutPrice are turned into
 * numbers or labels only when asked: getPrice parses to a float, and the display methods build a
 * label that getRedPrice then colours. Image URLs arrive as comma-separated strings, which
 * getImages splits and joins. getFirstImageUrl and the BaseSKU overrides build on that list and on
 * the nested buy and user objects. The parcel constructor and writeToParcel share one field order,
 * which also covers fields inherited from BaseSKU.
 */
package com.bramerix.service.pojo;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bramerix.service.utils.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Deprecated parcelable record whose equality depends on id alone, as equals below shows.
 */
@Deprecated
public class BuyerUser extends BaseSKU implements Parcelable {
    public Buy buy;
    public String buyId;
    public String content;
    public String comment;
    public String createTimeString;
    public String editTimeString;
    public String id;
    public String imgUrl; //竞标图片
    public int matchStar;
    public int qualityStar;
    public int serviceStar;
    public String type;
    public User user;
    public String userId; //竞标的人
    public String voice; //音频

    public int status;

    public String price; //竞拍价格
    public String priceUnit; //竞拍价格单位
    public int ownStatus;
    /**
     * Each of these two flags travels in the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isJb; //bit
    public boolean isSk; //bit

    public String number; //款号
    public String color;
    public String colorUrl;
    public float cutPrice; //剪版价格
    public String cutPriceUnit; //剪版价格单位

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving one read here
     * without the matching write there shifts every later field. The nested Buy and User are read
     * with their own class loaders so the platform can find those classes.
     */
    protected BuyerUser(Parcel in) {
        buy = in.readParcelable(Buy.class.getClassLoader());
        buyId = in.readString();
        content = in.readString();
        comment = in.readString();
        createTimeString = in.readString();
        editTimeString = in.readString();
        id = in.readString();
        imgUrl = in.readString();
        matchStar = in.readInt();
        qualityStar = in.readInt();
        serviceStar = in.readInt();
        type = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        userId = in.readString();
        voice = in.readString();
        status = in.readInt();
        price = in.readString();
        priceUnit = in.readString();
        ownStatus = in.readInt();
        isJb = in.readByte() != 0;
        isSk = in.readByte() != 0;
        number = in.readString();
        color = in.readString();
        colorUrl = in.readString();
        cutPrice = in.readFloat();
        cutPriceUnit = in.readString();
        // sku is inherited from BaseSKU and travels as a Serializable; the cast to a raw HashMap
        // is unchecked.
        sku = (HashMap) in.readSerializable();
        // orderList and props use the typed-list format, so each must be read with the CREATOR of
        // the element type that writeTypedList wrote.
        orderList = in.createTypedArrayList(VipDemandOrder.CREATOR);
        shopName = in.readString();
        shopTel = in.readString();
        shopProvince = in.readString();
        shopCity = in.readString();
        shopArea = in.readString();
        shopAddr = in.readString();
        shopUrl = in.readString();
        props = in.createTypedArrayList(Property.CREATOR);
    }

    /**
     * Parses the price string on every call. A null string (NullPointerException) or text that is
     * not a number gives 0, so 0 also stands for an unusable price. Example: "18.5" gives 18.5f,
     * and "abc" gives 0f.
     */
    public float getPrice() {
        float price = 0F;
        try {
            price = Float.parseFloat(this.price);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Starts from the negotiable label and replaces it only when price parses. A price of "7" with
     * unit "元/米" becomes "大货：7.00元/米". An empty or non-numeric price keeps the default, and the
     * parse failure is swallowed.
     */
    public SpannableString getPriceDisplayString() {
        String priceString = "大货：价格面议";
        if (!TextUtils.isEmpty(price)) {
            try {
                priceString = String.format("大货：%.2f%s", Float.parseFloat(price), priceUnit);
            } catch (NumberFormatException e) {
            }
        }
        return getRedPrice(priceString);
    }

    public SpannableString getCutPriceDisplayString() {
        // Zero, which is the default for an unset float, and any negative cutPrice both show the
        // negotiable label.
        String priceString = cutPrice <= 0 ? "剪版：价格面议" : String.format("剪版：%.2f%s", cutPrice, cutPriceUnit);
        return getRedPrice(priceString);
    }

    /**
     * Colours part of the label with RGB (254, 80, 45), chosen by the markers it holds. With both
     * '：' and '元', the span runs from just after the colon up to, but not including, the first
     * '元'. With '元' and no colon, it runs from the start to that '元'. With the negotiable phrase,
     * it runs from that phrase to the end. Example: "大货：7.00元/米" is coloured from index 3 to 7,
     * which covers "7.00".
     */
    private SpannableString getRedPrice(String priceString) {
        SpannableString price;
        if (TextUtils.isEmpty(priceString)) {
            price = new SpannableString("");
        } else {
            price = new SpannableString(priceString);
            // A unit that has no '元' gets no number span at all, since both number branches need
            // that character.
            if (priceString.contains("：") && priceString.contains("元")) {
                price.setSpan(new ForegroundColorSpan(Color.rgb(254, 80, 45)), priceString.indexOf("：") + 1,
                        priceString.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!priceString.contains("：") && priceString.contains("元")) {
                price.setSpan(new ForegroundColorSpan(Color.rgb(254, 80, 45)), 0,
                        priceString.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (priceString.contains("价格面议")) {
                price.setSpan(new ForegroundColorSpan(Color.rgb(254, 80, 45)), priceString.indexOf("价格面议"),
                        priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return price;
    }

    /**
     * Returns null, not an empty list, when both imgUrl and colorUrl are empty. Otherwise imgUrl
     * entries come first, then colorUrl entries. Example: imgUrl "a,b" and colorUrl "c" give [a,
     * b, c]. String.split drops trailing empty pieces but keeps inner ones, so "a,,b" yields an
     * empty middle entry.
     */
    public List<String> getImages() {
        List<String> images = null;
        if (!TextUtils.isEmpty(imgUrl) || !TextUtils.isEmpty(colorUrl)) {
            images = new ArrayList<>();
            if (!TextUtils.isEmpty(imgUrl)) {
                images.addAll(Arrays.asList(imgUrl.split(",")));
            }
            if (!TextUtils.isEmpty(colorUrl)) {
                images.addAll(Arrays.asList(colorUrl.split(",")));
            }
        }
        return images;
    }

    /**
     * Builds a new Shop from the flat shop fields on every call, so changes made to the returned
     * object are not stored back in this record.
     */
    public com.bramerix.service.pojo.vip.Shop getShop() {
        com.bramerix.service.pojo.vip.Shop shop = new com.bramerix.service.pojo.vip.Shop();
        shop.name = shopName;
        shop.tel = shopTel;
        shop.url = shopUrl;
        shop.province = shopProvince;
        shop.city = shopCity;
        shop.area = shopArea;
        shop.addr = shopAddr;
        return shop;
    }

    /**
     * Each shop field is written to the parcel on its own and is only grouped into a Shop by
     * getShop.
     */
    public String shopName;
    public String shopTel;
    public String shopProvince;
    public String shopCity;
    public String shopArea;
    public String shopAddr;
    public String shopUrl;
    public List<VipDemandOrder> orderList;
    public List<Property> props;

    public static final Creator<BuyerUser> CREATOR = new Creator<BuyerUser>() {
        @Override
        public BuyerUser createFromParcel(Parcel in) {
            return new BuyerUser(in);
        }

        @Override
        public BuyerUser[] newArray(int size) {
            return new BuyerUser[size];
        }
    };

    public BuyerUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the parcel constructor: every write here has a read
        // at the same position there.
        dest.writeParcelable(buy, flags);
        dest.writeString(buyId);
        dest.writeString(content);
        dest.writeString(comment);
        dest.writeString(createTimeString);
        dest.writeString(editTimeString);
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeInt(matchStar);
        dest.writeInt(qualityStar);
        dest.writeInt(serviceStar);
        dest.writeString(type);
        dest.writeParcelable(user, flags);
        dest.writeString(userId);
        dest.writeString(voice);
        dest.writeInt(status);
        dest.writeString(price);
        dest.writeString(priceUnit);
        dest.writeInt(ownStatus);
        dest.writeByte((byte) (isJb ? 1 : 0));
        dest.writeByte((byte) (isSk ? 1 : 0));
        dest.writeString(number);
        dest.writeString(color);
        dest.writeString(colorUrl);
        dest.writeFloat(cutPrice);
        dest.writeString(cutPriceUnit);
        dest.writeSerializable(sku);
        dest.writeTypedList(orderList);
        dest.writeString(shopName);
        dest.writeString(shopTel);
        dest.writeString(shopProvince);
        dest.writeString(shopCity);
        dest.writeString(shopArea);
        dest.writeString(shopAddr);
        dest.writeString(shopUrl);
        dest.writeTypedList(props);
    }

    @Override
    public boolean isBaseCloth() {
        return false;
    }

    @Override
    public Property getColorCardPriceProperty() {
        // Looks up the property under the key "colorUrl" through the inherited getPriceProperty.
        return getPriceProperty("colorUrl");
    }

    @Override
    public int getProductType() {
        return 2;
    }

    /**
     * This getter and the seller getters below read from the nested buy and user objects, not from
     * fields of this record.
     */
    @Override
    public String getTitle() {
        return buy.getTitle();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSellerID() {
        return user.getId();
    }

    @Override
    public String getSellerCompany() {
        return user.getCompany();
    }

    @Override
    public String getSellerImage() {
        return user.getShopUrl();
    }

    @Override
    public String getFirstImageUrl() {
        // Takes the first split entry, which comes from imgUrl when that is set and from colorUrl
        // otherwise. With no images the result is an empty string, as decided by
        // ListUtils.isEmpty.
        List<String> images = getImages();
        return ListUtils.isEmpty(images) ? "" : images.get(0);
    }

    @Override
    public boolean equals(Object o) {
        // Two BuyerUser objects are equal when their ids match under TextUtils.equals, which also
        // treats two null ids as equal. Any other object is compared by the inherited equals.
        return o != null && o instanceof BuyerUser ? TextUtils.equals(id, ((BuyerUser) o).id) : super.equals(o);
    }
}
