/*
 * Carries one updated cloth in two shapes: a ClothDetail and an api ClothEntity.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.api.entity.ClothEntity;
import com.bramerix.seller.pojo.ClothDetail;

/**
 * 更新衣物事件-更新结果
 */
public class UpdateClothEvent extends BaseEvent {
    public ClothDetail clothDetail;
    public ClothEntity clothEntity;
}
