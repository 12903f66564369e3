/*
 * Sort direction, DESC by default, paired with a column name.
 */
package com.bramerix.seller.pojo;

/**
 * 用于排序的实体类
 */
public class SortHelper {

    public Sort sort = Sort.DESC;
    public String columnName;

    public enum Sort {
        DESC, ASC
    }
}
