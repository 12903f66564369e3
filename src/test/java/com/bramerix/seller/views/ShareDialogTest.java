/*
 * Robolectric tests of the share-shop action on the shop tab. With a shop image stored on the
 * server it opens an AlertDialog listing three share targets, and without one no such dialog
 * appears.
 */
package com.bramerix.seller.views;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bramerix.seller.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(HttpRunner.class)
public class ShareDialogTest {
    private static final String PHONE = "13900000001";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void sharingTheShopOffersItsTargets() throws Throwable {
        // The shopUrl property gives the shop an image, and the second test leaves it out and
        // expects no dialog.
        serverSetting.server.addSeller(PHONE, "123456").addProperty("shopUrl", "/upload/seed/buyer2.jpg");
        serverSetting.loginAsSeller(PHONE, "123456");
        MainActivity main = openShopTab();
        tap(main, "分享店铺");
        waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView targets = ((AlertDialog) dialog).getListView();
        assertEquals(3, targets.getAdapter().getCount());
        assertEquals("微信好友", targets.getAdapter().getItem(0));
        assertEquals("微信朋友圈", targets.getAdapter().getItem(1));
        assertEquals("QQ好友", targets.getAdapter().getItem(2));
        // Clicking position 2 picks QQ好友, and the test expects the share to end in the 分享失败 toast.
        targets.performItemClick(null, 2, 2);
        // Runs the queued main-thread work so the toast has been shown before it is read.
        idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAShopImageNothingIsShared() throws Throwable {
        serverSetting.loginAsSeller(PHONE, "123456");
        MainActivity main = openShopTab();
        tap(main, "分享店铺");
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
