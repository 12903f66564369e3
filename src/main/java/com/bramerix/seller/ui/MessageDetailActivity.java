/*
 * Shows one message, either passed whole as the parcelable "message_data" extra or fetched by id
 * through a background job whose result arrives as a GetRichMessageEvent. showMessage binds the
 * sender's contact details. For a "ClothUser" message it then fills the cloth detail views and
 * requests a view count, which comes back as a GetClothViewsEvent. For a "BuyUser" message it
 * places a DemandDetailFragment instead. In both cases the share button is relabelled and wired,
 * and loadImage caches the item's bitmap in thumbnail for the share dialog. shareButton must be
 * found in onCreate before any showMessage call, because showMessage writes to it.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.GetClothViewsJob;
import com.bramerix.seller.jobs.GetRichMessageJob;
import com.bramerix.seller.jobs.events.GetClothViewsEvent;
import com.bramerix.seller.jobs.events.GetRichMessageEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.Message;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.DemandDetailFragment;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.GoodsDetailView;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;

@Deprecated
public class MessageDetailActivity extends BaseActivity {

	private TextView viewCountView;
	private TextView shareButton;

	/**
	 * Set only by loadImage's completion callback. Both share methods scale it to 72x72 and pass
	 * null while it is still unset.
	 */
	Bitmap thumbnail;

	/**
	 * 分享布料
	 * 
	 * @param cloth
	 */
	private void shareCloth(final ClothDetail cloth) {
		// thumbnail is set by the completion callback in loadImage; until then the share goes
		// without one.
		new ShareDialog.Builder(this).setTitle("布可帮我找到了这块布料")
				.setContent(String.format("%s%s，价格%s，幅宽%s。（以前我都不敢相信找版竟然能这么轻松）", cloth.mark, cloth.title, cloth.price, cloth.width))
				.setThumbnail(thumbnail != null ? Bitmap.createScaledBitmap(thumbnail, 72, 72, false) : null).setImageUrl(Utils.resolveUrl(cloth.imgUrl))
				.setTargetUrl("http://www.fabrico.example/weixin/Cloth/show/id/" + cloth.id).build().dialog.show();
	}

	/**
	 * 分享求购
	 * 
	 * @param cloth
	 */
	private void shareDemand(RequestCloth cloth) {
		// thumbnail is set by the completion callback in loadImage; until then the share goes
		// without one.
		new ShareDialog.Builder(this).setTitle("大家帮忙找找这块布")
				.setContent(String.format("%s，数量%s%s，%s。（据说每天有上千名买家在布可找布）", cloth.title, cloth.num, cloth.numUnit, cloth.content))
				.setThumbnail(thumbnail != null ? Bitmap.createScaledBitmap(thumbnail, 72, 72, false) : null).setImageUrl(Utils.resolveUrl(cloth.imgUrl))
				.setTargetUrl("http://www.fabrico.example/weixin/Buy/show/id/" + cloth.id).build().dialog.show();
	}

	/**
	 * 加载布料浏览量
	 * 
	 * @param clothId
	 */
	private void loadClothViews(String clothId) {
		// The count comes back asynchronously and is shown by
		// onEventMainThread(GetClothViewsEvent).
		GetClothViewsJob job = new GetClothViewsJob(clothId);
		jobManager.addJobInBackground(job);
	}

	/**
	 * Does nothing for a null cloth. It also stores the view-count TextView in a field so the
	 * views event handler can write to it later.
	 */
	private void showClothDetail(final ClothDetail cloth) {
		if (cloth != null) {
			TextView markTextView, titleTextView, priceTextView, priceDescTextView, statusTextView;
			GoodsDetailView goodsDetailView;
			ImageView goodsImg;
			goodsImg = (ImageView) findViewById(R.id.img_goods);
			markTextView = (TextView) findViewById(R.id.tv_mark);
			priceTextView = (TextView) findViewById(R.id.price);
			viewCountView = (TextView) findViewById(R.id.tv_view);
			statusTextView = (TextView) findViewById(R.id.tv_status);
			priceDescTextView = (TextView) findViewById(R.id.volume);
			goodsDetailView = (GoodsDetailView) findViewById(R.id.goods_detail);
			final String s = Utils.resolveUrl(cloth.imgUrl);
			// The image is shown and the tap-to-zoom handler is attached only when the resolved
			// URL is non-empty.
			if (!TextUtils.isEmpty(s)) {
				ImageLoader.getInstance().displayImage(s, goodsImg);
				goodsImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent zoomIntent = new Intent(getContext(), ZoomImageActivity.class);
						zoomIntent.putExtra("url", s);
						startActivity(zoomIntent);
					}
				});
			}
			// 货号
			StringBuilder clothBuilder = new StringBuilder();
			if (!TextUtils.isEmpty(cloth.mark)) {
				clothBuilder.append(cloth.mark).append(" ");
			}
			if (!TextUtils.isEmpty(cloth.title)) {
				clothBuilder.append("货号:" + cloth.title);
			}
			// Mark "A1" and title "T5" give "A1 货号:T5". When both are empty the builder stays
			// empty, and a grey placeholder is shown instead.
			if (TextUtils.isEmpty(clothBuilder)) {
				markTextView.setText("布料名称");
				markTextView.setTextColor(Color.parseColor("#BBBBBB"));
			} else {
				markTextView.setText(clothBuilder);
				markTextView.setTextColor(Color.BLACK);
			}
			// 价格
			if (!TextUtils.isEmpty(cloth.price) && !cloth.price.contains("面议")) {
				// A price of "12/米" shows "￥12" with "/米" beside it. A price with no slash or more
				// than one leaves both views as the layout set them.
				String[] temp = cloth.price.split("/");
				if (temp.length == 2) {
					priceDescTextView.setVisibility(View.VISIBLE);
					priceDescTextView.setText("/" + temp[1]);
					priceTextView.setText("￥" + temp[0]);
				}
			} else {
				priceTextView.setText("价格面议");
				priceDescTextView.setVisibility(View.INVISIBLE);
			}
			// 点击量
			viewCountView.setText("浏览0次");
			// Statuses other than 0, 1 and -1 leave the status text unchanged.
			goodsDetailView.setData(cloth);
			// 状态：0私密，1公开，-1下架
			if (cloth.status == 0) {
				statusTextView.setText("私密");
			} else if (1 == cloth.status) {
				statusTextView.setText("公开");
			} else if (-1 == cloth.status) {
				statusTextView.setText("下架");
			}
		}
	}

	/**
	 * Tabs are compared ignoring case. A tab that is neither value only gets the user details
	 * bound.
	 */
	private void showMessage(final Message message) {
		if (message != null) {
			bindUser(message); // 绑定用户
			if ("ClothUser".equalsIgnoreCase(message.tab)) {
				// 商家布料
				findViewById(R.id.demand_detail_layout).setVisibility(View.GONE);
				// With no cloth, the demand layout is still hidden and the user is still bound,
				// but nothing else is shown.
				if (message.cloth == null) {
					return;
				}
				// The count request is queued first. showClothDetail, called next on the same
				// thread, assigns viewCountView, which the event handler writes to.
				loadClothViews(message.cloth.id);
				showClothDetail(message.cloth);
				shareButton.setText("分享布料");
				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shareCloth(message.cloth);
					}
				});
				// Starts loading the cloth image so that thumbnail is filled for a later share.
				loadImage(message.cloth.imgUrl);
			} else if ("BuyUser".equalsIgnoreCase(message.tab)) {
				// 买家求购
				findViewById(R.id.detail_layout).setVisibility(View.GONE);
				// With no buy, the share button keeps its layout text and gets no click handler.
				if (message.buy != null) {
					showDemandDetail(message.buy);
					shareButton.setText("分享求购");
					shareButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							shareDemand(message.buy);
						}
					});
					loadImage(message.buy.imgUrl);
				}
			}
		}
	}

	private void showDemandDetail(RequestCloth requestCloth) {
		// 求购详情
		Bundle bun = new Bundle();
		bun.putParcelable("fragment_data", requestCloth);
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved, for example when it runs from an event callback. The fragment receives the
		// demand under "fragment_data".
		getSupportFragmentManager().beginTransaction().replace(R.id.demand_detail_layout, Fragment.instantiate(getContext(),
				DemandDetailFragment.class.getName(), bun)).commitAllowingStateLoss();
	}

	private void loadImage(String url) {
		// Only a completed load changes thumbnail; a failed or cancelled load leaves the previous
		// value.
		ImageLoader.getInstance().loadImage(Utils.resolveUrl(url), new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				thumbnail = arg2;
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

		});
	}

	/**
	 * 绑定用户
	 * 
	 * @param message
	 */
	private void bindUser(final Message message) {
		// 姓名，LOGO，采购
		final User user = message.user;
		// When both user and buy exist, the buy phone number set below replaces the user's number
		// and its dial handler.
		final RequestCloth buy = message.buy;
		TextView telTextView = (TextView) findViewById(R.id.tv_tel);
		ImageView logoImgView = (ImageView) findViewById(R.id.img_logo);
		TextView nickNameView = (TextView) findViewById(R.id.nickname);
		if (user != null) {
			ImageLoader.getInstance().displayImage(Utils.resolveUrl(user.headUrl), logoImgView);
			nickNameView.setText(TextUtils.isEmpty(user.nickName) ? user.name : user.nickName);
			TextView countTextView = (TextView) findViewById(R.id.purchase);
			// The purchase count is turned into text, so buys = 3 shows "3个采购".
			countTextView.setText(user.buys + "" + "个采购");
			telTextView.setText(user.tel);
			// The dial handler is attached only for a non-empty number; an empty one is shown as
			// blank and is not tappable.
			if (!TextUtils.isEmpty(user.tel)) {
				telTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 打开拨号界面
						SystemUtils.callPhone(getContext(), user.tel);
					}
				});
			}
			// 点击查看采购列表
			findViewById(R.id.div_publish_next).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), UserNeedsListActivity.class);
					intent.putExtra("user_id", user.id);
					startActivity(intent);
				}
			});
		}
		if (buy != null) {
			telTextView.setText(buy.tel);
			telTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开拨号界面
					SystemUtils.callPhone(getContext(), buy.tel);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		shareButton = (TextView) findViewById(R.id.tv_share);
		// A full message in the extras is shown at once. Otherwise it is rebuilt from three id
		// extras and fetched.
		if (getIntent().hasExtra("message_data")) {
			Message message = getIntent().getParcelableExtra("message_data");
			showMessage(message);
		} else {
			String id = getIntent().getStringExtra("message_id");
			String recordId = getIntent().getStringExtra("object_id");
			String tab = getIntent().getStringExtra("message_type");
			// All three extras must be non-empty. If any is missing, nothing is loaded and the
			// layout stays unfilled.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(tab)) {
				Message message = new Message();
				message.id = id;
				message.record = recordId;
				message.tab = tab;
				// The filled-in message arrives later through
				// onEventMainThread(GetRichMessageEvent).
				loadRichMessage(message);
			}
		}
	}

	private void loadRichMessage(Message message) {
		GetRichMessageJob job = new GetRichMessageJob(message);
		jobManager.addJobInBackground(job);
	}

	public void onEventMainThread(GetClothViewsEvent event) {
		if (event.status == 1) {
			// On status 1 the count is read from event.clothId and parsed as an integer. Any other
			// status shows zero views.
			int count = Integer.valueOf(event.clothId);
			viewCountView.setText("浏览" + count + "次");
		} else {
			viewCountView.setText("浏览0次");
		}
	}

	public void onEventMainThread(GetRichMessageEvent event) {
		if (event.status == 1) {
			// The fetched message goes through the same showMessage path as one passed in the
			// intent. A failure only shows a toast.
			Message message = event.message2;
			showMessage(message);
		} else {
			ToastUtils.showMessage("获取数据失败");
		}
	}

}
