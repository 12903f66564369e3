/*
 * Takes the seller's own product through its screens under Robolectric, against the test server.
 * Covered are a bramerixseller link through the splash into the preview and its share dialog,
 * deletion from the preview, and the image, colour, tag and property screens that lead to 更新. Each
 * test starts from A01, which ProductFlow publishes tagged 梭织, 棉 and 衬衫. Screens are chained with
 * Screens.next, and a screen started for a result hands its result back through
 * ProductFlow.returnResult. Outcomes are read from flow.stored() or from the server's own-tag tree
 * through Api.getInstance().getTags, which find walks down to a named child under a parent id.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.views.ColorEditView;
import com.bramerix.service.api.Api;
import com.bramerix.service.pojo.Tag;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.bramerix.seller.Screens.next;
import static com.bramerix.seller.ui.ProductFlow.pick;
import static com.bramerix.seller.ui.ProductFlow.returnResult;
import static com.bramerix.seller.ui.ProductFlow.runUntil;
import static com.bramerix.seller.ui.ProductFlow.tagScreenAfter;
import static com.bramerix.seller.ui.ProductFlow.text;
import static com.bramerix.seller.ui.ProductFlow.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller's own product: preview, share, delete, and editing its images, tags and properties. */
@RunWith(HttpRunner.class)
public class ProductJobsTest {
    /**
     * Outer rule: ProductFlow's before() logs in and publishes through this server.
     */
    @Rule(order = 0)
    public ServerSetting serverSetting = new ServerSetting();
    @Rule(order = 1)
    public ProductFlow flow = new ProductFlow(serverSetting, "面料_梭织_成分_棉,面料_梭织_用途_衬衫");

    @Test
    public void linkOpensThePreviewFromTheServerAndShares() throws Exception {
        // The link names model ClothUser and the id of the published product. The splash hands on
        // to another screen, which opens the preview, so next is called twice to reach it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bramerixseller://open?model=ClothUser&id=" + flow.id));
        Activity splash = Screens.start(SplashActivity.class, link);
        final Activity preview = next(next(splash));
        assertTrue(preview instanceof ProductPreviewActivity);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This title only appears once the product has loaded: the number A01, then 梭织, 棉
                // and 衬衫, joined by 、.
                return text(preview, "A01、梭织、棉、衬衫") != null;
            }
        });
        assertNotNull(text(preview, "A01、梭织、棉、衬衫"));
        assertNotNull(text(preview, "梭织"));

        // the menu icon the load adds shares the product
        List<ImageButton> icons = new ArrayList<>();
        ProductFlow.collect(preview.getWindow().getDecorView(), ImageButton.class, icons);
        // collect skips hidden views and walks the tree depth first, so the last ImageButton found
        // is taken as the menu icon the load added.
        icons.get(icons.size() - 1).performClick();
        // the main screen it passed may show a dialog of its own meanwhile
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shareDialog() != null;
            }
        });
        assertTrue(shareDialog().isShowing());
    }

    /**
     * Searches every shown dialog for the one carrying 微信好友, because the latest dialog may belong
     * to the other screen. Returns null until the share dialog is shown.
     */
    private static Dialog shareDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (text(dialog.getWindow().getDecorView(), "微信好友") != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void deleteRemovesTheProductOnTheServer() throws Exception {
        final ProductPreviewActivity preview = flow.preview(flow.id);
        // Delete asks first, and the positive button sends it. The preview finishes only on the
        // server's answer, after which the seller's goods list is empty.
        preview.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.isFinishing();
            }
        });
        assertTrue(preview.isFinishing());
        assertTrue(serverSetting.server.goodsOf(ProductFlow.PHONE).isEmpty());
    }

    @Test
    public void imagesAndColoursAreSaved() throws Exception {
        Activity edit = flow.editImages(flow.id);
        ViewGroup grid = (ViewGroup) edit.findViewById(R.id.image_grid);
        // The grid's last child is the add cell. pick answers the selector request it started with
        // a blue image, which adds a second image beside front.jpg.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pick(edit, Screens.image("back.jpg", Color.BLUE));

        edit.findViewById(R.id.set_color).performClick();
        // Peeked, not taken, because this request intent is needed later to hand the colour
        // screen's result back to edit.
        Intent colourRequest = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity colours = next(edit);
        ViewGroup colourGrid = (ViewGroup) colours.findViewById(R.id.image_grid);
        // Same add-cell pattern on the colour screen. add_color then adds a ColorEditView, and its
        // text becomes the colour's name 绿.
        colourGrid.getChildAt(colourGrid.getChildCount() - 1).performClick();
        pick(colours, Screens.image("green.jpg", Color.GREEN));
        colours.findViewById(R.id.add_color).performClick();
        ((ColorEditView) ((ViewGroup) colours.findViewById(R.id.draglinearlayout)).getChildAt(0)).textView.setText("绿");
        colours.findViewById(R.id.submit).performClick();
        // The colour screen's result reaches the image screen only through returnResult. Only
        // after that does edit show 绿.
        returnResult(edit, colourRequest, colours);
        assertNotNull(text(edit, "绿"));

        saveThrough(edit);
        JsonObject stored = flow.stored();
        // front.jpg plus back.jpg give 2 images, and the one green image gives 1 colour url, named
        // 绿.
        assertEquals(2, stored.getAsJsonArray("imgUrls").size());
        assertEquals(1, stored.getAsJsonArray("colorUrls").size());
        assertEquals("绿", stored.getAsJsonArray("colors").get(0).getAsString());
    }

    @Test
    public void tagsAreSaved() throws Exception {
        Activity tags = flow.tagScreen(flow.id);
        ((View) text(tags, "针织").getParent()).performClick(); // its row in the fold list
        // Idling lets the unfolded 针织 group lay out its values before 涤纶 is clicked.
        ShadowLooper.idleMainLooper();
        text(tags, "涤纶").performClick();
        tags.findViewById(R.id.submit).performClick();
        update(next(tags));
        // Choosing 针织 and 涤纶 must leave the single path 面料_针织_成分_涤纶, with neither 棉 nor the 衬衫
        // usage left.
        assertEquals("面料_针织_成分_涤纶", flow.stored().get("tags").getAsString());
    }

    @Test
    public void propertiesAreSaved() throws Exception {
        Activity tags = flow.tagScreen(flow.id);
        tags.findViewById(R.id.submit).performClick();
        Activity properties = next(tags);
        ((EditText) properties.findViewById(R.id.edittext_number)).setText("B02");
        ((EditText) properties.findViewById(R.id.item_weight_edittext)).setText("180");
        ((EditText) properties.findViewById(R.id.item_width_edittext)).setText("150");
        ((EditText) properties.findViewById(R.id.item_price_edittext)).setText("35.5");
        // update waits until the properties screen closes on the server's answer. The texts then
        // come back typed: weight and width as numbers, price as 35.5.
        update(properties);
        JsonObject stored = flow.stored();
        assertEquals("B02", stored.get("number").getAsString());
        assertEquals(180, stored.get("weight").getAsInt());
        assertEquals(150, stored.get("width").getAsInt());
        assertEquals(35.5, stored.get("price").getAsDouble(), 0);
        // No unit was entered, so 元/米 is the unit the screen gives a cloth.
        assertEquals("元/米", stored.get("priceUnit").getAsString());
    }

    @Test
    public void customTagIsAdded() throws Throwable {
        Activity tags = flow.tagScreen(flow.id);
        text(tags, "自定义").performClick(); // the first group: 梭织's 成分
        // Peeked so the request can later be used to return the editor's result to the tag screen.
        Intent request = shadowOf(tags).peekNextStartedActivityForResult().intent;
        final Activity editor = next(tags);
        ((EditText) editor.findViewById(R.id.demand_tag_editor_input)).setText("锦纶");
        final ListView suggestions = (ListView) editor.findViewById(R.id.demand_tag_editor_list);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Suggestions count as loaded once the list is shown with at least one row.
                return suggestions.isShown() && suggestions.getChildCount() > 0;
            }
        });
        assertNull("typing only searches", myTag("面料_梭织_成分", "锦纶"));

        // the suggestion, a name 针织's 成分 has
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        // Picking a suggestion, and not typing, is what saves 锦纶 as the seller's own tag under
        // 梭织's 成分 and closes the editor.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertNotNull(myTag("面料_梭织_成分", "锦纶"));
        returnResult(tags, request, editor);
        // Back on the tag screen, the new tag must show as selected.
        assertTrue(text(tags, "锦纶").isSelected());
    }

    /** From the image screen through the tag screen as it stands to 更新. */
    private static void saveThrough(Activity edit) throws Exception {
        // The tag screen is submitted with its tags unchanged, which carries the images and
        // colours on to the properties screen, whose 更新 saves them.
        Activity tags = tagScreenAfter(edit);
        tags.findViewById(R.id.submit).performClick();
        update(next(tags));
    }

    /** A tag of the seller's own under a parent, as the server's tag tree holds it. */
    private static Tag myTag(String parentId, String name) throws Exception {
        return find(Api.getInstance().getTags("Cloth", "my").result, parentId, name);
    }

    /**
     * Depth first: a match deeper in a subtree is returned before this level is checked.
     * Otherwise, if a tag's id equals parentId, its children are scanned and the last one named
     * name is kept. A null list counts as empty, and null means nothing was found.
     */
    private static Tag find(List<Tag> tags, String parentId, String name) {
        for (Tag t : tags != null ? tags : new ArrayList<Tag>()) {
            Tag found = find(t.value, parentId, name);
            if (found == null && t.id.equals(parentId)) {
                for (Tag child : t.value) {
                    found = name.equals(child.name) ? child : found;
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
