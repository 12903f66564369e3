/*
 * Generic page of T results with a total count, a page size and a boolean next-page flag.
 */
package com.bramerix.service.api.http.response;

import java.util.ArrayList;

public class PayPageDataWrapper<T> {

    public ArrayList<T> result;

    public int totalCount;

    public int pageSize;

    public boolean hasNextPage;
}
