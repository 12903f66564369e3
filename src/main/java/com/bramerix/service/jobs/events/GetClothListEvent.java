/*
 * Paged list result of Cloth items with page, hasMore and keyword; clothes starts as an empty
 * ArrayList rather than null.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Cloth;

import java.util.ArrayList;
import java.util.List;

public class GetClothListEvent extends BaseEvent {
    public List<Cloth> clothes = new ArrayList<>();
    public int page;
    public boolean hasMore;
    public String keyword;
}
