/*
 * Holds one account's profile, shop and role data. Gson fills it from JSON, and it travels between
 * Android components as a Parcelable. Derived getters build display text from the raw fields.
 * Location strings join the non-empty province, city, area and address. Business strings walk the
 * nested Tag tree in tagArray. Account-backed values such as phone, nickname and head image fall
 * back to an empty string when account is null. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, so a new field has to go into both at matching
 * positions.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bramerix.service.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {
    
    /**
     * Role codes stored in type. Their numeric order matters: isBramerixColleague treats every code
     * above USER_SELLER (2 through 6) as staff-side.
     */
    public static final int USER_ADMIN = 2;
    public static final int USER_CUSTOMER = 0;
    public static final int USER_SELLER = 1;
    public static final int USER_DEV_ADMIN = 4;
    public static final int USER_MARKET_ADMIN = 3;
    public static final int USER_FOLLOWER = 5;
    public static final int USER_BRAMERIX_SELLER = 6;
    
    /**
     * Android calls createFromParcel to rebuild a User through the protected Parcel constructor,
     * and newArray to allocate typed arrays when a list of users is unparcelled.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    
    private String realName;
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSalerHeadUrl() {
        return salerHeadUrl;
    }

    public void setSalerHeadUrl(String salerHeadUrl) {
        this.salerHeadUrl = salerHeadUrl;
    }

    public int getLeader() {
        return leader;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String bramerix;
	private String id;
    private int type;
    private int isFavorite;
    private String company;
    private String shopUrl;
    private int buys;
    /**
     * Gson fills this field from the JSON key headUrl, so it is separate from getHeadUrl, which
     * reads the head image stored in account instead.
     */
    @SerializedName("headUrl")
    private String salerHeadUrl;
    private String descr;
    private int leader;
    private String userName;
    
    public String getBramerix() {
        return bramerix;
    }

    public void setBramerix(String bramerix) {
        this.bramerix = bramerix;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPushOrderNews(int pushOrderNews) {
        this.pushOrderNews = pushOrderNews;
    }

    public int getIsBindFollower() {
        return isBindFollower;
    }

    public void setIsBindFollower(int isBindFollower) {
        this.isBindFollower = isBindFollower;
    }

    public void setMainContract(Contract mainContract) {
        this.mainContract = mainContract;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIsCooperate(int isCooperate) {
        this.isCooperate = isCooperate;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setTagArray(ArrayList<Tag> tagArray) {
        this.tagArray = tagArray;
    }

    public void setPushClothFavorite(int pushClothFavorite) {
        this.pushClothFavorite = pushClothFavorite;
    }

    public void setPushSellerFavorite(int pushSellerFavorite) {
        this.pushSellerFavorite = pushSellerFavorite;
    }

    public void setLicenceUrl(String licenceUrl) {
        this.licenceUrl = licenceUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
    
    

    /**
     * Returns an empty string whatever the state; no field is read.
     */
    public String getMyLevelTextWithState() {
        return "";
    }
	
	public String getAuthString(){
		return "";
	}
    
    /**
     * Only shopType 1 counts as a flower shop and only 0 as a cloth shop, so a value such as 2
     * makes both isFlowerShop and isClothShop false.
     */
    public boolean isFlowerShop(){
        return this.shopType == 1;
    }
    
    public boolean isClothShop(){
        return this.shopType == 0;
    }
    
    /**
     * True for every type above 1, so admins, followers and USER_BRAMERIX_SELLER all count. A new
     * code added below 2 would not count.
     */
    public boolean isBramerixColleague(){
     return this.type > USER_SELLER;
    }
	
	/**
	 * The result is true as soon as any top-level tag in tagArray has a non-empty value list,
	 * because getMyBusinessType then appends at least one name.
	 */
	public boolean isCompleteBusiness(){
		return !TextUtils.isEmpty(getMyBusinessType());
	}
    
    /**
     * Joins the non-empty province, city and area with no separator and skips null or empty parts.
     * For example, province "A", city null and area "C" give "AC", and all three empty give "".
     */
    public String getShopLoc(){
        
        StringBuilder loc = new StringBuilder();
        
        if(!TextUtils.isEmpty(this.province)){
            loc.append(this.province);
        }
        
        if(!TextUtils.isEmpty(this.city)){
            loc.append(this.city);
        }
        
        if(!TextUtils.isEmpty(this.area)){
            loc.append(this.area);
        }
        
        return loc.toString();
    }
    
    
    
    /**
     * A user counts as existing only when id is non-empty. The no-argument constructor leaves id
     * null, so a freshly built User returns false until setId or parcelling supplies an id.
     */
    public boolean exist(){
    	return !TextUtils.isEmpty(this.id);
    }
	
	/**
	 * Equality rests only on id. TextUtils.equals treats two null ids as equal, so two users that
	 * both lack an id compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if(o == null){
			return false;
		}
		// A non-User argument makes the cast throw ClassCastException; the catch then falls back
		// to Object identity, which is false for any other object.
		try{
		 equal = TextUtils.equals(((User)o).id, this.id);
		}catch(ClassCastException e){
			e.printStackTrace();
			equal = super.equals(o);
		}
		
		return equal;
	}
    
    /**
     * Flower shops always get an empty string. Otherwise this lists the names of the second-level
     * tags, those in each top-level tag's value, joined by "、". For example, one top-level tag
     * whose value holds tags a and b yields "a、b".
     */
    public String getShopMainBusinessType(){
    	
    	String shopBusiness = "";
    	
    	if(isFlowerShop()){
    		shopBusiness = "";
        }else{
        	StringBuilder business = new StringBuilder();
            if(tagArray != null && tagArray.size() > 0){
                for(Tag mainTag : tagArray){
                    if(mainTag.value != null && mainTag.value.size() > 0){
                        for(Tag childTag : mainTag.value){
                            business.append(childTag.name).append("、");
                        }
                    }
                }
            }
            
            // Each name is followed by a one-character separator, so dropping the last character
            // removes the trailing "、"; an empty builder yields "" instead of failing on
            // substring.
            shopBusiness = business.length() > 0 ? business.substring(0, business.length() - 1) : "";
        }
    	
    	return shopBusiness;
    }
    
    /**
     * Produces the same second-level name list as getShopMainBusinessType, but ignores shopType,
     * so flower shops get their tag names too.
     */
    public String getMyBusinessDisplayString(){
    	StringBuilder business = new StringBuilder();
        if(tagArray != null && tagArray.size() > 0){
            for(Tag mainTag : tagArray){
                if(mainTag.value != null && mainTag.value.size() > 0){
                    for(Tag childTag : mainTag.value){
                        business.append(childTag.name).append("、");
                    }
                }
            }
        }
        
        String displayString = business.length() > 0 ? business.substring(0, business.length() - 1) : "";
        
        return displayString;
    }
    
    /**
     * Goes one step further than getMyBusinessDisplayString. After each second-level name it adds
     * the names found in the value lists of that tag's children; the children's own names are
     * skipped. For example, top-level {c {s {l1, l2}}} gives "c、l1、l2". isCompleteBusiness relies
     * on this result being non-empty.
     */
    public String getMyBusinessType(){
        StringBuilder business = new StringBuilder();
        
        if(tagArray != null && tagArray.size() > 0){
            for(Tag mainTag : tagArray){
                if(mainTag.value != null && mainTag.value.size() > 0){
                    for(Tag childTag : mainTag.value){
                        business.append(childTag.name).append("、");
                        // child tag name, then the names two levels below it
                        if(childTag.value != null){
                            for(Tag selectedTag : childTag.value){
                                if(selectedTag.value != null && selectedTag.value.size() > 0){
                                    for(Tag leafTag : selectedTag.value){
                                        business.append(leafTag.name).append("、");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Strips the final "、" the same way as the other business getters; with no names the
        // result is "".
        return business.length() > 0 ? business.substring(0, business.length() - 1) : "";
        
    }

    /**
     * Both contract getters return "" rather than null when there is no main contract.
     */
    public String getContractName(){
        return mainContract != null ? mainContract.getName() : "";
    }
	
    public String getMemberImage(){
        return mainContract != null ? mainContract.getImgUrl() : "";
    }
    
    /**
     * Builds the same concatenation as getShopLoc, then appends the street address, again skipping
     * null or empty parts with no separators.
     */
    public String getShopAddress(){
        
        StringBuilder addr = new StringBuilder();
        
        if(!TextUtils.isEmpty(this.province)){
            addr.append(this.province);
        }
        
        if(!TextUtils.isEmpty(this.city)){
            addr.append(this.city);
        }
        
        if(!TextUtils.isEmpty(this.area)){
            addr.append(this.area);
        }
        
        if(!TextUtils.isEmpty(this.addr)){
            addr.append(this.addr);
        }
        
        return addr.toString();
    }
	
    private String province;
    private String city;
    private String area;
    private String addr;
    private String tel;
    /**
     * The no-argument constructor always creates an Account, but setAccount and the Parcel
     * constructor can leave this null. That is why every account-backed getter checks for null.
     */
    private Account account;
    private int pushOrderNews;

    private int isBindFollower;
    private Contract mainContract;

    private int shopType;



    private String tags;
    private List<String> imgs;
    private int isCooperate;
    private List<String> keywords;
    private ArrayList<Tag> tagArray;

    private int pushClothFavorite;
    private int pushSellerFavorite;
    private String licenceUrl;
    private int status;

    
    
    /**
     * Any positive isFavorite value counts as favorited; zero and negative values do not.
     */
    public boolean isFavorite(){
        return this.isFavorite > 0;
    }



    public String getId() {
        return id;
    }

	public void setId(String id) {
		this.id = id;
	}
    
    /**
     * Returns the account's mobile phone number, not a personal name. The display-name getters
     * below fall back to it.
     */
    public String getName(){
        return account != null ? account.getMobilePhone() : "";
    }
    
	public String getNickName() {
        return account != null ? account.getNickName() : "";
    }
    
    /**
     * Creates an empty Account on demand, so setting a nickname never fails or is lost when
     * account is null; setHeadUrl below does the same.
     */
    public void setNickName(String nickName) {
        if(this.account == null){
            account = new Account();
        }
        this.account.setNickName(nickName);
    }
    
    public String getHeadUrl(){
        return account != null ? account.getHeadUrl() : "";
    }
    
    public void setHeadUrl(String headUrl) {
        if(this.account == null){
            account = new Account();
        }
        this.account.setHeadUrl(headUrl);
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
	
	public String getWechat(){
		return account != null ? account.getWechat() : "";
	}
	
	public String getUnionid(){
		return account != null ? account.getUnionid() : "";
	}
    
	public String getPwd(){
		return account != null ? account.getPwd() : "";
	}

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getShopUrl() {
        return shopUrl;
    }
    
    public int getBuys() {
        return buys;
    }

    public void setBuys(int buys) {
        this.buys = buys;
    }

    public boolean isSeller(){
        return this.type == USER_SELLER;
    }
    
    public boolean isCustomer(){
        return this.type == USER_CUSTOMER;
    }
    
    /**
     * Prefers the company name and falls back to the account phone from getName when company is
     * null or empty.
     */
    public String getSellerDisplayName(){
    	return TextUtils.isEmpty(getCompany())? getName() : getCompany();
    }
    
    /**
     * Prefers the account nickname and falls back to the phone from getName. Both can be "" when
     * account is null.
     */
    public String getCustomerDisplayName() {
    	return TextUtils.isEmpty(getNickName())? getName() : getNickName();
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getDescr() {
        return descr;
    }

    public List<String> getDisplayImages(){
        return imgs;
    }
    
    public boolean hasSellerDisplayImages(){
    	return !ListUtils.isEmpty(imgs);
    }
    
    /**
     * Only the value 1 marks a cooperating seller; any other number, including 2, returns false.
     */
    public boolean isCooperateSeller(){
        return isCooperate == 1;
    }
    
    public boolean isFollower(){
        return this.type == USER_FOLLOWER;
    }

    public boolean hasSellerKeywords(){
    	return !ListUtils.isEmpty(getKeywords());
    }
    
    /**
     * Concatenates province and city with null or empty parts treated as "". For example, province
     * "P" and city null give "P".
     */
    public String getProvinceCity(){
    	return (TextUtils.isEmpty(getProvince()) ? "" : getProvince()) + (TextUtils.isEmpty(getCity()) ? "" : getCity());
    }
    
    public ArrayList<Tag> getTagArray() {
        return tagArray;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddr() {
        return addr;
    }

    public String getTel() {
        return tel;
    }

    public Account getAccount() {
        return account;
    }

    public int getPushOrderNews() {
        return pushOrderNews;
    }



    public Contract getMainContract() {
        return mainContract;
    }

    public int getShopType() {
        return shopType;
    }

    public String getTags() {
        return tags;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getIsCooperate() {
        return isCooperate;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public int getPushClothFavorite() {
        return pushClothFavorite;
    }

    public int getPushSellerFavorite() {
        return pushSellerFavorite;
    }

    public String getLicenceUrl() {
        return licenceUrl;
    }

    public int getStatus() {
        return status;
    }
    
    /**
     * Seller status is on only when status equals 1, independent of type and isSeller.
     */
    public boolean isSellerNow(){
        return status == 1;
    }
	
	public void setAccount(Account account){
		this.account = account;
	}
	
	/**
	 * Starting with an empty Account means setNickName and setHeadUrl work right away and the
	 * getters return the account's values instead of "".
	 */
	public User(){
		account = new Account();
	}
    
    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here defines the parcel layout. The constructor below reads the same fields
	 * in the same sequence, and a mismatch would shift every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.company);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.area);
		dest.writeString(this.addr);
		dest.writeString(this.tel);
		// Nested account and mainContract are written as Parcelables and may be null; the reader
		// restores them using their own class loaders.
		dest.writeParcelable(this.account, flags);
		dest.writeInt(this.pushOrderNews);
		dest.writeInt(this.isBindFollower);
		dest.writeInt(this.buys);
		dest.writeParcelable(this.mainContract, flags);
		dest.writeInt(this.shopType);
		dest.writeString(this.shopUrl);
		dest.writeString(this.tags);
		dest.writeStringList(this.imgs);
		dest.writeInt(this.isCooperate);
		dest.writeStringList(this.keywords);
		// tagArray is written as a typed list, so the reader must rebuild it with Tag.CREATOR and
		// not a generic reader.
		dest.writeTypedList(this.tagArray);
		dest.writeInt(this.isFavorite);
		dest.writeInt(this.pushClothFavorite);
		dest.writeInt(this.pushSellerFavorite);
		dest.writeString(this.licenceUrl);
		dest.writeInt(this.status);
		dest.writeString(this.descr);
		dest.writeString(this.bramerix);
		dest.writeInt(this.type);
        dest.writeString(this.realName);
        dest.writeString(this.salerHeadUrl);
        dest.writeInt(this.leader);
        dest.writeString(this.userName);
		
	}
	
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * one read without the matching write would corrupt every field after it.
	 */
	protected User(Parcel in) {
		this.id = in.readString();
		this.company = in.readString();
		this.province = in.readString();
		this.city = in.readString();
		this.area = in.readString();
		this.addr = in.readString();
		this.tel = in.readString();
		this.account = in.readParcelable(Account.class.getClassLoader());
		this.pushOrderNews = in.readInt();
		this.isBindFollower = in.readInt();
		this.buys = in.readInt();
		this.mainContract = in.readParcelable(Contract.class.getClassLoader());
		this.shopType = in.readInt();
		this.shopUrl = in.readString();
		this.tags = in.readString();
		this.imgs = in.createStringArrayList();
		this.isCooperate = in.readInt();
		this.keywords = in.createStringArrayList();
		this.tagArray = in.createTypedArrayList(Tag.CREATOR);
		this.isFavorite = in.readInt();
		this.pushClothFavorite = in.readInt();
		this.pushSellerFavorite = in.readInt();
		this.licenceUrl = in.readString();
		this.status = in.readInt();
		this.descr = in.readString();
		this.bramerix = in.readString();
		this.type = in.readInt();
        this.realName = in.readString();
        this.salerHeadUrl = in.readString();
        this.leader = in.readInt();
        this.userName = in.readString();
	}
}
