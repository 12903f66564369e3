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
import com.bramerix.seller.ServerSetting;
import com.bramerix.service.api.Api;
import com.bramerix.service.jobs.SaveClothJob;
import com.bramerix.service.jobs.SaveTagJob;
import com.bramerix.service.pojo.form.ClothForm;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.bramerix.seller.ui.ProductFlow.next;
import static com.bramerix.seller.ui.ProductFlow.runUntil;
import static com.bramerix.seller.ui.ProductFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the product editing rests on: the tag screen's rules, the form rules, a refused delete. */
@RunWith(HttpRunner.class)
public class ProductRulesTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private ProductFlow flow;
    private String id;

    @Before
    public void myProduct() throws Throwable {
        flow = new ProductFlow(serverSetting);
        id = flow.myProduct("A01", "面料_梭织_成分_棉,面料_梭织_用途_衬衫");
    }

    @After
    public void leave() {
        ProductFlow.close();
    }

    @Test
    public void tagsNeedAValueChosen() throws Exception {
        Activity tags = tagScreen();
        text(tags, "棉").performClick();
        text(tags, "衬衫").performClick();
        tags.findViewById(R.id.submit).performClick();
        assertEquals("至少选择一种类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tags).getNextStartedActivity());
    }

    @Test
    public void accessoryTagsMakeAnAccessoryWithItsOwnForm() throws Exception {
        Activity tags = tagScreen();
        ((View) text(tags, "辅料").getParent()).performClick(); // unfolds the group
        ((View) text(tags, "拉链").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        text(tags, "金属").performClick();
        tags.findViewById(R.id.submit).performClick();
        final Activity properties = next(tags);
        ((CheckBox) properties.findViewById(R.id.product_price_check)).setChecked(true);
        ((EditText) properties.findViewById(R.id.product_price)).setText("2.5");
        ((EditText) properties.findViewById(R.id.product_price_unit)).setText("条");
        properties.findViewById(R.id.btn).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return properties.isFinishing();
            }
        });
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
        form.imgUrl.add(ProductFlow.image("zip.jpg", Color.GRAY));
        SaveClothJob save = new SaveClothJob(form);
        save.onAdded();
        save.onRun();
        String accessory = serverSetting.server.goodsOf(ProductFlow.PHONE).get(1).get("id").getAsString();
        Activity tags = tagScreen(accessory);
        tags.findViewById(R.id.submit).performClick();
        final Activity properties = next(tags);
        properties.findViewById(R.id.btn).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return properties.isFinishing();
            }
        });
        JsonObject stored = serverSetting.server.goodsOf(ProductFlow.PHONE).get(1);
        assertEquals(1, stored.get("category").getAsInt());
        assertEquals("元/条", stored.get("priceUnit").getAsString());
    }

    @Test
    public void aFormRuleStopsTheUpdate() throws Exception {
        Activity tags = tagScreen();
        tags.findViewById(R.id.submit).performClick();
        Activity properties = next(tags);
        ((EditText) properties.findViewById(R.id.item_price_edittext)).setText("12.345");
        long edited = flow.stored().get("editTime").getAsLong();
        properties.findViewById(R.id.btn).performClick();
        ProductFlow.runFor(1000);
        assertEquals("价格最多两位小数", ShadowToast.getTextOfLatestToast());
        assertFalse(properties.isFinishing());
        assertEquals(edited, flow.stored().get("editTime").getAsLong());
    }

    @Test
    public void anotherSellersProductIsNotDeleted() throws Throwable {
        serverSetting.loginAsSeller("13900000002", "123456");
        final ProductPreviewActivity preview = flow.preview(id);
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
        assertEquals(id, flow.stored().get("id").getAsString());
    }

    @Test
    public void aDeletedOwnTagLeavesTheServerAndTheScreen() throws Throwable {
        SaveTagJob save = new SaveTagJob("面料_梭织_成分", "天丝");
        save.onAdded();
        save.onRun();
        final Activity tags = tagScreen();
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
        assertFalse(new Gson().toJson(Api.getInstance().getTags("Cloth", "my").result).contains("天丝"));
    }

    private Activity tagScreen() throws Exception {
        return tagScreen(id);
    }

    private Activity tagScreen(String id) throws Exception {
        ProductPreviewActivity preview = flow.preview(id);
        preview.findViewById(R.id.edit).performClick();
        Activity edit = next(preview);
        edit.findViewById(R.id.submit).performClick();
        final Activity tags = next(edit);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(tags, "自定义") != null;
            }
        });
        return tags;
    }
}
