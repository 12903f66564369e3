/*
 * Event carrying a cloth id and its ClothDetail from the seller pojo package.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ClothDetail;

public class GetProductInfoEvent extends BaseEvent {
    public String clothId;
    public ClothDetail cloth;

    public GetProductInfoEvent() {
    }
}
