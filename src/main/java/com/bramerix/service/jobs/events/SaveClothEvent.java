/*
 * BaseEvent result carrying one Cloth object in its cloth field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Cloth;

public class SaveClothEvent extends BaseEvent {
    public Cloth cloth;
}
