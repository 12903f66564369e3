/*
 * Binds one seller User onto an inflated card: a shop thumbnail, the company name with an optional
 * trailing badge, and a main-business line. The constructor inflates view_seller into this view
 * and caches its four children, so setup can be called again to rebind. In the layout editor the
 * constructor fills sample values instead of waiting for setup.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.User;
import com.squareup.picasso.Picasso;

/**
 * 商家信息
 */
public class SellerView extends LinearLayout {
    private ImageView shopImage;
    private TextView companyName;
    private TextView mainBusiness;
    private ImageView cooperateIcon;

    public SellerView(Context context) {
        this(context, null);
    }

    public SellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_seller, this);
        shopImage = (ImageView) findViewById(R.id.shop_image);
        companyName = (TextView) findViewById(R.id.company_name);
        mainBusiness = (TextView) findViewById(R.id.shop_main_business);
        cooperateIcon = (ImageView) findViewById(R.id.cooperate_icon);

        // Only the layout preview takes this branch; at runtime the fields stay as inflated until
        // setup runs.
        if (isInEditMode()) {
            shopImage.setImageResource(R.drawable.default_shop_image);
            companyName.setText("商家名称");
            companyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_v, 0);
            mainBusiness.setText("已接单 233 次");
        }
    }

    public void setup(User user) {
        // With no shop URL the network load is skipped and the bundled default image is set, so a
        // rebound view does not keep the previous seller's picture.
        if (!TextUtils.isEmpty(user.getShopUrl())) {
            // Picasso loads a 200-sized thumbnail URL built by HostManager, showing the
            // placeholder while loading and the fallback on error.
            Picasso.with(getContext())
                    .load(HostManager.getThumbnailUrl(user.getShopUrl(), 200))
                    .placeholder(Config.placeholderImage)
                    .error(Config.fallbackImage)
                    .into(shopImage, null);
        } else {
            shopImage.setImageResource(R.drawable.default_shop_image);
        }
        companyName.setText(user.getCompany());

        mainBusiness.setText("主营：" + user.getShopMainBusinessType());
        mainBusiness.setVisibility(View.VISIBLE);
        // Both branches set the right-hand drawable, so rebinding a non-cooperating seller removes
        // a badge left by an earlier bind.
        if (user.isCooperateSeller()) {
            companyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cooperate, 0);
        } else {
            companyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
