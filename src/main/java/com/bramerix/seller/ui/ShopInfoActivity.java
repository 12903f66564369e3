/*
 * Shows one shop passed in the launching intent as a parcelable under extra_data, and lets the
 * viewer follow or unfollow it, chat with it, call it and enlarge its images. onCreate hands the
 * shop to showShop, which fills the views and stores it in the shop field that every listener
 * later reads. Follow and unfollow run as background jobs tagged with this class's simple name.
 * The matching result events come back to onEventMainThread, which on status 1 calls
 * updateFavorite to redraw the button and adjust the follower count kept on shop.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.bramerix.seller.R;
import com.bramerix.seller.im.AVIMConvesationHelper;
import com.bramerix.seller.jobs.CancelCollectStoreJob;
import com.bramerix.seller.jobs.CollectStoreJob;
import com.bramerix.seller.jobs.events.DoCancelStoreEvent;
import com.bramerix.seller.jobs.events.DoCollectStoreEvent;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.dialog.AnonymousTelDialog;
import com.bramerix.seller.utils.IntentHelper;
import com.bramerix.seller.utils.SingleTapListener;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.HorizontalShopImageView;
import com.bramerix.ui.activity.ImageSliderActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopInfoActivity extends BaseActivity{
    /**
     * Assigned in showShop and written by updateFavorite, so updateFavorite must not run before
     * showShop has looked these views up.
     */
    private TextView favoriteText;
    private ImageView favoriteIcon;
    /**
     * Set by showShop; stays null when the intent carries no extra_data, and in that case no
     * listener that reads it is installed.
     */
    User shop;//当前查看的点铺

    /**
     * 显示点铺信息
     *
     * @param user 点铺
     */
    private void showShop(final User user){

        shop = user;

        ImageView portraitView = (ImageView) findViewById(R.id.portrait);
        // 点击头像放大
        portraitView.setOnClickListener(new ZoomPortraitListener(this, user));

        TextView companyView = (TextView) findViewById(R.id.company_text);
        TextView favoritesCountView = (TextView) findViewById(R.id.follower_count);
        favoriteText = (TextView) findViewById(R.id.favorite_text);
        favoriteIcon = (ImageView) findViewById(R.id.favorite_image);
        // Must follow the two lookups above. Shop is already set and myFavorites is above 0 on
        // this path, so the follower count is not changed. Only a myFavorites above 1 is reset to
        // 1, and saveUser false skips saving the signed-in user.
        updateFavorite(user.myFavorites > 0, false);

        // An empty shopUrl shows def_head directly; a pending or failed load shows no_head
        // instead.
        if (!TextUtils.isEmpty(user.shopUrl)) {
            Picasso.with(this)
                    .load(Utils.getResizedUrl(user.shopUrl, 200))
                    .placeholder(R.drawable.no_head)
                    .error(R.drawable.no_head)
                    .into(portraitView);
        } else {
            portraitView.setImageResource(R.drawable.def_head);
        }
        companyView.setText(TextUtils.isEmpty(user.company) ? "" : user.company);
        // Only level 1 gets the VIP badge at the right end; every other level clears any drawable
        // left on the view.
        if (user.level == 1) {
            companyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_company_vip, 0);
        } else {
            companyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        favoritesCountView.setText("关注" + user.favorites + "次");

        ImageView headView = (ImageView) findViewById(R.id.head);
        TextView nameView = (TextView) findViewById(R.id.contact_name);
        // The contact head is requested at size 200 through getResizedUrl, as the portrait is,
        // with no_head while loading or on error.
        Picasso.with(this)
                .load(Utils.getResizedUrl(user.headUrl, 200))
                .placeholder(R.drawable.no_head)
                .error(R.drawable.no_head)
                .into(headView);
        // An empty nickName falls back to name.
        nameView.setText(TextUtils.isEmpty(user.nickName) ? user.name : user.nickName);

        TextView contactTelText = (TextView) findViewById(R.id.contact_tel_text);
        contactTelText.setText(user.tel);

        TextView addressView = (TextView) findViewById(R.id.address_text);
        TextView businessscopeView = (TextView) findViewById(R.id.businessscope_text);
        TextView descrView = (TextView) findViewById(R.id.descr_text);

        addressView.setText(user.getShopAddress());
        businessscopeView.setText(user.getMyBusinessDisplayString());
        descrView.setText(TextUtils.isEmpty(user.descr) ? "暂无介绍" : user.descr);

        HorizontalShopImageView goodsImageView = (HorizontalShopImageView) findViewById(R.id.goods_images_view);
        goodsImageView.setOnItemClickListener(new ZoomGoodsImageListener(this));
        // imgUrl holds comma-separated image URLs, so "a.jpg,b.jpg" gives two items. When it is
        // empty the strip gets no data. The list from Arrays.asList is backed by the array and has
        // a fixed size.
        if (!TextUtils.isEmpty(user.imgUrl)) {
            String[] products = user.imgUrl.split(",");
            List<String> productImages = Arrays.asList(products);
            goodsImageView.setData(productImages);
        }
    }

    /**
     * 更新收藏状态
     *
     * @param isFavorite 是否收藏
     * @param saveUser 是否保存用户信息
     */
    private void updateFavorite(boolean isFavorite, boolean saveUser) {

        // The count changes only when the stored myFavorites disagrees with the new state, so
        // repeated calls with the same value leave it alone. Example: favorites 5 and myFavorites
        // 0; a successful follow gives 6 and myFavorites 1, and a later unfollow returns it to 5.
        if (isFavorite) {
            favoriteText.setText("已关注");
            favoriteText.setTextColor(Color.parseColor("#FFFFFF"));
            favoriteIcon.setImageResource(R.drawable.ic_shop_collected);
            findViewById(R.id.favorite_wrapper).setBackgroundResource(R.drawable.button_done_background);
            // The signed-in user is saved back only when saveUser is true and its id equals the
            // shop id.
            com.bramerix.service.pojo.User user = preferences.getUser();
            if (shop != null) {
                // counted once, when the state changes
                if (shop.myFavorites == 0) {
                    shop.favorites ++;
                }
                shop.myFavorites = 1;
                // 保存用户信息
                if (saveUser && user != null && TextUtils.equals(user.getId(), shop.id)) {
                    preferences.saveUser(user);
                }
            }
        } else {
            favoriteText.setText("关注");
            favoriteText.setTextColor(Color.parseColor("#2FB468"));
            favoriteIcon.setImageResource(R.drawable.ic_shop_collect);
            findViewById(R.id.favorite_wrapper).setBackgroundResource(R.drawable.button_todo_background);
            com.bramerix.service.pojo.User user = preferences.getUser();
            if (shop != null) {
                if (shop.myFavorites > 0) {
                    // Clamped at zero: with favorites 0 and myFavorites 1, unfollowing leaves 0
                    // rather than -1.
                    shop.favorites = shop.favorites - 1 >= 0 ? shop.favorites - 1 : 0;
                }
                shop.myFavorites = 0;
                // 保存用户信息
                if (saveUser && user != null && TextUtils.equals(user.getId(), shop.id)) {
                    preferences.saveUser(user);
                }
            }
        }

        // Rewrites the follower count text from the adjusted shop.favorites; skipped when no shop
        // is set.
        if (shop != null) {
           ((TextView)findViewById(R.id.follower_count)).setText("关注" + shop.favorites + "次");
        }
    }

    /**
     * 开始聊天
     * @param shop 点铺
     */
    private void startChat(final User shop) {

        // The lookup is asynchronous; OpenChatCallback receives the outcome and opens the chat
        // screen from there.
        AVIMConvesationHelper.checkThereIsAnExistConversationWith(shop.id, new OpenChatCallback(this, shop));

    }

    /**
     * The shop as the call dialog and the chat take it.
     */
    static com.bramerix.service.pojo.User toServiceUser(User shop) {
        // Copies the fields the call dialog and chat screen use into a new service-layer user. The
        // shop's name is stored as the account's mobile phone.
        com.bramerix.service.pojo.User user = new com.bramerix.service.pojo.User();
        user.setId(shop.id);
        user.setType(shop.type);
        user.setCompany(shop.company);
        user.setShopUrl(shop.shopUrl);
        user.setTel(shop.tel);
        user.setNickName(shop.nickName);
        user.setHeadUrl(shop.headUrl);
        user.getAccount().setMobilePhone(shop.name);
        return user;
    }

    /**
     * 添加点铺收藏
     *
     * @param shopId 点铺 id
     */
    private void collectStore(String shopId) {

        com.bramerix.service.pojo.User user = preferences.getUser();
        // With no signed-in user nothing is queued and the button stays as it is;
        // CollectStoreListener already sends signed-out users to login.
        if (user != null) {
            CollectStoreJob job = new CollectStoreJob();
            // The simple name tags the job so that onEventMainThread can pick out the result meant
            // for this screen.
            job.setActivityName(getClass().getSimpleName());
            job.setUserId(user.getId());
            job.setCollectUserId(shopId);
            jobManager.addJobInBackground(job);
        }
    }

    /**
     * 收藏或取消收藏成功，更新状态
     */
    private void onFavoriteChanged(boolean isFavorite) {
        updateFavorite(isFavorite, true);
    }

    /**
     * 取消点铺收藏
     *
     * @param shopId 点铺 id
     */
    final void cancelCollect(String shopId){
        // Unlike collectStore, this does not read the signed-in user; CollectStoreListener only
        // calls it when logged in.
        CancelCollectStoreJob job = new CancelCollectStoreJob(getContext());
        job.setUserId(shopId);
        job.setActivityName(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);

        // Without extra_data the layout shows empty views and none of the click listeners are
        // attached.
        if (getIntent().hasExtra("extra_data")) {
            final User shop = getIntent().getParcelableExtra("extra_data");
            showShop(shop);

            // Listeners are installed after showShop, so shop is already set when any of them
            // reads it.
            findViewById(R.id.favorite_wrapper).setOnClickListener(new CollectStoreListener(this));

            // 发起对话
            findViewById(R.id.start_chat_wrapper).setOnClickListener(new StartChatListener(this));

            findViewById(R.id.contact_tel_wrapper).setOnClickListener(new CallShopListener(this, shop));
        }
    }

    public void onEventMainThread(DoCancelStoreEvent event) {
        // Events are handled only when their activityName matches this class's simple name,
        // ignoring case. Status 1 means the unfollow succeeded; any other status shows the event's
        // message and leaves the state unchanged.
        if (getClass().getSimpleName().equalsIgnoreCase(event.activityName)) {
            if (event.status == 1) {
                onFavoriteChanged(false);
            } else {
                Toast.makeText(getContext(), event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(DoCollectStoreEvent event) {
        // Same filter as the cancel handler; status 1 marks the shop as followed.
        if (getClass().getSimpleName().equalsIgnoreCase(event.activityName)) {
            // 成功，更新状态
            if (event.status == 1) {
                onFavoriteChanged(true);
            } else {
                Toast.makeText(getContext(), event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 收藏按钮点击事件 **/
    static class CollectStoreListener extends SingleTapListener {
        final ShopInfoActivity activity;

        CollectStoreListener(ShopInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSingleClick(View v) {

            if (activity.preferences.isLoggedIn()) {
                // The stored state decides, not the button text: myFavorites above 0 means
                // unfollow, 0 means follow.
                if (activity.shop.myFavorites > 0) {
                    activity.cancelCollect(activity.shop.id);
                } else{
                    activity.collectStore(activity.shop.id);
                }
            } else {
                // Signed-out users are sent to LoginActivity and nothing is queued.
                Intent intent = new Intent(activity.getContext(), LoginActivity.class);
                activity.startActivity(intent);
            }

        }
    }

    /** 发起对话 **/
    static class StartChatListener extends SingleTapListener {
        final ShopInfoActivity activity;

        StartChatListener(ShopInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSingleClick(View v) {

            // Chat needs a signed-in user; otherwise the login screen opens instead.
            if (activity.preferences.isLoggedIn()) {
                activity.startChat(activity.shop);
            } else {
                Intent intent = new Intent(activity.getContext(), LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    //联系电话
    static class CallShopListener extends SingleTapListener {
        final ShopInfoActivity activity;
        final User user;

        CallShopListener(ShopInfoActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        protected void onSingleClick(View v) {

             // The dialog receives the shop converted by toServiceUser; the user captured here is
             // the same shop given to showShop.
             new AnonymousTelDialog(activity.getContext()).showCallOptions(ShopInfoActivity.toServiceUser(user));
        }
    }

    //点击头像放大
    static class ZoomPortraitListener extends SingleTapListener {
        final ShopInfoActivity activity;
        final User user;

        ZoomPortraitListener(ShopInfoActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        protected void onSingleClick(View v) {
            Intent intent = new Intent(activity.getContext(), ImageSliderActivity.class);
            // The slider opens at position 0 over a one-item list that holds only the shop
            // portrait URL.
            intent.putExtra("image_position", 0);
            ArrayList<String> images = new ArrayList<String>();
            images.add(user.shopUrl);
            intent.putStringArrayListExtra("image_array", images);
            activity.startActivity(intent);
        }
    }

    static class ZoomGoodsImageListener implements HorizontalShopImageView.OnItemClickListener {
        final ShopInfoActivity activity;

        ZoomGoodsImageListener(ShopInfoActivity activity) {
            this.activity = activity;
        }

        @Override public void onItemClick(View v, int position, ArrayList<String> images) {
            Intent intent = new Intent(activity.getContext(), ImageSliderActivity.class);
            // The strip supplies the tapped index and its own image list, so the slider starts on
            // the tapped image.
            intent.putExtra("image_position", position);
            intent.putStringArrayListExtra("image_array", images);
            activity.startActivity(intent);
        }
    }

    static class OpenChatCallback extends AVIMConversationCreatedCallback {
        final ShopInfoActivity activity;
        final User user;

        OpenChatCallback(ShopInfoActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void done(AVIMConversation avimConversation, AVIMException e) {
            // On failure the error is printed and a short message is shown; no conversation opens.
            if (e != null) {
                e.printStackTrace();
                Toast.makeText(activity.getContext(), "打开会话失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                // On success the chat screen opens with the conversation id and the shop converted
                // by toServiceUser.
                IntentHelper.startChat(activity.getContext(), avimConversation.getConversationId(), ShopInfoActivity.toServiceUser(user));
            }
        }
    }
}
