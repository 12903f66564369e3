/*
 * Pairs an int type, TYPE_DEMAND or TYPE_CLOTH, with an untyped object.
 */
package com.bramerix.seller.pojo;

public class LinkObject {

    public static final int TYPE_DEMAND = 0;
    public static final int TYPE_CLOTH = 1;

    public int type;
    public Object object;
}
