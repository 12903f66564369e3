/*
 * Shows a profile either as a shop or as a buyer for a user id taken from the launching intent.
 * fetchUserInfo picks a seller or customer info job, tags it with this class's simple name and
 * queues it; the matching GetUserInfoEvent then fills in the layout. The mode is chosen twice by
 * the same rule, once from the requested id and once from the returned user's id: shop when it
 * matches the user stored in preferences, buyer otherwise, unless extra_show_type overrides.
 * Status 2 offers a retry through fetchUserInfo.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.shop.ShopHomeActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.Shop3ImageView;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.GetCustomerInfoJob;
import com.bramerix.service.jobs.GetSellerInfoJob;
import com.bramerix.service.jobs.events.FeedbackEvent;
import com.bramerix.service.jobs.events.GetUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.ui.activity.ImageSlider;
import com.squareup.picasso.Picasso;

public class IMUserInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_user_info);
        // This placeholder title is replaced only when a mode branch of the event handler runs; if
        // the intent has neither extra, nothing is fetched and it stays.
        actionBar.setTitle("加载中…");

        Intent intent = getIntent();
        // A parcelled user wins over a plain user_id; only its id is used and the profile is
        // fetched again.
        if (intent.hasExtra("user_data")) {
            final User user = intent.getParcelableExtra("user_data");
            fetchUserInfo(user.getId());
        } else if (intent.hasExtra("user_id")) {
            fetchUserInfo(intent.getStringExtra("user_id"));
        }
    }

    private void fetchUserInfo(String userId) {
        // Shown again on each retry; the event handler clears it with hideStates.
        showLoading();
        // Without extra_show_type, the mode is 1 for the signed-in user and 0 otherwise. A value
        // of 0 asks for customer info; any other value asks for seller info.
        final int defaultShowType = preferences.getUser() != null
                && TextUtils.equals(userId, preferences.getUser().getId()) ? 1 : 0;
        if (getIntent().getIntExtra("extra_show_type", defaultShowType) == 0) {
            GetCustomerInfoJob getCustomerInfoJob = new GetCustomerInfoJob(userId);
            // The tag is compared with event.info in the handler below, and events with another
            // tag are ignored.
            getCustomerInfoJob.setSession(getClass().getSimpleName());
            jobManager.addJobInBackground(getCustomerInfoJob);
        } else {
            // 给销售商
            GetSellerInfoJob getUserInfoJob = new GetSellerInfoJob(userId);
            getUserInfoJob.setSession(getClass().getSimpleName());
            jobManager.addJobInBackground(getUserInfoJob);
        }
    }

    public void onEventMainThread(final GetUserInfoEvent event) {
        if (TextUtils.equals(getClass().getSimpleName(), event.info)) {
            hideStates();
            if (event.status == 1) {
                final User user = event.user;
                // With status 1 but no user, loading is hidden and nothing else changes, leaving
                // the placeholder title.
                if (user != null) {

                    final View shopSection = findViewById(R.id.shop_section);
                    final View buyerSection = findViewById(R.id.buyer_section);

                    final RoundedImageView userAvatar = (RoundedImageView) findViewById(R.id.user_avatar);
                    final ImageView userIcon = (ImageView) findViewById(R.id.user_icon);
                    final TextView userName = (TextView) findViewById(R.id.user_name);

                    final TextView userBuyerName = (TextView) findViewById(R.id.text_buyer_name_textview);
                    final TextView shopDescr = (TextView) findViewById(R.id.shopDescr);
                    final TextView mainBusiness = (TextView) findViewById(R.id.mainBusiness);
                    final TextView buyerAddress = (TextView) findViewById(R.id.text_buyer_address_textview);
                    final TextView shopAddress = (TextView) findViewById(R.id.shopAddress);
                    final Shop3ImageView shopDisplay;

                    String avatarUrl = null;
                    // 0: customer, 1: shop
                    int showType = 0;
                    // This repeats the rule in fetchUserInfo but on the returned user. For
                    // example, with stored id 7 and returned id 7 the mode is 1, yet an
                    // extra_show_type of 0 still forces the buyer view.
                    if (preferences.getUser() != null && TextUtils.equals(user.getId(), preferences.getUser().getId())) {
                        showType = 1;
                    }

                    if (getIntent().hasExtra("extra_show_type")) {
                        showType = getIntent().getIntExtra("extra_show_type", showType);
                    }

                    final View bottomBar = findViewById(R.id.bottom_bar);
                    // The listener is set in every mode, but the bar is only visible in shop mode;
                    // it passes the whole user to ShopHomeActivity.
                    bottomBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(IMUserInfoActivity.this, ShopHomeActivity.class);
                            intent.putExtra("extra_data", user);
                            startActivity(intent);
                        }
                    });
                    if (showType == 1) {
                        actionBar.setTitle("店铺");
                        // Shop mode uses the shop image, resized to 200 by Utils, as a
                        // square-cornered avatar rather than an oval.
                        avatarUrl = Utils.getResizedUrl(user.getShopUrl(), 200);
                        userAvatar.setOval(false);
                        bottomBar.setVisibility(View.VISIBLE);

                        shopSection.setVisibility(View.VISIBLE);
                        buyerSection.setVisibility(View.GONE);

                        shopDescr.setText(user.getDescr());
                        mainBusiness.setText(user.getShopMainBusinessType());
                        shopAddress.setText(user.getShopAddress());

                        shopDisplay = (Shop3ImageView) findViewById(R.id.shopDisplay3Image);
                        // Without seller display images the strip is cleared rather than left as
                        // it was.
                        if (user.hasSellerDisplayImages()) {
                            shopDisplay.setImageArray(user.getDisplayImages());
                        } else {
                            shopDisplay.clearImages();
                        }

                        findViewById(R.id.shop_display_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the strip opens the slider at the first image, and does
                                // nothing when there are no display images.
                                if (user.hasSellerDisplayImages()) {
                                    ImageSlider imageSlider = ImageSlider.create();
                                    // baseUrl is a static field on ImageSlider, so it is set
                                    // before every launch.
                                    ImageSlider.baseUrl = Utils.getBaseUrl();
                                    imageSlider.position = 0;
                                    imageSlider.setImages(user.getDisplayImages()).startFromActivity(
                                            IMUserInfoActivity.this, -1);
                                }
                            }
                        });

                    } else if (showType == 0) {
                        // Buyer mode reads the avatar and nickname from the account object and the
                        // address from the shop address field; the user icon is hidden only here.
                        actionBar.setTitle("采购商");
                        userIcon.setVisibility(View.GONE);
                        avatarUrl = Utils.getResizedUrl(user.getAccount().getHeadUrl(), 200);
                        userName.setText(user.getAccount().getNickName());
                        bottomBar.setVisibility(View.GONE);

                        shopSection.setVisibility(View.GONE);
                        buyerSection.setVisibility(View.VISIBLE);

                        userBuyerName.setText(user.getCompany());
                        buyerAddress.setText(user.getShopAddress());
                    }

                    // If extra_show_type holds any value other than 0 or 1, neither branch runs
                    // and avatarUrl is still null here; Config.placeholderImage serves as both the
                    // placeholder and the error image.
                    Picasso.with(this).load(avatarUrl).placeholder(Config.placeholderImage).error(Config.placeholderImage).into(
                            userAvatar, null);

                    // Copied to a final local so the listener can read the mode chosen above.
                    final int avatarShowType = showType;
                    userAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shop mode enlarges the raw shop url, while buyer mode uses
                            // user.getHeadUrl() rather than the resized account head shown in the
                            // thumbnail.
                            if (avatarShowType == 1) {
                                ImageSlider imageSlider = ImageSlider.create();
                                ImageSlider.baseUrl = Utils.getBaseUrl();
                                imageSlider.addImage(user.getShopUrl()).startFromActivity(IMUserInfoActivity.this, -1);
                            } else if (avatarShowType == 0) {
                                ImageSlider imageSlider = ImageSlider.create();
                                ImageSlider.baseUrl = Utils.getBaseUrl();
                                imageSlider.addImage(user.getHeadUrl()).startFromActivity(IMUserInfoActivity.this, -1);
                            }
                        }
                    });

                }
            } else if (event.status == 2) {
                // Status 2 offers a retry that re-requests event.userId. Any other status only
                // reaches hideStates above.
                showError(new SingleTapListener() {
                    @Override
                    protected final void onSingleTap() {
                        // Retries with the id carried by the event, which goes back through the
                        // mode choice and shows loading again.
                        fetchUserInfo(event.userId);
                    }
                });
            }
        }
    }

    public void onEventMainThread(FeedbackEvent event) {
        // There is no session check here, so every FeedbackEvent this screen receives produces a
        // toast; a failure shows event.message as it is, with no fallback text.
        if (event.status == 1) {
            Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

}
