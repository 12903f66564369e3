/*
 * Generic holder for one T object, a message, a success code and a remain count.
 */
package com.bramerix.service.api.http.response;

public class ObjectWrapper<T> {
    public T obj;

    public String msg;

    public int success;
    
    public int remain;
}
