/*
 * Shows one Cloth taken from the fragment arguments under "extra_data": an image slider with a
 * thumbnail strip, a price block chosen by category, view and favorite counts, seller location, an
 * optional shop card, a property list, a footer spacer and an optional row of similar items. Views
 * are looked up in onViewCreated and the slider adapter is built in onActivityCreated before
 * bindCloth runs, so binding needs both steps done first. The argument flags
 * "extra_has_shop_info", "extra_has_similar" and "extra_footer" switch sections on or off. The
 * three onEventMainThread handlers react to events: similar-item results, a favorite being added,
 * and an updated cloth that is bound again.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.common.views.R;
import com.bramerix.seller.jobs.events.DoCollectClothEvent;
import com.bramerix.seller.ui.adapter.ImageSliderAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.shop.ShopHomeActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.DemandDescriptionView;
import com.bramerix.seller.views.HorizontalSimilarView;
import com.bramerix.seller.views.ThumbImageIndicator;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.GetClothListJob;
import com.bramerix.service.jobs.events.GetClothListEvent;
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment {

    private ViewPager viewPager;
    private ThumbImageIndicator thumbIndicator;
    private ImageSliderAdapter sliderAdapter;

    private TextView titleView, priceView, cutPriceView, clicksView, favoritesView;
    private TextView locationView;
    private DemandDescriptionView demandView;
    private View footerView;
    private View similarContainer;
    private View similarLoading;
    private HorizontalSimilarView similarView;
    private View shopEntry;
    private TextView companyView, businessView;
    private ImageView shopAvatar;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.images);
        thumbIndicator = (ThumbImageIndicator) view.findViewById(R.id.img_indicator);

        titleView = (TextView) view.findViewById(R.id.product_title);
        priceView = (TextView) view.findViewById(R.id.product_price);
        cutPriceView = (TextView) view.findViewById(R.id.product_cut_price);
        clicksView = (TextView) view.findViewById(R.id.product_clicks);
        favoritesView = (TextView) view.findViewById(R.id.product_favorites);
        locationView = (TextView) view.findViewById(R.id.product_location);

        demandView = (DemandDescriptionView) view.findViewById(R.id.demand_description);
        footerView = view.findViewById(R.id.detail_footer);
        similarContainer = view.findViewById(R.id.similar_container);
        similarLoading = view.findViewById(R.id.similar_loading);
        similarView = (HorizontalSimilarView) view.findViewById(R.id.similar_view);
        shopEntry = view.findViewById(R.id.shop_entry);
        shopAvatar = (ImageView) view.findViewById(R.id.user_avatar);
        companyView = (TextView) view.findViewById(R.id.user_company);
        businessView = (TextView) view.findViewById(R.id.user_business);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sliderAdapter = new ImageSliderAdapter(getActivity());
        // The thumbnail size is set before the adapter is attached to the pager.
        sliderAdapter.thumbSize = 300;
        viewPager.setAdapter(sliderAdapter);
        // The indicator is attached only after the pager has its adapter, so it follows the same
        // pages.
        thumbIndicator.setViewPager(viewPager);

        similarView.setOnItemClickListener(new HorizontalSimilarView.OnItemClickListener() {
            @Override
            public void onDetailClick(Cloth cloth) {
            }

            @Override
            public void onDemandClick(Cloth p) {
            }
        });

        // A null cloth makes bindCloth do nothing, so every view keeps its layout defaults.
        Cloth cloth = getCloth();
        bindCloth(cloth);
    }

    /**
     * Matches results to this screen by session string, for example "ProductDetailFragment42" for
     * cloth id 42, the same string the job gets in bindCloth. Once a cloth exists the loading
     * spinner is hidden for every such event, even one from another session. A status other than 1
     * leaves the similar list unchanged.
     */
    public void onEventMainThread(GetClothListEvent event) {
        Cloth cloth = getCloth();
        if (cloth == null)
            return;
        String session = getClass().getSimpleName() + cloth.getId();
        similarLoading.setVisibility(View.GONE);
        if (event.info.equalsIgnoreCase(session)) {
            if (event.status == 1) {
                similarView.setData(event.clothes);
            }
        }
    }

    /**
     * The count is the arguments cloth's favorites plus one, not a running total: with 5 favorites
     * every successful event shows "收藏6次".
     */
    public void onEventMainThread(DoCollectClothEvent event) {
        if (event.status == 1 && getCloth() != null) {
            favoritesView.setText("收藏" + (getCloth().getFavorites() + 1) + "次");
        }
    }

    /**
     * Product images come first, then colour images, and colour images are only read when the
     * cloth has product images. The indicator is shown only in that case.
     */
    private void bindCloth(Cloth cloth) {
        if (cloth != null) {
            if (cloth.hasImages()) {
                List<String> images = new ArrayList<>();
                for (String url : cloth.getImgs())
                    images.add(url);
                if (cloth.hasColorUrls()) {
                    for (String colorUrl : cloth.getColorUrls())
                        images.add(colorUrl);
                }
                sliderAdapter.setUrls(images);
                thumbIndicator.setVisibility(View.VISIBLE);
                thumbIndicator.setData(images);
            }
            
            titleView.setText(cloth.getGoodsTitle());
            
            // Both price views are made visible again first, because an earlier bind of this view,
            // such as one from UpdateClothEvent, may have hidden them.
            priceView.setVisibility(View.VISIBLE);
            cutPriceView.setVisibility(View.VISIBLE);
            // Category 0 shows bulk and cut prices separately and hides any that is not positive.
            // Only when both are not positive does it show the negotiable-price text in red, with
            // the cut view hidden. For example, price 12.5 is printed as "12.50" followed by its
            // unit.
            if (cloth.getCategory() == 0) {
                if (cloth.getPrice() <= 0 && cloth.getCutPrice() <= 0) {//双价格面议
                    priceView.setText("价格面议");
                    priceView.setTextColor(getResources().getColor(com.bramerix.ui.R.color.text_red));
                    cutPriceView.setVisibility(View.GONE);

                } else {

                    if (cloth.getPrice() > 0) {
                        priceView.setText(Html.fromHtml(String.format("大货：<font color=\"#EE745C\">%.2f%s</fount>", cloth.getPrice(), cloth.getPriceUnit())));
                    } else {
                        priceView.setVisibility(View.GONE);
                    }

                    if (cloth.getCutPrice() > 0) {
                        cutPriceView.setText(Html.fromHtml(String.format("剪版：<font color=\"#EE745C\">%.2f%s</fount>", cloth.getCutPrice(), cloth.getCutPriceUnit())));
                    } else {
                        cutPriceView.setVisibility(View.GONE);
                    }
                }

            } else if (cloth.getCategory() == 1) {
                // Category 1 has a single price; zero or negative shows the negotiable text, and
                // the cut-price view is always hidden. Any other category leaves both price views
                // as they were.
                if (cloth.getPrice() <= 0) {//面议
                    priceView.setText("价格面议");
                    priceView.setTextColor(getResources().getColor(com.bramerix.ui.R.color.text_red));
                } else {
                    priceView.setText(Html.fromHtml(String.format("<font color=\"#EE745C\">%.2f%s</fount>", cloth.getPrice(), cloth.getPriceUnit())));
                }
                cutPriceView.setVisibility(View.GONE);
            }
            clicksView.setText("浏览" + cloth.getClicks() + "次");
            favoritesView.setText("收藏" + cloth.getFavorites() + "次");

            // Without a seller the location text is not touched.
            if (null != cloth.getSeller()) {
                User user = cloth.getSeller();
                locationView.setText(user.getProvinceCity());
            }

            // The shop card needs both a seller and the "extra_has_shop_info" flag. The avatar is
            // loaded resized to 200, with config placeholder and error images, and the default
            // avatar is used when the shop URL is empty.
            if (cloth.getSeller() != null && getArguments() != null &&
                    getArguments().getBoolean("extra_has_shop_info", false)) {
                final User shopUser = cloth.getSeller();
                if (!TextUtils.isEmpty(shopUser.getShopUrl()))
                    Picasso.with(getActivity()).load(Utils.getResizedUrl(shopUser.getShopUrl(), 200)).placeholder(Config.placeholderImage).error(Config.fallbackImage).into(shopAvatar, null);
                else
                    shopAvatar.setImageResource(R.drawable.avatar);

                companyView.setText(shopUser.getCompany());
                if (shopUser.isCompleteBusiness()) {
                    businessView.setText("主营: " + shopUser.getMyBusinessDisplayString());
                } else {
                    businessView.setText("暂未完善主营");
                }
                // The seller captured here is what the shop screen receives as "extra_data".
                shopEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShopHomeActivity.class);
                        intent.putExtra("extra_data", shopUser);
                        startActivity(intent);
                    }
                });
            } else {
                shopEntry.setVisibility(View.GONE);
            }

            bindDetails(cloth);

            // "extra_footer" is a height in dp, padded by 10 before conversion: 48 gives 58dp in
            // pixels. The cast needs the footer to sit in a LinearLayout. A zero or missing value
            // hides the footer.
            if (getFooterHeight() != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerView.getLayoutParams();
                lp.height = MeasureUtils.dpToPx(getActivity(), getFooterHeight() + 10);
                footerView.setLayoutParams(lp);
            } else {
                footerView.setVisibility(View.GONE);
            }

            // Similar items are fetched only for category 0 with the flag set. The job runs in the
            // background, and its results come back through the GetClothListEvent handler.
            boolean hasSimilar = getArguments() != null ? getArguments().getBoolean("extra_has_similar", false) : false;
            if (hasSimilar && cloth.getCategory() == 0) {
                similarContainer.setVisibility(View.VISIBLE);
                similarLoading.setVisibility(View.VISIBLE);

                GetClothListJob job = new GetClothListJob();
                job.setClothID(cloth.getId());
                job.setSession(getClass().getSimpleName() + cloth.getId());
                jobManager.addJobInBackground(job);
            }
        }
    }

    /**
     * Clears the property list and adds rows in a fixed order: item number, tag rows, then the
     * category-specific rows.
     */
    private void bindDetails(Cloth c) {
        demandView.clearProperties();
        String val;
        
        // A number that is empty or only whitespace adds no row; otherwise it is shown untrimmed.
        if (!TextUtils.isEmpty(c.getNumber()) && !TextUtils.isEmpty(c.getNumber().trim())) {
            demandView.addProperty("货号: ", c.getNumber());
        }
        
        // Only the first tag and its first child are read. The child's name becomes the category
        // row, and each grandchild becomes a row whose value joins its own children's names with
        // "、".
        if (c.hasTagArray()) {
            Tag producttype = c.getTagArray().get(0);
            if (producttype.value != null && producttype.value.size() > 0) {
                Tag productDetail = producttype.value.get(0);
                demandView.addProperty("品类:", productDetail.name);

                if (productDetail.value != null && productDetail.value.size() > 0) {
                    for (Tag detailItem : productDetail.value) {
                        String keyName = detailItem.name;
                        ArrayList<Tag> valueValue = detailItem.value;
                        if (valueValue != null) {
                            StringBuilder builder = new StringBuilder();
                            for (Tag tag : valueValue) {
                                builder.append(tag.name);
                                builder.append("、");
                            }
                            // Drops the trailing separator: children "A" and "B" build "A、B、",
                            // which becomes "A、B". An empty child list leaves the builder empty,
                            // so nothing is cut.
                            if (builder.length() > 0) {
                                builder = new StringBuilder(builder.substring(0, builder.length() - 1));
                            }
                            val = builder.toString();
                        } else {
                            val = "";
                        }
                        demandView.addProperty(keyName + ":", val);
                    }
                }
            }
        }

        if (c.getCategory() == 0) {

            // Zero still adds the width and weight rows; only negative values hide them.
            if (c.getWidth() >= 0) {
                demandView.addProperty("幅宽: ", c.getWidthText() + "cm");
            }

            if (c.getWeight() >= 0) {
                demandView.addProperty("克重: ", c.getWeightText() + "g/㎡");
            }

            if (!TextUtils.isEmpty(c.getMark()) && !TextUtils.isEmpty(c.getMark().trim())) {
                demandView.addProperty("商品描述: ", c.getMark());
            }

            // Status 0 is shown as private; every other status is shown as public.
            if (c.getStatus() == 0) {
                demandView.addProperty("权限: ", "私密");
            } else {
                demandView.addProperty("权限: ", "公开");
            }
            // One non-empty side is enough to add the row, and both sides are then joined as warp
            // x weft, a missing side left blank.
            if (!TextUtils.isEmpty(c.getWarpCount()) || !TextUtils.isEmpty(c.getWeftCount())) {
                demandView.addProperty("经纬密度: ", (c.getWarpCount() == null ? "" : c.getWarpCount()) + " x "
                        + (c.getWeftCount() == null ? "" : c.getWeftCount()));
            }
            // Yarn counts are joined the same way as the density row above.
            if (!TextUtils.isEmpty(c.getWarpSz()) || !TextUtils.isEmpty(c.getWeftSz())) {
                demandView.addProperty("经纬纱支: ", (c.getWarpSz() == null ? "" : c.getWarpSz()) + " x "
                        + (c.getWeftSz() == null ? "" : c.getWeftSz()));
            }

        } else if (c.getCategory() == 1) {

            if (!TextUtils.isEmpty(c.getMark()) && !TextUtils.isEmpty(c.getMark().trim())) {
                demandView.addProperty("商品描述: ", c.getMark());
            }

            if (c.getStatus() == 0) {
                demandView.addProperty("权限: ", "私密");
            } else {
                demandView.addProperty("权限: ", "公开");
            }
        }
    }

    /**
     * Only the views are bound again with the event's cloth. getCloth still returns the arguments
     * cloth, so the session match and favorite count keep using the original.
     */
    public void onEventMainThread(UpdateClothEvent event) {
        if (event.status == 1) {
            bindCloth(event.cloth);
        }
    }

    /**
     * Returns 0 when there are no arguments or the key is absent, which hides the footer.
     */
    private int getFooterHeight() {
        int height = 0;
        if (getArguments() != null)
            height = getArguments().getInt("extra_footer", 0);
        return height;
    }

    /**
     * Returns null when the fragment has no arguments; callers treat that as nothing to show.
     */
    private Cloth getCloth() {
        if (getArguments() != null)
            return getArguments().getParcelable("extra_data");
        return null;
    }
}
