/*
 * Holds a success code, a total count and an image URL string.
 */
package com.bramerix.service.api.http.response;

public class CountWrapper {

    public int success;

    public int totalCount;

    public String imgUrl;
}
