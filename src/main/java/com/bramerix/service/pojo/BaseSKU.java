/*
 * Gives product types a shared way to read their sku map, a loosely typed HashMap keyed by the
 * KEY_ constants. Each lookup starts in getMapFromSKU. getPropertiesFromSKUMap then turns the
 * entry's "value" field into a Property list with Gson, and the price lookups search the list
 * stored under KEY_BUY for a matching key. Subclasses supply seller, id, title and image details.
 * Every call parses the map again, so no parsed result is kept between calls.
 */
package com.bramerix.service.pojo;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.utils.GsonUtil;
import com.bramerix.service.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSKU {
	
	public static final int CATEGORY_CLOTH = 0;
	public static final int CATEGORY_ACCESSORY = 1;
	public static final int CATEGORY_BASE_CLOTH = 2;
	
	public static final String KEY_COLOR = "color"; // 颜色: value -> List<Property>
	public static final String KEY_BUY = "buy"; // 可购买属性: value -> List<Property>
	
	public static final String KEY_MARK = "mark";   // 标签
	public static final String KEY_DOWNLOAD_PRICE = "downPrice"; // 电子象册属性
	public static final String KEY_SAMPLE_PRICE = "sample"; // 面料小样下载属性
	public static final String KEY_PRICE = "price"; // 大货属性 value -> Property
	public static final String KEY_SIZE = "size"; // 尺寸
	public static final String KEY_WEIGHT = "weight"; // 克重
	public static final String KEY_PRICE_AREA = "priceArea"; // 价格区间
	public static final String KEY_DPI = "dpi";
	public static final String KEY_FILE_FORMAT = "fileFormat"; // 文件格式
	public static final String KEY_WIDTH = "width";
	public static final String KEY_COLOR_PRICE = "colorPrice"; // 色卡属性 value -> Property
	public static final String KEY_COLOR_URL = "colorUrl";   // 颜色图片属性
	public static final String KEY_CUT_PRICE = "cutPrice"; // 剪版属性 value -> Property
	
	public static final String KEY_VALUE = "value";
	
	public static final String MODEL_CLOTH = "Cloth";
	public static final String MODEL_PATTERN = "Flower";
	
	/**
	 * Each entry is expected to be a Map whose properties sit under KEY_VALUE. A null sku makes
	 * getPropertiesFromSKUMap return an empty list.
	 */
	public HashMap sku;
	
	public abstract String getSellerCompany();
	
	public abstract String getSellerID();
	
	public abstract String getSellerImage();
	
	public abstract int getProductType();
	
	public abstract String getId();
	
	public abstract String getTitle();
	
	public abstract String getFirstImageUrl();
	
	public abstract boolean isBaseCloth();
	
	/**
	 * Returns null when sku or the key's entry is missing. An entry that is not a Map throws
	 * ClassCastException on the cast.
	 */
	public Map getMapFromSKU(String key) {
		if (sku == null || sku.get(key) == null) {
			return null;
		} else {
			return (Map) sku.get(key);
		}
	}
	
	public List<Property> getPropertiesFromSKUMap(String key) {
		Map skuMap = getMapFromSKU(key);
		if (skuMap != null) {
			// Round-trips through JSON so untyped nested maps become typed Property objects.
			// Callers below still guard against a null list.
			String json = GsonUtil.toJson2(skuMap.get(KEY_VALUE));
			List<Property> priceProperties =
					GsonUtil.fromJson2(json, new TypeToken<List<Property>>() {
					}.getType());
			return priceProperties;
		}
		
		return new ArrayList<>();
	}
	
	/**
	 * Searches only the purchasable group under KEY_BUY, not a group named by key, and returns the
	 * first Property whose key field matches. For example, getPriceProperty(KEY_PRICE) finds the
	 * entry with key "price" inside the buy list, and a missing entry gives null.
	 */
	public Property getPriceProperty(String key) {
		List<Property> priceProperties = getPropertiesFromSKUMap(KEY_BUY);
		if (priceProperties == null || priceProperties.isEmpty()) {
			return null;
		}
		for (Property p : priceProperties) {
			if (TextUtils.equals(p.key, key)) {
				return p;
			}
		}
		return null;
	}
	
	public String getPriceName(String key) {
		Property p = getPriceProperty(key);
		return p != null ? p.name : "";
	}
	
	public String getFirstColorKey() {
		List<Property> list = getColorProperties();
		// Yields an empty string rather than null when there are no colors.
		return !ListUtils.isEmpty(list) ? list.get(0).key : "";
	}
	
	public List<Property> getColorProperties() {
		return getPropertiesFromSKUMap(KEY_COLOR);
	}
	
	public boolean hasColors() {
		List<Property> properties = getColorProperties();
		return properties != null && !properties.isEmpty();
	}
	
	public ArrayList<String> getColorsValue() {
		ArrayList<String> colorsValue = new ArrayList<>();
		List<Property> properties = getColorProperties();
		if (properties != null && !properties.isEmpty()) {
			for (Property tag : properties) {
				colorsValue.add(tag.name);
			}
		}
		
		return colorsValue;
	}
	
	public List<String> getColorUrls() {
		// When the colorUrl property exists, its img list is returned as is and may itself be
		// null. Otherwise a new empty list is returned.
		return getColorCardPriceProperty() != null
				? getColorCardPriceProperty().img
				: new ArrayList<String>();
	}
	
	public Property getColorCardPriceProperty() {
		return getPriceProperty(KEY_COLOR_URL);
	}
	
	public boolean hasClothPrices() {
		// True if the buy list holds either a cut-price entry or a bulk-price entry.
		return getPriceProperty(KEY_CUT_PRICE) != null
				|| getPriceProperty(KEY_PRICE) != null;
	}
	
	public boolean hasColorUrls() {
		return getPriceProperty(KEY_COLOR_URL) != null;
	}
	
	public Property getLargeCargoPriceProperty() {
		return getPriceProperty(KEY_PRICE);
	}
	
	public Property getColorCargoPriceProperty() {
		return getPriceProperty(KEY_COLOR_PRICE);
	}
	
	public Property getCutPriceProperty() {
		return getPriceProperty(KEY_CUT_PRICE);
	}
}
