/*
 * Displays a seller's shop profile. onCreate binds the views, sets the action bar, and posts
 * GetSellerInfoJob for a user id taken from the intent. A parcelled User under "user_data" is
 * preferred over a "user_id" string. The GetUserInfoEvent handler, filtered by this class's simple
 * name, hides the loading state, fills avatar, company name, description, business type, address
 * and display images, and attaches listeners for zooming and calling. Status 2 shows an error view
 * whose tap repeats the request with the event's userId.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.Shop3ImageView;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.GetSellerInfoJob;
import com.bramerix.service.jobs.events.GetUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.ui.activity.ImageSlider;
import com.squareup.picasso.Picasso;

public class MoreShopInfoActivity extends BaseActivity {
    @Bind(com.bramerix.common.views.R.id.user_avatar)
    RoundedImageView userAvatar;
    @Bind(com.bramerix.common.views.R.id.user_name)
    TextView userName;
    @Bind(R.id.shop_home_call_phone)
    ImageView shopHomeCallPhone;
    @Bind(R.id.seller_descr_label)
    TextView sellerDescrLabel;
    @Bind(R.id.seller_descr)
    TextView sellerDescr;
    @Bind(R.id.seller_tags_label)
    TextView sellerTagsLabel;
    @Bind(R.id.seller_tags)
    TextView sellerTags;
    @Bind(R.id.seller_address_label)
    TextView sellerAddressLabel;
    @Bind(R.id.seller_address)
    TextView sellerAddress;

    @Bind(R.id.cmp_name_label)
    TextView cmpNameLabel;
    @Bind(R.id.shop_image)
    Shop3ImageView shopImage;
    @Bind(R.id.cmp_arrow)
    ImageView cmpArrow;
    @Bind(R.id.shop_image_area)
    RelativeLayout shopImageArea;
    @Bind(R.id.seller_area)
    LinearLayout sellerArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_shop_info);
        // Must follow setContentView so the views exist when the generated ViewBinder looks them
        // up.
        ButterKnife.bind(this);
        actionBar.setTitle("店铺");
        actionBar.setBackgroundRes(com.bramerix.ui.R.color.white);

        Intent intent = getIntent();
        // With neither extra present nothing is requested and no loading state is shown.
        if (intent.hasExtra("user_data")) {
            User user = intent.getParcelableExtra("user_data");
            loadShopInfo(user.getId());
        } else if (intent.hasExtra("user_id")) {
            loadShopInfo(intent.getStringExtra("user_id"));
        }
    }

    private void loadShopInfo(String userId) {
        // Paired with hideStates in the result handler, which clears it for any status.
        showLoading();
        GetSellerInfoJob job = new GetSellerInfoJob(userId);
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    public void onEventMainThread(final GetUserInfoEvent event) {
        if (TextUtils.equals(getClass().getSimpleName(), event.info)) {
            hideStates();

            if (event.status == 1) {
                final User user = event.user;
                // A success without a user returns after hideStates, leaving the views unfilled.
                if (user == null) {
                    return;
                }
                // The same placeholder image is used while loading and on error.
                Picasso.with(this).load(Utils.getResizedUrl(user.getShopUrl(), 200)).placeholder(Config.placeholderImage).error(Config.placeholderImage).into(userAvatar, null);
                userAvatar.setOnClickListener(new ZoomAvatarListener(this, user));
                // A null company is shown as empty text.
                userName.setText(user.getCompany() != null ? user.getCompany() : "");

                // 添加商家风采
                sellerDescr.setText(user.getDescr() != null ? user.getDescr() : "");

                // 添加商家业务范围
                sellerTags.setText(user.getShopMainBusinessType());
                sellerAddress.setText(user.getShopAddress());

                // Clearing the images when there are none removes any left from an earlier load.
                if (user.hasSellerDisplayImages()) {
                    shopImage.setImageArray(user.getDisplayImages());
                } else {
                    shopImage.clearImages();
                }

                shopImage.setOnClickListener(new ZoomShopImagesListener(this, user));

                // 联系商家
                shopHomeCallPhone.setOnClickListener(new CallShopListener(this, user));
            } else if (event.status == 2) {
                showError(new SingleTapListener() {
                    @Override
                    protected void onSingleTap() {
                        // Retries with the id carried by the failed event rather than the one from
                        // the intent.
                        loadShopInfo(event.userId);
                    }
                });
            }
        }
    }

    static class ZoomAvatarListener implements View.OnClickListener {
        final MoreShopInfoActivity activity;
        final User user;


        ZoomAvatarListener(MoreShopInfoActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            ImageSlider slider = ImageSlider.create();
            // baseUrl is a static field, so it is set here, before the slider starts.
            ImageSlider.baseUrl = Utils.getBaseUrl();
            slider.addImage(user.getShopUrl())
                    .startFromActivity(activity, -1);
        }
    }

    static class ZoomShopImagesListener implements View.OnClickListener {
        final MoreShopInfoActivity activity;
        final User user;

        ZoomShopImagesListener(MoreShopInfoActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            // Does nothing when there are no display images, matching the cleared image view.
            if (user.hasSellerDisplayImages()) {
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = Utils.getBaseUrl();
                slider.position = 0;
                slider.setImages(user.getDisplayImages())
                        .startFromActivity(activity, -1);
            }
        }
    }

    static class CallShopListener implements View.OnClickListener {
        final MoreShopInfoActivity activity;
        final User user;


        CallShopListener(MoreShopInfoActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            // Passes user.getName() to SystemUtils.callPhone as the value to call.
            SystemUtils.callPhone(activity, user.getName());
        }
    }
}
