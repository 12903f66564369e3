/*
 * Filter tags, split into accessory and cloth lists of TagItem.
 */
package com.bramerix.seller.pojo;

import java.util.List;

// 筛选标签
public class FilterTagData {
    public List<TagItem> accessory;
    public List<TagItem> cloth;
}
