/*
 * Holds a success code, a message and one PayPageDataWrapper page of T.
 */
package com.bramerix.service.api.http.response;

public class PayResponseWrapper<T> {

    public int success;

    public PayPageDataWrapper<T> page;

    public String msg;
}
