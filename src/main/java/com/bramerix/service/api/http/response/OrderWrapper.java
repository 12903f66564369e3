/*
 * Holds a success code, a message and one Order.
 */
package com.bramerix.service.api.http.response;

import com.bramerix.service.pojo.Order;

public class OrderWrapper {

    public int success;

    public String msg;

    public Order order;
}
