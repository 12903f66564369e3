/*
 * Result of saving a user's cloth, carrying the saved ClothDetail record.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ClothDetail;

/**
 * 保存用户衣物事件-保存结果
 */
public class SaveClothEvent extends BaseEvent {
    public ClothDetail cloth;
}
