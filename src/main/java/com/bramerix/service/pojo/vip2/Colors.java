/*
 * Serializable bean for one color's figures from two roles, follower and cutter. Each role has a
 * price and a quantity, and each of those has its own unit string. Values are set and read only
 * through accessors, and nothing here computes totals or checks that values and units agree.
 */
package com.bramerix.service.pojo.vip2;

import java.io.Serializable;

public class Colors implements Serializable {
    /**
     * Unit strings are stored apart from the numbers and are never checked or converted, so a
     * price in one unit and a quantity in another are accepted as is.
     */
    private String color, followerPriceUnit, followerQuantityUnit, cutterPriceUnit, cutterQuantityUnit;
    //followerPriceMoney是跟单的价格； followerQuantity是跟单的数量；
    //cutterPriceMoney是裁布的价格；cutterQuantity是裁布的数量；
    private double followerPriceMoney, followerQuantity, cutterPriceMoney, cutterQuantity;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns 0.0 if never set, because primitive doubles default to zero. A zero price therefore
     * cannot be told apart from a missing one.
     */
    public double getFollowerPriceMoney() {
        return followerPriceMoney;
    }

    public void setFollowerPriceMoney(double followerPriceMoney) {
        this.followerPriceMoney = followerPriceMoney;
    }

    public String getFollowerPriceUnit() {
        return followerPriceUnit;
    }

    public void setFollowerPriceUnit(String followerPriceUnit) {
        this.followerPriceUnit = followerPriceUnit;
    }

    /**
     * Like the price, an unset quantity reads as 0.0. Any total, for example 12.5 × 40 = 500, must
     * be computed by the caller.
     */
    public double getFollowerQuantity() {
        return followerQuantity;
    }

    public void setFollowerQuantity(double followerQuantity) {
        this.followerQuantity = followerQuantity;
    }

    public String getFollowerQuantityUnit() {
        return followerQuantityUnit;
    }

    public void setFollowerQuantityUnit(String followerQuantityUnit) {
        this.followerQuantityUnit = followerQuantityUnit;
    }

    public double getCutterPriceMoney() {
        return cutterPriceMoney;
    }

    public void setCutterPriceMoney(double cutterPriceMoney) {
        this.cutterPriceMoney = cutterPriceMoney;
    }

    public String getCutterPriceUnit() {
        return cutterPriceUnit;
    }

    public void setCutterPriceUnit(String cutterPriceUnit) {
        this.cutterPriceUnit = cutterPriceUnit;
    }

    /**
     * Follows the same defaults as the follower fields: 0.0 when unset, and a null unit string
     * until setCutterQuantityUnit is called.
     */
    public double getCutterQuantity() {
        return cutterQuantity;
    }

    public void setCutterQuantity(double cutterQuantity) {
        this.cutterQuantity = cutterQuantity;
    }

    public String getCutterQuantityUnit() {
        return cutterQuantityUnit;
    }

    public void setCutterQuantityUnit(String cutterQuantityUnit) {
        this.cutterQuantityUnit = cutterQuantityUnit;
    }

}
