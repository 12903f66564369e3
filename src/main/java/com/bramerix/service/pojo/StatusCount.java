/*
 * Plain deprecated holder of a status value, its description and a count.
 */
package com.bramerix.service.pojo;

@Deprecated()
public class StatusCount {

    /**
     * 状态值
     */
    public int status;

    /**
     * 说明
     */
    public String statusDescr;

    /**
     * 数量
     */
    public int count;
}
