/*
 * Shows one store: a header with its avatar, name, level, rating, phone and address, above a grid
 * of its goods. The store comes in as a parcelable User in the intent, and with it present page 1
 * of its goods is requested by a background GetUserClothJob. The result arrives as a
 * GetUserClothEvent, which fills both the ClothDetail list used for clicks and the adapter's
 * converted items. The collect button queues a CollectStoreJob, and its DoCollectStoreEvent
 * updates the button and shows a toast.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.CollectStoreJob;
import com.bramerix.seller.jobs.GetUserClothJob;
import com.bramerix.seller.jobs.events.DoCollectStoreEvent;
import com.bramerix.seller.jobs.events.GetUserClothEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.adapter.StoreGoodsAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.utils.SystemUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends BaseActivity {

    private GridViewWithHeaderAndFooter gridView;
    private StoreGoodsAdapter goodsAdapter;
    User storeUser;
    /**
     * The goods as loaded; the grid shows them as the newer Cloth.
     */
    List<ClothDetail> clothes = new ArrayList<>();
    private View callButton;
    private View collectButton;

    /**
     * In the uncollected branch the marker is hidden and then shown again, so it ends visible. The
     * collected branch leaves it hidden and colours the label blue.
     */
    private void updateCollectState(boolean isCollected) {
        View collectedBG = collectButton.findViewById(R.id.img_label_marker);
        TextView collectedTag = (TextView) collectButton.findViewById(R.id.img_label_text);
        if(!isCollected) {
            collectButton.setBackgroundResource(R.drawable.collection_bg);
            collectedBG.setVisibility(View.GONE);
            collectedTag.setText("收藏");
            collectedTag.setTextColor(Color.parseColor("#ffffff"));

            collectedBG.setVisibility(View.VISIBLE);
        }
        else {
            collectButton.setBackgroundResource(R.drawable.collection_collected);
            collectedBG.setVisibility(View.GONE);
            collectedTag.setText("已收藏");
            collectedTag.setTextColor(Color.parseColor("#4a90e2"));
        }
    }

    /**
     * Does nothing without a logged-in user, and needs storeUser to be set. The class name tags
     * the job so DoCollectStoreEvent can be matched.
     */
    final void collectStore() {
        com.bramerix.service.pojo.User u = preferences.getUser();
        if(u != null && storeUser != null) {
            CollectStoreJob job = new CollectStoreJob();
            job.setActivityName(StoreDetailActivity.class.getSimpleName());
            job.setUserId(u.getId());
            job.setCollectUserId(storeUser.id);
            jobManager.addJobInBackground(job);
        }
    }

    /**
     * Reads storeUser, so it must run after the intent extra is read. When storeUser is null the
     * header keeps the layout's default texts, though the call and collect buttons still get
     * listeners.
     */
    public View createHeaderView() {
        View v = View.inflate(this, R.layout.view_store_detail_header, null);

        callButton = v.findViewById(R.id.layout_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeUser != null) {
                    SystemUtils.callPhone(StoreDetailActivity.this, storeUser.phone);
                }
            }
        });

        collectButton = v.findViewById(R.id.layout_collection);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the login state before calling collectStore, which also returns without a
                // stored user.
                if(preferences.isLoggedIn()) {
                    collectStore();
                }
            }
        });

        if (storeUser != null) {
            ImageView head = (ImageView) v.findViewById(R.id.img_head);
            ImageLoader.getInstance().displayImage(Utils.resolveUrl(storeUser.headUrl), head);

            TextView u_name = (TextView) v.findViewById(R.id.txt_user_name);
            u_name.setText(storeUser.company);

            ImageView upgrade = (ImageView) v.findViewById(R.id.img_level);
            final int level = storeUser.level;
            // Level 0 hides the badge but keeps its space. Levels 1 and 2 set the drawable level
            // directly, and anything from 3 up is clamped to 3, so level 5 shows as 3.
            if (level == 0) {
                upgrade.setVisibility(View.INVISIBLE);
            }
            else {
                upgrade.setVisibility(View.VISIBLE);
                if(level >= 3) {
                    upgrade.getDrawable().setLevel(3);
                }
                else {
                    upgrade.getDrawable().setLevel(level);
                }
            }

            final int rate = storeUser.rating;
            RatingBar ratingBar = (RatingBar) v.findViewById(R.id.rating);
            // The star count equals the rating and every star is filled, so a rating of 4 shows
            // four full stars. A rating of 0 is shown as one full star.
            if (rate == 0) {
                ratingBar.setNumStars(1);
                ratingBar.setRating(1);
            }
            else {
                ratingBar.setNumStars(rate);
                ratingBar.setRating(rate);
            }

            TextView txt_phone = (TextView) v.findViewById(R.id.txt_phone);
            txt_phone.setText(storeUser.phone);

            TextView txt_addr = (TextView) v.findViewById(R.id.txt_address);
            txt_addr.setText(storeUser.addr);
            txt_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);

        Intent i = getIntent();
        // May be null when the extra is missing; the header then stays empty and no goods are
        // requested.
        storeUser = i.getParcelableExtra("user_data");

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
        goodsAdapter = new StoreGoodsAdapter(this);

        gridView.addHeaderView(createHeaderView());
        gridView.setAdapter(goodsAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's click handler takes the header cells off the position, so it counts
                // the goods.
                if (position < clothes.size()) {
                    ClothDetail cd = clothes.get(position);
                    if (cd != null) {
                        Intent intent = new Intent(StoreDetailActivity.this, GoodsDetailActivity.class);
                        // The detail screen receives the full ClothDetail parcelable, not the
                        // converted item the grid shows.
                        intent.putExtra("goods_data", cd);
                        startActivity(intent);
                    }
                }
            }
        });

        if (storeUser != null) {
            // Only page 1 is requested; no other page load happens in this activity.
            GetUserClothJob job = new GetUserClothJob(this, storeUser.id);
            job.setPage(1);
            jobManager.addJobInBackground(job);
        }
    }

    /**
     * The collected state is updated only on status 1. Any other status gets the already-collected
     * message. A non-empty event.message replaces the default toast text in both cases.
     */
    public void onEventMainThread(DoCollectStoreEvent event) {
        if(StoreDetailActivity.class.getSimpleName().equalsIgnoreCase(event.activityName)) {
            if(event.status == 1) {
                updateCollectState(true);
                if(TextUtils.isEmpty(event.message)) {
                    Toast.makeText(StoreDetailActivity.this, R.string.msg_collect_succ, Toast.LENGTH_SHORT)
                            .show();
                }
                else {
                    Toast.makeText(StoreDetailActivity.this, event.message, Toast.LENGTH_SHORT)
                            .show();
                }
            }
            else {
                if(TextUtils.isEmpty(event.message)) {
                    Toast.makeText(StoreDetailActivity.this, R.string.msg_collect_already, Toast.LENGTH_SHORT)
                            .show();
                }
                else {
                    Toast.makeText(StoreDetailActivity.this, event.message, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Unlike the collect handler, this one accepts any GetUserClothEvent without checking an
     * activity name and ignores every status but 1.
     */
    public void onEventMainThread(GetUserClothEvent event) {
        if(event.status == 1) {
            clothes = event.clothes;
            goodsAdapter.items = ClothDetail.toCloths(event.clothes);
            goodsAdapter.notifyDataSetChanged();
        }
    }
}
