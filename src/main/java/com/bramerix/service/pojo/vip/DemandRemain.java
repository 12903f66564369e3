/*
 * Deprecated plain holder for a message, a remaining count and an int success code.
 */
package com.bramerix.service.pojo.vip;

@Deprecated
public class DemandRemain {
    public String msg;
    public int remain;
    public int success;
}
