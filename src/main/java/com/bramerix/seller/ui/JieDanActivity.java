/*
 * Lets a seller accept an order by filling in a form and sending it as an AcceptDemandJob. The
 * form takes a product number or name, images, source, price, and for type 1 products width,
 * weight and two more fields. onCreate needs an order number in the extra_id extra and otherwise
 * hands off to ErrorActivity; extra_type picks between the two form variants and their unit lists.
 * Pressing submit uploads the picked image files through AsyncImageUploader4Color, whose onSuccess
 * callback swaps local entries for returned URLs, fills the shared acceptOrder and queues the job.
 * The outcome comes back as an AcceptNeedsEvent tagged with this class's name, and text watchers
 * and image results keep submit enabled only while a product number and at least one image exist.
 */
package com.bramerix.seller.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.Statistics;
import com.bramerix.seller.service.AsyncImageUploader4Color;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.utils.ToastUtil;
import com.bramerix.seller.views.MultiImageView;
import com.bramerix.service.jobs.AcceptDemandJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.pojo.MyAcceptOrderBean;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.bramerix.ui.activity.ImageSlider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

public class JieDanActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.product_text)
    TextView productText;
    @Bind(R.id.product_number)
    EditText productNumber;
    @Bind(R.id.color_image_tip_tv)
    TextView colorImageTipTv;
    @Bind(R.id.colors_multi_images)
    MultiImageView colorsMultiImages;
    @Bind(R.id.cash_commodity)
    RadioButton cashCommodity;
    @Bind(R.id.order_goods)
    RadioButton orderGoods;
    @Bind(R.id.product_source_group)
    RadioGroup productSourceGroup;
    @Bind(R.id.price)
    EditText price;
    @Bind(R.id.price_unit)
    TextView priceUnit;
    @Bind(R.id.title)
    EditText title;
    @Bind(R.id.reply_width)
    EditText replyWidth;
    @Bind(R.id.reply_width_unit)
    TextView replyWidthUnit;
    @Bind(R.id.reply_weigth)
    EditText replyWeigth;
    @Bind(R.id.reply_weigth_unit)
    TextView replyWeigthUnit;
    @Bind(R.id.kong_cha)
    EditText kongCha;
    @Bind(R.id.zhi_tong)
    EditText zhiTong;
    @Bind(R.id.remark_et)
    EditText remarkEt;
    @Bind(R.id.color_scroll)
    ScrollView colorScroll;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.product_type_property)
    LinearLayout productTypeProperty;

    /**
     * Created in onCreate after the order-number check and bound to its service there. Its
     * callback drives the whole submission, and onDestroy unbinds it.
     */
    private AsyncImageUploader4Color imageUploader;

    /**
     * Price unit choices for productType 1 and 2. onClick picks the array by productType, and
     * onCreate writes the first entry of each as the starting unit.
     */
    private String[] priceUnitsOfType1 = {"元/米", "元/码", "元/千克"};
    private String[] priceUnitsOfType2 = {"元/条", "元/罗", "元/对"};
    /**
     * Choices for the weight and width unit pickers, used by the fields that only the type 1 form
     * shows.
     */
    private String[] weightUnits = {"g/㎡", "安"};
    private String[] sizeUnits = {"cm", "\""};

    String orderNumber;
    /**
     * Starts true. The uploader's onError sets it false, and onSuccess sets it true again before
     * the order is built.
     */
    boolean uploadSucceeded = true;
    /**
     * Replaced in onSuccess by the list of uploaded URLs, in the order the images appear on
     * screen.
     */
    List<String> colorUrls = new ArrayList<String>();
    /**
     * One order object reused for every submit. onSuccess overwrites its fields each time, and the
     * radio listener updates its source directly.
     */
    MyAcceptOrderBean acceptOrder = new MyAcceptOrderBean();
    ProgressDialog progressDialog;

    /**
     * 1 or 2 selects the form variant; the default is 2 unless extra_type is present. Any other
     * value keeps the labels and visibility set by the layout and gives price no unit picker.
     */
    int productType = 2;
    int productSource = 0;//货源（0-现货|1-定制）

    @Override
    protected void onDestroy() {
        // Null when onCreate closed early for a missing order number.
        if (imageUploader != null) {
            imageUploader.unbindService();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiedan);
        ButterKnife.bind(this);

        // Without an order number nothing can be accepted. The screen opens ErrorActivity with
        // error_type 1 and returns before any listener or the uploader is set up.
        orderNumber = getIntent().getStringExtra("extra_id");
        if (TextUtils.isEmpty(orderNumber)) {
            Intent intent = new Intent(JieDanActivity.this, ErrorActivity.class);
            intent.putExtra("error_type", 1);
            startActivity(intent);
            finish();
            return;
        }

        // Read with a default of 0, so an extra_type that is present but not an int yields 0
        // rather than the default 2.
        if (getIntent() != null && getIntent().hasExtra("extra_type")) {
            productType = getIntent().getIntExtra("extra_type", 0);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.load_more));
        // Both watchers end in updateSubmitEnabled, so the submit state follows these two fields;
        // only price also gets its format corrected.
        price.addTextChangedListener(new EditTextListener(price));
        productNumber.addTextChangedListener(new EditTextListener(productNumber));
        replyWidthUnit.setOnClickListener(this);

        // Type 1 asks for an article number and shows the extra property block; type 2 asks for a
        // name and hides it. The unit text set here is what gets sent unless the user picks
        // another.
        if (productType == 1) {
            productText.setText("货号");
            productNumber.setHint("请输入货号，必填");
            colorImageTipTv.setText("色卡图片(必填）");
            priceUnit.setText("元/米");
            productTypeProperty.setVisibility(View.VISIBLE);
        } else if (productType == 2) {
            productText.setText("品名");
            productNumber.setHint("请输入品名，必填");
            colorImageTipTv.setText("图片(必填)");
            priceUnit.setText("元/条");
            productTypeProperty.setVisibility(View.GONE);
        }

        imageUploader = new AsyncImageUploader4Color(this);
        imageUploader.callback = new AsyncImageUploader4Color.Callback() {
            @Override
            public void onSuccess(Map<String, String> urls) {
                if (!ListUtils.isEmpty(colorsMultiImages.getData())) {
                    List<String> uris = new ArrayList<String>();
                    for (String uri : colorsMultiImages.getData()) {
                        if (urls.containsKey(uri)) {
                            uris.add(urls.get(uri));
                        } else {
                            uris.add(uri);
                        }
                    }

                    colorUrls.clear();
                    colorUrls = uris;

                    Log.d("colorsSize", colorUrls.size() + "");
                    acceptOrder.setColorUrls(colorUrls);

                    uploadSucceeded = true;
                } else {
                    // With no images on screen, the order is neither built nor sent.
                    return;
                }
                if (uploadSucceeded) {
                    acceptOrder.setProductNumber(productNumber.getText().toString().trim());

                    //货源0|1
                    acceptOrder.setProductSource(productSource);
                    acceptOrder.setTitle(title.getText().toString());
                    // An empty price is sent as -1. Otherwise the text is parsed as a double,
                    // after the price watcher has cut it to at most two decimals.
                    if (!TextUtils.isEmpty(price.getText())) {
                        double pricee = Double.parseDouble(price.getText().toString());
                        acceptOrder.setPrice(pricee);
                    } else {
                        acceptOrder.setPrice(-1);
                    }
                    acceptOrder.setPriceUnit(priceUnit.getText().toString());
                    // These fields are filled only for type 1, the variant whose form shows them.
                    if (productType == 1) {
                        acceptOrder.setReplyWidth(replyWidth.getText().toString());
                        acceptOrder.setReplyWidthUnit(replyWidthUnit.getText().toString());
                        acceptOrder.setReplyWeigth(replyWeigth.getText().toString());
                        acceptOrder.setReplyWeigthUnit(replyWeigthUnit.getText().toString());
                        acceptOrder.setKongCha(kongCha.getText().toString());
                        acceptOrder.setZhiTong(zhiTong.getText().toString());
                    }
                    acceptOrder.setSellerMessage(remarkEt.getText().toString());
                    acceptOrder.setOrderNumber(orderNumber);
                    acceptOrder.setProductType(productType);

                    // Without a network the order is built but not sent, and the user has to press
                    // submit again, which starts a new upload.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.showMessage("无网络连接，请检查您的网络…");
                    } else {
                        progressDialog.setMessage("正在接单…");
                        progressDialog.show();
                        AcceptDemandJob acceptDemandJob = new AcceptDemandJob(acceptOrder);
                        // The activity's class name travels with the job and comes back as
                        // event.info, which onEventMainThread checks before reacting.
                        acceptDemandJob.setActivityName(JieDanActivity.this.getClass().getName());
                        // The job is queued without blocking. The progress dialog stays up until
                        // the matching AcceptNeedsEvent dismisses it.
                        jobManager.addJobInBackground(acceptDemandJob);
                    }
                }
            }

            @Override
            public void onError(final Exception e) {
                ToastUtil.show2(JieDanActivity.this, "图片还没上传完成，请稍等...");
                e.printStackTrace();
                uploadSucceeded = false;
            }
        };
        imageUploader.bindService();

        productSourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cash_commodity) {
                    acceptOrder.setProductSource(0);
                    productSource = 0;
                } else if (checkedId == R.id.order_goods) {
                    acceptOrder.setProductSource(1);
                    productSource = 1;
                }
            }
        });

        priceUnit.setOnClickListener(this);
        submit.setOnClickListener(this);
        replyWeigthUnit.setOnClickListener(this);

        //颜色样式图片集合
        colorsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onImageClick(int position) {
                //查看大图
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(colorsMultiImages.getData())
                        .startFromActivity(JieDanActivity.this, 6);
            }

            @Override
            public void onAddClick() {
                Statistics.recordEvent(JieDanActivity.this, "201");
                MultiImageSelector selector = MultiImageSelector.create();
                selector.showCamera(true).multi().count(9).origin(colorsMultiImages.getData())
                        .start(JieDanActivity.this, 5);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == priceUnit) {
            if (productType == 1) {
                showUnitPicker(priceUnit, priceUnitsOfType1);
            } else if (productType == 2) {
                showUnitPicker(priceUnit, priceUnitsOfType2);
            }
        } else if (v == replyWeigthUnit) {
            showUnitPicker(replyWeigthUnit, weightUnits);
        } else if (v == submit) {
            List<File> links = colorsMultiImages.getImageFiles();
            if (!ListUtils.isEmpty(links)) {
                imageUploader.uploadFiles(links);
            }
        } else if (v == replyWidthUnit) {
            showUnitPicker(replyWidthUnit, sizeUnits);
        }
    }

    /**
     * Receives the accept result on the main thread and ignores events whose info differs from
     * this class name. For a matching event the dialog always closes. Status 1 returns RESULT_OK
     * and closes the screen; any other status shows the event's message.
     */
    public void onEventMainThread(AcceptNeedsEvent event) {
        if (TextUtils.equals(event.info, getClass().getName())) {
            progressDialog.dismiss();
            if (event.status == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showMessage(event.message);
            }
        }
    }

    /**
     * Shows a bottom dialog listing the units. Picking one writes it into tv and closes the
     * dialog, while touches outside do not close it.
     */
    private void showUnitPicker(final TextView tv, final String[] units) {
        final Dialog dialog = new Dialog(this, R.style.Theme_FullScreenDialog_Bottom);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_popup_menu_item, units));
        // The 80dp width only holds until the list is placed in the dialog; after that it is
        // widened to the full screen width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MeasureUtils.dpToPx(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCD1")));
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv.setText(units[position]);
                dialog.dismiss();
            }
        });
        dialog.setContentView(listView);

        ViewGroup.LayoutParams p = listView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        p.width = dm.widthPixels;
        listView.setLayoutParams(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Replaces the shown images with paths, in order; an empty list just clears them.
     */
    private void showImages(List<String> paths) {
        if (!ListUtils.isEmpty(paths)) {
            colorsMultiImages.clearImages();
            for (String path : paths) {
                colorsMultiImages.addImage(path);
            }
        } else {
            colorsMultiImages.clearImages();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 6 is the slider, which returns entries to remove. Code 5 is the picker: its result
        // replaces all shown images, and the paths kept by FileUtils.filterExisting are uploaded
        // right away. A picker result without data clears the images.
        if (requestCode == 6 && resultCode == RESULT_OK && data != null) {
            colorsMultiImages.removeImages(data.getStringArrayListExtra("extra_remove_data"));
            updateSubmitEnabled();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                showImages(paths);
                List<String> files = FileUtils.filterExisting(paths);
                imageUploader.uploadPaths(files);

                updateSubmitEnabled();
            } else {
                showImages(new ArrayList<String>());
            }
        }
    }

    /**
     * 更新提交按钮的可用
     */
    private void updateSubmitEnabled() {
        //货号
        boolean isFilled1 = !TextUtils.isEmpty(productNumber.getText());
        //花色数量
        boolean isFilled2 = !ListUtils.isEmpty(colorsMultiImages.getData());
        // Example: a typed product number with no images leaves submit disabled, and adding one
        // image enables it.
        boolean enable = isFilled1 && isFilled2;
        submit.setEnabled(enable);
    }

    /**
     * 编辑框输入监听器
     */
    private class EditTextListener implements TextWatcher {

        /**
         * The field this watcher belongs to. onTextChanged compares it with price to decide
         * whether to correct the text.
         */
        private EditText editText;

        public EditTextListener(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each setText below fires this watcher again on the new text, so the corrections run
            // in rounds until the text stops changing.
            if (editText == price) {
                if (s.toString().contains(".")) {
                    // Cuts the text to two digits after the point. 12.345 has 3 digits after the
                    // dot at index 2, so it becomes subSequence(0, 5) = 12.34, with the cursor at
                    // the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                        Toast.makeText(JieDanActivity.this,"最多只能输入两位小数",Toast.LENGTH_SHORT).show();
                    }
                }

                if (s.length() > 0) {
                    // A leading point gets a 0 in front: .5 becomes 0.5, with the cursor just
                    // after the point.
                    if (s.toString().trim().substring(0, 1).equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        editText.setSelection(2);
                    }
                }

                // Drops a leading zero that is not followed by a point. 05 becomes 5, and 007
                // takes two rounds to become 7, while 0.5 is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(1, s.length()));
                        editText.setSelection(1);
                        return;
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the ones the corrections make, so submit reflects
            // the final text.
            updateSubmitEnabled();
        }
    }//end of TextWatcher
}
