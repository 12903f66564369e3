/*
 * Shows one shop's goods in a paged grid below a header with the shop's banner, logo, name and
 * main business, plus entries to filter, shop info, text search and image search screens.
 * onActivityCreated reads the shop user from the arguments, builds the header and footer, wires
 * the grid, scroll and pull-to-refresh listeners, then requests page 1. loadPage queues a
 * GetClothListJob tagged with this class's simple name and sets the footer to LOADING; the
 * matching GetClothListEvent then replaces or extends the adapter's list and moves the footer to
 * its next state. Reaching the grid's end while the footer shows SUCCESS requests the next page,
 * so the footer state doubles as the guard against overlapping requests. Other event handlers keep
 * the shop's and a cloth's favourite flags in step.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.DoCollectClothEvent;
import com.bramerix.seller.ui.CommonFilterActivity;
import com.bramerix.seller.ui.CommonSearchResultActivity;
import com.bramerix.seller.ui.MoreShopInfoActivity;
import com.bramerix.seller.ui.NewGoodsDetailActivity;
import com.bramerix.seller.ui.ProductSearchEntryActivity;
import com.bramerix.seller.ui.adapter.StoreGoodsAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.seller.views.LoadingFooterView.State;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.GetClothListJob;
import com.bramerix.service.jobs.events.DoCancelStoreEvent;
import com.bramerix.service.jobs.events.DoCollectStoreEvent;
import com.bramerix.service.jobs.events.GetClothListEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ShopHomeFragment extends BaseFragment {

	TextView filterButton;
	/**
	 * Shop whose goods are shown, taken from the arguments and also kept across state saves;
	 * package-private so the state-saving class can reach it. When null, the header stays unfilled
	 * and the filter button does nothing.
	 */
	User userInfo;

	/**
	 * Page of the last request or result: raised before each next-page request and overwritten by
	 * the event's page on success.
	 */
	int currentPage = 1;
	private GridViewWithHeaderAndFooter gridView;
	private StoreGoodsAdapter goodsAdapter;
	private PtrClassicFrameLayout refreshLayout;
	private LoadingFooterView footerView;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.fragment_store_homepage, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.goodsGridView);
		refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refreshLayout);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must be present, since getParcelable is called on them directly; the shop
		// user may still be absent under "extra_data".
		userInfo = getArguments().getParcelable("extra_data");
		footerView = new LoadingFooterView(getActivity());
		footerView.footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry only applies after a failed load, and it restarts from page 1 rather than
				// the page that failed.
				if (footerView.state == LoadingFooterView.State.ERROR) {
					loadPage(1);
				}
			}
		});
		goodsAdapter = new StoreGoodsAdapter(getActivity());
		// init gridview
		gridView = (GridViewWithHeaderAndFooter) findViewInContent(R.id.goodsGridView);
		// init headerview : store basic info
		View headerview = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.store_info_headerview, gridView, false);
		// filter button
		filterButton = ((TextView) headerview.findViewById(R.id.tv_filter_condition));
		filterButton.setOnClickListener(new SingleTapListener() {

			@Override
			protected final void onSingleTap() {
				// The filter screen opens only while a shop is known and the button still shows
				// its default label.
				if (userInfo != null && "筛选".equals(filterButton.getText().toString())) {
					Intent i = new Intent(getActivity(), CommonFilterActivity.class);
					i.putExtra("extra_ref", ShopHomeFragment.this.getClass().getName());
					i.putExtra("extra_shop_id", userInfo.getId());

					// The filter screen gets two lists: parent category names to hide and tag
					// names to hide.
					ArrayList<String> ignoreName = new ArrayList<>();
					ignoreName.add("其它");
					i.putExtra("extra_filter_parent_ignore", ignoreName); // ignore parent name

					ignoreName = new ArrayList<>();
					ignoreName.add("所在地区");
					ignoreName.add("接单状态");
					ignoreName.add("采购商");
					i.putExtra("extra_filter_tag_ignore", ignoreName); // ignore tag name
					startActivity(i);
				}
			}
		});
		// Final copy so the search listener below can capture it; that listener keeps this user
		// even if userInfo is later replaced, while the info listener rereads userInfo on each
		// click.
		final User shopUser = userInfo;
		if (shopUser != null) {
			// headerview image
			ImageView newBannerImage = (ImageView) headerview.findViewById(R.id.bannerImage);
			ImageView headImage = (ImageView) headerview.findViewById(R.id.headImage);
			TextView shopName = (TextView) headerview.findViewById(R.id.shopName);
			TextView shopMain = (TextView) headerview.findViewById(R.id.tv_my_business);

			if (shopUser.hasSellerDisplayImages()) {
				// Only the first display image becomes the banner; without display images the
				// banner is left as laid out.
				Picasso.with(getActivity()).load(Utils.resolveUrl(shopUser.getDisplayImages().get(0))).placeholder(Config.placeholderImage).error(Config.placeholderImage).into(newBannerImage, null);
			}

			if (!TextUtils.isEmpty(shopUser.getShopUrl())) {
				// The logo is requested at a resized width of 200, with a bundled default image
				// when the shop has no logo URL.
				Picasso.with(getActivity()).load(Utils.getResizedUrl(shopUser.getShopUrl(), 200)).placeholder(Config.placeholderImage).error(Config.placeholderImage).into(headImage, null);
			} else {
				headImage.setImageResource(R.drawable.default_shop_image);
			}
			shopName.setText(TextUtils.isEmpty(shopUser.getCompany()) ? "" : shopUser.getCompany());
			shopMain.setText(shopUser.isCompleteBusiness() ? "主营: " + shopUser.getMyBusinessDisplayString() : "暂未完善主营信息");
			headerview.findViewById(R.id.msg).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), MoreShopInfoActivity.class);

					User preferenceUser = preferences.getUser();
					User user = userInfo;
					// When the signed-in user and the shown shop share an id, the stored signed-in
					// user is passed so the owner sees their own full data; any other case,
					// including a missing signed-in user, opens the shop's copy as a preview.
					if (preferenceUser != null && user != null && TextUtils.equals(preferenceUser.getId(), user.getId())) {
						i.putExtra("user_data", preferences.getUser());
					} else {
						// Preview Mode
						i.putExtra("user_data", userInfo);
					}
					i.putExtra("extra_show_type", 1);
					startActivity(i);
				}
			});

			headerview.findViewById(R.id.tv_search_store).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent search = new Intent(getActivity(), ProductSearchEntryActivity.class);
					search.putExtra("extra_shop_id", shopUser.getId());
					search.putExtra("extra_shop_search_string", new ArrayList<String>(shopUser.getKeywords()));
					startActivity(search);
				}
			});
			headerview.findViewById(R.id.tv_search_image_g).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					intent.putExtra("select_count_mode", 0);
					// Request code 1 is the one onActivityResult checks for the picked image.
					startActivityForResult(intent, 1);
				}
			});
		}
		// The header has to be added before setAdapter, or the grid throws.
		gridView.addHeaderView(headerview);

		// Header and footer are both added before setAdapter, as the grid requires.
		gridView.addFooterView(footerView.footerView);
		gridView.setAdapter(goodsAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the grid's own adapter rather than goodsAdapter, and a
				// null item opens nothing.
				final Cloth cloth = (Cloth) parent.getAdapter().getItem(position);
				if (cloth != null) {
					Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
					intent.putExtra("extra_obj_id", cloth.getId());
					intent.putExtra("extra_preview_size", 300);
					startActivity(intent);
				}
			}
		});
		// PicassoScrollListener wraps the inner listener, which only handles paging.
		gridView.setOnScrollListener(new PicassoScrollListener(getActivity(), new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (view.getAdapter().getCount() > 0) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// Example: first visible 10 plus 8 visible makes 18, and with 18 items in
					// total the end is reached, so the next page is requested once the footer
					// shows SUCCESS.
					if ((lastInScreen >= totalItemCount) && totalItemCount != 0) {
						if (footerView.state == State.SUCCESS) {
							// loadPage sets the footer to LOADING at once, so later scroll
							// callbacks skip this branch until the result event arrives.
							loadPage(++currentPage);
						}
					}
				}
			}
		}));

		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setEnabledNextPtrAtOnce(false);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
				// A pull starts a refresh only when the grid's content is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// Pull-to-refresh reloads from page 1, which replaces the whole list when it
				// returns.
				loadPage(1);
			}
		});

		loadPage(1);
	}

	private void loadPage(int page) {
		final GetClothListJob job = new GetClothListJob();
		job.setPage(page);
		// The session tag is how the result event is matched back to this fragment.
		job.setSession(getClass().getSimpleName());
		jobManager.addJob(job);
		footerView.setState(State.LOADING);
	}

	public void onEventMainThread(GetClothListEvent event) {
		if (event.info.equalsIgnoreCase(getClass().getSimpleName())) {
			// Called for every matching event, success or failure, so a running pull-to-refresh
			// indicator always stops.
			refreshLayout.refreshComplete();
			if (event.status == 1) {
				currentPage = event.page;
				if (event.page == 1) {
					List<Cloth> clothes = event.clothes;
					if (clothes != null) {
						// Page 1 swaps in the event's list as the adapter's list; a null list
						// leaves the old items in place.
						goodsAdapter.items = clothes;
						goodsAdapter.notifyDataSetChanged();
					}
				} else {
					List<Cloth> clothes = event.clothes;
					// Items already present are not added again.
					if (clothes != null) {
						for (Cloth cloth : clothes) {
							// Later pages skip items the list already contains, which relies on
							// Cloth equality and scans the whole list for each new item.
							if (!goodsAdapter.items.contains(cloth)) {
								goodsAdapter.items.add(cloth);
							}
						}
						goodsAdapter.notifyDataSetChanged();
					}
				}
				// Order matters: SUCCESS is set first, NO_MORE overrides it, and an empty first
				// page overrides both with EMPTY. Example: page 1 with zero items and no more
				// pages ends as EMPTY.
				footerView.setState(State.SUCCESS);
				if (!event.hasMore) {
					footerView.setState(State.NO_MORE);
				}
				if (event.page == 1
						&& (event.clothes == null || event.clothes.size() == 0)) {
					footerView.emptyText = "没有布料";
					footerView.setState(State.EMPTY);
				}
			} else {
				// The ERROR state is what enables the footer's retry click.
				footerView.setState(State.ERROR);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				ArrayList<String> path = data.getStringArrayListExtra("select_result");
				// Only the first selected path is used for the image search.
				File file = new File(path.get(0));
				if (file.exists()) {
					Intent search = new Intent(getActivity(), CommonSearchResultActivity.class);
					search.putExtra("extra_file", file.getAbsolutePath());
					// Image search is limited to this shop through its id.
					search.putExtra("extra_shop_id", userInfo.getId());
					search.putExtra("extra_result_type", 10);
					startActivity(search);
				} else {
					ToastUtils.showMessage("搜索图片异常");
				}
			}
		}
	}

	public void onEventMainThread(DoCollectStoreEvent event) {
		if (event.status == 1 && userInfo != null) {
			// Only the in-memory shop user changes; no view is redrawn here.
			userInfo.setIsFavorite(1);
		}
	}

	public void onEventMainThread(DoCancelStoreEvent event) {
		if (event.status == 1 && userInfo != null) {
			userInfo.setIsFavorite(0);
		}
	}

	public void onEventMainThread(DoCollectClothEvent event) {
		if (event.status == 1) {
			String clothId = event.clothId;
			// find the position of the collected cloth in the adapter
			int index = -1;
			if (goodsAdapter.items != null && goodsAdapter.items.size() > 0) {
				for (int i = 0; i < goodsAdapter.items.size(); i++) {
					if (TextUtils.equals(goodsAdapter.items.get(i).getId(), clothId)) {
						index = i;
						break;
					}
				}
			}
			if (index != -1) {
				goodsAdapter.items.get(index).setFavorites(1);
				// The adapter is redrawn only when a matching cloth was found and marked as a
				// favourite.
				goodsAdapter.notifyDataSetChanged();
			}
		}
	}
}
