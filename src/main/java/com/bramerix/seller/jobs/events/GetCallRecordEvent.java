/*
 * Paged event with CallRecord entries, a hasMore flag and a page number. The list starts empty
 * rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.CallRecord;

import java.util.ArrayList;

public class GetCallRecordEvent extends BaseEvent {
    public ArrayList<CallRecord> records;
    public boolean hasMore;
    public int page;

    public GetCallRecordEvent() {
        this.records = new ArrayList();
    }
}
