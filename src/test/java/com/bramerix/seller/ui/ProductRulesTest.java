/*
 * Checks rules that the product screens and the server keep, under Robolectric. Covered are a tag
 * screen that needs a type, accessory tags with their own price form and unit, a price format rule
 * that stops 更新, a delete refused to another seller, and deleting an own tag. Each test starts
 * from A01, which ProductFlow publishes tagged 梭织, 棉 and 衬衫. Some tests first add more through
 * SaveClothJob or SaveTagJob, run in place with onAdded and then onRun. Outcomes are read from
 * toasts, from whether a screen finished, and from the server's goods list for the seller's phone.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.service.api.Api;
import com.bramerix.service.jobs.SaveClothJob;
import com.bramerix.service.jobs.SaveTagJob;
import com.bramerix.service.pojo.form.ClothForm;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.bramerix.seller.Screens.next;
import static com.bramerix.seller.ui.ProductFlow.runUntil;
import static com.bramerix.seller.ui.ProductFlow.text;
import static com.bramerix.seller.ui.ProductFlow.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the product editing rests on: the tag screen's rules, the form rules, a refused delete. */
@RunWith(HttpRunner.class)
public class ProductRulesTest {
    @Rule(order = 0)
    public ServerSetting serverSetting = new ServerSetting();
    @Rule(order = 1)
    public ProductFlow flow = new ProductFlow(serverSetting, "面料_梭织_成分_棉,面料_梭织_用途_衬衫");

    @Test
    public void tagsNeedAValueChosen() throws Exception {
        Activity tags = flow.tagScreen(flow.id);
        // Clicking the preselected 棉 and 衬衫 deselects both, leaving no value chosen. Submit must
        // then toast and start no screen.
        text(tags, "棉").performClick();
        text(tags, "衬衫").performClick();
        tags.findViewById(R.id.submit).performClick();
        assertEquals("至少选择一种类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tags).getNextStartedActivity());
    }

    @Test
    public void accessoryTagsMakeAnAccessoryWithItsOwnForm() throws Exception {
        Activity tags = flow.tagScreen(flow.id);
        ((View) text(tags, "辅料").getParent()).performClick(); // unfolds the group
        ((View) text(tags, "拉链").getParent()).performClick();
        // 辅料 unfolds to 拉链, whose row unfolds its own values. Idling lets 金属 show before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        text(tags, "金属").performClick();
        tags.findViewById(R.id.submit).performClick();
        Activity properties = next(tags);
        ((CheckBox) properties.findViewById(R.id.product_price_check)).setChecked(true);
        ((EditText) properties.findViewById(R.id.product_price)).setText("2.5");
        ((EditText) properties.findViewById(R.id.product_price_unit)).setText("条");
        // The accessory's properties screen has its own price behind a check box. The unit 条 is
        // stored as 元/条, and category as 1.
        update(properties);
        JsonObject stored = flow.stored();
        assertEquals(1, stored.get("category").getAsInt());
        assertEquals("辅料_拉链_材质_金属", stored.get("tags").getAsString());
        assertEquals(2.5, stored.get("price").getAsDouble(), 0);
        assertEquals("元/条", stored.get("priceUnit").getAsString());
    }

    @Test
    public void anAccessoryKeepsItsPriceUnitThroughAnEdit() throws Throwable {
        ClothForm form = new ClothForm();
        form.category = 1;
        form.tags = "辅料_拉链_材质_金属";
        form.price = "2.5";
        form.priceUnit = "元/条";
        form.imgUrl = new ArrayList<>();
        form.imgUrl.add(Screens.image("zip.jpg", Color.GRAY));
        SaveClothJob save = new SaveClothJob(form);
        save.onAdded();
        save.onRun();
        // The accessory is the seller's second product, at index 1, after A01.
        String accessory = serverSetting.server.goodsOf(ProductFlow.PHONE).get(1).get("id").getAsString();
        Activity tags = flow.tagScreen(accessory);
        tags.findViewById(R.id.submit).performClick();
        // Passing unchanged through the tag screen and 更新 must keep category 1 and the unit 元/条.
        update(next(tags));
        JsonObject stored = serverSetting.server.goodsOf(ProductFlow.PHONE).get(1);
        assertEquals(1, stored.get("category").getAsInt());
        assertEquals("元/条", stored.get("priceUnit").getAsString());
    }

    @Test
    public void aFormRuleStopsTheUpdate() throws Exception {
        Activity tags = flow.tagScreen(flow.id);
        tags.findViewById(R.id.submit).performClick();
        Activity properties = next(tags);
        ((EditText) properties.findViewById(R.id.item_price_edittext)).setText("12.345");
        // 12.345 has three decimals. After a second of idling, the toast must be showing, the
        // screen must still be open, and editTime on the server must be unchanged, so no update
        // reached it.
        long edited = flow.stored().get("editTime").getAsLong();
        properties.findViewById(R.id.btn).performClick();
        ProductFlow.runFor(1000);
        assertEquals("价格最多两位小数", ShadowToast.getTextOfLatestToast());
        assertFalse(properties.isFinishing());
        assertEquals(edited, flow.stored().get("editTime").getAsLong());
    }

    @Test
    public void anotherSellersProductIsNotDeleted() throws Throwable {
        // A second seller logs in before A01's preview opens, so the delete comes from someone who
        // does not own it. The server answers 不是您的商品, the preview stays open and A01 remains.
        serverSetting.loginAsSeller("13900000002", "123456");
        final ProductPreviewActivity preview = flow.preview(flow.id);
        preview.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("不是您的商品", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
        assertEquals(flow.id, flow.stored().get("id").getAsString());
    }

    @Test
    public void aDeletedOwnTagLeavesTheServerAndTheScreen() throws Throwable {
        // 天丝 is saved as the seller's own tag under 梭织's 成分 before the tag screen loads, so the
        // screen lists it and a long click offers its delete.
        SaveTagJob save = new SaveTagJob("面料_梭织_成分", "天丝");
        save.onAdded();
        save.onRun();
        final Activity tags = flow.tagScreen(flow.id);
        text(tags, "天丝").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("删除标签成功", ShadowToast.getTextOfLatestToast());
        assertNull(text(tags, "天丝"));
        // Serialising the whole own-tag tree checks that 天丝 is gone at every depth.
        assertFalse(new Gson().toJson(Api.getInstance().getTags("Cloth", "my").result).contains("天丝"));
    }
}
