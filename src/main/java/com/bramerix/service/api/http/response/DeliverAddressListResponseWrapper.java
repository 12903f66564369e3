/*
 * Generic holder that pairs a success code and message with one result of type T.
 */
package com.bramerix.service.api.http.response;

public class DeliverAddressListResponseWrapper<T> {

    public int success;

    public T result;

    public String msg;
}
