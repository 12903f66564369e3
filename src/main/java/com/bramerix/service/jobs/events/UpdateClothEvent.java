/*
 * BaseEvent result carrying a Cloth together with a ClothForm.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;

public class UpdateClothEvent extends BaseEvent {
    public Cloth cloth;
    public ClothForm clothForm;
}
