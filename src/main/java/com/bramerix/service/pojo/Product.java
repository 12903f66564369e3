/*
 * Holds one listed product and passes it between Android components as a Parcelable. Its helpers
 * read prices, units and specs out of its property lists. Prices come from the properties under
 * the "buy" entry of the inherited SKU map: getPriceProperties filters those by key, and a bulk
 * price tier is chosen by matching an order amount against each Property's bounds from getAreaMin
 * and getAreaMax. Spec text such as width, weight or file format is looked up by key in props
 * instead. The Parcel constructor and writeToParcel must read and write fields in the same order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Product extends BaseSKU implements Parcelable {
	private String id;
	private String number;
	private String title;
	/**
	 * Compared against "Cloth" and "Flower" by isAccessory, isBaseCloth and isFlowerPattern.
	 */
	private String _model;// 类型，家纺/配套家纺/花型
	private long createTime; //创建时间
	private long editTime; //修改时间
	private int status;
	private long clicks; //点击数
	private int favorites; //收藏数
	private String tags;
	private String descr;
	private String price;
	private String priceUnit;
	/**
	 * Kept as an int: only 1 counts as favourite in isFavorite(), and setFavorite writes 1 or 0.
	 */
	private int isFavorite;// 是否被收藏
	private User seller;
	private int category;
	/**
	 * Only 1 makes isCanBuy() true; any other value means false.
	 */
	private int canBuy;
	private ArrayList<Tag> tagArray;
	private ArrayList<Image> imgs;
	private List<Property> props;
	private List<CommodityPref> preferences;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; descr comes after category, not
	 * next to tags, so moving a field on one side only would shift every later read. The seller is
	 * read with User's class loader, and the four lists are rebuilt with each element type's
	 * CREATOR.
	 */
	protected Product(Parcel in) {
		id = in.readString();
		number = in.readString();
		title = in.readString();
		_model = in.readString();
		createTime = in.readLong();
		editTime = in.readLong();
		status = in.readInt();
		clicks = in.readLong();
		favorites = in.readInt();
		tags = in.readString();
		price = in.readString();
		priceUnit = in.readString();
		isFavorite = in.readInt();
		seller = in.readParcelable(User.class.getClassLoader());
		category = in.readInt();
		descr = in.readString();
		canBuy = in.readInt();
		// Unchecked cast of the inherited sku map; it holds because writeToParcel writes that same
		// HashMap with writeSerializable at this position.
		sku = (HashMap<String, SKUItem>) in.readSerializable();
		tagArray = in.createTypedArrayList(Tag.CREATOR);
		imgs = in.createTypedArrayList(Image.CREATOR);
		props = in.createTypedArrayList(Property.CREATOR);
		preferences = in.createTypedArrayList(CommodityPref.CREATOR);
	}
	public Product() {
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(number);
		dest.writeString(title);
		dest.writeString(_model);
		dest.writeLong(createTime);
		dest.writeLong(editTime);
		dest.writeInt(status);
		dest.writeLong(clicks);
		dest.writeInt(favorites);
		dest.writeString(tags);
		dest.writeString(price);
		dest.writeString(priceUnit);
		dest.writeInt(isFavorite);
		dest.writeParcelable(seller, flags);
		dest.writeInt(category);
		dest.writeString(descr);
		dest.writeInt(canBuy);
		dest.writeSerializable(sku);
		dest.writeTypedList(tagArray);
		dest.writeTypedList(imgs);
		dest.writeTypedList(props);
		dest.writeTypedList(preferences);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Product> CREATOR = new Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel in) {
			return new Product(in);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

	/**
	 * Gives the same result as getFirstImageUrl: the value of the first Image, or null when imgs
	 * is null or empty.
	 */
	public String getSingleImage() {
		if(imgs!=null&&imgs.size()>0){
			return imgs.get(0).value;
		}
		return null;
	}
	
	// 以下为友好的方法
	@Override
	public String getFirstImageUrl() {
		return imgs != null && !imgs.isEmpty() ? imgs.get(0).value : null;
	}

	@Override
	public int getProductType() {
		return 1;
	}
	
	/**
	 * Tiers are tried in list order and the first whose bounds contain amount wins. Example:
	 * "[1,50)" with value "12.5" gives bounds 1..49, so amount 30 returns 12.5. "[50,]" has no
	 * upper number, so its max becomes Integer.MAX_VALUE, and amount 80 takes that tier. An
	 * unparsable value is logged and the search goes on; amount zero or below, or no matching
	 * tier, returns 0.
	 */
	public float getLargeCargoPriceValueByAmount(int amount){
		if(amount<=0){
			return 0;
		}else{
			List<Property> prices=getLargeCargoPrices();
			if(prices!=null&&!prices.isEmpty()){
				for(Property price:prices){
					if(amount>=price.getAreaMin()&&amount<=price.getAreaMax()){
						try{
							return Float.valueOf(price.value);
						}catch(NumberFormatException ex){
							ex.printStackTrace();
						}
					}
				}
			}
			return 0;
		}
	}
	
	public List<Property> getLargeCargoPrices(){
		return getPriceProperties("priceArea");
	}
	
	/**
	 * Returns "" when there is no bulk price property; otherwise the part of its unit after "/",
	 * via getBaseUnit.
	 */
	public String getLargeCargoUnit(){
		Property lprice=getLargeCargoPriceProperty();
		return (lprice==null?"":lprice.getBaseUnit());
	}
	
	/**
	 * Always returns a new list, possibly empty but never null, in the order of the "buy"
	 * properties; TextUtils.equals lets a null key match only properties whose key is null.
	 */
	public List<Property> getPriceProperties(String key){
		List<Property> prices=new ArrayList<Property>();
		List<Property> all_prices=getPropertiesFromSKUMap("buy");
		if(all_prices!=null&&!all_prices.isEmpty()){
			for(Property p:all_prices){
				if(TextUtils.equals(p.key, key)){
					prices.add(p);
				}
			}
		}
		return prices;
	}
	
	/**
	 * Returns -1 when the property is missing or its value does not parse, null included, since
	 * any Exception is caught; getSamplePriceValue and getLargeCargoPriceValueByAmount use 0 for
	 * that case instead.
	 */
	public float getPrice(String key){
		Property property=getPriceProperty(key);
		if(property!=null){
			try{
				return Float.valueOf(property.value);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * Returns the unit as stored, which may be null; "" only when no property exists for the key.
	 */
	public String getPriceUnit(String key){
		Property property=getPriceProperty(key);
		if(property!=null){
			try{
				return property.unit;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return "";
	}
	
	public String getCutPriceUnit(){
		return getPriceUnit("cutPrice");
	}
	
	public String getDownloadPriceUnit(){
		return getPriceUnit("downPrice");
	}
	
	public float getCutPrice(){
		return getPrice("cutPrice");
	}
	
	public float getDownloadPrice(){
		return getPrice("downPrice");
	}
	
	/**
	 * Searches props, not the SKU map, and the first matching key wins. Returns "" when props is
	 * null or nothing matches; a match whose value is null yields null.
	 */
	private String getProperty(String key){
		if(props!=null){
			for (Property p : props) {
				if(TextUtils.equals(p.key, key)){
					return p.value;
				}
			}
		}
		return "";
	}
	
	/**
	 * Joins fileFormat, size and dpi with "/", skipping empty ones. Example: "TIF", empty size and
	 * "300" build "TIF/300/", and the trailing separator is cut to give "TIF/300"; nothing set
	 * gives "".
	 */
	public String getFlowerComboProperty(){
		StringBuilder builder=new StringBuilder();
		if(!TextUtils.isEmpty(getProperty("fileFormat"))){
			builder.append(getProperty("fileFormat"));
			builder.append("/");
		}
		if(!TextUtils.isEmpty(getProperty("size"))){
			builder.append(getProperty("size"));
			builder.append("/");
		}
		if(!TextUtils.isEmpty(getProperty("dpi"))){
			builder.append(getProperty("dpi"));
			builder.append("/");
		}
		return builder.length()>0?builder.substring(0, builder.length()-1):"";
	}
	
	public Property getSamplePriceProperty(){
		return getPriceProperty("sample");
	}
	
	/**
	 * Returns 0 when there is no sample price or its value is not a number.
	 */
	public float getSamplePriceValue(){
		Property price=getSamplePriceProperty();
		if(price!=null){
			try{
				return Float.valueOf(price.value);
			}catch(NumberFormatException ex){
				ex.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * Both "Cloth" checks also need category: 1 is an accessory, 2 is base cloth, and any other
	 * category is neither.
	 */
	public boolean isAccessory(){
		return TextUtils.equals(_model, "Cloth")&&category==1;
	}
	
	@Override
	public boolean isBaseCloth(){
		return TextUtils.equals(_model, "Cloth")&&category==2;
	}
	
	public boolean isFlowerPattern(){
		return TextUtils.equals(_model, "Flower");
	}
	
	public String getBaseClothWidth(){
		return getProperty("width");
	}
	
	public String getBaseClothWeight(){
		return getProperty("weight");
	}

	public String getModel() {
		return _model;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getSellerID() {
		// These three seller getters read straight through seller, so it must have been set or
		// parcelled in first.
		return seller.getId();
	}

	@Override
	public String getSellerCompany() {
		return seller.getCompany();
	}

	@Override
	public String getSellerImage() {
		return seller.getShopUrl();
	}

	public long getClicks() {
		return clicks;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getEditTime() {
		return editTime;
	}

	/**
	 * The stored int count is widened to long here.
	 */
	public long getFavorites() {
		return favorites;
	}

	public List<Image> getImgs() {
		return imgs;
	}

	public boolean isFavorite() {
		return isFavorite == 1;
	}

	public int getStatus() {
		return status;
	}

	public String getNumber() {
		return number;
	}

	public String getTags() {
		return tags;
	}

	public ArrayList<Tag> getTagArray() {
		return tagArray;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getPriceString() {
		return price;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public User getSeller() {
		return seller;
	}

	public List<Property> getProps() {
		return props;
	}

	public HashMap<String, SKUItem> getSku() {
		return sku;
	}
	
	public void setModel(String model){
		this._model = model;
	}
	
	public int getCategory(){
		return category;
	}

	public void setCategory(int category){
		this.category = category;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setClicks(long clicks) {
		this.clicks = clicks;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setEditTime(long editTime) {
		this.editTime = editTime;
	}

	public void setFavorites(int favorites) {
		this.favorites = favorites;
	}

	public void setImgs(ArrayList<Image> imgs) {
		this.imgs = imgs;
	}

	/**
	 * Stores 1 for true and 0 for false, matching isFavorite().
	 */
	public void setFavorite(boolean favorite) {
		this.isFavorite = favorite ? 1 : 0;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTagArray(ArrayList<Tag> tagArray) {
		this.tagArray = tagArray;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public void setSeller(User seller) {
		this.seller = seller;
	}

	public void setProps(List<Property> props) {
		this.props = props;
	}

	public List<CommodityPref> getPreferences() {
		return preferences;
	}

	public void setPreferences(List<CommodityPref> preferences) {
		this.preferences = preferences;
	}

	public boolean isCanBuy() {
		return canBuy == 1;
	}

	public String getCreateTimeDisplayString() {
		new TimeUtils();
		return TimeUtils.formatRelativeTime(this.createTime);
	}

	public void increaseFavorite() {
		this.favorites = this.favorites + 1;
	}

	public void decreaseFavorite() {
		// Never goes below 0: 5 becomes 4, while 1 and 0 both become 0.
		this.favorites = this.favorites - 1 <= 0? 0: this.favorites - 1;
	}

	public boolean hasImages() {
		return !ListUtils.isEmpty(this.imgs);
	}
}
