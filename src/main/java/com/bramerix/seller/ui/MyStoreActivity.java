/*
 * Shows the logged-in seller's store profile (shop avatar, main-business tags, description and
 * display images) from the user cached in preferences, and lets each part be edited on a separate
 * screen started for a result. onActivityResult picks a branch by request code. Tag and
 * description edits update the views directly, and the description is also checked against
 * validation rules and sent through saveUserInfo. A picked image goes through a square crop and
 * then an upload job, and its UploadFileEvent queues a second update job that carries the new
 * shopUrl. A successful UpdateUserInfoEvent saves the returned user and rebinds all views, while
 * the fields tags and cropUri carry state between these callbacks.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.Shop3ImageView;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.UpdateUserJob;
import com.bramerix.service.jobs.UploadFileJob;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.jobs.events.UploadAvatarEvent;
import com.bramerix.service.jobs.events.UploadFileEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FileResolver;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.StorageUtils;
import com.bramerix.service.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreActivity extends BaseActivity {
    private ImageView avatarView;
    private TextView tagsView;
    private TextView descrView;
    private Shop3ImageView shopImagesView;
    /**
     * Tag tree last bound from the user or returned by the tag selector; it is handed back to
     * ShopTagSelectActivity as the starting selection.
     */
    private ArrayList<Tag> tags;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        progressDialog = new ProgressDialog(this);

        avatarView = (ImageView) findViewById(R.id.user_avatar);
        tagsView = (TextView) findViewById(R.id.shop_tags);
        descrView = (TextView) findViewById(R.id.shop_desc_tv);
        shopImagesView = (Shop3ImageView) findViewById(R.id.shop_images);
        final User sellerInfo = preferences.getUser();
        // With no cached user the views keep their layout defaults and tags stays null until a tag
        // result arrives.
        if (sellerInfo != null) {
            bindUser(sellerInfo);
        }
        findViewById(R.id.shop_auto_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyStoreActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                // Request code 1 is matched in onActivityResult, where the first picked path is
                // sent to the cropper.
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.shop_query_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyStoreActivity.this, ShopTagSelectActivity.class);
                intent.putParcelableArrayListExtra("extra_original", tags);
                intent.putExtra("extra_enable_save", true);
                // Request code 7 returns the edited tag tree under "extra_filter_result".
                startActivityForResult(intent, 7);
            }
        });
        findViewById(R.id.shop_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyStoreActivity.this, SingleFieldEditActivity.class);
                intent.putExtra("original_result", descrView.getText().toString());
                intent.putExtra("modified_type", 16);
                // "User.descr" is the same rule key that onActivityResult passes to
                // validator.parseValidInfos, so the editor and this screen check the same rules.
                intent.putExtra("extra_regular", "User.descr");
                startActivityForResult(intent, 6);
            }
        });

        findViewById(R.id.shop_band).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyStoreActivity.this, EditShopImageActivity.class);
                User user = preferences.getUser();
                // Falls back to an empty list so the image editor always receives a list, even for
                // a missing user or null images.
                if (user != null && user.getDisplayImages() != null && user.getDisplayImages().size() > 0) {
                    intent.putExtra("extra_original", new ArrayList(user.getDisplayImages()));
                } else {
                    intent.putExtra("extra_original", new ArrayList());
                }
                // On RESULT_OK for 2017 the screen rebinds from preferences, not from the returned
                // intent.
                startActivityForResult(intent, 2017);
            }
        });
    }

    /**
     * Crop destination set when an image is picked and read again when Crop.REQUEST_CROP returns;
     * the null checks there cover a failed file creation.
     */
    private Uri cropUri = null;

    private void bindUser(final User seller) {
        if (seller != null) {
            // Kept so that the tag selector opens with the current choice.
            tags = seller.getTagArray();
            if (!TextUtils.isEmpty(seller.getShopUrl())) {
                Picasso.with(MyStoreActivity.this)
                        .load(Utils.getResizedUrl(seller.getShopUrl(), 200))
                        .placeholder(Config.DEFAULT_AVATAR)
                        .error(Config.DEFAULT_AVATAR)
                        .into(avatarView, null);
            } else {
                avatarView.setImageResource(R.drawable.default_avatar);
            }

            String tagstr = "";
            // Only second-level tag names are shown, joined by "、"; for example, parents holding
            // [A, B] and [C] give "A、B、C", because the trailing separator is cut by subSequence.
            // Parent names are never shown, and no children at all gives "".
            ArrayList<Tag> tags = seller.getTagArray();
            if (tags != null && tags.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Tag tag : tags) {
                    if (tag.value != null && tag.value.size() > 0) {
                        for (Tag obj : tag.value) {
                            sb.append(obj.name).append("、");
                        }
                    }
                }
                tagstr = sb.length() > 0 ? sb.subSequence(0, sb.length() - 1).toString() : "";
            }
            tagsView.setText(tagstr);

            descrView.setText(seller.getDescr());

            // Either shows the images or clears the view, so stale images from an earlier bind
            // never remain.
            if (seller.hasSellerDisplayImages()) {
                shopImagesView.setImageArray(seller.getDisplayImages());
            } else {
                shopImagesView.clearImages();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked here: any non-null data is applied, and a null or empty list
        // shows placeholder text and replaces tags with that list.
        if (requestCode == 7) {
            if (data != null) {
                ArrayList<Tag> modified = data.getParcelableArrayListExtra("extra_filter_result");
                if (modified != null && modified.size() > 0) {

                    StringBuilder sb = new StringBuilder();
                    for (Tag tag : modified) {
                        if (tag.value != null && tag.value.size() > 0) {
                            for (Tag obj : tag.value) {
                                sb.append(obj.name).append("、");
                            }
                        }
                    }

                    tagsView.setText((sb.length() > 0 ? sb.subSequence(0, sb.length() - 1) : ""));
                } else {
                    tagsView.setText("暂无主营");
                }
                tags = modified;
            }

        } else if (requestCode == 6) {
            if (data != null) {
                final String descr = data.getStringExtra("modified_result");
                // Null or empty input becomes "" so each rule is tested against a real string.
                String validResult = !TextUtils.isEmpty(descr) ? descr : "";
                List<ValidInfo> displayItems = validator.parseValidInfos("User.descr");
                if (displayItems != null) {
                    // 逐条校验，有一条不通过则提示并放弃保存
                    for (ValidInfo validInfo : displayItems) {
                        // The first failing rule shows its message and returns before the view
                        // changes or anything is saved.
                        if (!FuckValid.matches2(validInfo, validResult)) {
                            Toast.makeText(MyStoreActivity.this, validInfo.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // The view is updated before the server answers; a later successful
                // UpdateUserInfoEvent rebinds it from the returned user.
                descrView.setText(validResult);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("descr", validResult);
                    saveUserInfo(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the first selected path is used.
                List<String> paths = data.getStringArrayListExtra("select_result");
                final File resultFile = new File(paths.get(0));
                try {
                    File file = StorageUtils.createImageFile(this);
                    cropUri = Uri.fromFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (resultFile.exists() && cropUri != null) {
                    Uri drawableUri = Uri.fromFile(resultFile);
                    // The crop writes into cropUri as a square of at most 400x400 and comes back
                    // with Crop.REQUEST_CROP.
                    Crop.of(drawableUri, cropUri).asSquare().withMaxSize(400, 400).start(this);
                } else {
                    ToastUtils.showMessage("图片错误");
                }
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                if (cropUri != null) {
                    File chosen = FileResolver.getFile(this, cropUri);
                    if (chosen != null) {
                        if (chosen.exists()) {
                            // 保存数据
                            UploadFileJob uploadFileJob = new UploadFileJob();
                            uploadFileJob.setModel("User");
                            uploadFileJob.setSearchFile(chosen);
                            // The session is the full class name, which the UploadFileEvent
                            // handler compares against to ignore uploads from other screens.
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
        } else if (requestCode == 2017) {
            if (resultCode == RESULT_OK) {
                bindUser(preferences.getUser());
            }
        }
    }

    /**
     * Queues a background update that carries only the given JSON fields, tagged with the simple
     * class name.
     */
    private void saveUserInfo(JSONObject obj) {
        UpdateUserJob updateUserJob = new UpdateUserJob();
        updateUserJob.setUserData(obj);
        updateUserJob.setActivityName(getClass().getSimpleName());
        jobManager.addJobInBackground(updateUserJob);
    }

    /**
     * On status 1 the returned user is saved but the views are not rebound; on failure the avatar
     * shows the default company picture. Both paths fall back to string resources when the event
     * has no message.
     */
    public void onEventMainThread(final UploadAvatarEvent event) {
        progressDialog.dismiss();
        if (event.status == 1) {
            preferences.saveUser(event.user);
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(MyStoreActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyStoreActivity.this, event.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            avatarView.setImageResource(R.drawable.default_company_pic);
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(MyStoreActivity.this, R.string.upload_failure, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyStoreActivity.this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(final UpdateUserInfoEvent event) {
        // On success both preferences and the views take the server's copy of the user, which also
        // replaces any text set earlier from local edits.
        if (event.status == 1) {
            preferences.saveUser(event.user);
            bindUser(event.user);
        } else if (TextUtils.isEmpty(event.message)) {
            Toast.makeText(this, R.string.operate_failure, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(UploadFileEvent event) {
        // Handles only uploads whose session equals this class's full name. On success the
        // uploaded path becomes shopUrl through a second update job, so the avatar refreshes only
        // when that update's event arrives.
        if (TextUtils.equals(getClass().getName(), event.info)) {
            if (event.isSuccess()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("shopUrl", event.filePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveUserInfo(obj);
            } else {
                ToastUtils.showMessage(event.message);
            }
        }
    }
}
