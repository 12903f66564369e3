/*
 * Shows one purchase request passed in the intent as "needs_data": a list header with an image
 * slider, optional voice playback, title, quantity and properties, a list of seller replies, and
 * bottom call, share and accept actions. onCreate binds the header from the intent data, then
 * queues background jobs for reply page 1, an overview, the voice download when it is not cached,
 * and the poster's user info. Results arrive through the onEventMainThread handlers, which update
 * the views and the adapter. bindNeeds fills thumbnail and shareNeeds reads it later, and the
 * media player built in onCreate is released in onDestroy.
 */
package com.bramerix.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bramerix.seller.R;
import com.bramerix.seller.events.DoCancelAcceptEvent;
import com.bramerix.seller.events.GetDemandViewsEvent;
import com.bramerix.seller.events.ShowSellerEvent;
import com.bramerix.seller.jobs.DownloadVoiceJob;
import com.bramerix.seller.jobs.GetNeedsReplayListJob;
import com.bramerix.seller.jobs.GetUserInfoJob;
import com.bramerix.seller.jobs.OverviewNeedsJob;
import com.bramerix.seller.jobs.events.GetNeedsReplayListEvent;
import com.bramerix.seller.jobs.events.GetUserInfoEvent;
import com.bramerix.seller.jobs.events.OverviewNeedsEvent;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.adapter.ImageSliderAdapter;
import com.bramerix.seller.ui.adapter.NeedsAcceptAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.ImageUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.seller.utils.MediaPlayerWrapper;
import com.bramerix.seller.utils.MediaPlayerWrapper.State;
import com.bramerix.seller.utils.SimpleMediaCallback;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.DemandDescriptionView;
import com.bramerix.seller.views.RoundPlayerButton;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.dao.VoiceCacher;
import com.bramerix.service.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.pageindicator.CirclePageIndicator;

@Deprecated
public class NeedsDetailActivity extends BaseActivity {

	private TextView viewCountText;
	private TextView acceptButton;
	
	private ListView listView;
	private View footerView;
	private LayoutInflater inflater;
	
	private String needsId;
	private VoiceCacher voiceCacher;
	
	/**
	 * Filled by bindNeeds, either later by the image loader callback or at once by decoding a
	 * local file at 120x120; while it is still null, shareNeeds uses a default drawable instead.
	 */
	Bitmap thumbnail;
	/**
	 * Created in onCreate before bindNeeds sets its data source, and released in onDestroy.
	 */
	MediaPlayerWrapper mediaPlayer;
	private View callButton;
	private View shareButton;
	private View acceptContainer;
	private TextView acceptLabel;
	private View headerView;
	private RequestCloth needs;
	/**
	 * Read from the intent (default 0) and passed unchanged to AcceptNeedsActivity, together with
	 * positionType (default 101).
	 */
	private int position;
	private int positionType;

	private NeedsAcceptAdapter adapter;
	
	/**
	 * String.split drops trailing empty strings, so "a.jpg,b.jpg" gives [a.jpg, b.jpg] and ","
	 * gives an empty list; the returned list is fixed-size and backed by the array.
	 */
	private static List<String> splitComma(String source) {
		String[] lots = source.split(",");
		return Arrays.asList(lots);
	}
	
	/**
	 * Inflated without a parent and added to the list as a header, so the detail scrolls together
	 * with the replies.
	 */
	private View createHeaderView() {
		return LayoutInflater.from(this).inflate(R.layout.needs_detail_view, null, false);
	}
	
	public void onEventMainThread(OverviewNeedsEvent event) {
		if(event.status == 1) {
		}
	}
	
	/**
	 * Only queued when a user is logged in, because the job needs the user id.
	 */
	private void loadOverview() {
		if (preferences.isLoggedIn()) {
			com.bramerix.service.pojo.User user = preferences.getUser();
			OverviewNeedsJob job = new OverviewNeedsJob(this);
			job.setNeedsId(needsId);
			job.setUserId(user.getId());
			jobManager.addJobInBackground(job);
		}
	}
	
	public void onEventMainThread(GetDemandViewsEvent event) {
		if (event.status == 1) {
			viewCountText.setText(needs.replies + "个商家接单，"
					+ event.demandId + "次浏览");
		}
	}

	/**
	 * Results come back in the GetNeedsReplayListEvent handler, which appends them to the adapter.
	 */
	private void loadReplies(int page) {
		GetNeedsReplayListJob job = new GetNeedsReplayListJob(this, needsId);
		job.setPage(page);
		jobManager.addJobInBackground(job);
	}

	/**
	 * Only a successful, non-empty page is appended; failed or empty pages leave the list
	 * unchanged without any message.
	 */
	public void onEventMainThread(GetNeedsReplayListEvent event) {
		if (event.status == 1 && event.replies != null && event.replies.size() > 0) {
			adapter.addUsers(event.replies);
		}
	}
	
	/**
	 * Fills the seller card layout; a null user leaves the card as inflated, and the user is
	 * captured by the store and dial click listeners.
	 */
	private void bindSellerInfo(View contentView, final User user) {
		if (user != null) {
			ImageView iv = (ImageView) contentView.findViewById(R.id.head);
			ImageLoader.getInstance().displayImage(Utils.resolveUrl(user.headUrl),
					iv);

			View storeBtn = contentView.findViewById(R.id.see_store);
			storeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),
							MyStoreActivity.class);
					intent.putExtra("data", user);
					startActivity(intent);
				}
			});
			
			TextView addrText = (TextView) contentView.findViewById(R.id.company);
			addrText.setText(user.company);
			ImageView levelView = (ImageView) contentView
					.findViewById(R.id.ui_level);
			// Level 0 hides the badge, and any other level is set on the drawable so a level-aware
			// drawable can pick its image.
			if (user.level == 0) {
				levelView.setVisibility(View.INVISIBLE);
			} else {
				Drawable leveldraw = levelView.getDrawable();
				leveldraw.setLevel(user.level);
			}
			final TextView telText = (TextView) contentView.findViewById(R.id.tel_label);
			telText.setText(user.tel);
			telText.setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View v) {
					SystemUtils.dial(getContext(), user.tel);
				}
			});

			TextView locText = (TextView) contentView.findViewById(R.id.location_label);
			locText.setText(user.addr);
		}
	}

	/**
	 * Looks views up in the activity layout rather than in the header, and reads bbn only when a
	 * button is clicked.
	 */
	private void bindActions(final RequestCloth bbn) {
		callButton = findViewById(R.id.call_button);
		shareButton = findViewById(R.id.share_button);
		acceptContainer = findViewById(R.id.accept_container);
		
		acceptLabel = (TextView) findViewById(R.id.accept_label);

		callButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtils.dial(getContext(), bbn.tel);
			}
		});
		
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareNeeds(bbn);
			}
		});
		
		acceptLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openAcceptPage();
			}
		});
	}

	public void onEventMainThread(ShowSellerEvent event) {
		User seller = event.seller;
		if (seller != null) {				
			showSellerDialog(seller, event.source);
		}
	}

	/**
	 * The window attributes are changed after setContentView, giving a full-width card with its
	 * height fitted to the content and pinned to the bottom of the screen.
	 */
	private void showSellerDialog(User user, String source) {
		View contentView = View.inflate(this, R.layout.seller_card_view,
				null);
		Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(contentView);
		
		bindSellerInfo(contentView, user);
		
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Binds every header view from the request; cloth must be non-null.
	 */
	private void bindNeeds(final RequestCloth cloth) {
		View detailView = headerView;
		ViewPager viewPager = (ViewPager) detailView
				.findViewById(R.id.view_pager);
		CirclePageIndicator pageIndicator = (CirclePageIndicator) detailView
				.findViewById(R.id.page_indicator);
		final RoundPlayerButton playButton = (RoundPlayerButton) detailView
				.findViewById(R.id.player_button);

		TextView titleText = (TextView) detailView
				.findViewById(R.id.title_label);
		TextView countText = (TextView) detailView
				.findViewById(R.id.count_label);
		TextView createTimeText = (TextView) detailView
				.findViewById(R.id.create_time_label);

		TextView notifyText = (TextView) detailView.findViewById(R.id.notify_label);
		DemandDescriptionView descContainer = (DemandDescriptionView) detailView.findViewById(R.id.container);

		ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(getContext());
		// Image URLs are comma-separated; the page indicator is hidden when there is only one
		// image.
		if (!TextUtils.isEmpty(cloth.imgUrl)) {
			List<String> urls = splitComma(cloth.imgUrl);
			if (urls != null && urls.size() > 0) {
				sliderAdapter.setUrls(urls);
				viewPager.setAdapter(sliderAdapter);
				pageIndicator.setViewPager(viewPager);
				if (urls.size() == 1) {
					pageIndicator.setVisibility(View.GONE);
				}
				String firstUrl = urls.get(0);
				// A path starting with "/upload" is resolved to a full URL and loaded
				// asynchronously for the thumbnail; any other value is treated as a local file
				// path and decoded directly.
				if (firstUrl.startsWith("/upload")) {
					firstUrl = Utils.resolveUrl(firstUrl);
					ImageLoader.getInstance().loadImage(firstUrl, new SimpleImageLoadingListener() {
						
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							thumbnail = loadedImage;
						}
					});
				} else {
					File file = new File(firstUrl);
					thumbnail = ImageUtils.decodeSampledBitmap(file, 120, 120);
				}
			}
		}
		
			// The player button is shown only when there is a voice URL and a non-zero duration;
			// otherwise it is hidden.
			if (!TextUtils.isEmpty(cloth.voiceUrl)
					&& cloth.voiceTime != 0) {
				String voiceUrl = cloth.voiceUrl.startsWith("/upload") ? Utils.resolveUrl(cloth.voiceUrl) : cloth.voiceUrl;
				mediaPlayer.setDataSource(voiceUrl);
				
				mediaPlayer.callback = new SimpleMediaCallback() {

					@Override
					public void onStart() {
						playButton.showPlaying();
					}
					
					@Override
					public void onProgress(int remain) {
						super.onProgress(remain);
						playButton.showStopped();
					}
					
					@Override
					public void onProgress(int progress, int remain) {
						super.onProgress(progress, remain);
					}

					@Override
					public void onPause() {
						playButton.showStopped();
					}
				};
				
				playButton.setVisibility(View.VISIBLE);
				playButton.setDuration(cloth.voiceTime);

				playButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A click plays when the player is STOPPED and pauses in any other state;
						// the callback switches the button between its playing and stopped looks.
						if (mediaPlayer.state == State.STOPPED) {							
							mediaPlayer.play();
						} else {
							mediaPlayer.pause();
						}
					}
				});
			} else {
				playButton.setVisibility(View.GONE);
			}

			titleText.setText(cloth.title);

			// Falls back to a default unit when the request carries none.
			String unit = TextUtils.isEmpty(cloth.numUnit) ? "米" : cloth.numUnit;
			String desc = String
					.format("<font color=\"#999999\">采购</font> <b><font color=\"#EE745C\">%d</font></b> <font color=\"#999999\">%s</font>",
							cloth.num, unit);
			// Html.fromHtml renders the font colours and bold markup in the format string.
			countText.setText(Html.fromHtml(desc));

			TimeUtils tu = new TimeUtils();
			createTimeText
					.setText(tu.formatTime(cloth.createTimeString));
			
			// Clearing first keeps repeated binds from duplicating rows; in each property, commas
			// are replaced with the Chinese enumeration comma for display.
			descContainer.clearProperties();
			
			String type = cloth.type;
			if (!TextUtils.isEmpty(type)) {
				descContainer.addProperty("织法:", type.replace(",", "、"));
			}
			
			String composition = cloth.composition;
			if (!TextUtils.isEmpty(composition)) {
				descContainer.addProperty("成分:", composition.replace(",", "、"));
			}
			
			String technology = cloth.technology;
			if (!TextUtils.isEmpty(technology)) {
				descContainer.addProperty("工艺:", technology.replace(",", "、"));
			}
			
			// Hidden when none of the three properties was added.
			if (descContainer.getChildCount() == 0) {
				descContainer.setVisibility(View.GONE);
			} else {
				descContainer.setVisibility(View.VISIBLE);
			}
			

			String text2 = String.format(
					"已通知%d个商家, %d次接单，只有发布者能看到接单信息", cloth.notifyCount,
					cloth.replies);
			notifyText.setText(text2);

	}

	/**
	 * Ignored until the request has a userId, and only events whose activityName equals that id
	 * (ignoring case) are applied, matching the object name set in loadUserInfo.
	 */
	public void onEventMainThread(final GetUserInfoEvent event) {
		if (needs == null || TextUtils.isEmpty(needs.userId)) {
			return;
		}
		
		String uid = needs.userId;
		if (!uid.equalsIgnoreCase(event.activityName)) {
			return;
		}
		
		if (event.status == 1) {
			needs.user = event.user;
			
			TextView userNameText = (TextView) findViewById(R.id.user_name_label);
			// Shows the nickname when present, otherwise the account name; the same rule supplies
			// user_name for UserNeedsListActivity.
			String display = TextUtils.isEmpty(event.user.nickName) ? event.user.name : event.user.nickName;
			userNameText.setText(display);
			
			TextView numberText = (TextView) findViewById(R.id.user_needs_count_label);
			numberText.setText(event.user.buys + "个求购");
			
			ImageView iv = (ImageView) findViewById(R.id.user_icon);
			ImageLoader.getInstance().displayImage(Utils.resolveUrl(event.user.headUrl),
					iv);
			
			View nameContainer = findViewById(R.id.see_store);
			nameContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(NeedsDetailActivity.this, UserNeedsListActivity.class);
					it.putExtra("user_id", event.user.id);
					String display = TextUtils.isEmpty(event.user.nickName) ? event.user.name : event.user.nickName;
					it.putExtra("user_name", display);
					startActivity(it);
				}
			});
		} else {
			// On failure, event.message carries the server message. When it is empty, a default text
			// is shown.
			if (TextUtils.isEmpty(event.message)) {
				Toast.makeText(getContext(), R.string.msg_load_user_info_fail, 
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), event.message, 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * event.url carries the message text to show; an empty value falls back to a string resource.
	 */
	public void onEventMainThread(DoCancelAcceptEvent event) {
		if (event.status == 1) {
			if (TextUtils.isEmpty(event.url)) {
				Toast.makeText(this, R.string.msg_cancel_accept_success, Toast.LENGTH_SHORT).show();				
			} else {
				Toast.makeText(this, event.url, Toast.LENGTH_SHORT).show();				
			}
			
			// On success the replies are cleared and the accept label gets its text and click
			// handler back.
			adapter.setUsers(new ArrayList<BuyerUser>());
			acceptLabel.setText("接单");
			acceptLabel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openAcceptPage();
				}
			});
		} else {
			if (TextUtils.isEmpty(event.url)) {
				Toast.makeText(this, R.string.msg_cancel_accept_fail, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, event.url, Toast.LENGTH_SHORT).show();				
			}
		}
	}
	
	/**
	 * Clears the adapter first so that page 1 replaces the rows instead of adding to them; used
	 * from onCreate and after a successful accept.
	 */
	private void reloadReplies() {
		adapter.setUsers(new ArrayList<BuyerUser>());
		loadReplies(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used in openAcceptPage.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			reloadReplies();
		}
	}
	
	/**
	 * Does nothing for a null request or when no usable bitmap can be obtained.
	 */
	final void shareNeeds(RequestCloth cloth) {
		if (cloth == null) {
			return;
		}
		 
		Bitmap bitmap;
		//get thumbnail
		if (thumbnail == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dv_default_image);			
		} else {
			// The thumbnail is scaled to 72x72 without filtering for the share card.
			bitmap = Bitmap.createScaledBitmap(thumbnail, 72, 72, false);
		}
		
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		
		// Only the first of the comma-separated image URLs is shared.
		String shareImgUrl = cloth.imgUrl;
		if (!TextUtils.isEmpty(shareImgUrl)) {
			List<String> imgUrls = splitComma(shareImgUrl);
			if (imgUrls.size() > 0) {
				shareImgUrl = imgUrls.get(0);
			}
		}
		
		new ShareDialog.Builder(this)
			.setTitle("大家帮忙找找这块布")
			.setContent(String.format("%s，数量%s%s，%s。", cloth.title, cloth.num, cloth.numUnit, cloth.content))
			.setThumbnail(bitmap)
			.setImageUrl(Utils.resolveUrl(shareImgUrl))
			.setTargetUrl("http://www.marketplace.example/weixin/Buy/show/id/" + cloth.id)
			.setType("buy")
			.build()
			.dialog.show();
	}

	/**
	 * Sends the request converted by toBuy() plus the list position values, expecting a result
	 * under request code 1.
	 */
	final void openAcceptPage() {
		if (needs == null) {
			return;
		}
		
		Intent it = new Intent(this, AcceptNeedsActivity.class);
		it.putExtra("data", needs.toBuy());
		it.putExtra("int_position", position);
		it.putExtra("position_type", positionType);
		startActivityForResult(it, 1);
	}
	
	/**
	 * Order matters: mediaPlayer must exist before bindNeeds sets its data source, and the header
	 * and footer are added before the adapter is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_needs_detail);
		
		mediaPlayer = new MediaPlayerWrapper(getContext());
		
		listView = (ListView) findViewById(R.id.listView);
		
		voiceCacher = new VoiceCacher(this);
	
		needs = getIntent().getParcelableExtra("needs_data");
		
		position = getIntent().getIntExtra("int_position", 0);
		positionType = getIntent().getIntExtra("position_type", 101);
		
		// needs must be present in the intent; the id is used by all the background jobs.
		needsId = needs.id;
		
		inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
				
		adapter = new NeedsAcceptAdapter(this, preferences.getUser().getId());
		adapter.setRequest(needs);

		headerView = createHeaderView();
		listView.addHeaderView(headerView);
		listView.addFooterView(createFooterView());
		listView.setAdapter(adapter);
		
		bindNeeds(needs);
		reloadReplies();
				
		loadOverview();
		
		// The cache lookup uses the resolved URL, and the download job is queued only when that
		// URL is not cached yet.
		if(!TextUtils.isEmpty(needs.voiceUrl) && needs.voiceTime > 0) {
			
			String voiceUrl = Utils.resolveUrl(needs.voiceUrl);
			boolean b = voiceCacher.hasCache(voiceUrl);
			if(!b) {
				DownloadVoiceJob job = new DownloadVoiceJob(this);
				job.setNeedsId(needsId);
				job.setVoiceUrl(voiceUrl);
				jobManager.addJobInBackground(job);
				
			}
		}
		
		loadUserInfo(needs.userId);

		bindActions(needs);
	}
	
	/**
	 * A blank spacer 50dp high added after the last reply.
	 */
	private View createFooterView(){
		footerView = new View(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(this,50));
		footerView.setLayoutParams(lp);
		return footerView;
	}
	
	/**
	 * The object name is set to the user id so the GetUserInfoEvent handler can match the result
	 * to this request.
	 */
	private void loadUserInfo(String userId) {
		GetUserInfoJob job = new GetUserInfoJob(userId);
		job.setObjectName(userId);
		jobManager.addJobInBackground(job);
	}

	@Override
	protected void onDestroy() {
		// Releases the player before the activity is torn down.
		if(mediaPlayer != null) {
			
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
