/*
 * Generic holder for a success code, a message and one T result.
 */
package com.bramerix.service.api.http.response;

public class ResultWrapper<T> {

    public int success;

    public String msg;

    public T result;
}
