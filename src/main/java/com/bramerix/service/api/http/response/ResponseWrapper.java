/*
 * Generic holder for a success code, message, session id and one page of T, plus flat count and
 * money fields; imgUrl starts as an empty string while the other strings start as null.
 */
package com.bramerix.service.api.http.response;

public class ResponseWrapper<T> {
    public int success;

    public String msg;

    public PageDataWrapper<T> page;

    public String jsessionid;

    public int returnReplace;

    public int toSend;

    public int all;

    public int favorites;
    
    public int finding;

    public String imgUrl = "";
    
    public int toReceive;
    
    public double totalMoney;
    
    public String type;
 
    //滞纳费
    public double lateFeesMoney;
    
    public double normalPrepayMoney;
    
    //总滞纳费
    public double totalLateFeesMoney;
    
    public double totalNeedRepayMoney;
}
