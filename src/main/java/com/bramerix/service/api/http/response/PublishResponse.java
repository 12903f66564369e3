/*
 * Holds a success code, a message, an id string and an order number.
 */
package com.bramerix.service.api.http.response;

public class PublishResponse {
    public int success;

    public String id;

    public String orderNumber;

    public String msg;

}
