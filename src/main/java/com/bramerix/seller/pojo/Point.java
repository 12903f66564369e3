package com.bramerix.seller.pojo;

/**
 * One points record: what earned or spent it, when, and the change ("5", "-3").
 */
public class Point {
    public String descr;
    public String createTimeString;
    public String point;
}
