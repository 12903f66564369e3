/*
 * Holds a success code, a message and one string result.
 */
package com.bramerix.service.api.http.response;

public class ValidConfig {
    public int success;

    public String msg;

    public String result;
}
