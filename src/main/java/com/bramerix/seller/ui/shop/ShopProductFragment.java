/*
 * Shows one shop's products in a two-column staggered grid, with a header describing the shop and
 * a footer that reports loading state. The shop comes from the "extra_data" argument, and loadPage
 * posts a background GetShopProductJob whose result arrives in
 * onEventMainThread(GetShopProductEvent), which replaces or appends products and sets the footer
 * state. That footer state drives paging: reaching the bottom loads the next page only in SUCCESS,
 * and tapping the footer reloads page 1 only in ERROR. Other event handlers patch favorites, click
 * counts or the shop in place, and the quick-search button runs a permission, image picker and
 * search-result flow.
 */
package com.bramerix.seller.ui.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.Statistics;
import com.bramerix.seller.jobs.GetShopProductJob;
import com.bramerix.seller.jobs.events.DemandFilterEvent;
import com.bramerix.seller.jobs.events.GetShopProductEvent;
import com.bramerix.seller.ui.MoreShopInfoActivity;
import com.bramerix.seller.ui.NewGoodsDetailActivity;
import com.bramerix.seller.ui.adapter.CommodityGridAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.new_goods.BottomDetectRecycleScrollListener;
import com.bramerix.seller.ui.new_goods.PicassoRecycleListener;
import com.bramerix.seller.ui.search.CommonFilterActivity;
import com.bramerix.seller.ui.search.CommonSearchResultActivity;
import com.bramerix.seller.ui.search.ProductSearchEntryActivity;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.ViewShopJob;
import com.bramerix.service.jobs.events.DoCancelCommodityEvent;
import com.bramerix.service.jobs.events.DoCancelStoreEvent;
import com.bramerix.service.jobs.events.DoCollectCommodityEvent;
import com.bramerix.service.jobs.events.DoCollectStoreEvent;
import com.bramerix.service.jobs.events.GetUserInfoEvent;
import com.bramerix.service.jobs.events.ViewCommodityEvent;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ShopProductFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private CommodityGridAdapter commodityAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	private LoadingFooterView loadingFooter;
	
	/**
	 * Starts at 1 and is raised before each next-page request, then overwritten with the page
	 * number of every successful result; the companion Injector class saves and restores it with
	 * currentUser.
	 */
	int currentPage = 1;	
	
	/**
	 * Set from the fragment arguments and possibly replaced later by GetUserInfoEvent; while it is
	 * null, no page is requested, the header shows no shop data and no ViewShopJob is posted.
	 */
	User currentUser;

	TextView filterButton;
	
	/**
	 * Lives inside the list header, so it scrolls with the grid; it is shown only when page 1
	 * comes back empty.
	 */
	private View emptyView;
	
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_shop_product, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.commodity_view);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(R.color.main);
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
		// With 10dp, each non-full-span item gets 5px-equivalent on both sides and 10dp on top, so
		// two adjacent columns end up a full spacing apart.
		final int spacing = MeasureUtils.dpToPx(getActivity(), 10);
		
		// getArguments() must be non-null here; a missing "extra_data" leaves currentUser null
		// rather than failing.
		currentUser = (User) getArguments().getParcelable("extra_data");

		loadingFooter = new LoadingFooterView(getActivity());
		loadingFooter.footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an error state retries, and it restarts from page 1 instead of the failed
				// page.
				if (loadingFooter.state == LoadingFooterView.State.ERROR) {
					loadPage(1);
				}
			}
		});

		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				final int pos = parent.getChildAdapterPosition(view);
				// Header and footer span both columns and get no offsets, so they stay edge to
				// edge.
				if (!commodityAdapter.isFullSpan(pos)) {
					outRect.set(spacing / 2, spacing, spacing / 2, 0);
				}
			}
		});
		recyclerView.addOnScrollListener(new PicassoRecycleListener(ShopProductFragment.class.getSimpleName(), new BottomDetectRecycleScrollListener() {
			@Override
			public void onReachBottom() {
				// loadPage sets the footer to LOADING, so further bottom hits are ignored until
				// the result changes the state again.
				if (loadingFooter.state == LoadingFooterView.State.SUCCESS) {
					loadPage(++currentPage);
				}
			}
		}));
		
		commodityAdapter = new CommodityGridAdapter(getActivity());
		commodityAdapter.tag = ShopProductFragment.class.getSimpleName();
		{
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View header = inflater.inflate(R.layout.listview_header_products, recyclerView, false);
			emptyView = header.findViewById(R.id.empty_layout);
			
			filterButton = (TextView) header.findViewById(R.id.sort_button);
			filterButton.setOnClickListener(new SingleTapListener() {
				@Override
				protected void onSingleTap() {
					// The filter only opens while the button shows this exact label.
					if ("筛选".equals(filterButton.getText().toString())) {
						Statistics.recordEvent(getActivity(), "20101");						
						
						if (currentUser != null) {
							// Only cloth shops can be filtered
							User shop = currentUser;
							// Flower shops and shops that are not cloth shops return without
							// opening the filter.
							if (shop.isFlowerShop() || !shop.isClothShop()) {
								return;
							}
							
							Intent intent = new Intent(getActivity(), CommonFilterActivity.class);
							intent.putExtra("extra_ref", ShopProductFragment.this.getClass().getName());
							intent.putExtra("extra_shop_id", currentUser);
							
							// These lists tell the filter screen to hide one parent category and
							// two tag groups.
							ArrayList<String> ignoreList = new ArrayList<String>();
							ignoreList.add("其它");
							intent.putExtra("extra_filter_parent_ignore", ignoreList);
							
							ArrayList<String> ignoreTags = new ArrayList<String>();
							ignoreTags.add("所在地区");
							ignoreTags.add("接单状态");
							intent.putExtra("extra_filter_tag_ignore", ignoreTags);
							startActivity(intent);
						}
					} 
				}
			});
			
			if (currentUser != null) {
				final User shop = currentUser;

				ImageView shopBannerView = (ImageView) header.findViewById(R.id.shop_banner_view);
				ImageView logoView = (ImageView) header.findViewById(R.id.logo_view);
				TextView companyView = (TextView) header.findViewById(R.id.company_view);
				TextView mainBizView = (TextView) header.findViewById(R.id.main_biz_view);
				// The banner uses the first display image, resized to the screen width (720 when
				// the width is not positive) by 96dp and center-cropped.
				if (shop.hasSellerDisplayImages()) {
					int width = SystemUtils.getScreenSize(getActivity()).x;
					
					Picasso.with(getActivity())
							 .load(HostManager.resolveUrl(shop.getDisplayImages().get(0)))
					         .placeholder(Config.placeholderImage).error(Config.fallbackImage)
					         .resize(width > 0 ? width : 720, MeasureUtils.dpToPx(getActivity(), 96)).centerCrop()
					         .into(shopBannerView, null);
				}

				// The logo requests a 200 thumbnail but displays it at 66dp square; with no shop
				// URL a fixed placeholder drawable is used.
				if (!TextUtils.isEmpty(shop.getShopUrl())) {
					Picasso.with(getActivity())
					         .load(HostManager.getThumbnailUrl(shop.getShopUrl(), 200))
					         .placeholder(Config.placeholderImage).error(Config.fallbackImage)
					         .resize(MeasureUtils.dpToPx(getActivity(), 66), MeasureUtils.dpToPx(getActivity(), 66)).centerCrop()
					         .into(logoView, null);
				} else {
					logoView.setImageResource(R.drawable.cell_load_back);
				}
				companyView.setText(TextUtils.isEmpty(shop.getCompany())? 
										"" : shop.getCompany());
				mainBizView.setText(shop.isCompleteBusiness()?
										"主营: " + shop.getShopMainBusinessType() : "暂未完善主营信息");
				// INVISIBLE rather than GONE keeps the line's space in the header layout.
				if (shop.isFlowerShop()) {
					mainBizView.setVisibility(View.INVISIBLE);
				}
				
				View moreInfoButton = header.findViewById(R.id.more_shop_info_button);
				moreInfoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), MoreShopInfoActivity.class);
						
						User user = preferences.getUser();
						// When the signed-in user is this same shop, the stored preferences copy
						// is passed instead of currentUser.
						if (user != null && currentUser != null
								&& TextUtils.equals(user.getId(), currentUser.getId())) {
							intent.putExtra("user_data", preferences.getUser());
						} else {
							intent.putExtra("user_data", currentUser);
						}
						
						intent.putExtra("extra_show_type", 1);
						startActivity(intent);
					}
				});
				
				View searchButton = header.findViewById(R.id.search_layout);
				searchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ProductSearchEntryActivity.class);
						// shop was captured when the header was built, so a later replacement of
						// currentUser does not reach this button.
						intent.putExtra("extra_shop_user", shop);
						startActivity(intent);
					}
				});
				
				View quickSearchButton = header.findViewById(R.id.quick_search_button);
				quickSearchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickImage();
					}
				});

			}

			// Header is added before the footer; isFullSpan in the item decoration relies on the
			// adapter knowing both.
			commodityAdapter.addHeader(header);
		}
		commodityAdapter.addFooter(loadingFooter.footerView);
		commodityAdapter.onItemClickListener = new CommodityGridAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Product product) {
				Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
				intent.putExtra("extra_data", product);
				startActivity(intent);
			}
		};
		recyclerView.setAdapter(commodityAdapter);
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });

		// Posted once per onActivityCreated, with the shop id, before the first page request.
		if (currentUser != null) {
			ViewShopJob viewShopJob = new ViewShopJob();
			viewShopJob.setShopId(currentUser.getId());
			jobManager.addJobInBackground(viewShopJob);
		}
		
        //first page
        loadPage(1);
    }

    private void loadPage(int page) {
    	// Reads the field once so the checks and the job all use the same user; with a null user
    	// nothing happens and the footer keeps its state.
    	final User currentUser = this.currentUser;
    	
    	if (currentUser != null) {
    		loadingFooter.setState(LoadingFooterView.State.LOADING);
    		GetShopProductJob getShopProductJob = new GetShopProductJob(currentUser.getId());
    		// Flower shops request type 0 and cloth shops type 1; any other shop leaves the type
    		// unset.
    		if (currentUser.isFlowerShop()) {
    			getShopProductJob.setType(0);
    		} else if (currentUser.isClothShop()) {
    			getShopProductJob.setType(1);
    		}
    		getShopProductJob.setPage(page);
    		// The simple class name tags the request, and onEventMainThread(GetShopProductEvent)
    		// accepts only results carrying this tag, ignoring case.
    		getShopProductJob.setActivityName(getClass().getSimpleName());
    		jobManager.addJobInBackground(getShopProductJob);
    	}
    }
    
    public void onEventMainThread(DemandFilterEvent event) {
		String simpleName = this.getClass().getSimpleName();
		simpleName.equals(event.info);
    }
    
    /**
     * On API 16 and later without READ_EXTERNAL_STORAGE it requests the permission with code 101,
     * first showing an explanation dialog when the system asks for one; otherwise it opens a
     * single-image selector with camera, using request code 1.
     */
    final void pickImage() {
		// 先判断有没有权限
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) &&
				ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				new AlertDialog.Builder(getContext())
						.setMessage("图片搜索需要您提供本地图片")
						.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestPermissions(
										new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
										101);
							}
						})
						.show();
			} else {
				requestPermissions(
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						101);
			}
		} else {
			MultiImageSelector selector = MultiImageSelector.create();
			selector.showCamera(true);
			selector.single();
			selector.start(this, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, perms, grantResults);

		// A grant re-enters pickImage, which now reaches the selector; a denial or empty result
		// does nothing.
		if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			pickImage();
		}
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Request code 1 matches the selector started in pickImage, and a cancelled pick is
    	// ignored.
    	if (requestCode == 1
    			&& resultCode == Activity.RESULT_OK
    			&& data != null) {
			ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
			
			// The selector ran in single mode, so only the first path is used; a path that no
			// longer exists shows a message instead.
			File file = new File(resultList.get(0));
			if (file.exists()) {
				User shop = currentUser;
				Intent intent = new Intent(getActivity(), CommonSearchResultActivity.class);
				intent.putExtra("extra_file", file.getAbsolutePath());
				intent.putExtra("extra_shop_user", shop);
				
				 // Result type 11 marks a flower shop and 10 a cloth shop; other shops send no
				 // type.
				 if (shop.isFlowerShop()) {
					intent.putExtra("extra_result_type", 11);
				} else if (shop.isClothShop()) {
					intent.putExtra("extra_result_type", 10);
				}
				intent.putExtra("extra_ref", ProductSearchEntryActivity.class.getName());
				
				startActivity(intent);
			} else {
				ToastUtils.showMessage("搜索图片异常");
			}
    	}
    }
    
    public void onEventMainThread(GetShopProductEvent event) {
    	// Results tagged for other screens are ignored entirely.
    	if (event.info.equalsIgnoreCase(getClass().getSimpleName())) {
    		// The refresh spinner stops on both success and failure.
    		swipeRefreshLayout.setRefreshing(false);
    		if (event.status == 1) {
    			currentPage = event.page;
    			// Page 1 replaces the whole list, as on pull-to-refresh or a retry, while later
    			// pages append.
    			if (event.page == 1) {
    				commodityAdapter.setProducts(event.products);
    				if (event.products == null || event.products.size() == 0) {
    					emptyView.setVisibility(View.VISIBLE);
    				} else {
    					emptyView.setVisibility(View.GONE);
    				}
    			} else {
    				commodityAdapter.addProducts(event.products);
    				emptyView.setVisibility(View.GONE);
    			}
    			// The states are set in order so the last applies: an empty first page with
    			// hasMore false goes SUCCESS, then NO_MORE, then EMPTY with blank text. Anything
    			// but SUCCESS stops bottom paging.
    			loadingFooter.setState(LoadingFooterView.State.SUCCESS);
    			
    			if (!event.hasMore) {
        			loadingFooter.setState(LoadingFooterView.State.NO_MORE);
        		}
    			
    			if (event.page == 1 && (event.products == null || event.products.size() == 0)) {
    				loadingFooter.emptyText = "";
    				loadingFooter.setState(LoadingFooterView.State.EMPTY);
    			}
    		} else {
    			// Any status other than 1 shows the error footer, whose tap reloads page 1.
    			loadingFooter.setState(LoadingFooterView.State.ERROR);
    		}
    	}
    }
    
    public void onEventMainThread(DoCollectStoreEvent event) {
		if (event.status == 1 && currentUser != null) {
			// Only the favorite flag on the in-memory shop changes; the header is not redrawn.
			currentUser.setIsFavorite(1);
		}
	}
	
	public void onEventMainThread(DoCancelStoreEvent event) {
		if (event.status == 1 && currentUser != null) {
			currentUser.setIsFavorite(0);
		}
	}
    
    public void onEventMainThread(DoCollectCommodityEvent event) {
		if (event.status == 1) {
			// -1 means the product is not in this grid; otherwise its count and flag change in
			// place and the whole adapter is refreshed.
			int idx = commodityAdapter.indexOfProduct(event.commodityId);
			if (idx != -1) {
				Product product = commodityAdapter.products.get(idx);
				product.increaseFavorite();
				product.setFavorite(true);
				commodityAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onEventMainThread(DoCancelCommodityEvent event) {
		if (event.status == 1) {
			int idx = commodityAdapter.indexOfProduct(event.commodityId);
			if (idx != -1) {
				Product product = commodityAdapter.products.get(idx);
				// Mirrors the collect handler, lowering the count and clearing the flag.
				product.decreaseFavorite();
				product.setFavorite(false);
				commodityAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onEventMainThread(ViewCommodityEvent event) {
		if (event.status == 1) {
			int idx = commodityAdapter.indexOfProduct(event.commodityId);
			if (idx != -1) {
				Product product = commodityAdapter.products.get(idx);
				// Adds exactly one click locally instead of reloading the product.
				product.setClicks(product.getClicks() + 1L);
				commodityAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onEventMainThread(GetUserInfoEvent event) {
		// Only user-info results tagged "ShopHomeActivity" with status 1 and a non-null user
		// replace the shop; the header built earlier keeps showing the old data.
		if (TextUtils.equals(event.info, "ShopHomeActivity")
				&& event.status == 1) {
			User user = event.user;
			if (user != null) {
				currentUser = user;
			}
		}
	}
}
