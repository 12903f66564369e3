/*
 * Generic list of T results with a success code, a message, an int next-page flag and a postage
 * tip.
 */
package com.bramerix.service.api.http.response;

import java.util.ArrayList;

public class ResponseListWrapper<T> {

    public int success;

    public String msg;

    public int hasNextPage;

    public ArrayList<T> result;

    public String postageTip;
}
