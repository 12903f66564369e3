/*
 * Shows one product's detail page as a two-column staggered grid: a header with the product's
 * images, prices, preferences, properties and seller, a loading footer, and similar products
 * loaded below. Everything is built in onActivityCreated from the Product in the fragment
 * arguments, and only when that product is present. That method also records a view and starts the
 * similar-product search. The search goes through the job manager tagged with sessionId, and the
 * event handlers at the end fill the grid or flag the footer. Other handlers update the browse and
 * favorite counters, which are held in fields for that purpose.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.NewGoodsDetailActivity;
import com.bramerix.seller.ui.ProductFetcher;
import com.bramerix.seller.ui.adapter.CommodityGridAdapter;
import com.bramerix.seller.ui.adapter.ImageSliderAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.new_goods.PicassoRecycleListener;
import com.bramerix.seller.ui.shop.ShopHomeActivity;
import com.bramerix.seller.utils.UIUtil;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.DemandDescriptionView;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.seller.views.PrefView;
import com.bramerix.seller.views.SellerView;
import com.bramerix.seller.views.ThumbImageIndicator;
import com.bramerix.service.jobs.SearchSimilarCommodityJob;
import com.bramerix.service.jobs.events.DoCancelCommodityEvent;
import com.bramerix.service.jobs.events.DoCollectCommodityEvent;
import com.bramerix.service.jobs.events.SearchSimilarCommodityEvent;
import com.bramerix.service.jobs.events.ViewCommodityEvent;
import com.bramerix.service.pojo.CommodityPref;
import com.bramerix.service.pojo.Image;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.pojo.Property;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.ui.activity.ImageSlider;
import com.bramerix.ui.activity.base.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsDetailFragment extends BaseFragment {

    /**
     * Created in onActivityCreated; its footerView is both the grid footer and the retry button,
     * and its state decides whether a tap reloads.
     */
    private LoadingFooterView footerView;
    private ObservableRecyclerView recyclerView;
    private ProductFetcher productFetcher;
    private CommodityGridAdapter adapter;

    /**
     * Kept as fields rather than locals because the event handlers below rewrite their text after
     * the header has been built.
     */
    private TextView browseCountView;
    private TextView favoriteCountView;

    /**
     * Reads the Parcelable under "extra_data"; null when the fragment has no arguments, which
     * makes onActivityCreated skip all setup.
     */
    private Product getProduct() {
        return getArguments() != null ? (Product) getArguments().getParcelable("extra_data") : null;
    }

    /**
     * Returns -1 only when there are no arguments at all; with arguments but no such key,
     * Bundle.getInt gives 0.
     */
    private int getPreviewSize() {
        return getArguments() != null ? getArguments().getInt("extra_preview_size") : -1;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_new_goods_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the recycler view is looked up here; the header views are inflated and bound later
        // in onActivityCreated, which relies on this field being set first.
        recyclerView = (ObservableRecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Product product = getProduct();
        // With no product, nothing below runs, so adapter, footerView and the counter views stay
        // unset.
        if (product != null) {
            // initialize product fetcher
            productFetcher = new ProductFetcher(jobManager, sessionId);

            // setup spacing of recycler view
            final int spacing = MeasureUtils.dpToPx(getActivity(), 10);
            // screen width
            final int screenWidth = SystemUtils.getScreenSize(getContext()).x;

            // setup loading indicator view
            footerView = new LoadingFooterView(getActivity());
            // A tap retries the similar-product search only after a failed load; while loading or
            // after success the tap does nothing.
            footerView.footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerView.state == LoadingFooterView.State.ERROR) {
                        showLoading2();
                    }
                }
            });

            // grid adapter
            adapter = new CommodityGridAdapter(getActivity());
            // Uses the same tag string as the PicassoRecycleListener added further down.
            adapter.tag = "CommodityDetailFragment";

            // recycler view
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // Each non-full-span cell gets half the spacing on both sides and the full spacing
            // below; with spacing of 30 px, cells get 15 px left and right, so two neighbouring
            // cells sit 30 px apart.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    final int position = parent.getChildAdapterPosition(view);

                    // Positions the adapter reports as full span get no offset at all.
                    if (!adapter.isFullSpan(position)) {
                        // evenly set margin
                        outRect.set(spacing / 2, 0, spacing / 2, spacing);
                    }
                }
            });

            // add header
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_commodity_detail, recyclerView, false);
            // container for main image
            final ViewPager vpImageContainer = (ViewPager) headerView.findViewById(R.id.pager_main_image);
            final ThumbImageIndicator thumbImageIndicator = (ThumbImageIndicator) headerView.findViewById(R.id.thumb_image_owner);
            // commodity title
            final TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
            final LinearLayout llFlowerPrice = (LinearLayout) headerView.findViewById(R.id.ll_flower_price);
            final TextView tvDownloadPrice = (TextView) headerView.findViewById(R.id.tv_download_price);
            final TextView tvCutPrice = (TextView) headerView.findViewById(R.id.tv_cut_price);
            final LinearLayout llClothPrice = (LinearLayout) headerView.findViewById(R.id.ll_cloth_price);
            final TextView tvColorCardPrice = (TextView) headerView.findViewById(R.id.tv_color_card_price);
            final TextView tvCutClothPrice = (TextView) headerView.findViewById(R.id.tv_cut_cloth_price);
            final TextView tvLargeCargoPrice = (TextView) headerView.findViewById(R.id.tv_large_cargo_price);
            final RelativeLayout rlColorCard = (RelativeLayout) headerView.findViewById(R.id.rl_color_card);
            browseCountView = (TextView) headerView.findViewById(R.id.tv_browse_count);
            favoriteCountView = (TextView) headerView.findViewById(R.id.tv_favorite_count);
            // commodity info
            final TextView tvAddress = (TextView) headerView.findViewById(R.id.tv_address);
            final DemandDescriptionView vDemandDesc = (DemandDescriptionView) headerView.findViewById(R.id.v_demand_desc);
            // commodity seller description
            final SellerView vSellerDesc = (SellerView) headerView.findViewById(R.id.v_seller_desc);
            // similar commodity title
            headerView.findViewById(R.id.tv_similar_goods);

            // setup view pager
            final ImageSliderAdapter imageAdapter = new ImageSliderAdapter(getContext());
            // The -1 sentinel keeps the adapter's own thumbSize when the fragment has no
            // arguments.
            if (getPreviewSize() != -1) {
                imageAdapter.thumbSize = getPreviewSize();
            }
            vpImageContainer.setAdapter(imageAdapter);
            // The indicator is bound to the pager before any URLs are set; both receive the same
            // list further down.
            thumbImageIndicator.setViewPager(vpImageContainer);

            // custom declaration
            final PrefView vCustomPrefs = (PrefView) headerView.findViewById(R.id.v_custom_preferences);
            final TextView tvCustomDeclaration = (TextView) headerView.findViewById(R.id.tv_custom_declaration);
            // Both views start hidden and are shown only if a matching preference turns up in the
            // loop.
            vCustomPrefs.setVisibility(View.GONE);
            tvCustomDeclaration.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(product.getPreferences())) {
                for (CommodityPref pref : product.getPreferences()) {
                    // Type 0 preferences are added to the preference view as label/description
                    // rows; any type other than 0 or 1 is ignored.
                    if (pref.type == 0) {
                        vCustomPrefs.setVisibility(View.VISIBLE);
                        vCustomPrefs.addItem(pref.label, pref.description);
                    } else if (pref.type == 1) {
                        // Each type 1 preference overwrites the text, so the last one in the list
                        // is what shows.
                        tvCustomDeclaration.setVisibility(View.VISIBLE);
                        tvCustomDeclaration.setText(pref.description);
                    }
                }
            }
            // commodity detail images
            if (product.hasImages()) {
                // Only each image's value string is passed on, in the product's order, to both the
                // pager and the thumbnails.
                List<String> images = new ArrayList<>();
                for (Image image : product.getImgs()) {
                    images.add(image.value);
                }
                imageAdapter.setUrls(images);
                thumbImageIndicator.setData(images);
            }
            // commodity title
            tvTitle.setText(product.getTitle());

            // Cloth products use the cloth price block; the color-card and cut prices are filled
            // only when the product is not an accessory.
            if (TextUtils.equals(product.getModel(), "Cloth")) {
                llFlowerPrice.setVisibility(View.GONE);
                llClothPrice.setVisibility(View.VISIBLE);
                // visible when commodity is not accessory
                if (!product.isAccessory()) {
                    // color card
                    Property colorCargoPrice = product.getColorCargoPriceProperty();
                    // The value is parsed with parseFloatSafe and shown with two decimals; a value
                    // of "12.5" with unit "X" becomes 12.50X after the label. With no property,
                    // the fallback label is shown.
                    tvColorCardPrice.setText(UIUtil.highlightPrice(
                            colorCargoPrice != null
                                    ? String.format("色卡：%.2f%s", UIUtil.parseFloatSafe(colorCargoPrice.value),
                                    colorCargoPrice.unit)
                                    : "色卡：价格面议"));
                    // cut cloth
                    Property cutPrice = product.getCutPriceProperty();
                    tvCutClothPrice.setText(UIUtil.highlightPrice(
                            cutPrice != null
                                    ? String.format("剪版：%.2f%s", UIUtil.parseFloatSafe(cutPrice.value), cutPrice.unit)
                                    : "剪版：价格面议"));
                }
                // large cargo
                Property largeCargoPrice = product.getLargeCargoPriceProperty();
                // Unlike the two prices above, the large-cargo value is shown as its raw string,
                // without parsing or rounding.
                tvLargeCargoPrice.setText(UIUtil.highlightPrice(largeCargoPrice != null
                        ? String.format("大货：%s%s", largeCargoPrice.value, largeCargoPrice.unit)
                        : "大货：价格面议"));
                // show image for color card
                rlColorCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The property is looked up at click time and is a different getter from
                        // the one used for the color-card price text.
                        Property property = product.getColorCardPriceProperty();
                        if (property != null) {
                            // The static base URL is set just before the slider is built, so the
                            // slider is given the current value on every tap.
                            ImageSlider.baseUrl = Utils.getBaseUrl();
                            ImageSlider.create()
                                    .setImages(property.img)
                                    .startFromContext(v.getContext());
                        } else {
                            Toast.makeText(getActivity(), "暂无色卡图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // The two model checks are independent; a model that is neither "Cloth" nor "Flower"
            // leaves both price blocks at their layout visibility.
            if (TextUtils.equals(product.getModel(), "Flower")) {
                llFlowerPrice.setVisibility(View.VISIBLE);
                llClothPrice.setVisibility(View.GONE);

                // A price of -1 means no price is set, and the fallback label is shown; any other
                // value is printed with two decimals followed by its unit.
                tvDownloadPrice.setText(UIUtil.highlightPrice(
                        product.getDownloadPrice() != -1
                                ? String.format("下载：%.2f%s", product.getDownloadPrice(), product.getDownloadPriceUnit())
                                : "下载：价格面议"));
                tvCutPrice.setText(UIUtil.highlightPrice(
                        product.getCutPrice() != -1
                                ? String.format("买断：%.2f%s", product.getCutPrice(), product.getCutPriceUnit())
                                : "买断：价格面议"));
            }
            // browse count
            browseCountView.setText("浏览" + product.getClicks() + "次");
            // favorite count
            favoriteCountView.setText("收藏" + product.getFavorites() + "次");

            // Address, seller card and both call buttons are wired only when a seller exists;
            // otherwise they keep their layout defaults.
            if (product.getSeller() != null) {
                final User seller = product.getSeller();
                // commodity address
                tvAddress.setText(seller.getProvinceCity());
                // commodity seller description
                vSellerDesc.setup(seller);
                vSellerDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // enter corresponding store
                        Intent intent = new Intent(getActivity(), ShopHomeActivity.class);
                        // The shop screen receives the whole seller object under "extra_data" plus
                        // a shop type of 1.
                        intent.putExtra("extra_data", seller);
                        intent.putExtra("extra_shop_type", 1);
                        startActivity(intent);
                    }
                });

                // call the seller
                vSellerDesc.findViewById(R.id.tv_call_seller).setVisibility(View.VISIBLE);
                vSellerDesc.findViewById(R.id.tv_call_seller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtils.callPhone(getActivity(), seller.getName());
                    }
                });
                headerView.findViewById(R.id.tv_call_upstairs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtils.callPhone(getActivity(), seller.getName());
                    }
                });
            }

            // Existing rows are cleared before adding, and each property is shown as "name:"
            // followed by its value.
            if (product.getProps() != null && product.getProps().size() > 0) {
                vDemandDesc.clearProperties();
                for (Property property : product.getProps()) {
                    vDemandDesc.addProperty(property.name + ":", property.value);
                }
            }

            // add header, footer
            adapter.addHeader(headerView);
            // The header and footer are added before the adapter is attached to the recycler view.
            adapter.addFooter(footerView.footerView);
            // Tapping a similar product opens another detail screen carrying only the product id,
            // not the parcelled product.
            adapter.onItemClickListener = new CommodityGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Product product) {
                    Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
                    intent.putExtra("extra_obj_id", product.getId());
                    startActivity(intent);
                }
            };
            // set adapter
            recyclerView.setAdapter(adapter);
            // Fades the status bar from black at alpha 80 up to opaque as i approaches the screen
            // width. The action bar switches to its titled, opaque look only at full alpha, and
            // otherwise stays untitled and translucent.
            recyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int i, boolean firstScroll, boolean dragging) {
                    int alpha = 255;
                    if (i >= screenWidth) {
                        alpha = 255;
                    } else {
                        // With screenWidth 1080, i = 540 gives 127; i = 100 gives 23, raised to
                        // the floor of 80; i = 1079 still gives only 254.
                        alpha = Math.max((int) (i * 1.0f / (screenWidth * 1.0f) * 255), 80);
                    }
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity != null) {
                        ActionBar actionBar = activity.actionBar;
                        if (actionBar != null) {
                            // Since anything below screenWidth yields at most 254, the title and
                            // background drawable appear only once i reaches screenWidth.
                            if (alpha == 255) {
                                actionBar.setTitle("商品详情");
                                actionBar.setBackgroundRes(R.drawable.navi_shadow);
                            } else {
                                actionBar.setTitle(null);
                                actionBar.setBackgroundColor(Color.argb(80, 0, 0, 0));
                            }
                        }
                        // set status bar
                        activity.setStatusBarColor2(Color.argb(alpha, 0, 0, 0));
                    }
                }

                @Override
                public void onDownMotionEvent() {
                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                }
            });

            // add recycle listener
            recyclerView.addOnScrollListener(new PicassoRecycleListener("CommodityDetailFragment", null));

            // count a view unless the viewer is the seller
            User seller = product.getSeller();
            // An anonymous viewer always counts as a view. A logged-in viewer counts only when the
            // product has a seller whose id differs from theirs, so a missing seller means no view
            // is recorded for a logged-in user.
            User user = preferences.getUser();
            if (user == null) {
                productFetcher.queueViewCommodity(product.getClicks(), product.getId());
            } else {
                if (seller != null && !TextUtils.equals(seller.getId(), user.getId())) {
                    productFetcher.queueViewCommodity(product.getClicks(), product.getId());
                }
            }

            // Starts the first similar-product load, which puts the footer into its loading state.
            showLoading2();
        }
    }

    /**
     * Loads the similar goods under the loading footer; the result comes back in a
     * SearchSimilarCommodityEvent carrying sessionId.
     */
    private void showLoading2() {
        footerView.setState(LoadingFooterView.State.LOADING);
        // The product is read from the arguments again, so this relies on the same non-null
        // product that onActivityCreated checked.
        SearchSimilarCommodityJob job = new SearchSimilarCommodityJob(getProduct().getId());
        job.setModel(getProduct().getModel());
        job.setSession(sessionId);
        jobManager.addJobInBackground(job);
    }

    /**
     * Handles only events whose info matches this fragment's sessionId, so searches started by
     * other screens are ignored.
     */
    public void onEventMainThread(SearchSimilarCommodityEvent event) {
        if (TextUtils.equals(event.info, sessionId)) {
            if (event.status == 1) {
                adapter.setProducts(event.products);
                // On success the grid is filled and the footer removed, which also removes the
                // retry target; status 2 instead leaves the footer in place showing the error
                // state.
                adapter.removeFooter(footerView.footerView);
            } else if (event.status == 2) {
                footerView.setState(LoadingFooterView.State.ERROR);
            }
        }
    }

    /**
     * There is no session check here; any successful view event sets the text to the event's
     * viewTime plus one.
     */
    public void onEventMainThread(ViewCommodityEvent event) {
        if (event.status == 1) {
            browseCountView.setText("浏览" + (event.viewTime + 1L) + "次");
        }
    }

    public void onEventMainThread(DoCollectCommodityEvent event) {
        if (event.status == 1) {
            // The new count is the product's original favorites from the arguments plus one, not
            // the number currently on screen.
            favoriteCountView.setText("收藏" + (getProduct().getFavorites() + 1L) + "次");
        }
    }

    public void onEventMainThread(DoCancelCommodityEvent event) {
        if (event.status == 1) {
            // cancel favorite
            String favoriteCountString = favoriteCountView.getText().toString();
            // Decrements the number currently shown: "收藏5次" strips to "5" and becomes "收藏4次"; text
            // without the label prefix is left untouched.
            if (favoriteCountString.contains("收藏")) {
                int favoriteCount = Integer.valueOf(favoriteCountString.replace("收藏", "").replace("次", ""));
                favoriteCountView.setText("收藏" + (favoriteCount - 1) + "次");
            }
        }
    }
}
