/*
 * Shows a QR code for the string passed as encode_data, beside the logged-in user's shop image and
 * company name, and saves the code as a JPEG on request. The QRCodeEncoder built in onCreate is
 * shared by the first display and the save handler, and each calls encode2 for its own bitmap. The
 * saved file's path is stored under qrcode_file in shared preferences. While that file still
 * exists, later save taps only report the path.
 */
package com.bramerix.seller.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.QRCodeEncoder;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeActivity extends BaseActivity {
    private ImageView qrCodeView;
    /**
     * Null when encode_data is missing or empty.
     */
    private QRCodeEncoder encoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        String data = getIntent().getStringExtra("encode_data");
        // encoder stays null when the data is empty. Both later uses check for null and show a
        // toast instead.
        if (!TextUtils.isEmpty(data)) {
            // 250 is passed through MeasureUtils.dpToPx before sizing the code.
            int size = MeasureUtils.dpToPx(this, 250);
            encoder = new QRCodeEncoder(data, size);
        }
        // The avatar and company name are filled only when user info is stored. The same
        // placeholder covers both loading and load errors, and the shop image URL is resized to
        // 200.
        if (preferences.hasUserInfo()) {
            User user = preferences.getUser();
            ImageView avatar = (ImageView) this.findViewById(R.id.avatar);
            Picasso.with(this)
                    .load(Utils.getResizedUrl(user.getShopUrl(), 200))
                    .placeholder(Config.placeholderImage)
                    .error(Config.placeholderImage)
                    .into(avatar, null);

            TextView name = (TextView) this.findViewById(R.id.qrcode_user_name);
            name.setText(user.getCompany());
        }

        qrCodeView = (ImageView) this.findViewById(R.id.qrcode_image);
        // The code is drawn only while the has_generate_qrcode flag is false or absent. When the
        // flag is true, the image view keeps whatever the layout provides.
        if (!preferences.sharedPreferences.getBoolean("has_generate_qrcode", false)) {
            if(encoder != null){
                try {
                    // A null bitmap is only logged and a WriterException only printed, so in both
                    // cases the view stays empty with no toast.
                    Bitmap mBitmap = encoder.encode2();
                    if (mBitmap != null) {
                        qrCodeView.setImageBitmap(mBitmap);
                    } else {
                        Log.w("Bramerix", "Could not encode barcode");
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }else{
                ToastUtils.showMessage("无法生存二维码…");
            }
        }

        this.findViewById(R.id.qrcode_save).setOnClickListener(new SingleTapListener() {
            @Override
            protected final void onSingleTap() {
                String qrFile = preferences.sharedPreferences.getString("qrcode_file", null);
                // An existing saved file cuts the save short. A missing or deleted file leads to
                // encoding and writing a new one.
                if (!FileUtils.fileExists(qrFile)) {
                    if(encoder != null){
                        try {
                            Bitmap mBitmap = encoder.encode2();
                            if (mBitmap != null) {
                                // The name embeds the current time in milliseconds, so each save
                                // creates a separate file in the public Pictures directory instead
                                // of overwriting.
                                final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bramerix_QR_" + System.currentTimeMillis() + "_.jpg");
                                FileOutputStream outputStream = null;
                                try {
                                    outputStream = new FileOutputStream(file);
                                    // Quality 100 is the highest JPEG setting. The result of
                                    // compress is not checked, so the success toast and the stored
                                    // path follow either way.
                                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    ToastUtils.showMessage("图片已保存至:" + file.getAbsolutePath());
                                    SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                                    // Recording the path is what makes later taps skip
                                    // re-encoding. apply writes it asynchronously.
                                    editor.putString("qrcode_file", file.getAbsolutePath());
                                    editor.apply();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtils.showMessage("无法保存二维码…");
                                } finally {
                                    // The bitmap is always recycled; closing happens only if the
                                    // stream was opened.
                                    if (mBitmap != null && !mBitmap.isRecycled()) {
                                        mBitmap.recycle();
                                    }
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showMessage("产生图片失败");
                            }
                        } catch (WriterException e) {
                            // Encoding failures here are printed without any message to the user.
                            e.printStackTrace();
                        }
                    }else{
                        ToastUtils.showMessage("无法保存二维码…");
                    }
                } else {
                    ToastUtils.showMessage("图片已保存至:" + qrFile);
                }
            }
        });
    }
}
