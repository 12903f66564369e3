/*
 * Shows the signed-in user's shop header (image, company name and auth text) and a grid of actions
 * selected by position 0 to 5. The user is read from preferences in onActivityCreated to fill the
 * header and to serve the grid's click handler. Grid actions open goods, shop home, goods list and
 * dress-up screens, share the shop through ShareDialog, or open a QR code screen for the shop
 * page. Sharing first loads the shop image with Picasso into a Target that controls a
 * ProgressDialog and then calls shareShop. Both onEventMainThread methods redraw the header from
 * an event's user when its status is 1.
 */
package com.bramerix.seller.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.ui.MyStoreActivity;
import com.bramerix.seller.ui.QRCodeActivity;
import com.bramerix.seller.ui.TryDressUpActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.new_goods.GoodsAddActivity;
import com.bramerix.seller.ui.new_goods.GoodsListActivity;
import com.bramerix.seller.ui.shop.ShopHomeActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.seller.views.ShopGridView;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.jobs.events.UploadAvatarEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MyShopFragment extends BaseFragment {
    private ImageView shopImage;
    private TextView companyName;
    private TextView authText;
    private ShopGridView shopGrid;
    /**
     * Created in onActivityCreated. Only the share Target shows and dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Picasso holds Targets only weakly, so this field keeps the share Target alive until one of
     * its callbacks runs.
     */
    private Target shareTarget;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shopImage = (ImageView) view.findViewById(R.id.shop_image);
        companyName = (TextView) view.findViewById(R.id.company_name);
        authText = (TextView) view.findViewById(R.id.auth_text);
        shopGrid = (ShopGridView) view.findViewById(R.id.shopGridView);
        // This control starts MyStoreActivity instead of closing the screen.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyStoreActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        // This user is read once and captured. Cases 3 and 4 use this snapshot even after events
        // redraw the header, while cases 0 and 1 read preferences again on each click.
        final User user = preferences.getUser();
        showShopInfo(user);
        shopGrid.setOnItemClickListener(new ShopGridView.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                switch (position) {
                    case 0:
                        if (preferences.getUser() == null) {
                            ToastUtils.showMessage("demand object is null");
                        } else if(preferences.getUser().getShopType()!= 0){
                            Toast.makeText(getActivity(), "此功能尚未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                        }else {
                            Intent iPulish = new Intent(getActivity(), GoodsAddActivity.class);
                            startActivity(iPulish);
                        }
                        break;
                    case 1:
                        Statistics.recordEvent(getActivity(), "70001");
                        Intent intent = new Intent(getActivity(), ShopHomeActivity.class);
                        // The user is passed as an extra, so ShopHomeActivity gets the copy stored
                        // in preferences at click time.
                        intent.putExtra("extra_data", preferences.getUser());
                        startActivity(intent);
                        break;
                    case 2:
                        Statistics.recordEvent(getActivity(), "70004");
                        Intent iShoplist = new Intent(getActivity(), GoodsListActivity.class);
                        startActivity(iShoplist);
                        break;
                    case 3:
                        Statistics.recordEvent(getActivity(), "70002");
                        if (user != null) {
                            if (!TextUtils.isEmpty(user.getShopUrl())) {
                                // The image is requested at size 200, the same resized URL that
                                // shareShop gives the dialog as its image URL.
                                Picasso.with(getActivity())
                                        .load(Utils.getResizedUrl(user.getShopUrl(), 200))
                                        .into(shareTarget = new Target() {
                                            @Override
                                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                // The dialog is dismissed before sharing on both
                                                // success and failure, so a failed load still shares
                                                // with the default thumbnail.
                                                progressDialog.dismiss();
                                                shareShop(user, bitmap);
                                            }

                                            @Override
                                            public void onBitmapFailed(Drawable errorDrawable) {
                                                progressDialog.dismiss();
                                                shareShop(user, null);
                                            }

                                            @Override
                                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                // If Picasso has the image in memory it may deliver
                                                // it without calling this, in which case dismiss
                                                // runs on a dialog that was never shown.
                                                progressDialog.show();
                                            }
                                        });
                            } else {
                                shareShop(user, null);
                            }
                        } else {
                            ToastUtils.showMessage("demand object is null");
                        }
                        break;
                    case 4:
                        if (user == null) {
                            ToastUtils.showMessage("demand object is null");
                            break;
                        }
                        Intent qrIntent = new Intent(getActivity(), QRCodeActivity.class);
                        // The QR code encodes the shop page at base URL plus
                        // "/weixin/Cloth/shop/id/" plus the user id. shareShop uses the same URL
                        // as its target.
                        qrIntent.putExtra("encode_data", Utils.getBaseUrl() + "/weixin/Cloth/shop/id/" + user.getId());
                        startActivity(qrIntent);
                        break;
                    case 5:
                        Statistics.recordEvent(getActivity(), "70003");
                        Intent dress = new Intent(getActivity(), TryDressUpActivity.class);
                        startActivity(dress);
                        break;
                }
            }
        });
    }


    private void showShopInfo(User user) {
        // A null user leaves the header exactly as it was.
        if (user != null) {
            // init view
            if (!TextUtils.isEmpty(user.getShopUrl())) {
                Picasso.with(getActivity())
                        .load(Utils.getResizedUrl(user.getShopUrl(), 200))
                        .placeholder(Config.placeholderImage)
                        .error(Config.fallbackImage)
                        .into(shopImage, null);
            } else {
                // With no shop URL, the bundled default shop image is shown, with no network load.
                shopImage.setImageResource(R.drawable.defualt_shop_image);
            }
            // A null or empty company name shows an empty label.
            companyName.setText(TextUtils.isEmpty(user.getCompany()) ? "" : user.getCompany());
            authText.setText(user.getAuthString());
        }
    }

    private void shareShop(User user, Bitmap image) {
        // Sharing needs the shop URL for the dialog's image URL, so without it nothing is shown.
        if (user == null || TextUtils.isEmpty(user.getShopUrl())) {
            return;
        }

        if (image == null) {
            // Used when the load failed, so the dialog always has a thumbnail.
            image = BitmapFactory.decodeResource(getResources(), R.drawable.defualt_shop_image);
        }

        new ShareDialog.Builder(getActivity())
                .setTitle(String.format("搜芽微店“%s”", user.getCompany()))
                .setContent(String.format("搜芽微店“%s”, 推荐你来看看! ", user.getCompany()))
                .setThumbnail(image)
                .setImageUrl(Utils.getResizedUrl(user.getShopUrl(), 200))
                .setTargetUrl(Utils.getBaseUrl() + "/weixin/Cloth/shop/id/" + user.getId())
                .build()
                .dialog.show();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UploadAvatarEvent event) {
        // Only status 1 redraws the header. Any other status leaves it unchanged.
        if (event.status == 1) {
            showShopInfo(event.user);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Same handling as the avatar event: the header redraws only when status is 1, using the
        // user carried by the event.
        if (event.status == 1) {
            showShopInfo(event.user);
        }
    }
}
