/*
 * Carries both a ClothEntity and a ClothDetail alongside the BaseEvent fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.api.entity.ClothEntity;
import com.bramerix.seller.pojo.ClothDetail;

public class UpdateClothEvent extends BaseEvent {
    public ClothEntity clothEntity;
    public ClothDetail cloth;
}
