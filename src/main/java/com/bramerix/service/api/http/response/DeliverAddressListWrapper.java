/*
 * Generic holder for a page size and a list of T results.
 */
package com.bramerix.service.api.http.response;

import java.util.ArrayList;

public class DeliverAddressListWrapper<T> {

    public int pageSize;

    public ArrayList<T> result;
}
