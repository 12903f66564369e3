/*
 * Shows one product: fetches its detail by id through a background job, then fills the container
 * with ProductDetailFragment and adds a share action. Results arrive through the onEventMainThread
 * handlers. The detail event is matched to this screen by a session tag built from clothId, so
 * loadDetail must set clothId before queuing. Edit opens another screen; delete asks for
 * confirmation and queues a job whose event closes this screen; update events replace the held
 * cloth. Sharing loads a thumbnail with Picasso, then builds a ShareDialog linking to the product
 * page.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ProductDetailFragment;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.jobs.DeleteClothJob;
import com.bramerix.service.jobs.GetClothDetailJob;
import com.bramerix.service.jobs.events.DeleteClothEvent;
import com.bramerix.service.jobs.events.GetClothDetailEvent;
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 商品预览界面
 */

public class ProductPreviewActivity extends BaseActivity
{

	/**
	 * Last cloth loaded or updated; it stays null until the first successful detail event, so the
	 * edit and delete taps do nothing before then. It is package-private, like clothId, so the
	 * Icicle class in this package can save and restore it.
	 */
	Cloth detail = null;
        /**
         * Id of the cloth being requested; the detail handler builds its expected session tag from
         * it.
         */
        String clothId;

        /**
         * Shown while Picasso fetches the share thumbnail, and dismissed on either outcome.
         */
        ProgressDialog progressDialog;

        /**
         * Kept in a field because Picasso holds only a weak reference to a Target; without this
         * the target could be collected before any callback arrives.
         */
        Target shareTarget;

	@Override
        protected void onCreate(Bundle savedInstanceState)
	{
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_demand_details);

                progressDialog = new ProgressDialog(this);

		actionBar.setTitle("商品详情");

		// A parcelled Cloth supplies only its id, and the full detail is fetched again. With
		// neither extra nothing is loaded.
		if (getIntent().hasExtra("extra_data"))
		{
			Cloth preloaded = (Cloth) getIntent().getParcelableExtra("extra_data");
			loadDetail(preloaded.getId());
		}
		else if (getIntent().hasExtra("extra_obj_id"))
		{
			loadDetail(getIntent().getStringExtra("extra_obj_id"));
		}

		findViewById(R.id.edit).setOnClickListener(
				new SingleTapListener()
				{

					@Override
					protected void onSingleTap()
					{
						if (detail != null)
						{
							Intent intent = new Intent(ProductPreviewActivity.this, EditUploadProductImageActivity.class);
							intent.putExtra("extra_data", detail);
							// Request code 1; onActivityResult reads nothing back, so detail
							// changes only when an UpdateClothEvent arrives.
							startActivityForResult(intent, 1);
						}
					}
				}
		);
                findViewById(R.id.delete).setOnClickListener(
                        new SingleTapListener()
                        {

                                @Override
                                protected void onSingleTap()
                                {
                                        if (detail != null)
                                        {
                                                // Captured now so the confirm button deletes the
                                                // cloth shown when the dialog opened, even if detail
                                                // is replaced meanwhile; the outcome comes back as a
                                                // DeleteClothEvent.
                                                final Cloth cloth = detail;
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ProductPreviewActivity.this);
                                                builder.setMessage("确定要删除此商品吗？");
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                                                {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                                DeleteClothJob job = new DeleteClothJob(cloth.getId());
                                                                jobManager.addJobInBackground(job);
                                                        }
                                                });
                                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                                                {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                                dialog.dismiss();
                                                        }
                                                });
                                                AlertDialog dialog = builder.create();
                                                dialog.show();
                                        }
                                }
                        }
                );
	}

        private void loadDetail(final String id)
	{
                // Set before queuing, because the detail handler drops any event whose info
                // differs from clothId plus the class name.
                this.clothId = id;
                if (NetworkUtil.isNetworkAvailable())
		{
			showLoading();
                        GetClothDetailJob job = new GetClothDetailJob(id);
			// Session tag: id "42" gives "42com.bramerix.seller.ui.ProductPreviewActivity", and
			// the handler compares event.info with the same concatenation.
			job.setSession(id + getClass().getName());
                        jobManager.addJobInBackground(job);

		}
		else
		{
                        // Offline, the retry listener calls loadDetail again with the same id,
                        // which checks the network again.
                        showError(new View.OnClickListener()
                        {
                                @Override
                                public void onClick(View view)
                                {
                                        loadDetail(id);
                                }
                        });
		}
	}

	public void onEventMainThread(GetClothDetailEvent event)
	{
                // Ignores replies to requests made for another id or by another screen.
                if (!TextUtils.equals(event.info, clothId + getClass().getName())) return;

		hideStates();

		switch (event.status)
		{
			// Status 1 is success, 2 is a failure that offers retry, and any other status shows
			// the event message as a toast.
			case 1:
                                if (event.cloth != null)
				{
                                        Cloth _cloth = event.cloth;
                                        if (_cloth != null)
					{
                                                detail = _cloth;
                                                final Cloth cloth = _cloth;
						Bundle arg = new Bundle();
						arg.putParcelable("extra_data", cloth);
						arg.putInt("extra_footer", 48);
                                                // A tap on this action prepares a thumbnail from the
                                                // first image at size 300 when the cloth has images,
                                                // then opens the share dialog.
                                                actionBar.addIconAction(getResources().getDrawable(R.drawable.ic_actionbar_menu), new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
                                                                if (cloth != null)
								{
                                                                        if (cloth.hasImages())
                                                                        {
                                                                                // Picasso calls onPrepareLoad before fetching, which
                                                                                // shows progress, then either loaded or failed; both
                                                                                // dismiss the progress, and on failure the dialog
                                                                                // uses the launcher icon instead.
                                                                                Picasso.with(ProductPreviewActivity.this)
                                                                                                .load(Utils.getResizedUrl(cloth.getFirstImage(), 300))
										.into(shareTarget = new Target()
										{

											@Override
											public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
											{
												progressDialog.dismiss();
                                                                                                showShareDialog(cloth, bitmap);
											}

											@Override
											public void onBitmapFailed(Drawable errorDrawable)
											{
												progressDialog.dismiss();
                                                                                                showShareDialog(cloth, null);
											}

											@Override
											public void onPrepareLoad(Drawable placeHolderDrawable)
											{
												progressDialog.show();
											}
										});
                                                                        }
                                                                        else
                                                                        {
                                                                                showShareDialog(cloth, null);
                                                                        }
								}
								else
								{
									ToastUtils.showMessage("demand object is null");
								}
							}
						});
						// commitAllowingStateLoss lets the replace proceed even if the event
						// arrives after the activity has saved its state, where commit would
						// throw.
						getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment.instantiate(getApplicationContext(), ProductDetailFragment.class.getName(), arg)).commitAllowingStateLoss();
					}
				}
				break;
			case 2:
                                // Retries with the id carried by the event; this local shadows the
                                // field of the same name.
                                final String clothId = event.clothId;
                                showError(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
                                                loadDetail(clothId);
					}
				});
				break;
			default:
				ToastUtils.showMessage(event.message);
				break;
		}
	}

	@Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
                super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Checks no session tag. On success it shows the server message or a default text and
         * closes the screen; on failure it shows the message or a generic error and stays open.
         */
        public void onEventMainThread(DeleteClothEvent event)
        {
                if (event.status == 1)
                {
                        if (TextUtils.isEmpty(event.message))
                        {
                                Toast.makeText(this, R.string.delete_product_success, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                }
                else
                {
                        if (TextUtils.isEmpty(event.message))
                        {
                                Toast.makeText(this, R.string.err_message, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                        }
                }
        }

        public void onEventMainThread(UpdateClothEvent event)
        {
                if (event.status == 1)
                {
                        // Only the field changes, so later edit and delete taps use the updated
                        // cloth.
                        detail = event.cloth;
                }
        }

        /**
         * Shows nothing when the cloth has no images. A null bitmap is replaced by the launcher
         * icon. The link is the base URL plus /weixin/Cloth/show/id/ and the id, so id 42 ends in
         * /weixin/Cloth/show/id/42.
         */
        void showShareDialog(Cloth cloth, Bitmap avatar)
        {
                if (cloth.hasImages())
                {
                        if (avatar == null)
                        {
                                avatar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        }
                        User me = preferences.getUser();
                        new ShareDialog.Builder(this)
                                .setTitle(
                                        String.format("示例微店“%s”", me.getCompany())
                                )
                                .setContent(cloth.getGoodsTitle())
                                .setThumbnail(avatar)
                                .setImageUrl(Utils.getResizedUrl(cloth.getFirstImage(), 300))
                                .setTargetUrl(Utils.getBaseUrl() + "/weixin/Cloth/show/id/" + cloth.getId())
                                .build().dialog.show();
                }
        }
}
