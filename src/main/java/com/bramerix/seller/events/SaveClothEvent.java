/*
 * Carries one ClothDetail in cloth alongside the BaseEvent fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.ClothDetail;

public class SaveClothEvent extends BaseEvent {
    public ClothDetail cloth;
}
