/*
 * Runs a form for answering a buyer's demand, either as a new acceptance or as an edit of an
 * earlier reply, chosen by the "extra_type" extra. The form gathers stock or order state,
 * quantity, cut price, price with unit, text, product images and color images, and child screens
 * return images and colors through onActivityResult by request code. Submit checks each field
 * against validator rules, builds an AcceptDemandForm and queues a background job, and the
 * matching event on the main thread closes the screen. finish is overridden to confirm discarding
 * unsaved edits, while superFinish skips that check.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.jobs.AcceptClothDemandJob;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.ImageGrid;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ImageChooseDialog;
import com.bramerix.seller.views.SimpleGridLayout;
import com.bramerix.seller.views.TabView;
import com.bramerix.service.jobs.CancelAcceptNeedJob;
import com.bramerix.service.jobs.UpdateAcceptedClothDemandJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.UpdateAcceptNeedsEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Reply;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.pojo.form.AcceptDemandForm;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.StorageUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.activity.ImageSlider;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import com.bramerix.seller.R;

@Deprecated
public class AcceptCommodityDemandActivity extends BaseActivity {

    /**
     * Either "new" or "edit"; it sets the button labels, the job that submit queues and how
     * hasUnsavedChanges compares. Any other value leaves the buttons as the layout sets them, lets
     * submit validate without queuing anything, and makes hasUnsavedChanges return false. Package
     * access lets the $$Icicle class read and write this field and the other non-private m fields.
     */
    String mCurrentType = "new";
    private TabView tabView;
    private EditText numberEditText;
    private EditText cutPriceEditText;
    private EditText priceEditText;
    private EditText contentEditText;
    private Button submitButton;
    private Button cancelButton;
    /**
     * Path of the file the camera writes into; it is set just before the capture intent starts,
     * and for request code 1 onActivityResult reads this path rather than the result intent. It is
     * also written in onSaveInstanceState and read back in onCreate, so it survives the activity
     * being recreated while the camera is open.
     */
    String mUploadFilePath = null;
    private ImageView imageView;
    private TextView colorsTextView;
    /**
     * Set and cleared together with colorImageUrls by showColorImages, so both are null or both
     * are set.
     */
    String mProductColorString = null; //用逗号分割颜色名称
    ArrayList<String> colorImageUrls = null; //图片地址
    /**
     * Width of unitAnchorView in pixels, taken on the first global layout and used as the unit
     * popup's width; it stays 0 until that layout has run.
     */
    int mUnitAreaWidth;
    View unitAnchorView;
    TextView priceUnitView;
    /**
     * Selected price unit, one of the three popup choices. Edit mode falls back to "元/米" when the
     * reply has no unit, and hasUnsavedChanges uses the same fallback, so an untouched form does
     * not count as changed.
     */
    String mCurrentBigUnit = "元/米";

    //图片列表
    ImageGrid imageGrid;
    private ProgressDialog progressDialog;
    ImageChooseDialog imageChooseDialog;

    String mCommentId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_need);
        // Restores the camera target path from the key that onSaveInstanceState writes, so a
        // capture that finishes after recreation still finds its file.
        if (savedInstanceState != null) {
            mUploadFilePath = savedInstanceState.getString("upload_file_path");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));


        numberEditText = (EditText) findViewById(R.id.ed_number);
        tabView = (TabView) findViewById(R.id.tab_scons);
        tabView.setTabData("现货", "订货");
        SimpleGridLayout simpleGridLayout = (SimpleGridLayout) findViewById(R.id.grid);
        imageGrid = new ImageGrid(simpleGridLayout);
        imageGrid.itemClickListener = new ImageGrid.OnItemClickListener() {
            @Override
            public void onItemClick(String imageUrl) {
                // Opens the slider at the tapped image with request code 3; onActivityResult then
                // removes whatever paths the slider returns under "extra_remove_data".
                int position = imageGrid.getImages().indexOf(imageUrl);
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = Utils.getBaseUrl();
                slider.imageZoomMode = true;
                slider.position = position;
                slider.setImages(imageGrid.getImages()).startFromActivity(AcceptCommodityDemandActivity.this, 3);
            }
        };
        imageGrid.addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageChooseDialog is assigned a few lines below, but this line reads it only at
                // click time, after onCreate has assigned it.
                imageChooseDialog.dialog.show();
            }
        };
        imageChooseDialog = new ImageChooseDialog(this);
        cutPriceEditText = (EditText) findViewById(R.id.ed_current_dress_discount);
        submitButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_edit_cancel);
        contentEditText = (EditText) findViewById(R.id.ed_reply);

        priceEditText = (EditText) findViewById(R.id.ed_current_dress_price);
        priceUnitView = (TextView) findViewById(R.id.tv_price_unit);

        unitAnchorView = findViewById(R.id.layout_current_dress_price);
        unitAnchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The anchor's width is zero before layout, so it is read in the first layout
                // pass, and the listener then removes itself so it runs only once. API levels up
                // to and including JELLY_BEAN use the older removal method.
                mUnitAreaWidth = unitAnchorView.getWidth();
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    unitAnchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    unitAnchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        unitAnchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup and list are built on every tap. Picking an item stores the unit and
                // shows it next to the price; the switch maps each position to the same array
                // entry, and any other position would keep units[0].
                final PopupWindow window = new PopupWindow(AcceptCommodityDemandActivity.this);
                ListView listView = new ListView(AcceptCommodityDemandActivity.this);
                final String[] units = {"元/米", "元/千克", "元/码"};
                ArrayAdapter adapter = new ArrayAdapter(AcceptCommodityDemandActivity.this, R.layout.listitem_simple_list, units);
                listView.setAdapter(adapter);
                listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCD1")));
                listView.setDividerHeight(1);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String u = units[0];
                        switch(i) {
                            case 0:
                                u = units[0];
                                break;
                            case 1:
                                u = units[1];
                                break;
                            case 2:
                                u = units[2];
                                break;
                        }
                        mCurrentBigUnit = u;
                        priceUnitView.setText(u);
                        window.dismiss();
                    }
                });
                window.setContentView(listView);
                window.setOutsideTouchable(true);
                window.setFocusable(true);
                // Matching the anchor's measured width makes the dropdown line up under the price
                // row.
                window.setWidth(mUnitAreaWidth);
                window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_panel_bg));
                window.showAsDropDown(unitAnchorView, 0, 0);
                // The anchor is highlighted while the popup is open, and its background is reset
                // on dismiss. That reset also runs when an outside touch closes the popup, because
                // the popup is focusable and outside-touchable.
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        unitAnchorView.setBackgroundResource(R.drawable.map_bg);
                    }
                });
                unitAnchorView.setBackgroundResource(R.drawable.dim_blue_border_bg);
            }
        });


        imageView = (ImageView) findViewById(R.id.image);
        colorsTextView = (TextView) findViewById(R.id.tv_product_color);
        findViewById(R.id.container_product_color).setOnClickListener(new AnalyticClickListener("G0002") { //颜色相关
            @Override
            public void handleClick() {
                // Hands the current color images and names to the color screen so it starts from
                // them; its answer returns as request code 5 and goes through showColorImages.
                Intent intent = new Intent(AcceptCommodityDemandActivity.this, AddProductColorActivity.class);
                if (colorImageUrls != null) {
                    intent.putStringArrayListExtra("extra_image", colorImageUrls);
                }
                if (!TextUtils.isEmpty(mProductColorString)) {
                    intent.putExtra("extra_colors", mProductColorString);
                }
                startActivityForResult(intent, 5);
            }
        });

        // Without a Buy in the "data" extra, the image-source, submit and cancel handlers below
        // are never set.
        final Buy buy = getIntent().getParcelableExtra("data");

        if (getIntent().hasExtra("extra_type")) {
            mCurrentType = getIntent().getStringExtra("extra_type");
        }

        // New mode hides the cancel button; edit mode shows it and prefills the form from the
        // earlier reply.
        if ("new".equals(mCurrentType)) {
            cancelButton.setVisibility(View.GONE);
            submitButton.setText("接单");
        } else if ("edit".equals(mCurrentType)) {
            cancelButton.setVisibility(View.VISIBLE);
            submitButton.setText("保存");

            // Prefills the form using the same normalizations that hasUnsavedChanges applies: cut
            // price and price stay blank unless above zero, the unit defaults to "元/米", and empty
            // content becomes blank. mCommentId identifies the reply for the update job.
            final Reply reply = getIntent().getParcelableExtra("extra_original");
            if (reply != null) {
                mCommentId = reply.getId();
                tabView.setCheckIndex(reply.getOwnStatus());
                numberEditText.setText(reply.getNumber());
                if (reply.getCutPrice() > 0) {
                    cutPriceEditText.setText(String.valueOf(reply.getCutPrice()));
                }

                mCurrentBigUnit = reply.getPriceUnit();
                if (TextUtils.isEmpty(mCurrentBigUnit)) mCurrentBigUnit = "元/米";
                priceUnitView.setText(mCurrentBigUnit);
                try {
                    float price = reply.getPrice();
                    if (price > 0) {
                        priceEditText.setText(String.valueOf(price));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                EditText contentEt = (EditText) findViewById(R.id.ed_reply);
                contentEt.setText(TextUtils.isEmpty(reply.getContent()) ? "" : reply.getContent());

                if (reply.hasImages()) {
                    imageGrid.addImages(reply.getImgs());
                }
                if (reply.hasColorImages()) {
                    showColorImages(reply.getColorUrls(), reply.getColorDisplayString());
                }

            }
        }

        if (buy != null) {
            imageChooseDialog.listener = new ImageChooseDialog.OnItemClickListener() {
                @Override
                public void onOptionSelected(int selectedOption) {
                    // Option 0 takes a photo, 1 picks from the album and 2 picks from the buyer's
                    // images. The dialog is dismissed after the switch whatever option ran,
                    // including the failure paths.
                    switch (selectedOption) {
                        case 0:
                            //选择照相
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                                try {
                                    // The file is created before the camera starts so the camera
                                    // can write to it through EXTRA_OUTPUT. If creation fails, the
                                    // path is cleared and the break leaves the switch without
                                    // launching the camera.
                                    File file = StorageUtils.createImageFile(AcceptCommodityDemandActivity.this);
                                    mUploadFilePath = file.getAbsolutePath();
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mUploadFilePath = null;
                                    Toast.makeText(AcceptCommodityDemandActivity.this, "无法创建图片文件", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                AcceptCommodityDemandActivity.this.startActivityForResult(captureIntent, 1);
                            } else {
                                Toast.makeText(AcceptCommodityDemandActivity.this, "没有系统相机", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case 1:
                            //选择多图
                            Intent albumIntent = new Intent(AcceptCommodityDemandActivity.this, MultiImageSelectorActivity.class);
                            // The album picker allows up to 9 images, hides its own camera entry
                            // and starts with the grid's current images marked; its result arrives
                            // as request code 2.
                            albumIntent.putExtra("max_select_count", 9);
                            albumIntent.putExtra("show_camera", false);
                            List<String> selectedImages = imageGrid.getImages();
                            albumIntent.putStringArrayListExtra("default_list", imageGrid.getImages());
                            AcceptCommodityDemandActivity.this.startActivityForResult(albumIntent, 2);
                            break;
                        case 2:
                            //从买家取图
                            if (buy.hasImageUrls()) {
                                Intent buyImageIntent = new Intent(AcceptCommodityDemandActivity.this, StoreImageActivity.class);
                                buyImageIntent.putExtra("extra_image_url", buy.getFirstImageUrl());
                                AcceptCommodityDemandActivity.this.startActivityForResult(buyImageIntent, 4);
                            }
                            break;
                    }
                    imageChooseDialog.dialog.dismiss();
                }
            };

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Submitting requires a logged-in session, which is refreshed first; otherwise
                    // only a login prompt is shown.
                    if (preferences.isLoggedIn()) {
                        preferences.refreshSession();

                        // Fields are checked in order: number, cut price, price, unit, content.
                        // Each is matched against every rule the validator returns for its
                        // "BuyUser." key. The first failing rule shows its message and stops the
                        // submit, and a null rule list skips that field.
                        final int state = tabView.getSelectedIndex();
                        final String number = numberEditText.getText().toString();
                        List<ValidInfo> numberInfos = validator.parseValidInfos("BuyUser.number");
                        if (numberInfos != null) {
                            for (ValidInfo info : numberInfos) {
                                if (!FuckValid.matches2(info, number)) {
                                    Toast.makeText(AcceptCommodityDemandActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        final String cutPrice = cutPriceEditText.getText().toString();

                        final List<ValidInfo> cutPriceInfos = validator.parseValidInfos("BuyUser.cutPrice");
                        if (cutPriceInfos != null) {
                            for (ValidInfo info : cutPriceInfos) {
                                if (!FuckValid.matches2(info, cutPrice)) {
                                    Toast.makeText(AcceptCommodityDemandActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        final String price = priceEditText.getText().toString();
                        final List<ValidInfo> priceInfos = validator.parseValidInfos("BuyUser.price");
                        if (priceInfos != null) {
                            for (ValidInfo info : priceInfos) {
                                if (!FuckValid.matches2(info, price)) {
                                    Toast.makeText(AcceptCommodityDemandActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        final String priceUnit = mCurrentBigUnit;
                        final List<ValidInfo> priceUnitInfos = validator.parseValidInfos("BuyUser.priceUnit");
                        if (priceUnitInfos != null) {
                            for (ValidInfo info : priceUnitInfos) {
                                if (!FuckValid.matches2(info, priceUnit)) {
                                    Toast.makeText(AcceptCommodityDemandActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        final String content = contentEditText.getText().toString();
                        final List<ValidInfo> contentInfos = validator.parseValidInfos("BuyUser.content");
                        if (contentInfos != null) {
                            for (ValidInfo info : contentInfos) {
                                if (!FuckValid.matches2(info, content)) {
                                    Toast.makeText(AcceptCommodityDemandActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // The demand id comes from the Buy. Colors and color image URLs stay null
                        // when none were chosen, and the image list is read from the grid at
                        // submit time.
                        AcceptDemandForm form = new AcceptDemandForm();
                        form.demandId = buy.getId();
                        form.state = state;
                        form.commodityNum = number;
                        form.cutPrice = cutPrice;
                        form.cutPriceUnit = "元/米";
                        form.price = price;
                        form.priceUnit = priceUnit;
                        form.content = content;
                        form.colors = mProductColorString;
                        form.colorImageUrl = colorImageUrls;
                        form.imgUrl = imageGrid.getImages();

                        if ("new".equals(mCurrentType)) {
                            // The progress dialog stays up until one of the event handlers below
                            // dismisses it.
                            progressDialog.setMessage("正在接单…");
                            progressDialog.show();
                            AcceptClothDemandJob job = new AcceptClothDemandJob(form);
                            // tagged like the update below, so the AcceptNeedsEvent handler hears it
                            job.setActivityName(AcceptCommodityDemandActivity.this.getClass().getName());
                            jobManager.addJobInBackground(job);

                        } else if ("edit".equals(mCurrentType)) {
                            progressDialog.setMessage("正在更新接单…");
                            progressDialog.show();
                            // In edit mode the update is keyed by mCommentId, which was taken from
                            // the original reply in onCreate.
                            UpdateAcceptedClothDemandJob job = new UpdateAcceptedClothDemandJob(mCommentId, form);
                            job.setSession(AcceptCommodityDemandActivity.this.getClass().getName());
                            jobManager.addJobInBackground(job);
                        }
                    } else {
                        Toast.makeText(AcceptCommodityDemandActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reply and buy are read again from the intent, and nothing happens unless
                    // both are present. Confirming queues a CancelAcceptNeedJob for the demand id.
                    // Because the dialog is non-cancelable, it closes only through its two
                    // buttons.
                    final Reply reply = getIntent().getParcelableExtra("extra_original");
                    final Buy buy = getIntent().getParcelableExtra("data");
                    if (reply != null && buy != null) {
                        final Activity activity = AcceptCommodityDemandActivity.this;
                        final String commentId = reply.getId();
                        final String demandId = buy.getId();

                        new AlertDialog.Builder(activity).setCancelable(false)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        CancelAcceptNeedJob job = new CancelAcceptNeedJob();
                                        job.setDemandId(demandId);
                                        jobManager.addJobInBackground(job);
                                        dialogInterface.dismiss();
                                    }
                                }).create()
                                .show();


                    }
                }
            });
        }
    }

    public void onEventMainThread(DoCancelAcceptEvent event) {
        // Unlike the handlers below, this one does not filter on event.info. Status 1 calls
        // finish(), which goes through the override and can still show the discard prompt if the
        // form differs from its starting values.
        if(event.status == 1) {
            finish();
        }
    }

    public void onEventMainThread(AcceptNeedsEvent event) {
        // Only events whose info equals this class's name are handled, matching the tag given to
        // the accept job. Success sets result -1 (RESULT_OK) and closes through superFinish, which
        // skips the discard prompt; failure leaves the form open and shows event.message.
        if(TextUtils.equals(event.info, this.getClass().getName())) {
            progressDialog.dismiss();
            if(event.status == 1) {
                setResult(-1);
                superFinish();
            } else {
                ToastUtils.showMessage(event.message);
            }
        }

    }

    public void onEventMainThread(UpdateAcceptNeedsEvent event) {
        // Uses the same filter as above. On failure an empty message is replaced by a fixed text,
        // so a toast is shown in every outcome.
        if (TextUtils.equals(event.info, this.getClass().getName())) {
            progressDialog.dismiss();
            if (event.status == 1) {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                setResult(-1);
                superFinish();
            } else if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, "更新接单失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * true if has unsaved modification;
     */
    private boolean hasUnsavedChanges() {
        boolean unsave = false;
        // New mode counts any filled field, any grid image or a visible color row as a change.
        // Edit mode compares each field with the original reply, normalized the way onCreate
        // prefills it.
        if ("new".equals(mCurrentType)) {
            boolean hasImages = !ListUtils.isEmpty(imageGrid.getImages());
            boolean hasNumber = !TextUtils.isEmpty(numberEditText.getText());
            boolean hasCutPrice = !TextUtils.isEmpty(cutPriceEditText.getText());
            boolean hasPrice = !TextUtils.isEmpty(priceEditText.getText());
            boolean hasContent = !TextUtils.isEmpty(contentEditText.getText());
            boolean hasColors = colorsTextView.getVisibility() == View.VISIBLE;
            if(hasImages || hasNumber || hasCutPrice || hasPrice || hasContent || hasColors) {
                unsave = true;
            }
        } else if ("edit".equals(mCurrentType)) {
            Reply reply = getIntent().getParcelableExtra("extra_original");
            List<String> originalImages = ListUtils.isEmpty(reply.getImgs()) ? null : reply.getImgs();
            ArrayList<String> editedImages = imageGrid.getImages();
            boolean imageListChanged = isImageListChanged(originalImages, editedImages);
            boolean stateChanged = reply.getOwnStatus() != tabView.getSelectedIndex();
            boolean numberChanged = !TextUtils.equals(numberEditText.getText(), reply.getNumber());
            // Cut price is compared as text against String.valueOf of the stored value, or against
            // an empty string when that value is 0 or below. A differently written equal number
            // therefore counts as changed.
            boolean cutPriceChanged = !TextUtils.equals(cutPriceEditText.getText(),
                    reply.getCutPrice() > 0 ? String.valueOf(reply.getCutPrice()) : "");
            boolean priceChanged = false;
            // Price is compared as a float, so "12.50" against a stored 12.5 counts as unchanged.
            // Text that does not parse, including an empty field, throws NumberFormatException and
            // leaves priceChanged false.
            try {
                priceChanged = (Float.valueOf(priceEditText.getText().toString()).floatValue() != reply.getPrice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            List<String> originalColorImages = ListUtils.isEmpty(reply.getColorUrls()) ? null : reply.getColorUrls();
            boolean colorImagesChanged = isImageListChanged(originalColorImages, colorImageUrls);
            // An empty display string is mapped to null because mProductColorString is null when
            // no colors were set.
            boolean colorsChanged = !TextUtils.equals(TextUtils.isEmpty(reply.getColorDisplayString()) ? null : reply.getColorDisplayString(), mProductColorString);

            boolean contentChanged = !TextUtils.equals(contentEditText.getText(), TextUtils.isEmpty(reply.getContent()) ? "" : reply.getContent());
            boolean unitChanged = !TextUtils.equals(mCurrentBigUnit, TextUtils.isEmpty(reply.getPriceUnit()) ? "元/米" : reply.getPriceUnit());

            if (imageListChanged || stateChanged || numberChanged ||
                    cutPriceChanged || priceChanged || colorImagesChanged
                    || colorsChanged || contentChanged || unitChanged) {
                unsave = true;
            }
        }
        return unsave;
    }

    /**
     * Both lists empty gives false, and exactly one empty gives true. Equal-size lists are not
     * compared entry by entry: they count as changed only if some edited path passes
     * FileUtils.fileExists. For example, original [a, b] against edited [b, c] gives false when
     * neither b nor c is an existing file, while [a, x] gives true when x names an existing file.
     */
    private static boolean isImageListChanged(List<String> originalImages, ArrayList<String> editedImages) {
        boolean imageListChanged = false;
        if(ListUtils.isEmpty(originalImages) && ListUtils.isEmpty(editedImages)) {
            imageListChanged = false;
        } else if (!ListUtils.isEmpty(originalImages) && !ListUtils.isEmpty(editedImages)) {
            if (originalImages.size() != editedImages.size()) {
                imageListChanged = true;
            }
            else {
                for (String path : editedImages) {
                    if (FileUtils.fileExists(path)) {
                        imageListChanged = true;
                        break;
                    }
                }
            }
        } else {
            imageListChanged = true;
        }
        return imageListChanged;
    }

    @Override
    public void finish() {
        // Unsaved changes bring up a confirm dialog. "放弃" calls superFinish so the check does not
        // run again, and "取消" keeps the activity open.
        if(hasUnsavedChanges()) {
            new AlertDialog.Builder(this).setMessage("确定要放弃本次接单")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            superFinish();
                        }
                    })
                    .create().show();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putString("upload_file_path", mUploadFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 1 camera, 2 album, 3 slider removals, 4 images from the buyer and 5
        // colors. For the camera, the image comes from mUploadFilePath and is added only if that
        // file exists.
        if (requestCode == 1) {
            //收到照相返回
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(mUploadFilePath)) {
                    File file = new File(mUploadFilePath);
                    if (file.exists()) {
                        imageGrid.addImage(file.getAbsolutePath());
                    }
                }
            }
        } else if (requestCode == 2) {
            //收到相册选图返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> imageList = data.getStringArrayListExtra("select_result");
                if (!ListUtils.isEmpty(imageList)) {
                    imageGrid.addImages(imageList);
                }
            }
        } else if (requestCode == 3) {
            //删除已有图片返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> removeData = data.getStringArrayListExtra("extra_remove_data");
                imageGrid.removeImages(removeData);
            }
        } else if (requestCode == 4) {
            //收到卖家存图返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> imageList = data.getStringArrayListExtra("extra_result");
                imageGrid.addImages(imageList);
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    showColorImages(data.getStringArrayListExtra("extra_result_image"), data.getStringExtra("extra_result_colors"));
                } else {
                    // An OK result with no data clears the colors, because showColorImages treats
                    // null images as none.
                    showColorImages((List<String>) null, null);
                }
            }
        }
    }

    private void showColorImages(List<String> images, String colors) {
        // A null image list or empty color names clears both color fields and hides the preview.
        // Otherwise the names are shown with commas swapped for "、" ("a,b" shows as "a、b"), and
        // the first image becomes a 60 dp center-cropped thumbnail. That thumbnail loads from a
        // local file when the path exists, or else through Utils.resolveUrl, and the list is
        // copied into colorImageUrls.
        if (images == null || TextUtils.isEmpty(colors)) {
            colorImageUrls = null;
            mProductColorString = null;
            imageView.setVisibility(View.GONE);
            colorsTextView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            colorsTextView.setVisibility(View.VISIBLE);
            colorsTextView.setText(colors.replace(",", "、"));
            String url = images.get(0);
            final Uri uri;
            File file = new File(url);
            if(file.exists()) {
                uri = Uri.fromFile(file);
            } else {
                uri = Uri.parse(Utils.resolveUrl(url));
            }
            Picasso.with(this).load(uri)
                    .resize(MeasureUtils.dpToPx(this, 60), MeasureUtils.dpToPx(this, 60))
                    .centerCrop().into(imageView, null);

            colorImageUrls = new ArrayList<String>(images);
            mProductColorString = colors;
        }
    }

    private void superFinish() {
        // Calls the inherited finish directly, bypassing the unsaved-changes prompt in the
        // override; it is used after a successful save and after the user confirms discarding.
        super.finish();
    }
}
