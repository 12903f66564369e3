/*
 * Lets the user pick one image, crop it to a square, preview it, and submit it with a nickname.
 * Submitting runs UploadAvatarJob in the background, and the outcome arrives later as an
 * UploadAvatarEvent. pickImage starts the selector under REQUEST_CODE_CHOOSE, and onActivityResult
 * passes the chosen file to Crop. The crop result sets uploadFilePath, which the submit listener
 * turns into a File. onEventMainThread dismisses the progress dialog shown during the upload; on
 * status 1 it saves the returned user and opens MainActivity. cropOutputUri and uploadFilePath are
 * the state shared between these steps.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.UploadAvatarJob;
import com.bramerix.seller.jobs.events.UploadAvatarEvent;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.ui.view.TitleBarView;
import com.bramerix.service.utils.FileResolver;
import com.bramerix.seller.utils.ImageUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.utils.FuckValid;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * Lets the user set a shop avatar and nickname, then opens
 * MainActivity.
 */
@Deprecated
public class AvatarEditorActivity extends BaseActivity {

    EditText nicknameInput;

    private ImageView avatarView;

    private Button submitButton;

    /**
     * Absolute path of the cropped image. It stays null until a crop succeeds, and null makes
     * submit send no file. AvatarEditorActivity$$Icicle reads and writes this field, so it must
     * not become private.
     */
    String uploadFilePath = null;

    private ProgressDialog progressDialog;
    /**
     * Set just before the crop starts and read when Crop.REQUEST_CROP returns. It stays null until
     * a temp file has been created.
     */
    private Uri cropOutputUri = null;

    /**
     * Time of the last back press in ms. Starting at 0 makes the first press always fall outside
     * the 1.5 s window, so the first press only shows the hint.
     */
    private long lastBackPressTime = 0;
    private static final int REQUEST_CODE_CHOOSE = 1;

    /**
     * Opens the image selector in single-pick mode with the camera option shown. The answer comes
     * back to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    final void pickImage() {
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);

        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);

        // select mode
        intent.putExtra(
                MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                MultiImageSelectorActivity.MODE_SINGLE);

        startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        TitleBarView.findItem(actionBar.titleBar.actionItems, actionBar.backKey).view.setVisibility(View.GONE);

        // Created once here and shown by uploadAvatar. onEventMainThread dismisses it whether the
        // upload succeeds or fails.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.profile_loading));

        nicknameInput = (EditText) findViewById(R.id.nicknameInput);
        avatarView = (ImageView) findViewById(R.id.avatarView);

        // An optional existing avatar URL is loaded at a size of 200 through Utils.getResizedUrl.
        // An empty value leaves avatarView unchanged.
        if (getIntent().hasExtra("extra_header")) {
            String uri = getIntent().getStringExtra("extra_header");
            if (!TextUtils.isEmpty(uri)) {
                uri = Utils.getResizedUrl(uri, 200);
                Picasso.with(getContext())
                        .load(uri)
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .into(avatarView);
            }
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nicknameInput.getText().toString();

                // check validation
                List<ValidInfo> list = validator.parseValidInfos("User.nickName");
                if (list != null) {
                    for (ValidInfo validInfo : list) {
                        if (!FuckValid.matches2(validInfo, TextUtils.isEmpty(nickname) ? "" : nickname)) {
                            Toast.makeText(getContext(), validInfo.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // With no cropped image the file stays null, which uploadAvatar accepts as long as
                // a nickname is present.
                File file = null;
                if (!TextUtils.isEmpty(uploadFilePath)) {
                    file = new File(uploadFilePath);
                }
                uploadAvatar(file, nickname);
            }
        });
    }

    /**
     * With neither an image nor a nickname there is nothing to send, so it goes straight to
     * MainActivity. Otherwise it shows the progress dialog and queues a shop-avatar job whose
     * result arrives in onEventMainThread. Example: a null file with nickname "abc" queues a job
     * that carries only the nickname.
     */
    private void uploadAvatar(File file, String nickName) {
        if (file == null && TextUtils.isEmpty(nickName)) {
            navigateToMain();
        } else {
            progressDialog.show();

            final UploadAvatarJob job = new UploadAvatarJob(file);
            job.setNickName(nickName);
            job.setIsShopAvatar(true);
            jobManager.addJobInBackground(job);
        }
    }

    /**
     * Opens MainActivity and closes this screen with RESULT_OK.
     */
    private void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == RESULT_OK && data != null) {
                // The selector runs in single mode, so only the first path is used.
                List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                File srcFile = new File(paths.get(0));

                // The cropper writes into a new temp file. If creating it fails, cropOutputUri
                // keeps its previous value, which is null on the first pick, and that null leads
                // to the error toast below.
                try {
                    cropOutputUri = Uri.fromFile(FileUtils.createTmpFile(this));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (srcFile.exists() && cropOutputUri != null) {
                    // Crops to a square of at most 400x400 px. The result returns under
                    // Crop.REQUEST_CROP.
                    Crop.of(Uri.fromFile(srcFile), cropOutputUri)
                            .asSquare().withMaxSize(400, 400)
                            .start(this);
                } else {
                    ToastUtils.showMessage("图片错误");
                }
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (cropOutputUri != null) {
                File srcFile = FileResolver.getFile(this, cropOutputUri);

                if (srcFile != null) {
                    // Decodes a preview sized for 120dp by 120dp for the view. uploadFilePath
                    // still points to the full cropped file that will be uploaded.
                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(srcFile, MeasureUtils.dpToPx(this, 120),
                            MeasureUtils.dpToPx(this, 120));
                    avatarView.setImageBitmap(bitmap);
                    uploadFilePath = srcFile.getAbsolutePath();
                } else {
                    ToastUtils.showMessage("图片错误");
                }
            } else {
                ToastUtils.showMessage("裁剪失败");
            }
        }
    }

    /**
     * Runs on the main thread for each UploadAvatarEvent, and status 1 means success. A non-empty
     * server message replaces the default toast text in both branches. On failure the screen stays
     * open with its inputs as they were.
     */
    public void onEventMainThread(final UploadAvatarEvent event) {
        progressDialog.dismiss();
        // success
        if (event.status == 1) {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.edit_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
            // save user
            preferences.saveUser(event.user);

            navigateToMain();
        } else { // failed
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.edit_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // exit only on a second press within 1.5 seconds
        if ((System.currentTimeMillis() - lastBackPressTime) < 1500) {
            finish();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
        // Recorded on every press, so each hint starts a new 1.5 s window.
        lastBackPressTime = System.currentTimeMillis();
    }
}
