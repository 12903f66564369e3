/*
 * Event carrying Commodity objects from the service pojo package. The list is not initialized, so
 * it stays null until set.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.pojo.Commodity;

import java.util.ArrayList;

public class GetDressPatternEvent extends BaseEvent {
    public ArrayList<Commodity> commodities;

    public GetDressPatternEvent() {
    }
}
