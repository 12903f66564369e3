/*
 * Shows the stored user's avatar, nickname and account name, and lets the user change the avatar
 * or nickname, open password change, or log out. Each change starts a background job through
 * jobManager. Results come back as onEventMainThread events that are kept only when event.info
 * matches this class's name; on success the returned user is saved to preferences and shown again.
 * Changing the avatar is a chain: pick an image (request 1), crop it to cropOutputUri, upload the
 * file, then update the user's headUrl with the uploaded path. A nickname change returns from the
 * edit screen under request 3 and is sent straight as a user update.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.common.views.R;
import com.bramerix.seller.im.AVIMHelper;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.LogoutJob;
import com.bramerix.service.jobs.UpdateUserJob;
import com.bramerix.service.jobs.UploadFileJob;
import com.bramerix.service.jobs.events.LogoutEvent;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.jobs.events.UploadAvatarEvent;
import com.bramerix.service.jobs.events.UploadFileEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.FileResolver;
import com.bramerix.service.utils.StorageUtils;
import com.bramerix.service.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView profileNickNameView;
    private TextView accountNameView;
    private ProgressDialog progressDialog;
    /**
     * Shared between the pick result, which sets it to a new image file, and the crop result,
     * which uploads whatever file it points to. It stays null until a pick succeeds in creating
     * that file.
     */
    private Uri cropOutputUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nickNameView = (TextView) findViewById(R.id.user_name);
        profileNickNameView = (TextView) findViewById(R.id.profile_nickname);
        accountNameView = (TextView) findViewById(R.id.account_name);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, MultiImageSelectorActivity.class);
                // Picks a single image with a camera option; request code 1 is handled in
                // onActivityResult.
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, 1);
            }
        });
        progressDialog = new ProgressDialog(this);

        findViewById(R.id.layout_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, SingleFieldEditActivity.class);
                // The edit screen starts from the current nickname. Request code 3 routes its
                // result to the nickname update in onActivityResult.
                intent.putExtra("original_result", preferences.getUser().getNickName());
                intent.putExtra("extra_regular", "User.nickName");
                intent.putExtra("modified_type", 18);
                startActivityForResult(intent, 3);
            }
        });

        findViewById(R.id.layout_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ModifyPasswordActivity.class);
                // Request code 4 has no case in onActivityResult, so nothing here reacts when the
                // password screen returns.
                startActivityForResult(intent, 4);
            }
        });

        findViewById(R.id.layout_account_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone row only shows a message and opens nothing.
                ToastUtils.showMessage("暂不可更改注册手机号");
            }
        });

        findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(UserInfoActivity.this).setMessage("确定要退出当前账号？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogoutJob logoutJob = new LogoutJob(UserInfoActivity.this);
                        // The session is the simple class name, which the LogoutEvent handler
                        // compares against event.info to react only to its own logout.
                        logoutJob.setSession(UserInfoActivity.this.getClass().getSimpleName());
                        jobManager.addJobInBackground(logoutJob);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        });

        // Fills the views from the stored user; showUser leaves the views unchanged when that user
        // is null.
        showUser(preferences.getUser());
    }

    private void showUser(User user) {
        if (user != null) {
            // Loads the avatar URL resized by Utils.getResizedUrl with size 200, and shows the
            // default avatar while loading and on error.
            Picasso.with(this).load(Utils.getResizedUrl(user.getHeadUrl(), 200)).placeholder(Config.DEFAULT_AVATAR).error(Config.DEFAULT_AVATAR).into(avatarView, null);
            nickNameView.setText(user.getNickName());
            profileNickNameView.setText(user.getNickName());
            accountNameView.setText(user.getName());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK && data != null) {
                    // Only the first path is used, since the picker was opened in single-selection
                    // mode.
                    ArrayList<String> tempArrayList = data.getStringArrayListExtra("select_result");
                    File searchFile = new File(tempArrayList.get(0));
                    try {
                        // If the image file can't be created, the exception is only printed.
                        // cropOutputUri then keeps its earlier value, which is null on a first
                        // pick.
                        cropOutputUri = Uri.fromFile(StorageUtils.createImageFile(this));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The crop starts only when both the picked file and an output Uri exist. The
                    // crop is square and at most 400 by 400 pixels, and its result comes back
                    // through onActivityResult.
                    if (searchFile.exists() && cropOutputUri != null) {
                        /* 启动裁剪 */
                        Crop.of(Uri.fromFile(searchFile), cropOutputUri).asSquare().withMaxSize(400, 400).start(this);
                    } else {
                        ToastUtils.showMessage("图片错误");
                    }
                }
                break;
            }
            case 3: {
                if (resultCode == RESULT_OK && data != null) {
                    String modifyValue = data.getStringExtra("modified_result");
                    UpdateUserJob job = new UpdateUserJob();
                    try {
                        // The update body is a JSON object with the single key "account.nickName".
                        // A JSONException is only printed, and the job is still queued.
                        JSONObject tempJson = new JSONObject();
                        tempJson.put("account.nickName", modifyValue);
                        job.setUserData(tempJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The simple class name tags the job so the UpdateUserInfoEvent handler
                    // accepts its result.
                    job.setActivityName(this.getClass().getSimpleName());
                    jobManager.addJobInBackground(job);
                }
                break;
            }
            // Handles the crop result by uploading the cropped file with model "User". The session
            // is the full class name from getName(), which the UploadFileEvent handler compares
            // with event.info.
            case 6709: {
                if (resultCode == RESULT_OK) {
                    if (cropOutputUri != null) {
                        File cropFile = FileResolver.getFile(this, cropOutputUri);
                        if (cropFile != null) {
                            // If the resolved file does not exist, no upload starts and no message
                            // shows. A null file, or a null output Uri, shows a toast instead.
                            if (cropFile.exists()) {
                                UploadFileJob uploadFileJob = new UploadFileJob();
                                uploadFileJob.setModel("User");
                                uploadFileJob.setSearchFile(cropFile);
                                uploadFileJob.setSession(getClass().getName());
                                jobManager.addJobInBackground(uploadFileJob);
                            }
                        } else {
                            ToastUtils.showMessage("图片错误");
                        }
                    } else {
                        ToastUtils.showMessage("裁剪失败");
                    }
                }
            }
        }
    }

    /**
     * Matches on the full class name. On status 1 it stores and shows the returned user. Otherwise
     * it shows the event message, or a fixed string resource when that message is empty.
     */
    public void onEventMainThread(UploadAvatarEvent event) {
        if (TextUtils.equals(this.getClass().getName(), event.info)) {
            progressDialog.dismiss();
            if (event.status == 1) {
                // 更新头像，显示
                preferences.saveUser(event.user);
                showUser(event.user);
            } else {
                if (TextUtils.isEmpty(event.message)) {
                    Toast.makeText(this, R.string.load_user_info_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Matches on the simple class name, the same tag set on both update jobs (nickname and
     * avatar), so either update refreshes the views here.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (this.getClass().getSimpleName().equals(event.info)) {
            if (event.status == 1) {
                preferences.saveUser(event.user);
                showUser(event.user);
            } else {
                if (TextUtils.isEmpty(event.message)) {
                    Toast.makeText(this, R.string.update_user_info_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Order on success: stop push registration, drop the IM connection, clear the stored user,
     * open login, then close this screen.
     */
    public void onEventMainThread(LogoutEvent event) {
        // Only the logout started from this screen, tagged with its simple class name, is handled.
        if (TextUtils.equals(event.info, this.getClass().getSimpleName())) {

            if (event.status == 1) {
                // 注销消息推送
                XGPushManager.unregisterPush(getApplicationContext());
                // the IM client is found by the stored user, so it closes before the user is cleared
                AVIMHelper.disConnect();
                preferences.clearUser();
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "退出登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Second step of the avatar chain. A successful upload queues an UpdateUserJob that sets
     * "account.headUrl" to the uploaded file path, and its UpdateUserInfoEvent then refreshes the
     * stored user and avatar. A failed upload only shows the event message.
     */
    public void onEventMainThread(UploadFileEvent event) {
        if (TextUtils.equals(this.getClass().getName(), event.info)) {
            if (event.isSuccess()) {
                JSONObject tempJson = new JSONObject();
                try {
                    tempJson.put("account.headUrl", event.filePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UpdateUserJob job = new UpdateUserJob();
                job.setUserData(tempJson);
                job.setActivityName(this.getClass().getSimpleName());
                jobManager.addJobInBackground(job);
            } else {
                ToastUtils.showMessage(event.message);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
