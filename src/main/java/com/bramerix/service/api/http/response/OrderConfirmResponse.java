/*
 * Holds a numeric code and message text as public fields.
 */
package com.bramerix.service.api.http.response;

public class OrderConfirmResponse {
    public int code;

    public String message;
}
