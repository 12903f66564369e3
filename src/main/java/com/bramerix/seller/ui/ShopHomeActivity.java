/*
 * Shows a shop described by the User in extra_data and offers share, call, chat and follow actions
 * on it, all set up only when that extra exists. Sharing loads the shop image through Picasso into
 * a Target before building a ShareDialog, with a progress dialog shown during the load. Follow and
 * unfollow queue background jobs whose results arrive as DoCollectStoreEvent and
 * DoCancelStoreEvent. updateFollowState then changes the button label, which is also what the
 * click handler reads to choose the next action.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.bramerix.seller.im.AVIMConvesationHelper;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.dialog.AnonymousTelDialog;
import com.bramerix.seller.ui.fragment.ShopHomeFragment;
import com.bramerix.seller.utils.IntentHelper;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.jobs.CancelCollectStoreJob;
import com.bramerix.service.jobs.CollectStoreJob;
import com.bramerix.service.jobs.events.DoCancelStoreEvent;
import com.bramerix.service.jobs.events.DoCollectStoreEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ShopHomeActivity extends BaseActivity {
    /**
     * Shown while the share image loads, and dismissed by either load outcome.
     */
    ProgressDialog progressDialog;
    private TextView followButton;
    /**
     * Keeps the share Target in a field because Picasso holds targets only weakly. Without this
     * reference, the callbacks could be lost to garbage collection.
     */
    private Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home_legacy);
        progressDialog = new ProgressDialog(this);
        // Without extra_data nothing is set up, followButton stays null, and the screen shows only
        // the layout.
        if (getIntent().hasExtra("extra_data")) {
            final User user = getIntent().getParcelableExtra("extra_data");
            // Falls back to the fixed shop-details title when the company name is empty.
            actionBar.setTitle(TextUtils.isEmpty(user.getCompany()) ? "店铺详情" : user.getCompany());
            actionBar.addIconAction(getResources().getDrawable(R.drawable.ic_actionbar_share), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        // With no shop URL there is nothing to load, so sharing goes ahead with
                        // the default image.
                        if (!TextUtils.isEmpty(user.getShopUrl())) {
                            Picasso.with(ShopHomeActivity.this)
                                    .load(Utils.getResizedUrl(user.getShopUrl(), 200))
                                    .into(shareTarget = new Target() {
                                        // A loaded bitmap becomes the share thumbnail as it is.
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            progressDialog.dismiss();
                                            shareShop(user, bitmap);
                                        }

                                        // A failed load still shares, using the fallback image
                                        // chosen in shareShop.
                                        @Override
                                        public void onBitmapFailed(final Drawable errorDrawable) {
                                            progressDialog.dismiss();
                                            shareShop(user, null);
                                        }

                                        @Override
                                        public void onPrepareLoad(final Drawable placeHolderDrawable) {
                                            progressDialog.show();
                                        }
                                    });
                        } else {
                            shareShop(user, null);
                        }
                    } else {
                        ToastUtils.showMessage("demand object is null");
                    }
                }
            });

            Bundle arguments = new Bundle();
            arguments.putParcelable("extra_data", user);
            // The fragment gets the same User under extra_data to render the shop content.
            Fragment shopHomeFragment = Fragment.instantiate(ShopHomeActivity.this, ShopHomeFragment.class.getName(), arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.shop_home_container, shopHomeFragment).commit();

            findViewById(R.id.shop_home_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Call options for the shop user are offered through AnonymousTelDialog.
                    AnonymousTelDialog anonymousTelDialog = new AnonymousTelDialog(ShopHomeActivity.this);
                    anonymousTelDialog.showCallOptions(user);
                }
            });

            findViewById(R.id.shop_home_chat).setOnClickListener(new SingleTapListener() {
                @Override
                protected final void onSingleTap() {
                    // The chat opens only once an existing or new conversation comes back. Errors
                    // are printed and shown to the user.
                    AVIMConvesationHelper.checkThereIsAnExistConversationWith(user.getId(), new AVIMConversationCreatedCallback() {
                        @Override
                        public void done(AVIMConversation conversation, AVIMException e) {
                            if (e != null) {
                                e.printStackTrace();
                                Toast.makeText(ShopHomeActivity.this, "打开会话失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                IntentHelper.startChat(ShopHomeActivity.this, conversation.getConversationId(), user);
                            }
                        }
                    });
                }
            });

            followButton = (TextView) findViewById(R.id.shop_home_follow);
            followButton.setOnClickListener(new SingleTapListener() {
                @Override
                protected final void onSingleTap() {
                    // The current label is the follow state: 关注店铺 means not followed and 已关注 means
                    // followed. These strings must match the ones set in updateFollowState, or
                    // taps do nothing.
                    String text = followButton.getText().toString();
                    if ("关注店铺".equals(text)) {
                        // Following needs a stored logged-in user, and without one the tap does
                        // nothing. Unfollowing has no such check.
                        if (preferences.getUser() != null) {
                            CollectStoreJob collectStoreJob = new CollectStoreJob();
                            // The activity's class name travels with the job and comes back as
                            // event.info. Both handlers take the same action whether or not it
                            // matches.
                            collectStoreJob.setActivityName(ShopHomeActivity.this.getClass().getName());
                            collectStoreJob.setCollectUserId(user.getId());
                            ShopHomeActivity.this.jobManager.addJobInBackground(collectStoreJob);
                        }
                    } else if ("已关注".equals(text)) {
                        CancelCollectStoreJob cancelCollectStoreJob = new CancelCollectStoreJob();
                        cancelCollectStoreJob.setUserId(user.getId());
                        cancelCollectStoreJob.setActivityName(ShopHomeActivity.this.getClass().getName());
                        ShopHomeActivity.this.jobManager.addJobInBackground(cancelCollectStoreJob);
                    }
                }
            });
            // The first label comes from the shop's favorite flag and is not written back to
            // preferences.
            updateFollowState(user.isFavorite(), false);
        }
    }


    /**
     * Sets the label and color for the follow state. With persist set, the favorite flag is also
     * saved on the stored user, but only when that user's id equals the displayed shop's id, as
     * when users view their own shop.
     */
    private void updateFollowState(boolean follow, boolean persist) {
        if (!follow) {
            followButton.setText("关注店铺");
            followButton.setTextColor(Color.parseColor("#666666"));
        } else {
            followButton.setText("已关注");
            followButton.setTextColor(getResources().getColor(R.color.main));
        }
        if (persist) {
            User nUser = ((User) getIntent().getParcelableExtra("extra_data"));
            User cUser = preferences.getUser();
            if (cUser != null && nUser != null && TextUtils.equals(cUser.getId(), nUser.getId())) {
                if (follow) {
                    cUser.setIsFavorite(1);
                } else {
                    cUser.setIsFavorite(0);
                }
                preferences.saveUser(cUser);
            }
        }
    }

    /**
     * A status of 1 marks the shop as followed and persists that. Any other status shows
     * event.message.
     */
    public void onEventMainThread(DoCollectStoreEvent event) {
        if (event.status == 1) {
            if (TextUtils.equals(event.info, getClass().getName())) {
                updateFollowState(true, true);
            } else {
                updateFollowState(true, true);
            }
        } else {
            Toast.makeText(ShopHomeActivity.this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors the follow handler: status 1 marks the shop as not followed and persists that.
     */
    public void onEventMainThread(DoCancelStoreEvent event) {
        if (event.status == 1) {
            if (TextUtils.equals(event.info, getClass().getName())) {
                updateFollowState(false, true);
            } else {
                updateFollowState(false, true);
            }
        } else {
            Toast.makeText(ShopHomeActivity.this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows the share dialog, replacing a null bitmap with default_shop_image. A null
     * user shows nothing.
     */
    private void shareShop(User user, Bitmap bitmap) {
        if (user != null) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_shop_image);
            }
            ShareDialog.Builder builder = new ShareDialog.Builder(ShopHomeActivity.this);
            // The company name fills both texts; for company "ABC" the title reads 搜芽微店“ABC”. The
            // link is the base URL plus "/weixin/Cloth/shop/id/" and the user id.
            builder.setTitle(String.format("搜芽微店“%s”", user.getCompany()))
                    .setContent(String.format("搜芽微店“%s”, 推荐你来看看!", user.getCompany()))
                    .setThumbnail(bitmap)
                    .setImageUrl(Utils.resolveUrl(user.getShopUrl()))
                    .setTargetUrl(Utils.getBaseUrl() + "/weixin/Cloth/shop/id/" + user.getId()).build().dialog.show();
        }
    }
}
