/*
 * Public-field form whose getters split imgUrl and colorImageUrl by Utils.isLocalFile: entries it
 * accepts become File objects, and the rest are joined into one comma-separated string.
 */
package com.bramerix.seller.pojo.form;

import com.bramerix.seller.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AcceptDemandForm {

	public String userId;
	public String demandId;
	public String content;
	public String price;
	public String cutPrice;
	public String priceUnit;
	public String cutPriceUnit;
	public List<String> imgUrl;
	public List<String> colorImageUrl;
	public String colors;
	public String commodityNum;
	
	public int state;

	/**
	 * Returns null when imgUrl is null, and an empty list when no entry passes Utils.isLocalFile.
	 */
	public List<File> getImageFiles() {
		List<File> imageList = null;
		if (imgUrl != null) {
			imageList = new ArrayList<File>();
			for(String f: imgUrl) {
				if(Utils.isLocalFile(f))
					imageList.add(new File(f));
			}
		}
		return imageList;
	}

	public String getImageUrls() {
		String ret = null;
		if (imgUrl != null) {
			StringBuilder sb = new StringBuilder();
			for(String f: imgUrl) {
				if(!Utils.isLocalFile(f))
					sb.append(f).append(",");
			}
			// Drops the trailing comma; example: remote entries a and b build "a,b," which becomes
			// "a,b". With no remote entries ret stays null, not an empty string.
			if (sb.length() > 0)
				ret = sb.substring(0, sb.length() - 1);
		}
		
		return ret;
	}

	/**
	 * Same split as getImageFiles, applied to colorImageUrl instead.
	 */
	public List<File> getColorFiles() {
		List<File> imageList = null;
		if (this.colorImageUrl != null) {
			imageList = new ArrayList<File>();
			for(String f: colorImageUrl) {
				if(Utils.isLocalFile(f))
					imageList.add(new File(f));
			}
		}
		return imageList;
	}

	public String getColorImageUrls() {
		String ret = null;
		if (this.colorImageUrl != null) {
			StringBuilder sb = new StringBuilder();
			for(String f: colorImageUrl) {
				if(!Utils.isLocalFile(f))
					sb.append(f).append(",");
			}
			if (sb.length() > 0)
				ret = sb.substring(0, sb.length() - 1);
		}
		
		return ret;
	}
}
