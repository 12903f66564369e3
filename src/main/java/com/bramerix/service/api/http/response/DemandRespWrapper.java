/*
 * Generic holder for a success code, message, one T object and the integers addPoint, remain and
 * totalPoint.
 */
package com.bramerix.service.api.http.response;

public class DemandRespWrapper<T> {
    
    public int success;
    
    public String msg;
    
    public T obj;
    
    public int addPoint;
    
    public int remain;
    
    public int totalPoint;
}
