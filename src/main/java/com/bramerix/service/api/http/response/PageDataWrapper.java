/*
 * Holds one page of T results and a total count; the next-page flag is stored as an int.
 */
package com.bramerix.service.api.http.response;

import java.util.ArrayList;

public class PageDataWrapper<T> {
    public ArrayList<T> result;

    public int totalCount;

    private int hasNextPage;

    /**
     * 是否还有下一页
     * 
     * @return true 有下一页; false 已经是最后一页
     */
    public boolean hasNextPage() {
        // Any positive value means another page follows; zero or a negative value means this is
        // the last page.
        return hasNextPage > 0;
    }
}
