/*
 * Shows one cloth record from the "goods_data" extra: its image, item number, price and a
 * GoodsDetailView. When opened with "my_cloth" true, an edit action sends the record to
 * EditClothActivity. A successful UpdateClothEvent copies the returned entity into the record and
 * rebinds the screen. A successful DeleteClothEvent closes the screen.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.api.entity.ClothEntity;
import com.bramerix.seller.jobs.events.DeleteClothEvent;
import com.bramerix.seller.jobs.events.UpdateClothEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.GoodsDetailView;

@Deprecated
public class GoodsDetailActivity extends BaseActivity {

    private GoodsDetailView detailView;
    private ImageView imageView;
    private TextView goodsNoView;
    private TextView priceView;

    /**
     * Used by the edit action and by updateDetail; it is null when the extra is missing, in which
     * case nothing is bound and the edit action does nothing.
     */
    ClothDetail detail;

    private boolean myCloth = false;

    /**
     * Looks up the header views and reassigns detail from the "goods_data" extra each time it
     * runs, including the rebind after an update.
     */
    private void bindDetail() {
        imageView = (ImageView) findViewById(R.id.goods_img);
        goodsNoView = (TextView) findViewById(R.id.goods_code);
        priceView = (TextView) findViewById(R.id.price);
        TextView priceHintView = (TextView) findViewById(R.id.price_hint);

        detail = getIntent().getParcelableExtra("goods_data");
        if (detail != null) {
            final String imageUrl = Utils.resolveUrl(detail.imgUrl);
            ImageLoader.getInstance().displayImage(imageUrl, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ZoomImageActivity.class);
                    intent.putExtra("url", imageUrl);
                    startActivity(intent);
                }
            });

            goodsNoView.setText("货号：" + detail.title);
            // An empty price shows the price-negotiable text and hides the price hint.
            if (TextUtils.isEmpty(detail.price)) {
                priceView.setText("价格面议");
                priceHintView.setVisibility(View.INVISIBLE);
            } else {
                priceView.setText("￥" + detail.price);
            }

            detailView.setData(detail);
        }
    }

    /**
     * Copies the saved entity's fields into detail in place, and fields not listed here keep their
     * old values; detail must be non-null.
     */
    private void updateDetail(ClothEntity clothEntity) {
        detail.id = clothEntity.id;
        detail.title = clothEntity.title;
        detail.mark = clothEntity.mark;
        detail.price = clothEntity.price;
        detail.type = clothEntity.type;
        detail.pattern = clothEntity.pattern;
        detail.dominantTone = clothEntity.dominantTone;
        detail.structure = clothEntity.structure;
        detail.composition = clothEntity.composition;
        detail.warpCount = clothEntity.warpCount;
        detail.warpSz = clothEntity.warpSz;
        detail.weftCount = clothEntity.weftCount;
        detail.weftSz = clothEntity.weftSz;
        detail.weight = clothEntity.weight;
        detail.width = clothEntity.width;
    }

    private void findDetailView() {
        detailView = (GoodsDetailView) findViewById(R.id.goods_detail_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloth_detail);

        myCloth = getIntent().getBooleanExtra("my_cloth", false);
        if (myCloth) {
            // The edit action uses request code 1, but onActivityResult ignores the result, so
            // only the UpdateClothEvent handler refreshes this screen.
            actionBar.addTextAction("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detail != null) {
                        Intent intent = new Intent(GoodsDetailActivity.this, EditClothActivity.class);
                        intent.putExtra("data", detail);
                        startActivityForResult(intent, 1);
                    }
                }
            });
        }

        // detailView must be found before bindDetail, which calls setData on it.
        findDetailView();
        bindDetail();
    }

    /**
     * A successful delete closes this screen as well; failed deletes are ignored here.
     */
    public void onEventMainThread(DeleteClothEvent event) {
        if (event.status == 1) {
            finish();
        }
    }

    /**
     * On success the returned entity is merged into detail and the header is rebound, followed by
     * the event's message or a default toast.
     */
    public void onEventMainThread(UpdateClothEvent event) {
        if (event.status == 1) {
            updateDetail(event.clothEntity);
            bindDetail();
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.msg_save_cloth_ok, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.msg_save_cloth_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
