/*
 * Holds one goods entry as a flat set of fields that travels two ways. Gson reads and writes the
 * private fields directly, and the Parcelable methods copy every field for passing between
 * components. The parcel format is positional: nine doubles, four ints, 29 strings, seven string
 * lists and three typed lists, read back in the order written. ColorPrice and StockColor supply
 * their own CREATORs for the nested lists.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Goods entry of the new goods screens, sent and read as Gson JSON on /cloth: the field names are
 * the wire names. The screens put -1 in a price or stock left empty.
 */
public class GoodsBean implements Parcelable {
    /**
     * A key missing from the JSON leaves these doubles at 0, unlike the -1 the screens set for an
     * empty field, so a missing value and an empty screen field differ.
     */
    private double price;
    private double costPrice;
    private double cutPrice;
    private double cutCostPrice;
    private double colorPrice;
    private double stock;
    private double cutStock;
    private double colorStock;
    private double metrePerKilo;
    /**
     * Only status has a setter here; canOnSale, clicks and favorites are filled only by Gson or by
     * unparcelling.
     */
    private int status;
    private int canOnSale;
    private int clicks;
    private int favorites;
    /**
     * id, code, sellerNumber and sellerServiceNumber also have getters only, so nothing outside
     * this class sets them.
     */
    private String id;
    private String code;
    private String title;
    private String number;
    private String type;
    private String speciality;
    private String onDate;
    private String composition;
    /**
     * Weight and width are kept as text, each beside its own unit string, and nothing here
     * converts them to numbers.
     */
    private String weight;
    private String weightUnit;
    private String width;
    private String widthUnit;
    private String paperTube;
    private String shortWeight;
    private String priceUnit;
    private String cutPriceUnit;
    private String stockUnit;
    private String cutStockUnit;
    private String mark;
    /**
     * shopId has a setter but no getter, so its value leaves only through Gson, which reads the
     * field directly, or through the parcel.
     */
    private String shopId;
    private String shopCompany;
    private String shopTel;
    private String shopProvince;
    private String shopCity;
    private String shopArea;
    private String shopAddr;
    private String shopOriginalNumber;
    private String sellerNumber;
    private String sellerServiceNumber;
    /**
     * Lists stay null until set or filled, and a list key left out of the JSON gives null, not an
     * empty list.
     */
    private List<String> imgUrls;
    private List<String> colors;
    private List<String> colorUrls;
    private List<String> structures;
    private List<String> usages;
    private List<String> shopOriginalImgUrls;
    private List<String> shopOriginalColorUrls;
    /**
     * Lists of Parcelable objects, written element by element through each element's own
     * writeToParcel.
     */
    private List<ColorPrice> colorPrices;
    private List<StockColor> stockColors;
    private List<StockColor> cutStockColors;

    /**
     * Gson builds instances through this public no-argument constructor before filling the fields.
     */
    public GoodsBean() {
    }

    /**
     * Must mirror writeToParcel field by field.
     */
    protected GoodsBean(Parcel in) {
        // The doubles come first, then the ints; reading in any other order does not fail but
        // moves each value into the wrong field.
        price = in.readDouble();
        costPrice = in.readDouble();
        cutPrice = in.readDouble();
        cutCostPrice = in.readDouble();
        colorPrice = in.readDouble();
        stock = in.readDouble();
        cutStock = in.readDouble();
        colorStock = in.readDouble();
        metrePerKilo = in.readDouble();
        status = in.readInt();
        canOnSale = in.readInt();
        clicks = in.readInt();
        favorites = in.readInt();
        // The 29 strings follow in declaration order, and a null written here reads back as null.
        id = in.readString();
        code = in.readString();
        title = in.readString();
        number = in.readString();
        type = in.readString();
        speciality = in.readString();
        onDate = in.readString();
        composition = in.readString();
        weight = in.readString();
        weightUnit = in.readString();
        width = in.readString();
        widthUnit = in.readString();
        paperTube = in.readString();
        shortWeight = in.readString();
        priceUnit = in.readString();
        cutPriceUnit = in.readString();
        stockUnit = in.readString();
        cutStockUnit = in.readString();
        mark = in.readString();
        shopId = in.readString();
        shopCompany = in.readString();
        shopTel = in.readString();
        shopProvince = in.readString();
        shopCity = in.readString();
        shopArea = in.readString();
        shopAddr = in.readString();
        shopOriginalNumber = in.readString();
        sellerNumber = in.readString();
        sellerServiceNumber = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // stays null after a round trip.
        imgUrls = in.createStringArrayList();
        colors = in.createStringArrayList();
        colorUrls = in.createStringArrayList();
        structures = in.createStringArrayList();
        usages = in.createStringArrayList();
        shopOriginalImgUrls = in.createStringArrayList();
        shopOriginalColorUrls = in.createStringArrayList();
        // Each nested list is rebuilt through its element class's CREATOR, so ColorPrice and
        // StockColor must each read back exactly what they write.
        colorPrices = in.createTypedArrayList(ColorPrice.CREATOR);
        stockColors = in.createTypedArrayList(StockColor.CREATOR);
        cutStockColors = in.createTypedArrayList(StockColor.CREATOR);
    }

    /**
     * Android finds this field by the exact name CREATOR when rebuilding a GoodsBean, for example
     * from Intent extras.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            // Only sizes the array; its slots stay null until filled.
            return new GoodsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format, so a new field must go in at the same position here and
        // in the constructor above.
        dest.writeDouble(price);
        dest.writeDouble(costPrice);
        dest.writeDouble(cutPrice);
        dest.writeDouble(cutCostPrice);
        dest.writeDouble(colorPrice);
        dest.writeDouble(stock);
        dest.writeDouble(cutStock);
        dest.writeDouble(colorStock);
        dest.writeDouble(metrePerKilo);
        dest.writeInt(status);
        dest.writeInt(canOnSale);
        dest.writeInt(clicks);
        dest.writeInt(favorites);
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(number);
        dest.writeString(type);
        dest.writeString(speciality);
        dest.writeString(onDate);
        dest.writeString(composition);
        dest.writeString(weight);
        dest.writeString(weightUnit);
        dest.writeString(width);
        dest.writeString(widthUnit);
        dest.writeString(paperTube);
        dest.writeString(shortWeight);
        dest.writeString(priceUnit);
        dest.writeString(cutPriceUnit);
        dest.writeString(stockUnit);
        dest.writeString(cutStockUnit);
        dest.writeString(mark);
        dest.writeString(shopId);
        dest.writeString(shopCompany);
        dest.writeString(shopTel);
        dest.writeString(shopProvince);
        dest.writeString(shopCity);
        dest.writeString(shopArea);
        dest.writeString(shopAddr);
        dest.writeString(shopOriginalNumber);
        dest.writeString(sellerNumber);
        dest.writeString(sellerServiceNumber);
        // writeStringList writes a length of -1 for a null list, which is how the constructor
        // tells null from empty.
        dest.writeStringList(imgUrls);
        dest.writeStringList(colors);
        dest.writeStringList(colorUrls);
        dest.writeStringList(structures);
        dest.writeStringList(usages);
        dest.writeStringList(shopOriginalImgUrls);
        dest.writeStringList(shopOriginalColorUrls);
        // writeTypedList marks a null element so that it comes back null, and writes every other
        // element through its own writeToParcel.
        dest.writeTypedList(colorPrices);
        dest.writeTypedList(stockColors);
        dest.writeTypedList(cutStockColors);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(double cutPrice) {
        this.cutPrice = cutPrice;
    }

    public double getCutCostPrice() {
        return cutCostPrice;
    }

    public void setCutCostPrice(double cutCostPrice) {
        this.cutCostPrice = cutCostPrice;
    }

    public double getColorPrice() {
        return colorPrice;
    }

    public void setColorPrice(double colorPrice) {
        this.colorPrice = colorPrice;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getCutStock() {
        return cutStock;
    }

    public void setCutStock(double cutStock) {
        this.cutStock = cutStock;
    }

    public double getColorStock() {
        return colorStock;
    }

    public void setColorStock(double colorStock) {
        this.colorStock = colorStock;
    }

    /**
     * 0 when the JSON had no such key; no conversion is done here.
     */
    public double getMetrePerKilo() {
        return metrePerKilo;
    }

    public void setMetrePerKilo(double metrePerKilo) {
        this.metrePerKilo = metrePerKilo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted, with no range check here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returned as the raw int received; nothing here turns it into a boolean.
     */
    public int getCanOnSale() {
        return canOnSale;
    }

    public int getClicks() {
        return clicks;
    }

    public int getFavorites() {
        return favorites;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getComposition() {
        return composition;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidthUnit() {
        return widthUnit;
    }

    public void setWidthUnit(String widthUnit) {
        this.widthUnit = widthUnit;
    }

    public String getPaperTube() {
        return paperTube;
    }

    public void setPaperTube(String paperTube) {
        this.paperTube = paperTube;
    }

    public String getShortWeight() {
        return shortWeight;
    }

    public void setShortWeight(String shortWeight) {
        this.shortWeight = shortWeight;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCutPriceUnit() {
        return cutPriceUnit;
    }

    public void setCutPriceUnit(String cutPriceUnit) {
        this.cutPriceUnit = cutPriceUnit;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public String getCutStockUnit() {
        return cutStockUnit;
    }

    public void setCutStockUnit(String cutStockUnit) {
        this.cutStockUnit = cutStockUnit;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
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

    public String getShopOriginalNumber() {
        return shopOriginalNumber;
    }

    public void setShopOriginalNumber(String shopOriginalNumber) {
        this.shopOriginalNumber = shopOriginalNumber;
    }

    public String getSellerNumber() {
        return sellerNumber;
    }

    public String getSellerServiceNumber() {
        return sellerServiceNumber;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here
     * too.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Returns the stored list, not a copy, so edits made through it change this bean.
     */
    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getColorUrls() {
        return colorUrls;
    }

    public void setColorUrls(List<String> colorUrls) {
        this.colorUrls = colorUrls;
    }

    public List<String> getStructures() {
        return structures;
    }

    public void setStructures(List<String> structures) {
        this.structures = structures;
    }

    public List<String> getUsages() {
        return usages;
    }

    public void setUsages(List<String> usages) {
        this.usages = usages;
    }

    public List<String> getShopOriginalImgUrls() {
        return shopOriginalImgUrls;
    }

    public void setShopOriginalImgUrls(List<String> shopOriginalImgUrls) {
        this.shopOriginalImgUrls = shopOriginalImgUrls;
    }

    public List<String> getShopOriginalColorUrls() {
        return shopOriginalColorUrls;
    }

    public void setShopOriginalColorUrls(List<String> shopOriginalColorUrls) {
        this.shopOriginalColorUrls = shopOriginalColorUrls;
    }

    /**
     * Edits to the returned list change what this bean parcels and sends next.
     */
    public List<ColorPrice> getColorPrices() {
        return colorPrices;
    }

    public void setColorPrices(List<ColorPrice> colorPrices) {
        this.colorPrices = colorPrices;
    }

    public List<StockColor> getStockColors() {
        return stockColors;
    }

    public void setStockColors(List<StockColor> stockColors) {
        this.stockColors = stockColors;
    }

    public List<StockColor> getCutStockColors() {
        return cutStockColors;
    }

    /**
     * Accepts null, which writeTypedList records so that the list reads back as null.
     */
    public void setCutStockColors(List<StockColor> cutStockColors) {
        this.cutStockColors = cutStockColors;
    }
}
