/*
 * Drives the final step of adding a goods item. It collects prices, stock amounts, unit labels,
 * supplier or shop details, a note and two sets of images into the GoodsBean shared with
 * GoodsAddActivity, then queues an AddGoodsJob. onActivityCreated lays out the views according to
 * the user's Bramerix flag, attaches decimal-input watchers and binds two image upload services.
 * Submitting runs a chain: goods images upload, then colour images, then collectGoodsData and
 * postAddGoodsJob; imagesUploaded and submitRequested decide at each upload callback whether to go
 * on. The job's AddGoodsEvent arrives in onEventMainThread, which closes the dialog and either
 * opens the goods list or shows the message.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.Statistics;
import com.bramerix.seller.service.AsyncImageUploader4SupplierColors;
import com.bramerix.seller.service.AsyncImageUploader4SupplierGoods;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.DeviceUtil;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.utils.ToastUtil;
import com.bramerix.seller.views.EditInputFilter;
import com.bramerix.seller.views.MultiImageView;
import com.bramerix.service.jobs.AddGoodsJob;
import com.bramerix.service.jobs.events.AddGoodsEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.pojo.ShopBean;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.StringUtils;
import com.bramerix.ui.R;
import com.bramerix.ui.activity.ImageSlider;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.nereo.android_address_selector.AddressSelector;
import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 最后一步：价格，库存，厂家，货号，图片 ...
 */
public class GoodsThirdStepFragment extends BaseFragment implements View.OnClickListener{

    @Bind(R.id.titleLeft) ImageView titleLeft;
    @Bind(R.id.titleCenter) TextView titleCenter;

    @Bind(R.id.specialPriceTv) TextView specialPriceTv;
    @Bind(R.id.goodsColorPrice) EditText goodsColorPrice;

    @Bind(R.id.goodsCutCostPrice) EditText goodsCutCostPrice;
    @Bind(R.id.goodsCutPrice) EditText goodsCutPrice;
    @Bind(R.id.goodsCutPriceUnit) TextView goodsCutPriceUnit;
    @Bind(R.id.goodsPrice) EditText goodsPrice;
    @Bind(R.id.goodsCostPrice) EditText goodsCostPrice;

    @Bind(R.id.goodsPriceUnit) TextView goodsPriceUnit;

    @Bind(R.id.specialInventoryTv) TextView specialInventoryTv;
    @Bind(R.id.goodsColorStock) EditText goodsColorStock;
    @Bind(R.id.goodsCutStock) EditText goodsCutStock;
    @Bind(R.id.goodsCutStockUnit) TextView goodsCutStockUnit;
    @Bind(R.id.goodsStock) EditText goodsStock;
    @Bind(R.id.goodsStockUnit) TextView goodsStockUnit;
    @Bind(R.id.goodsSellerCompany) TextView goodsSellerCompany;
    /**
     * Shown only for users whose Bramerix flag is "1"; for flag "0", storeInfoLayout and
     * shopNameLayout are shown instead.
     */
    @Bind(R.id.shopBramerixLayout) LinearLayout shopBramerixLayout;
    @Bind(R.id.shopIdLayout) LinearLayout shopIdLayout;
    @Bind(R.id.shopId) EditText shopId;

    @Bind(R.id.shopNameLayout) LinearLayout shopNameLayout;
    @Bind(R.id.shopNameThird) EditText shopNameThird;
    @Bind(R.id.shopProvinceLayout) LinearLayout shopProvinceLayout;
    @Bind(R.id.shopProvinceTv) TextView shopProvinceTv;
    @Bind(R.id.shopAddr) EditText shopAddr;
    @Bind(R.id.shopTel) EditText shopTel;



    @Bind(R.id.goodsSellerNumber) EditText goodsSellerNumber;
    @Bind(R.id.storeInfoLayout) LinearLayout storeInfoLayout;
    @Bind(R.id.goodsShopOriginalNumber) EditText goodsShopOriginalNumber;
    @Bind(R.id.supplierGoodsMultiImages) MultiImageView supplierGoodsMultiImages;
    @Bind(R.id.supplierColorsMultiImages) MultiImageView supplierColorsMultiImages;
    @Bind(R.id.goodsMark) EditText goodsMark;
    @Bind(R.id.submitGoods) TextView submitGoods;

    /**
     * Cast from getActivity in onActivityCreated, so a host that is not a GoodsAddActivity throws
     * ClassCastException there.
     */
    private GoodsAddActivity activity;

    private User currentUser;
    /**
     * The same object as activity.goodsBean, not a copy: every setter called here changes the bean
     * the activity holds.
     */
    GoodsBean goodsBean;
    /**
     * Locale.US fixes the decimal separator to '.', which Double.parseDouble needs when
     * collectGoodsData parses the formatted text again. For example, 3.456 formats to "3.46" and
     * parses back to 3.46, and 5 becomes "5.00", that is 5.0.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Labels offered by showUnitPicker. The picked label is written into a unit TextView, and
     * collectGoodsData stores that text as it is.
     */
    private String[] priceUnits = new String[]{"元/米","元/码","元/千克"};
    private String[] stockUnits = new String[]{"米","码","千克"};

    /**
     * One array instance is shared by the five price fields, goodsCutStock and goodsStock;
     * goodsColorStock gets its own EditInputFilter built with a different number.
     */
    public InputFilter[] inputFilters;

    @Override protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_create_goods_step3, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity= (GoodsAddActivity) getActivity();
        goodsBean = activity.goodsBean;
        // Built only after activity is set, because the filter is constructed with it.
        inputFilters = new InputFilter[]{new EditInputFilter(activity,9.99999999999E09)};
        // The user is read once here; updateSubmitButton reads it again from preferences each time
        // it runs.
        currentUser = preferences.getUser();
        // Flag "0" shows free-form shop fields and allows submitting at once. Flag "1" requires
        // picking a supplier and entering an original number, so submit starts disabled until
        // updateSubmitButton enables it. A null flag or any other value leaves visibility and the
        // button as inflated.
        if (currentUser.getBramerix()!=null) {
            if (currentUser.getBramerix().equals("0")) {
                shopBramerixLayout.setVisibility(View.GONE);
                storeInfoLayout.setVisibility(View.VISIBLE);
                shopNameLayout.setVisibility(View.VISIBLE);
                submitGoods.setEnabled(true);
            } else if (currentUser.getBramerix().equals("1")){
                shopBramerixLayout.setVisibility(View.VISIBLE);
                storeInfoLayout.setVisibility(View.GONE);
                shopNameLayout.setVisibility(View.GONE);
                goodsSellerCompany.setHint("请选择(必填)");
                goodsShopOriginalNumber.setHint("(必填)");
                goodsShopOriginalNumber.addTextChangedListener(shopOriginalNumberWatcher);
                submitGoods.setEnabled(false);
            }
        }

        //设置默认库存值
        goodsStock.setText("9999");
        goodsCutStock.setText("9999");
        goodsColorStock.setText("9999");

        // The watchers are attached after the default 9999 values are set, so those values never
        // pass through EditTextListener.
        goodsColorPrice.addTextChangedListener(new EditTextListener(goodsColorPrice));
        goodsColorPrice.setFilters(inputFilters);

        goodsCutCostPrice.addTextChangedListener(new EditTextListener(goodsCutCostPrice));
        goodsCutCostPrice.setFilters(inputFilters);

        goodsCutPrice.addTextChangedListener(new EditTextListener(goodsCutPrice));
        goodsCutPrice.setFilters(inputFilters);

        goodsCostPrice.addTextChangedListener(new EditTextListener(goodsCostPrice));
        goodsCostPrice.setFilters(inputFilters);

        goodsPrice.addTextChangedListener(new EditTextListener(goodsPrice));
        goodsPrice.setFilters(inputFilters);

        // goodsColorStock gets this separate filter and, unlike the other numeric fields, no
        // EditTextListener, so its decimals are not trimmed.
        InputFilter[] fs = new InputFilter[]{new EditInputFilter(activity,9.999999999E09)};
        goodsColorStock.setFilters(fs);
        goodsCutStock.setFilters(inputFilters);
        goodsCutStock.addTextChangedListener(new EditTextListener(goodsCutStock));

        goodsStock.setFilters(inputFilters);
        goodsStock.addTextChangedListener(new EditTextListener(goodsStock));

        // The goods uploader's callback turns the grid's list of local paths into server URLs and,
        // when a submit is pending, carries the chain on to the colour images.
        goodsImageUploader = new AsyncImageUploader4SupplierGoods(activity);
        goodsImageUploader.callback = new AsyncImageUploader4SupplierGoods.Callback() {

            @Override public void onSuccess(Map<String, String> map) {
                Log.d("supplierGoodsImage",""+map.size());
                // map is keyed by the entries the upload was given. Entries without a mapping are
                // kept unchanged, so images that already had URLs survive. When the grid is empty,
                // nothing is recorded.
                if (!ListUtils.isEmpty(supplierGoodsMultiImages.getData())) {
                    List<String> pathOrUrls = new ArrayList<String>();
                    List<String> urls = supplierGoodsMultiImages.getData();
                    for (String url : urls) {
                        if (map.containsKey(url))
                            pathOrUrls.add(map.get(url));
                        else
                            pathOrUrls.add(url);
                    }
                    // The old list is emptied and then replaced by the new one, and the bean
                    // receives that same list instance.
                    supplierGoodsImageUrls.clear();
                    supplierGoodsImageUrls =pathOrUrls ;
                    goodsBean.setShopOriginalImgUrls(supplierGoodsImageUrls);
                    // Marks the goods stage done, which the colour callback checks before posting
                    // the job.
                    imagesUploaded = true;
                    if (submitRequested)
                        uploadColorImages();
                }
            }

            // Resetting both flags abandons a pending submit. Tapping submit again starts the
            // chain over from the goods images.
            @Override public void onError(Exception e) {
                String message = "图片还没上传完成，请稍等...";
                ToastUtil.show2(getActivity(),message);
                e.printStackTrace();
                imagesUploaded = false;
                submitRequested = false;

            }
        };
        goodsImageUploader.bindService();


        // Mirrors the goods uploader for the colour images; its success is the last step before
        // the job is posted.
        colorImageUploader = new AsyncImageUploader4SupplierColors(activity);
        colorImageUploader.callback = new AsyncImageUploader4SupplierColors.Callback() {

            @Override public void onSuccess(Map<String, String> map) {
                if (!ListUtils.isEmpty(supplierColorsMultiImages.getData())) {
                    List<String> pathOrUrls = new ArrayList<String>();
                    List<String> urls = supplierColorsMultiImages.getData();
                    for (String url : urls) {
                        if (map.containsKey(url))
                            pathOrUrls.add(map.get(url));
                        else
                            pathOrUrls.add(url);
                    }
                    supplierColorImageUrls.clear();
                    supplierColorImageUrls =pathOrUrls ;
                    goodsBean.setShopOriginalColorUrls(supplierColorImageUrls);
                    // Both flags must hold. imagesUploaded starts true and is cleared only by an
                    // upload error, while submitRequested is false for uploads started from the
                    // image picker. A picker-started upload therefore records URLs without
                    // posting.
                    if(imagesUploaded && submitRequested){
                        collectGoodsData();
                        postAddGoodsJob();
                    }

                }
            }

            @Override public void onError(Exception e) {
                String message = "图片还没上传完成，请稍等...";
                ToastUtil.show2(getActivity(),message);
                e.printStackTrace();
                imagesUploaded = false;
                submitRequested = false;
                e.printStackTrace();
            }
        };
        colorImageUploader.bindService();

        titleLeft.setOnClickListener(this);
        submitGoods.setOnClickListener(this);
        specialPriceTv.setOnClickListener(this);
        specialInventoryTv.setOnClickListener(this);
        goodsSellerCompany.setOnClickListener(this);
        goodsCutPriceUnit.setOnClickListener(this);
        goodsPriceUnit.setOnClickListener(this);
        goodsStockUnit.setOnClickListener(this);
        goodsCutStockUnit.setOnClickListener(this);
        shopProvinceTv.setOnClickListener(this);
        // Tapping an image opens a zoomable slider over the current list; images removed there
        // come back through REQUEST_DELETE.
        supplierGoodsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override public void onImageClick(int position) {
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(supplierGoodsMultiImages.getData())
                        .startFromFragment(GoodsThirdStepFragment.this, REQUEST_DELETE);
            }

            // The selector gets the current list as its preselection and a limit of nine, and its
            // result replaces the whole grid in onActivityResult.
            @Override public void onAddClick() {
                Statistics.recordEvent(getActivity(), "201");
                MultiImageSelector.create().showCamera(true).multi().count(9)
                        .origin(supplierGoodsMultiImages.getData())
                        .start(GoodsThirdStepFragment.this, REQUEST_ADD);
            }
        });
        // Same wiring for the colour grid, with its own request codes so that results reach the
        // colour view.
        supplierColorsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override public void onImageClick(int position) {
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(supplierColorsMultiImages.getData())
                        .startFromFragment(GoodsThirdStepFragment.this, REQUEST_DELETE_COLOR);
            }

            @Override public void onAddClick() {
                Statistics.recordEvent(getActivity(), "201");
                MultiImageSelector.create().showCamera(true).multi().count(9)
                        .origin(supplierColorsMultiImages.getData())
                        .start(GoodsThirdStepFragment.this, REQUEST_ADD_COLOR);
            }
        });

        // Created once here, shown by postAddGoodsJob and dismissed by onEventMainThread.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("提交数据中...");

    }

    @Override public void onClick(View v) {
        Intent intent = null;
        Bundle bundle = null;
        switch (v.getId()){
            case R.id.title_left:
                activity.showStep(1);
                break;

            case R.id.special_price_tv:
                intent = new Intent(getActivity(), com.bramerix.seller.ui.new_goods.AddSpecialPriceActivity.class);
                bundle = new Bundle();
                bundle.putParcelableArrayList("specialPrice", (ArrayList<? extends Parcelable>) goodsBean.getColorPrices());
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_SPECIAL_PRICE);
                break;
            case R.id.special_inventory_tv:
                intent = new Intent(getActivity(),com.bramerix.seller.ui.new_goods.AddSpecialStockActivity.class);
                bundle = new Bundle();
                bundle.putParcelableArrayList("specialStockCut", (ArrayList<? extends Parcelable>) goodsBean.getCutStockColors());
                bundle.putParcelableArrayList("specialStock", (ArrayList<? extends Parcelable>) goodsBean.getStockColors());
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_SPECIAL_STOCK);
                break;
            case R.id.goods_seller_company:
                intent = new Intent(getActivity(),SupplierListActivity.class);
                startActivityForResult(intent,REQUEST_SELECT_COMPANY);
                break;

            // Each unit label opens a picker of price or stock labels and writes the chosen one
            // back into that same label.
            case R.id.goodsCutPriceUnit:
                showUnitPicker(priceUnits,goodsCutPriceUnit);
                break;

            case R.id.goodsPriceUnit:
                showUnitPicker(priceUnits,goodsPriceUnit);
                break;
            case R.id.goodsCutStockUnit:
                showUnitPicker(stockUnits,goodsCutStockUnit);
                break;
            case R.id.goodsStockUnit:
                showUnitPicker(stockUnits,goodsStockUnit);
                break;
            case R.id.shopProvinceTv:
                intent = new Intent(getActivity(), AddressSelector.class);
                startActivityForResult(intent, STORE_ADDRESS);
                break;

            // Starts the submit chain. With no goods image files, the goods stage is skipped and
            // the colour stage begins at once.
            case R.id.submitGoods:
                submitRequested = true;
                List<File> supplierGoodsImages = supplierGoodsMultiImages.getImageFiles();
                if (!ListUtils.isEmpty(supplierGoodsImages)) {
                    goodsImageUploader.uploadFiles(supplierGoodsImages);
                } else {
                    uploadColorImages();
                }
                break;

        }
    }

    /**
     * Normalises decimal input on each change: at most two digits after '.', a '0' in front of a
     * leading '.', and no leading zero before a digit. Each setText call fires this watcher again,
     * so a nested call checks the rewritten text too.
     */
    private class EditTextListener implements TextWatcher {

        private EditText editText;

        public EditTextListener(EditText e) {
            editText = e;
        }
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Counts the digits after the point. For "1.234" the count is 5 - 1 - 1 = 3, which
                // is more than 2, so the text is cut at indexOf('.') + 3 to "1.23" and the cursor
                // moves to the end.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                    Toast.makeText(activity,"最多只能输入两位小数",Toast.LENGTH_SHORT).show();
                }
            }

            // ".5" becomes "0.5", and the cursor goes to index 2, just after the point.
            if (s.length() > 0 && s.toString().trim().substring(0, 1).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero not followed by "." is dropped, keeping the rest of the text,
            // e.g. "05" becomes "5".
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(1, s.length()));
                    // The cursor goes to index 1 wherever it was before the rewrite.
                    editText.setSelection(1);
                }
            }
        }

        @Override public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Dispatches on the request codes declared below; every branch acts only when the result is
     * RESULT_OK.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The slider returns the deleted images under "extra_remove_data", and only those
            // leave the goods grid.
            case REQUEST_DELETE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String key = "extra_remove_data";
                    ArrayList<String> removedImages = data.getStringArrayListExtra(key);
                    supplierGoodsMultiImages.removeImages(removedImages);
                }
                break;
            case REQUEST_DELETE_COLOR:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String key = "extra_remove_data";
                    ArrayList<String> removedImages = data.getStringArrayListExtra(key);
                    supplierColorsMultiImages.removeImages(removedImages);
                }
                break;
            case REQUEST_ADD:

                // The picked list replaces the grid and its files upload at once; unless a submit
                // is pending, the callback only records URLs. An OK result without data clears the
                // grid.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> selectedImages = data.getStringArrayListExtra("select_result");
                        showSelectedImages(selectedImages,"goods");
                        // Only the paths kept by FileUtils.filterExisting are uploaded, while the
                        // grid shows the full selection.
                        List<String> filteredImages = FileUtils.filterExisting(selectedImages);
                        goodsImageUploader.uploadPaths(filteredImages);
                    } else {
                        showSelectedImages(new ArrayList<String>(),"goods");
                    }
                }
                break;
            case REQUEST_ADD_COLOR:

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> selectedImages = data.getStringArrayListExtra("select_result");
                        showSelectedImages(selectedImages,"colors");
                        List<String> filteredImages = FileUtils.filterExisting(selectedImages);
                        colorImageUploader.uploadPaths(filteredImages);
                    } else {
                        showSelectedImages(new ArrayList<String>(),"colors");
                    }
                }
                break;
            case REQUEST_SELECT_COMPANY:
                // A chosen supplier fills the shop fields of the bean. If its company is null,
                // nothing is copied, but the submit button is checked again either way.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("model")){
                        ShopBean shopBean = data.getParcelableExtra("model");
                        if (shopBean.getCompany()!=null){
                            goodsSellerCompany.setText(shopBean.getCompany());
                            goodsBean.setShopCompany(shopBean.getCompany());
                            goodsBean.setShopId(shopBean.getId());
                            goodsBean.setShopProvince(shopBean.getProvince());
                            goodsBean.setShopCity(shopBean.getCity());
                            goodsBean.setShopArea(shopBean.getArea());
                            goodsBean.setShopTel(shopBean.getTel());
                        }
                        updateSubmitButton();
                    }

                }
                break;
            case REQUEST_SPECIAL_PRICE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("specialPrice") && goodsBean!=null){
                        // The empty list made here is replaced at once by the returned one; the
                        // raw ArrayList holds whatever the price screen sent back.
                        ArrayList colorPriceBeans = new ArrayList();
                        colorPriceBeans = data.getParcelableArrayListExtra("specialPrice");
                        goodsBean.setColorPrices(colorPriceBeans);
                    }
                }
                break;
            case REQUEST_SPECIAL_STOCK:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The cut-stock and whole-stock lists are checked separately, so a result may
                    // update either one or both.
                    if (data.hasExtra("specialStockCut") && goodsBean!=null){
                        ArrayList cutStockColorBeans = new ArrayList();
                        cutStockColorBeans = data.getParcelableArrayListExtra("specialStockCut");
                        goodsBean.setCutStockColors(cutStockColorBeans);
                    }
                    if (data.hasExtra("specialStock")){
                        ArrayList stockColorBeans = new ArrayList();
                        stockColorBeans = data.getParcelableArrayListExtra("specialStock");
                        goodsBean.setStockColors(stockColorBeans);
                    }

                }
                break;

            // Province, city and area go into the bean one by one, and StringUtils.joinNonEmpty
            // builds the label text from them.
            case STORE_ADDRESS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    String area = data.getStringExtra("area");
                    goodsBean.setShopProvince(province);
                    goodsBean.setShopCity(city);
                    goodsBean.setShopArea(area);
                    shopProvinceTv.setText(StringUtils.joinNonEmpty(province,city,area));
                }
                break;


        }

    }

    /**
     * Copies the form into goodsBean just before the job is posted. An empty numeric field becomes
     * -1 instead of being skipped. The colour, cut cost and cut prices are rounded to two decimals
     * through priceFormat, while goodsPrice and goodsCostPrice are stored as parsed. Optional text
     * fields are written only when they are not empty, so otherwise any earlier bean value stays.
     */
    final void collectGoodsData() {
        //分批报价
        if (!TextUtils.isEmpty(goodsColorPrice.getText())) {
            double priceDouble = Double.parseDouble(goodsColorPrice.getText().toString());
            goodsBean.setColorPrice(Double.parseDouble(priceFormat.format(priceDouble)));
        } else {
            goodsBean.setColorPrice(-1);
        }
        //分批报价 成本价
        if (!TextUtils.isEmpty(goodsCutCostPrice.getText())) {
            double priceDouble = Double.parseDouble(goodsCutCostPrice.getText().toString());
            goodsBean.setCutCostPrice(Double.parseDouble(priceFormat.format(priceDouble)));
        } else {
            goodsBean.setCutCostPrice(-1);
        }

        //分批最小定量单位报价
        if (!TextUtils.isEmpty(goodsCutPrice.getText())) {
            double priceDouble = Double.parseDouble(goodsCutPrice.getText().toString());
            goodsBean.setCutPrice(Double.parseDouble(priceFormat.format(priceDouble)));
        } else {
            goodsBean.setCutPrice(-1);
        }
        // Unit labels are copied whatever their text, even when no unit was picked.
        goodsBean.setCutPriceUnit(goodsCutPriceUnit.getText().toString());

        //匹批最小定量单位报价
        if (!TextUtils.isEmpty(goodsPrice.getText())) {
            double priceDouble = Double.parseDouble(goodsPrice.getText().toString());
            goodsBean.setPrice(priceDouble);
        } else {
            goodsBean.setPrice(-1);
        }

        //匹批 成本价
        if (!TextUtils.isEmpty(goodsCostPrice.getText())) {
            double priceDouble = Double.parseDouble(goodsCostPrice.getText().toString());
            goodsBean.setCostPrice(priceDouble);
        } else {
            goodsBean.setCostPrice(-1);
        }

        goodsBean.setPriceUnit(goodsPriceUnit.getText().toString());

        //分批 颜色库存
        if (!TextUtils.isEmpty(goodsColorStock.getText())) {
            // Stock is parsed as a double, so the default "9999" is stored as 9999.0.
            double stockCount = Double.parseDouble(goodsColorStock.getText().toString());
            goodsBean.setColorStock(stockCount);
        } else {
            goodsBean.setColorStock(-1);
        }

        //分批 定量库存
        if (!TextUtils.isEmpty(goodsCutStock.getText().toString())) {
            double stockCount = Double.parseDouble(goodsCutStock.getText().toString());
            goodsBean.setCutStock(stockCount);
        } else {
            goodsBean.setCutStock(-1);
        }
        goodsBean.setCutStockUnit(goodsCutStockUnit.getText().toString());

        //定量库存
        if (!TextUtils.isEmpty(goodsStock.getText().toString())) {
            double stockCount = Double.parseDouble(goodsStock.getText().toString());
            goodsBean.setStock(stockCount);
        } else {
            goodsBean.setStock(-1);
        }
        goodsBean.setStockUnit(goodsStockUnit.getText().toString());

        //店铺信息
        if (currentUser.getBramerix()!=null && currentUser.getBramerix().equals("0")){
            if (!TextUtils.isEmpty(shopNameThird.getText()))
                goodsBean.setShopCompany(shopNameThird.getText().toString());
            if (!TextUtils.isEmpty(shopTel.getText()))
                goodsBean.setShopTel(shopTel.getText().toString());
            if (!TextUtils.isEmpty(shopAddr.getText()))
                goodsBean.setShopAddr(shopAddr.getText().toString());
        }

        //货号（shop original number）
        if (!TextUtils.isEmpty(goodsShopOriginalNumber.getText()))
            goodsBean.setShopOriginalNumber(goodsShopOriginalNumber.getText().toString());

        //备注
        if (!TextUtils.isEmpty(goodsMark.getText()))
            goodsBean.setMark(goodsMark.getText().toString());

    }


    /**
     * Both are created and bound in onActivityCreated and unbound in onDestroyView.
     */
    private AsyncImageUploader4SupplierGoods goodsImageUploader;
    private AsyncImageUploader4SupplierColors colorImageUploader;
    private ProgressDialog progressDialog;

    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart only by these
     * values, so they must stay distinct.
     */
    private static final int REQUEST_DELETE = 4;
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_DELETE_COLOR = 6;
    private static final int REQUEST_ADD_COLOR = 5;
    private static final int REQUEST_SELECT_COMPANY = 1003;
    private static final int REQUEST_SPECIAL_PRICE = 1001;
    private static final int REQUEST_SPECIAL_STOCK = 1002;
    private static final int STORE_ADDRESS = 1005;


    /**
     * Hold the latest URL lists from each uploader; each successful upload swaps in a new list
     * that is also set on goodsBean.
     */
    List<String> supplierGoodsImageUrls = new ArrayList<String>();
    List<String> supplierColorImageUrls = new ArrayList<String>();
    /**
     * Starts true so that a submit with no goods images can still post once the colour stage
     * succeeds; an upload error clears it.
     */
    boolean imagesUploaded = true;
    /**
     * Set when submit is tapped, so that uploads started by picking images do not post the job.
     */
    boolean submitRequested = false;


    /**
     * Shows a drop-down list of units under target. Picking one writes the label and closes the
     * popup, and any dismissal resets the target's background to white.
     */
    private void showUnitPicker(final String[] units, final TextView target) {
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        ListView listView = new ListView(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.item_text,units);
        listView.setAdapter(adapter);
        // The list is 80dp wide, while the popup itself takes the target's current width.
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                DeviceUtil.dipToPx(getActivity(), 80.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable divider = new ColorDrawable(Color.parseColor("#CCCCD1"));
        listView.setDivider(divider);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.setText(units[position]);
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(listView);
        // Outside touches and focus let a tap elsewhere or the back key close the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(target.getWidth());
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));

        popupWindow.showAsDropDown(target,0,0);
        // The listener is set after showAsDropDown, but it still runs, because the dismissal comes
        // later.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                target.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        });

    }

    /**
     * Unbinds both upload services, then clears the bound view fields.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        goodsImageUploader.unbindService();
        colorImageUploader.unbindService();
        ButterKnife.unbind(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,v);
        return v;
    }

    /**
     * Replaces the chosen grid's contents with selectedImages. With a non-empty list, any category
     * other than "goods" means the colour grid. An empty list clears a grid only for the exact
     * names "goods" or "colors".
     */
    private void showSelectedImages(List<String> selectedImages,String category) {
            if (!ListUtils.isEmpty(selectedImages)) {
                    if (category.equals("goods")) {
                        supplierGoodsMultiImages.clearImages();
                        for (String imgPath : selectedImages) {
                            supplierGoodsMultiImages.addImage(imgPath);
                        }
                    } else {
                        supplierColorsMultiImages.clearImages();
                        for (String imgPath : selectedImages) {
                            supplierColorsMultiImages.addImage(imgPath);
                        }
                    }

            } else {
                if (category.equals("goods")) {
                    supplierGoodsMultiImages.clearImages();
                } else if (category.equals("colors")) {
                    supplierColorsMultiImages.clearImages();
                }
            }
    }



    /**
     * Second stage of the submit chain. Colour image files are uploaded and the colour callback
     * posts the job; with none, the data is collected and the job posted right away.
     */
    final void uploadColorImages() {
        List<File> supplierColorImages = supplierColorsMultiImages.getImageFiles();
        if (!ListUtils.isEmpty(supplierColorImages)) {
            colorImageUploader.uploadFiles(supplierColorImages);
        }else {
            collectGoodsData();
            postAddGoodsJob();
        }

    }

    /**
     * Clears submitRequested first, so upload callbacks that arrive later do not post a second
     * job.
     */
    final void postAddGoodsJob(){
        submitRequested = false;
        progressDialog.show();
        AddGoodsJob job = new AddGoodsJob(goodsBean);
        // The session is the class's simple name, "GoodsThirdStepFragment".
        job.setSession(this.getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }


    /**
     * Handles the job's result. Status 1 shows the message, opens the goods list with position 2
     * and finishes the activity; any other status only shows the message. The dialog is dismissed
     * in both cases.
     */
    public void onEventMainThread(AddGoodsEvent event){
        progressDialog.dismiss();
        if(event.status==1){
            Toast.makeText(getActivity(),event.message,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(),GoodsListActivity.class);
            intent.putExtra("position",2);
            startActivity(intent);
            activity.finish();

        }else
            Toast.makeText(getActivity(),event.message,Toast.LENGTH_SHORT).show();
    }


    /**
     * Attached only for flag-"1" users; each edit of the original number runs updateSubmitButton.
     */
    private TextWatcher shopOriginalNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Reads the user from preferences on every call. Flag "0" enables submit, and flag "1" needs
     * both a supplier company and an original number, so a company with an empty number gives
     * disabled. Any other non-null flag disables it, and a null flag leaves bl true and enables
     * it.
     */
    private void updateSubmitButton() {
        TextView view = submitGoods;
        User localUser = preferences.getUser();
        boolean bl =  true;
        if (localUser.getBramerix() != null) {
            if (localUser.getBramerix().equals("0"))
                bl = true;
            else if (localUser.getBramerix().equals("1")) {
                bl = (!TextUtils.isEmpty(goodsSellerCompany.getText())) && (!TextUtils.isEmpty(goodsShopOriginalNumber.getText()));
            } else
                bl = false;
        }
        view.setEnabled(bl);
    }



}
