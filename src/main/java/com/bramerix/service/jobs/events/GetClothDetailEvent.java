/*
 * BaseEvent result pairing a clothId string with its Cloth object.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Cloth;

public class GetClothDetailEvent extends BaseEvent {
    public Cloth cloth;
    public String clothId;
}
