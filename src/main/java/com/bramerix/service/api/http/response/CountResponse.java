/*
 * Public-field holder for a success code and a total count.
 */
package com.bramerix.service.api.http.response;

public class CountResponse {

    public int success;

    public int totalCount;
}
