/*
 * Detail screen for one cloth listing, fed a ClothDetail through the goods_data extra. onCreate
 * wires the buttons, optionally loads a resized thumbnail, binds the fields and starts a
 * GetClothViewsJob; its reply, a GetClothViewsEvent, fills in the view count. The edit screen
 * returns through request code 2, and the edited object is rebound. Sharing builds a dialog from
 * the current ClothDetail and the loaded cover bitmap, and a DeleteClothEvent with status 1 closes
 * the screen.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.GetClothViewsJob;
import com.bramerix.seller.jobs.events.DeleteClothEvent;
import com.bramerix.seller.jobs.events.GetClothViewsEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.GoodsDetailView;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.utils.ToastUtils;

/**
 * 布料详情
 */
@Deprecated
public class ClothDetailActivity extends BaseActivity {
    private ImageView thumbView;
    private ImageView coverView;
    private TextView titleView;
    private TextView priceView;
    private TextView viewCountView, statusView;
    View loadingView;
    private GoodsDetailView goodsDetailView;
    /**
     * Current listing; replaced by the edit result and read by the edit and share buttons.
     */
    ClothDetail clothDetail;
    /**
     * Set by CoverLoadingListener once the full cover has loaded; null until then.
     */
    Bitmap coverBitmap;
    /**
     * Last count taken from GetClothViewsEvent; 0 until that reply arrives.
     */
    private int viewCount = 0;

    /**
     * Callers check that clothDetail is non-null first, as ShareClothListener does. The share
     * thumbnail is the loaded cover scaled to 72 by 72, or the app_icon_72 drawable when the cover
     * has not loaded yet. The content text fills in mark, title, price and width in that order,
     * and the target link ends with the cloth id.
     */
    final void share() {
        Bitmap defaultCover;
        if (coverBitmap != null) {
            defaultCover = Bitmap.createScaledBitmap(coverBitmap, 72, 72, false);
        } else {
            defaultCover = BitmapFactory.decodeResource(getResources(),
                    R.drawable.app_icon_72);
        }
        new ShareDialog.Builder(this)
                .setTitle("布易帮我找到了这块布料")
                .setContent(String.format("%s%s，价格%s，幅宽%s。（以前我都不敢相信找版竟然能这么轻松）",
                        clothDetail.mark, clothDetail.title, clothDetail.price,
                        clothDetail.width)).setThumbnail(defaultCover)
                .setImageUrl(Utils.resolveUrl(clothDetail.imgUrl))
                .setTargetUrl("http://www.buyi.example/weixin/Cloth/show/id/" + clothDetail.id)
                .build()
                .dialog.show();
    }

    /**
     * 绑定商品详情。
     *
     * @param clothDetail 布料详情
     */
    private void bindCloth(ClothDetail clothDetail) {
        // Views are looked up on every call, so a rebind after an edit reuses the same widgets.
        // goodsDetailView and statusView are not found here, so initViews must have run first.
        coverView = (ImageView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_title);
        priceView = (TextView) findViewById(R.id.tv_price);
        viewCountView = (TextView) findViewById(R.id.tv_view_count);
        TextView priceUnitView = (TextView) findViewById(R.id.tv_price_unit);

        if (clothDetail != null) {
            final String imageUrl = Utils.resolveUrl(clothDetail.imgUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, coverView, new CoverLoadingListener(this));

                coverView.setOnClickListener(new ZoomCoverListener(this, imageUrl));
            }

            // Example: mark A1 and title 9088 build "A1 货号:9088"; with only a mark, the trailing
            // space remains.
            StringBuilder titleBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(clothDetail.mark)) {
                titleBuilder.append(clothDetail.mark);
                titleBuilder.append(" ");
            }
            if (!TextUtils.isEmpty(clothDetail.title)) {
                titleBuilder.append("货号:" + clothDetail.title);
            }
            // When mark and title are both empty the builder stays empty, so a grey placeholder
            // name is shown instead.
            if (TextUtils.isEmpty(titleBuilder)) {
                titleView.setText("布料名称");
                titleView.setTextColor(Color.parseColor("#BBBBBB"));
            } else {
                titleView.setText(titleBuilder);
                titleView.setTextColor(Color.BLACK);
            }

            // A price is split on "/" into amount and unit, so "12.5/米" shows "12.5" with the unit
            // "/米". Any other number of parts leaves both views as they were. An empty price, or
            // one containing the negotiable marker, shows the negotiable text and hides the unit.
            if (!TextUtils.isEmpty(clothDetail.price)
                    && !clothDetail.price.contains("面议")) {
                String[] array = clothDetail.price.split("/");
                if (array.length == 2) {
                    priceUnitView.setVisibility(View.VISIBLE);
                    priceUnitView.setText("/" + array[1]);
                    priceView.setText(array[0]);
                }
            } else {
                priceView.setText("价格面议");
                priceUnitView.setVisibility(View.INVISIBLE);
            }

            // Shows the count held so far, which is 0 on the first bind.
            viewCountView.setText("浏览" + viewCount + "次");

            goodsDetailView.setData(clothDetail);
            // Status 0, 1 and -1 map to the private, public and off-shelf labels; any other value
            // leaves the previous text.
            if (clothDetail.status == 0) {
                statusView.setText("私密");
            } else if (1 == clothDetail.status) {
                statusView.setText("公开");
            } else if (-1 == clothDetail.status) {
                statusView.setText("下架");
            }
        }
    }

    /**
     * 加载大图的缩略图
     *
     * @param clothDetail 布料详情
     * @param thumb       缩略图的大小
     */
    private void loadThumbnail(ClothDetail clothDetail, int thumb) {
        // thumb is passed straight to getResizedUrl. onCreate calls this only when
        // goods_thumb_size was given.
        String imageUrl = clothDetail.imgUrl;
        // The thumbnail loads into its own view, separate from the full-size cover that bindCloth
        // loads.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(Utils.getResizedUrl(imageUrl, thumb),
                    thumbView);
        }
    }

    private void handleGoodsId(String id) {
    }

    /**
     * The count arrives later, on the main thread, through onEventMainThread(GetClothViewsEvent).
     */
    private void loadViewCount(String goodsId) {
        GetClothViewsJob job = new GetClothViewsJob(goodsId);
        jobManager.addJob(job);
    }

    private void initViews() {
        findViewById(R.id.btn_edit).setOnClickListener(new EditClothListener(this));

        findViewById(R.id.btn_share).setOnClickListener(new ShareClothListener(this));

        goodsDetailView = (GoodsDetailView) findViewById(R.id.goodsDetailView);
        statusView = (TextView) findViewById(R.id.tv_status);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the edit screen started by EditClothListener. When data is present, its result
        // replaces clothDetail even if that result is null; a null result rebinds nothing and
        // leaves the share button doing nothing.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showMessage("布料编辑成功");
                if (data != null) {
                    ClothDetail clothDetail = data.getParcelableExtra("result");
                    bindCloth(clothDetail);
                    this.clothDetail = clothDetail;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloth_detail);

        loadingView = findViewById(R.id.rl_loading);
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        // initViews runs before bindCloth because bindCloth uses goodsDetailView and statusView,
        // which only initViews looks up.
        initViews();

        if (getIntent().hasExtra("goods_data")) {
            clothDetail = getIntent().getParcelableExtra("goods_data");
            int thumbSize = getIntent().getIntExtra("goods_thumb_size", -1);
            if (clothDetail != null) {
                // -1 is the default when goods_thumb_size is absent, and no thumbnail is loaded
                // then.
                if (thumbSize != -1) {
                    loadThumbnail(clothDetail, thumbSize);
                }
                bindCloth(clothDetail);
                loadViewCount(clothDetail.id);
            }
        }

        // The goods_id extra is checked independently of goods_data, so an intent carrying both
        // requests the view count twice.
        if (getIntent().hasExtra("goods_id")) {
            String goodsId = getIntent().getStringExtra("goods_id");
            if (!TextUtils.isEmpty(goodsId)) {
                loadViewCount(goodsId);
                handleGoodsId(goodsId);
            }
        }

    }

    /**
     * A DeleteClothEvent with status 1 closes this screen.
     */
    public void onEventMainThread(DeleteClothEvent deleteClothEvent) {
        if (deleteClothEvent.status == 1) {
            // 删除成功，退出页面
            finish();
        }
    }

    /**
     * On status 1 the count is parsed from the event's clothId field with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException. Any other status shows zero views and leaves
     * viewCount unchanged.
     */
    public void onEventMainThread(GetClothViewsEvent clothViewsEvent) {
        if (clothViewsEvent.status == 1) {
            viewCount = Integer.valueOf(clothViewsEvent.clothId);
            viewCountView.setText("浏览" + viewCount + "次");
        } else {
            viewCountView.setText("浏览0次");
        }
    }

    /**
     * Opens the edit screen with request code 2, passing the current ClothDetail under data.
     */
    static class EditClothListener implements View.OnClickListener {
        final ClothDetailActivity activity;


        EditClothListener(ClothDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.activity.getContext(), EditClothActivity.class);
            intent.putExtra("data", this.activity.clothDetail);
            this.activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Taps do nothing until a ClothDetail is present.
     */
    static class ShareClothListener implements View.OnClickListener {
        final ClothDetailActivity activity;


        ShareClothListener(ClothDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if(this.activity.clothDetail != null) {
                this.activity.share();
            }

        }
    }

    /**
     * Shows the loading overlay when the cover download starts; on completion it hides the overlay
     * and keeps the bitmap for sharing.
     */
    static class CoverLoadingListener extends SimpleImageLoadingListener {
        final ClothDetailActivity activity;


        CoverLoadingListener(ClothDetailActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            this.activity.coverBitmap = loadedImage;
            this.activity.loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            this.activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens ZoomImageActivity with the cover URL captured when the cover was bound.
     */
    static class ZoomCoverListener implements View.OnClickListener {
        final ClothDetailActivity activity;
        final String imageUrl;


        ZoomCoverListener(ClothDetailActivity activity, String imageUrl) {
            this.activity = activity;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.activity, ZoomImageActivity.class);
            intent.putExtra("url", this.imageUrl);
            this.activity.startActivity(intent);
        }
    }
}
