/*
 * Holds a form that answers a demand, with prices, colours and two image lists. For each list it
 * splits the entries into those FileUtils.isLocalFile accepts, which are returned as File objects
 * for upload, and the rest, which are joined into one comma-separated string.
 */
package com.bramerix.service.pojo.form;

import com.bramerix.service.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AcceptDemandForm {
    public String demandId;
    public String price;
    public String priceUnit;
    public String cutPrice;
    public String cutPriceUnit;
    public String commodityNum;
    public String colors;
    public List<String> colorImageUrl;
    public int state;
    public String content;
    public List<String> imgUrl;

    /**
     * Returns null when imgUrl is null, and an empty list when imgUrl holds no local entries, so
     * callers must tell those two cases apart.
     */
    public List<File> getImageFiles() {
        List<File> imageFiles = null;
        if (imgUrl != null) {
            imageFiles = new ArrayList<>();
            for (String url : imgUrl) {
                if (FileUtils.isLocalFile(url)) {
                    imageFiles.add(new File(url));
                }
            }
        }

        return imageFiles;
    }

    /**
     * Joins the non-local entries with commas. For [local, r1, r2] the builder holds "r1,r2," and
     * the last comma is cut, giving "r1,r2". Returns null if no entry remains.
     */
    public String getImageUrls() {
        String imageUrls = null;
        if (imgUrl != null) {
            StringBuilder builder = new StringBuilder();
            for (String url : imgUrl) {
                if (!FileUtils.isLocalFile(url)) {
                    builder.append(url).append(",");
                }
            }
            if (builder.length() > 0) {
                imageUrls = builder.substring(0, builder.length() - 1);
            }
        }
        return imageUrls;
    }

    /**
     * Applies the same split as getImageFiles to colorImageUrl.
     */
    public List<File> getColorFiles() {
        List<File> colorFiles = null;
        if (colorImageUrl != null) {
            colorFiles = new ArrayList<>();
            for (String url : colorImageUrl) {
                if (FileUtils.isLocalFile(url)) {
                    colorFiles.add(new File(url));
                }
            }
        }

        return colorFiles;
    }

    /**
     * Returns null both when colorImageUrl is null and when every entry is local.
     */
    public String getColorImageUrls() {
        String imageUrls = null;
        if (colorImageUrl != null) {
            StringBuilder builder = new StringBuilder();
            for (String url : colorImageUrl) {
                if (!FileUtils.isLocalFile(url)) {
                    builder.append(url).append(",");
                }
            }
            if (builder.length() > 0) {
                imageUrls = builder.substring(0, builder.length() - 1);
            }
        }
        return imageUrls;
    }
}
