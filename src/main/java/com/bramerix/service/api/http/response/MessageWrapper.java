/*
 * Holds a success code, a message and an integer obj value.
 */
package com.bramerix.service.api.http.response;

public class MessageWrapper {
    public int obj;

    public String msg;

    public int success;
}
