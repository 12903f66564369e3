/*
 * Drives the shop tab's QR code screen as a logged-in seller. It reads the bitmap in the image
 * view, decodes it with ZXing and checks the text is the stub server's shop link for that seller's
 * id. It then presses save and checks that the toast names a file that was written.
 */
package com.bramerix.seller.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static com.bramerix.seller.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpRunner.class)
public class QRCodeActivityTest {
    private static final String PHONE = "13900000001";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void encodesTheShopsLinkAndSavesIt() throws Throwable {
        serverSetting.loginAsSeller(PHONE, "123456");
        // The expected link ends in the seller's own user id as the stub server stores it.
        String shopId = serverSetting.server.user(PHONE).get("id").getAsString();
        MainActivity main = openShopTab();
        tap(main, "店铺二维码");
        QRCodeActivity qr = next(main, QRCodeActivity.class);

        ImageView codeView = (ImageView) qr.findViewById(R.id.qrcode_image);
        Bitmap code = ((BitmapDrawable) codeView.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
        // which is the layout RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // PURE_BARCODE tells the reader the image holds only an unrotated code with no surrounding
        // clutter, which fits a bitmap the app rendered itself.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The port comes from the running stub server, so the expected link is built at run time
        // rather than fixed.
        assertEquals("http://127.0.0.1:" + serverSetting.server.getPort() + "/weixin/Cloth/shop/id/" + shopId,
                text);

        qr.findViewById(R.id.qrcode_save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存至:"));
        // The text after the fixed prefix is the saved path; File.length returns 0 for a missing
        // file, so a length above zero shows the image was really written.
        assertTrue(new File(toast.substring("图片已保存至:".length())).length() > 0);
    }
}
