/*
 * Shows a product detail screen: it reads a product or product id from the launching intent,
 * fetches full info with a background job, and on the result sets up action bar share and favorite
 * items and hosts the detail fragment. Job events are handled only when their info equals
 * sessionId, so responses to other screens' jobs are ignored. The favorite item queues collect or
 * cancel jobs, and their success events flip the icon and the product's flag through
 * updateFavoriteState. Sharing first loads a 300-pixel cover thumbnail with Picasso, then opens
 * ShareDialog, with the launcher icon as the fallback thumbnail.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.NewGoodsDetailFragment;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.views.DetailBottomView;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.jobs.CancelCollectCommodityJob;
import com.bramerix.service.jobs.CollectCommodityJob;
import com.bramerix.service.jobs.GetCommodityInfoJob;
import com.bramerix.service.jobs.events.DoCancelCommodityEvent;
import com.bramerix.service.jobs.events.DoCollectCommodityEvent;
import com.bramerix.service.jobs.events.GetCommodityInfoEvent;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.activity.base.ActionBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NewGoodsDetailActivity extends BaseActivity {
    private DetailBottomView detailBottomView;
    private View placeholderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // On API 21 and later, extra system UI visibility flags are OR-ed onto the content view's
        // current ones; on API 19 and 20 the window gets a translucent status bar instead, and
        // older versions get neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int uiOptions = stateContainer.getContentView().getSystemUiVisibility();
            uiOptions |= 0x00000100 | 0x00000400;
            stateContainer.getContentView().setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        containerFrame.setOverlayLevel(2);
        progressDialog = new ProgressDialog(this);
        detailBottomView = (DetailBottomView) findViewById(R.id.detail_bottom_view);
        placeholderView = findViewById(R.id.fragment_placeholder);

        String commodityId = null;
        // A parcelled product is stored at once and supplies the id, but full info is still
        // fetched; otherwise only the id extra is used.
        if (getIntent().hasExtra("extra_data")) {
            product = getIntent().getParcelableExtra("extra_data");
            commodityId = product.getId();
        } else if (getIntent().hasExtra("extra_obj_id")) {
            commodityId = getIntent().getStringExtra("extra_obj_id");
        }
        // A null or empty id makes loadProduct finish the activity.
        loadProduct(commodityId);
    }

    /**
     * When offline, the error state's click calls this again with the same id, so the user can
     * keep retrying until the network is back.
     */
    private void loadProduct(final String commodityId) {
        if (TextUtils.isEmpty(commodityId)) {
            finish();
        } else {
            if (NetworkUtil.isNetworkAvailable()) {
                showLoading();
                GetCommodityInfoJob cij = new GetCommodityInfoJob(commodityId);
                // The job is tagged with sessionId, which the event handler matches before acting.
                cij.setActivityName(sessionId);
                jobManager.addJobInBackground(cij);
            } else {
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProduct(commodityId);
                    }
                });
            }
        }
    }

    public void onEventMainThread(GetCommodityInfoEvent event) {
        if (TextUtils.equals(event.info, sessionId)) {
            // Clears the loading or error state before either outcome is shown.
            hideStates();
            switch (event.status) {
                case 1:
                    if (event.product != null) {
                        placeholderView.setVisibility(View.GONE);
                        final Product product = event.product;
                        if (product != null) {
                            NewGoodsDetailActivity.this.product = product;
                            ActionBar actionBar = this.actionBar;
                            // A semi-transparent black (alpha 80) is shared by the status bar and
                            // the action bar.
                            int color = Color.argb(80, 0, 0, 0);
                            setStatusBarColor2(color);
                            if (actionBar != null) {
                                actionBar.setTitle(null);
                                actionBar.setBackgroundColor(color);
                                // 分享：先加载封面缩略图，再弹出分享框
                                actionBar.addActionItem(R.drawable.ic_share, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (NewGoodsDetailActivity.this.product != null) {
                                            final Product obj = NewGoodsDetailActivity.this.product;
                                            // The share click uses the product at click time, so
                                            // it reflects favorite changes and later loads.
                                            if (obj != null) {
                                                // A product with no images is shared at once with a
                                                // null thumbnail, which shareProduct swaps for the
                                                // launcher icon.
                                                if (!ListUtils.isEmpty(obj.getImgs())) {
                                                    String coverImg = obj.getSingleImage();
                                                    Picasso.with(NewGoodsDetailActivity.this)
                                                            .load(HostManager.getThumbnailUrl(coverImg, 300))
                                                            .resize(300, 300)
                                                            .centerCrop()
                                                            .into(shareTarget = new Target() {
                                                                @Override
                                                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                                    progressDialog.dismiss();
                                                                    shareProduct(obj, bitmap);
                                                                }

                                                                @Override
                                                                public void onBitmapFailed(Drawable errorDrawable) {
                                                                    progressDialog.dismiss();
                                                                    shareProduct(obj, null);
                                                                }

                                                                @Override
                                                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                                    // The dialog shown here is dismissed by both
                                                                    // outcomes, and each one still opens the share
                                                                    // dialog.
                                                                    progressDialog.show();
                                                                }
                                                            });
                                                } else {
                                                    shareProduct(obj, null);
                                                }
                                            } else {
                                                ToastUtils.showMessage("demand object is null");
                                            }
                                        }
                                    }
                                });
                                // The returned id lets updateFavoriteState swap this item's icon
                                // later; the starting icon follows the product's current favorite
                                // flag.
                                favoriteItemId = actionBar.addActionItem(NewGoodsDetailActivity.this.product != null
                                        && NewGoodsDetailActivity.this.product.isFavorite() ? R.drawable.ic_favorite_pressed : R.drawable.ic_favorite, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Product data = NewGoodsDetailActivity.this.product;
                                        if (data != null) {
                                            if (preferences.isLoggedIn()) {
                                                // Which job is queued depends on the current flag,
                                                // which changes only after the matching event
                                                // reports success; a logged-out user is sent to
                                                // LoginActivity instead.
                                                if (data.isFavorite()) {
                                                    final String commodityId = data.getId();
                                                    if (preferences.isLoggedIn()) {
                                                        CancelCollectCommodityJob ej = new CancelCollectCommodityJob();
                                                        ej.setSession(NewGoodsDetailActivity.this.sessionId);
                                                        ej.setObjectId(commodityId);
                                                        jobManager.addJobInBackground(ej);
                                                    }
                                                } else {
                                                    final String commodityId = data.getId();
                                                    if (preferences.isLoggedIn()) {
                                                        CollectCommodityJob ej = new CollectCommodityJob();
                                                        ej.setSession(NewGoodsDetailActivity.this.sessionId);
                                                        ej.setObjectId(commodityId);
                                                        jobManager.addJobInBackground(ej);
                                                    }
                                                }
                                            } else {
                                                startActivity(new Intent(NewGoodsDetailActivity.this, LoginActivity.class));
                                            }
                                        }
                                    }
                                });
                            }

                            // Only products whose model is "Flower" show the bottom bar, in FLOWER
                            // mode.
                            if (TextUtils.equals(product.getModel(), "Flower")) {
                                detailBottomView.setMode(DetailBottomView.Mode.FLOWER);
                            } else {
                                detailBottomView.setVisibility(View.GONE);
                            }

                            final Bundle args = new Bundle();
                            args.putParcelable("extra_data", product);
                            args.putInt("extra_footer", 50);
                            args.putBoolean("extra_has_similar", true);
                            // Preview size comes from the launching intent, defaulting to 300.
                            args.putInt("extra_preview_size", getIntent().getIntExtra("extra_preview_size", 300));
                            // The transaction runs from the UI message queue. The tag check stops
                            // a second fragment from being added when one already exists, and
                            // commitAllowingStateLoss lets it commit even after state has been
                            // saved.
                            placeholderView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getSupportFragmentManager().findFragmentByTag("CommodityDetailFragment") == null) {
                                        getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.fragment_container,
                                                        Fragment.instantiate(
                                                                getApplicationContext(),
                                                                NewGoodsDetailFragment.class.getName(), args),
                                                        "CommodityDetailFragment")
                                                .commitAllowingStateLoss();
                                    }
                                }
                            });
                            // Syncs the favorite icon and the stored flag with the fetched
                            // product.
                            updateFavoriteState(product.isFavorite());
                        }

                    } else {
                        // Status 1 without a product leaves the placeholder visible.
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 2 shows the error state, and its retry reloads the id carried by the
                // event.
                case 2:
                    final String commodityId = event.commodityId;
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadProduct(commodityId);
                        }
                    });
                    break;
            }
        }
    }

    ProgressDialog progressDialog;

    /**
     * Current product: set from the intent, then replaced by the fetched one; its favorite flag
     * decides which job the favorite click queues.
     */
    Product product = null;
    private String favoriteItemId;
    private Target shareTarget;

    /**
     * On success the icon and flag turn to favorite; otherwise the server's message is shown.
     */
    public void onEventMainThread(DoCollectCommodityEvent event) {
        if (TextUtils.equals(event.info, sessionId)) {
            if (event.status == 1) {
                updateFavoriteState(true);
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(DoCancelCommodityEvent event) {
        if (TextUtils.equals(event.info, sessionId)) {
            if (event.status == 1) {
                updateFavoriteState(false);
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Swaps the item's icon and writes the flag back to product, so that the next click queues the
     * opposite job.
     */
    private void updateFavoriteState(boolean favorite) {
        final ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            if (favorite) {
                actionBar.updateActionItem(favoriteItemId, R.drawable.ic_favorite_pressed, null);
            } else {
                actionBar.updateActionItem(favoriteItemId, R.drawable.ic_favorite, null);
            }
        }
        product.setFavorite(favorite);
    }

    /**
     * Does nothing when the product has no single image. A null bitmap is replaced by the launcher
     * icon. The title embeds the seller's company, and the target URL is the server host plus a
     * fixed path and the product id.
     */
    final void shareProduct(final Product commodity, Bitmap bitmap) {
        if (commodity != null && !TextUtils.isEmpty(commodity.getSingleImage())) {
            String coverImg = commodity.getSingleImage();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            new ShareDialog.Builder(NewGoodsDetailActivity.this).setTitle(String.format("示例微店“%s”", commodity.getSeller().getCompany())).setContent(commodity.getTitle()).setThumbnail(bitmap).setImageUrl(HostManager.getThumbnailUrl(coverImg, 300)).setTargetUrl(HostManager.getServerHost() + "/weixin/Flower/show/id/" + commodity.getId()).setType("cloth").build().dialog.show();
        }
    }
}
