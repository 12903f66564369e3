/*
 * Groups an order's products into display blocks. Each block holds one style number, a product
 * type, an image list and a list of ColorNumber entries built from the products. getFirstBlock
 * folds every product into a single block, while getAllBlock starts a new block each time the
 * style number changes. Parcelling reads and writes imgUrls before productType, and both sides
 * must keep that shared order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.pojo.vip2.NumberInfo;
import com.bramerix.service.utils.ListUtils;

import java.util.ArrayList;

public class ClothBlock implements Parcelable {
    public static final int PRODUCT_TYPE_ACCESSORY = 0;
    public static final int PRODUCT_TYPE_CLOTH = 1;
    private int productType;
    private ArrayList<String> imgUrls;
    private String productNumber;
    private ArrayList<ColorNumber> colorList;

    public ClothBlock() {
    }

    /**
     * Reads imgUrls first and then productType, matching writeToParcel rather than the order the
     * fields are declared in.
     */
    protected ClothBlock(Parcel in) {
        imgUrls = in.createStringArrayList();
        productType = in.readInt();
        productNumber = in.readString();
        colorList = in.createTypedArrayList(ColorNumber.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imgUrls);
        dest.writeInt(productType);
        dest.writeString(productNumber);
        dest.writeTypedList(colorList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClothBlock> CREATOR = new Creator<ClothBlock>() {
        @Override
        public ClothBlock createFromParcel(Parcel in) {
            return new ClothBlock(in);
        }

        @Override
        public ClothBlock[] newArray(int size) {
            return new ClothBlock[size];
        }
    };

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public ArrayList<ColorNumber> getColorList() {
        return colorList;
    }

    public void setColorList(ArrayList<ColorNumber> colorList) {
        this.colorList = colorList;
    }

    /**
     * True only for PRODUCT_TYPE_CLOTH (1); 0 and every other value give false.
     */
    public boolean isNumber() {
        return getProductType() == PRODUCT_TYPE_CLOTH;
    }

    /**
     * Creates colorList on first use, so blocks built in getAllBlock need no setup before colours
     * are added.
     */
    private void addColorNumber(ColorNumber colorNumber) {
        if (colorList == null) {
            colorList = new ArrayList<>();
        }
        colorList.add(colorNumber);
    }

    /**
     * The images come from the order itself. The loop overwrites productNumber and productType on
     * each pass, so the block ends with the last product's values, while every product adds one
     * ColorNumber. Example: products A then B give number B and two colours. With no products,
     * only the images are set and colorList stays null.
     */
    public static ClothBlock getFirstBlock(com.bramerix.service.pojo.vip2.Order order) {
        ClothBlock block = new ClothBlock();
        block.setImgUrls(new ArrayList<>(order.getImgUrls()));
        if (!ListUtils.isEmpty(order.getProductList())) {
            ArrayList<ColorNumber> colorList = new ArrayList<>();
            for (NumberInfo number : order.getProductList()) {
                block.setProductNumber(number.getProductNumber());
                block.setProductType(number.getProductType());
                ColorNumber colorNumber = ColorNumber.getColorNumber(number);
                colorList.add(colorNumber);
            }
            block.setColorList(colorList);
        }
        return block;
    }

    /**
     * Starts a new block whenever the style number differs from the previous product's. Only
     * adjacent runs merge, so numbers A, B, A give three blocks. Leading products with a null
     * number form a block of their own.
     */
    public static ArrayList<ClothBlock> getAllBlock(com.bramerix.service.pojo.vip2.Order order) {
        ArrayList<ClothBlock> blocks = new ArrayList<>();
        if (!ListUtils.isEmpty(order.getProductList())) {
            ClothBlock block = null;
            for (NumberInfo number : order.getProductList()) {
                // TextUtils.equals makes two null numbers match, so consecutive products with null
                // numbers stay in one block.
                if (block == null || !TextUtils.equals(block.getProductNumber(), number.getProductNumber())) {
                    block = new ClothBlock();
                    blocks.add(block);
                    block.setProductNumber(number.getProductNumber());
                    block.setProductType(number.getProductType());
                    // A block takes images only from the product that opens it; images on later
                    // products in the same run are not used. A first product without images leaves
                    // imgUrls null.
                    if (!ListUtils.isEmpty(number.getImgUrls())) {
                        block.setImgUrls(new ArrayList<>(number.getImgUrls()));
                    }
                }
                // Every product, including the one that opened the block, adds exactly one
                // ColorNumber.
                ColorNumber colorNumber = ColorNumber.getColorNumber(number);
                block.addColorNumber(colorNumber);
            }
        }
        return blocks;
    }
}
