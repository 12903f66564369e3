/*
 * Holds a success code, a single string result and a message.
 */
package com.bramerix.service.api.http.response;

public class KeyValueResponse {

    public int success;

    public String result;

    public String msg;

}
