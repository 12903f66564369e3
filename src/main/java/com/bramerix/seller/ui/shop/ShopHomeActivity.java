/*
 * Shows one seller's shop: a header, a product list fragment, and chat, follow and share actions.
 * The shop arrives either as a User in the intent, which is bound at once, or as an id that
 * loadSellerInfo fetches in the background. That result comes back through the GetUserInfoEvent
 * handler, which tells jobs apart by their session string. bindShop wires the actions and then
 * starts a second fetch whose only effect is refreshing the follow label. Follow and unfollow run
 * as background jobs whose events call updateFavoriteState, which also copies the flag into the
 * stored user when the shop is the logged-in user's own.
 */
package com.bramerix.seller.ui.shop;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.jobs.CancelCollectStoreJob;
import com.bramerix.service.jobs.CollectStoreJob;
import com.bramerix.service.jobs.GetSellerInfoJob;
import com.bramerix.service.jobs.events.DoCancelStoreEvent;
import com.bramerix.service.jobs.events.DoCollectStoreEvent;
import com.bramerix.service.jobs.events.GetUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ShopHomeActivity extends BaseActivity {
    /**
     * getName gives the fully qualified class name, which differs from the plain
     * "ShopHomeActivity" session of the refresh job, so the event handler can tell the initial
     * load apart from the favorite refresh.
     */
    private static final String sessionTag = ShopHomeActivity.class.getName();
    private TextView favoriteView;

    ProgressDialog loadingDialog;

    private ProgressDialog progressDialog;

    private String userId;

    /**
     * Kept in a field because Picasso holds Targets only weakly; without this strong reference the
     * callbacks could be garbage-collected before the image arrives.
     */
    private Target shareTarget;

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadSellerInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_home);

        loadingDialog = new ProgressDialog(this);

        progressDialog = new ProgressDialog(this);

        // If neither extra is present, nothing is bound or loaded.
        if (getIntent().hasExtra("extra_data")) {
            final User user = getIntent().getParcelableExtra("extra_data");
            bindShop(user);
        } else if (getIntent().hasExtra("extra_user_id")) {
            userId = getIntent().getStringExtra("extra_user_id");
            loadSellerInfo();
        }
    }

    private void loadSellerInfo() {

        // When offline, this shows the error state, whose retry listener calls this method again;
        // otherwise the result arrives as a GetUserInfoEvent tagged with sessionTag.
        if (!NetworkUtil.isNetworkAvailable()) {


            showError(retryListener);

        } else {
            showLoading();

            GetSellerInfoJob job = new GetSellerInfoJob(userId);
            job.setSession(sessionTag);
            jobManager.addJobInBackground(job);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetUserInfoEvent event) {
        // Status 1 binds the loaded seller and status 2 shows a retryable error; any other status
        // only clears the loading state.
        if (TextUtils.equals(sessionTag, event.info)) {
            hideStates();
            if (event.status == 1) {
                bindShop(event.user);
            } else if (event.status == 2) {
                showError(new SingleTapListener() {
                    @Override
                    protected final void onSingleTap() {
                        loadSellerInfo();
                    }
                });

            }
        } else if (TextUtils.equals(event.info, "ShopHomeActivity")) {
            if (event.status == 1) {
                User user = event.user;
                if (user != null)
                    updateFavoriteState(user.isFavorite());
            }
        }
    }

    private void bindShop(final User user) {
        // Falls back to a fixed title when the company name is empty.
        actionBar.setTitle(TextUtils.isEmpty(user.getCompany()) ? "店铺详情" : user.getCompany());
        actionBar.addIconAction(getResources().getDrawable(R.drawable.icon_opened_shop), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (user != null) {


                    if (!TextUtils.isEmpty(user.getShopUrl())) {
                        // Loads a 200 thumbnail of the shop image, center-cropped to a 90 dp
                        // square, and shares once it loads or fails; onPrepareLoad shows the
                        // progress dialog that both outcomes dismiss.
                        Picasso.with(ShopHomeActivity.this)
                                .load(HostManager.getThumbnailUrl(user.getShopUrl(), 200))
                                .resize(MeasureUtils.dpToPx(ShopHomeActivity.this, 90),
                                        MeasureUtils.dpToPx(ShopHomeActivity.this, 90))
                                .centerCrop()
                                .into(shareTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                        loadingDialog.dismiss();

                                        shareShop(user, bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        loadingDialog.dismiss();

                                        // A null bitmap makes shareShop use the default share
                                        // icon.
                                        shareShop(user, null);
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        loadingDialog.show();
                                    }
                                });
                    } else
                        shareShop(user, null);
                } else {
                    ToastUtils.showMessage("demand object is null");
                }
            }
        });

        Bundle args = new Bundle();
        // ShopProductFragment receives the same User under the extra_data key.
        args.putParcelable("extra_data", user);
        Fragment fragment = Fragment.instantiate(this,
                ShopProductFragment.class.getName(), args);

        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

        findViewById(R.id.chat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to LoginActivity instead of the chat; the
                        // favorite button follows the same rule.
                        if (preferences.isLoggedIn()) {
                            SystemUtils.startChat(ShopHomeActivity.this, user.getName());
                        } else {
                            Intent i = new Intent(ShopHomeActivity.this,
                                    LoginActivity.class);
                            startActivity(i);
                        }
                    }
                });

        favoriteView = (TextView) findViewById(R.id.favorite);
        favoriteView.setOnClickListener(new SingleTapListener() {
            @Override
            protected final void onSingleTap() {

                if (preferences.isLoggedIn()) {

                    // The current label, written by updateFavoriteState, decides whether to follow
                    // or unfollow; a label that matches neither does nothing.
                    String text = favoriteView.getText().toString();
                    if ("关注店铺".equals(text)) {
                        // Following also requires a stored user; unfollowing does not check for
                        // one.
                        if (preferences.getUser() != null) {

                            CollectStoreJob job = new CollectStoreJob();
                            job.setActivityName(ShopHomeActivity.this.getClass().getSimpleName());
                            job.setCollectUserId(user.getId());
                            jobManager.addJobInBackground(job);
                        }
                    } else if ("已关注".equals(text)) {

                        CancelCollectStoreJob job = new CancelCollectStoreJob();
                        job.setUserId(user.getId());
                        job.setActivityName(ShopHomeActivity.this.getClass().getSimpleName());
                        jobManager.addJobInBackground(job);
                    }

                } else {
                    Intent i = new Intent(ShopHomeActivity.this,
                            LoginActivity.class);
                    startActivity(i);
                }
            }
        });

        updateFavoriteState(user.isFavorite());

        // Fetches the seller again under the plain "ShopHomeActivity" session so the favorite
        // label reflects the server; the result reaches the second branch of the GetUserInfoEvent
        // handler.
        String id = user.getId();
        GetSellerInfoJob job = new GetSellerInfoJob(id);
        job.setSession("ShopHomeActivity");
        jobManager.addJobInBackground(job);
    }

    private void updateFavoriteState(boolean isFavorite) {
        if (!isFavorite) {
            favoriteView.setText("关注店铺");
            // Not followed uses grey #666666; followed uses the app's main color.
            favoriteView.setTextColor(Color.parseColor("#666666"));
        } else {
            favoriteView.setText("已关注");
            favoriteView.setTextColor(getResources().getColor(R.color.main));
        }

        User user = preferences.getUser();
        // getParcelableExtra returns null when the activity was opened with only an id, so in that
        // case the stored user is left unchanged.
        final User shop = getIntent().getParcelableExtra("extra_data");

        // The stored user's favorite flag is written only when the logged-in user is this shop: 1
        // for followed and 0 otherwise, then saved.
        if (user != null && shop != null
                && TextUtils.equals(user.getId(), shop.getId())) {
            if (isFavorite)
                user.setIsFavorite(1);
            else
                user.setIsFavorite(0);
            preferences.saveUser(user);
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DoCollectStoreEvent event) {

        // Status 1 means the follow succeeded; any other status shows the server message and
        // leaves the label as it was.
        if (event.status == 1) {
            updateFavoriteState(true);
        } else {
            Toast.makeText(ShopHomeActivity.this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DoCancelStoreEvent event) {

        // Mirrors the follow handler, for unfollowing.
        if (event.status == 1) {

            updateFavoriteState(false);

        } else {
            Toast.makeText(ShopHomeActivity.this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    final void shareShop(User user, Bitmap sharedImg) {

        // No dialog is shown without a shop URL, since the shared image URL is built from it.
        if (user == null || TextUtils.isEmpty(user.getShopUrl()))
            return;

        if (sharedImg == null)
            sharedImg = BitmapFactory.decodeResource(getResources(),
                    R.drawable.share_default_icon);

        ShareDialog dialog = new ShareDialog.Builder(this).setTitle(String.format("示例微店“%s”", user.getCompany()))
                .setContent(String.format("示例微店“%s”, 推荐你来看看! ", user.getCompany()))
                .setThumbnail(sharedImg).setImageUrl(HostManager.getThumbnailUrl(user.getShopUrl(), 200))
                .setTargetUrl(HostManager.getServerHost() + "/weixin/Cloth/shop/id/" + user.getId())
                .setType("user")
                .build();

        // The builder returns a wrapper, and its dialog field is what gets shown.
        dialog.dialog.show();
    }
}
