/*
 * Holds a success code, a message and four description strings as public fields.
 */
package com.bramerix.service.api.http.response;

public class DescriptionResponse {

    public int success;

    public String sendMoneyDesc;

    public String serviceMoneyDesc;

    public String bramerixWorkTime;

    public String bramerixWorkTime2;

    public String msg;
}
