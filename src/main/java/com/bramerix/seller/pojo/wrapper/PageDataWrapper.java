/*
 * One page of T results with its page number, page size, total count and last page number.
 */
package com.bramerix.seller.pojo.wrapper;

import java.util.ArrayList;

public class PageDataWrapper<T> {
	public int pageNumber;
	public int pageSize;
	public int totalCount;
	public int lastPageNumber;
	
	public ArrayList<T> result;
}
