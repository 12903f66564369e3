/*
 * Runs the edit form from fetch to submit. The loaded GoodsBean arrives in
 * onEventMainThread(GetGoodsDetailEvent), is stored in goods and copied into the views. Child
 * screens report back through onActivityResult, which writes either to views or straight into
 * goods. Pressing save sets saveRequested and starts a chain of image stages. Each stage either
 * uploads its new files and resumes from its uploader callback, or records its current list and
 * calls the next stage at once. buildGoodsFromForm then runs, keeping the URL lists those stages
 * wrote and overwriting the form fields, and submitGoodsUpdate sends the result.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.service.AsyncImageUploader;
import com.bramerix.seller.service.AsyncImageUploader4Color;
import com.bramerix.seller.service.AsyncImageUploader4SupplierColors;
import com.bramerix.seller.service.AsyncImageUploader4SupplierGoods;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.utils.ToastUtil;
import com.bramerix.seller.views.EditInputFilter;
import com.bramerix.seller.views.MultiImageView;
import com.bramerix.service.jobs.GetGoodsDetailJob;
import com.bramerix.service.jobs.UpdateGoodsJob;
import com.bramerix.service.jobs.events.AddGoodsEvent;
import com.bramerix.service.jobs.events.GetGoodsDetailEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.pojo.ShopBean;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.StringUtils;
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
 * Screen for editing an existing goods record. It loads the record with GetGoodsDetailJob and
 * fills the form from it. On save it runs four image groups through a fixed chain, rebuilds the
 * goods from the form and sends it with UpdateGoodsJob. Several fields are shown, required or
 * locked depending on user.getBramerix() being "0" or "1".
 */
public class GoodsEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are request codes for startActivityForResult, the image selector and the image slider.
     * onActivityResult dispatches on them, so every value must differ from the others. The values
     * in use are 1, 4 to 7, 11, 14 to 16, 1002, 1011 to 1013, 1015, 1102 and 1103.
     */
    private static final int REQUEST_IMAGE_LARGE = 4;
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_COLOR_IMAGE = 5;
    private static final int REQUEST_IMAGE_COLOR_LARGE = 6;
    private static final int REQUEST_ADD_COLOR = 7;

    private static final int REQUEST_TYPE = 1002;

    private static final int REQUEST_STRUCTURE = 1102;
    private static final int REQUEST_USAGE = 1103;
    private static final int REQUEST_SPECIAL_PRICE = 1011;

    private static final int REQUEST_SPECIAL_STOCK = 1012;
    private static final int REQUEST_SELECT_SUPPLIER = 1013;
    private static final int REQUEST_SELECT_ADDR = 1015;
    private static final int REQUEST_SUPPLIER_GOODS_IMAGE_LARGE = 14;
    private static final int REQUEST_SUPPLIER_GOODS_IMAGE = 11;
    private static final int REQUEST_SUPPLIER_COLORS_IMAGE_LARGE = 15;
    private static final int REQUEST_SUPPLIER_COLORS_IMAGE = 16;

    /**
     * These views are bound by ButterKnife in onCreate. Each stays null until
     * ButterKnife.bind(this) has run, so nothing may touch them earlier.
     */
    @Bind(R.id.goods_type) TextView goodsType; //品类
    @Bind(R.id.goods_title) EditText goodsTitle; //标题
    @Bind(R.id.goods_code_tv) TextView goodsCodeTv; //编码
    @Bind(R.id.goods_coder_layout) LinearLayout goodsCoderLayout; //编码layout
    @Bind(R.id.goods_number) EditText goodsNumber; //编号
    @Bind(R.id.goods_colors_tv) TextView goodsColorsTv; //颜色
    @Bind(R.id.goods_on_date) EditText goodsOnDate; //上市日期
    @Bind(R.id.goods_speciality) EditText goodsSpeciality; //商品特点
    /*展示-----------------*/
    @Bind(R.id.goods_multi_images) MultiImageView goodsMultiImages; //商品图
    @Bind(R.id.colors_multi_images) MultiImageView colorsMultiImages; //色卡图片
    /*规格*/
    @Bind(R.id.goods_compositions) EditText goodsCompositions; //成分
    /**
     * Shows the chosen structure names joined with commas. The list itself is kept in structures.
     */
    @Bind(R.id.goods_structures) TextView goodsStructures; //组织
    @Bind(R.id.goods_usages) TextView goodsUsages; //用途
    @Bind(R.id.goods_width) EditText goodsWidth; //布封
    @Bind(R.id.goods_common_width_unit) TextView widthUnit; //门幅单位
    @Bind(R.id.goods_weight) EditText goodsWeight ; //克重
    @Bind(R.id.goods_common_weight_unit) TextView weightUnit; //克重单位
    @Bind(R.id.goods_common_short_weight) EditText goodsShortWeight; //短斤
    @Bind(R.id.goods_common_paper_tube) EditText goodsPaperTube; //纸筒
    @Bind(R.id.goods_common_metre_per_kilo) EditText goodsMetrePerKilo; //公斤米数
    /*价格*/
    @Bind(R.id.goods_common_special_price) TextView specialPriceTv;
    @Bind(R.id.goods_common_color_price) EditText goodsColorPrice;
    @Bind(R.id.goods_common_cut_cost_price) EditText goodsCutCostPrice; //剪码成本价
    @Bind(R.id.goods_common_cut_price) EditText goodsCutPrice; //剪码价格
    @Bind(R.id.goods_common_final_cut_price_unit) TextView goodsCutPriceUnit; //剪码价格单位
    @Bind(R.id.goods_common_cost_price) EditText goodsCostPrice; //成本价
    @Bind(R.id.goods_common_price) EditText goodsPrice; //价格
    @Bind(R.id.goods_common_price_unit) TextView goodsPriceUnit; //价格单位
    /*库存*/
    @Bind(R.id.goods_special_stock) TextView specialInventoryTv; //特殊库存
    @Bind(R.id.goods_color_stock) EditText goodsColorStock; //色位库存
    @Bind(R.id.goods_cut_stock) EditText goodsCutStock; //剪码库存
    @Bind(R.id.goods_cut_stock_unit) TextView goodsCutStockUnit; //剪码库存单位
    @Bind(R.id.goods_stock) EditText goodsStock; //库存 stock

    @Bind(R.id.goods_stock_unit) TextView goodsStockUnit; //库存单位

    /**
     * For one role this is the supplier picker, and its text is part of the save check. The loaded
     * shop company is written here only for that role.
     */
    @Bind(R.id.goods_seller_company_name) TextView goodsSellerCompany; //myshop公司名称
    @Bind(R.id.shop_bramerix_layout) LinearLayout shopBramerixLayout;

    @Bind(R.id.shop_id) EditText shopId; //myshop: 供应商编号

    @Bind(R.id.shop_id_layout) LinearLayout shopIdLayout; //myshop: 供应商编号

    /**
     * Company name typed in by the other role. buildGoodsFromForm copies it into goods only for
     * that role, and only when it is not empty.
     */
    @Bind(R.id.goods_seller_shop_name) EditText shopNameThird; //myshop: 公司名称

    @Bind(R.id.shop_name_layout) LinearLayout shopNameLayout; //myshop: 公司名称

    @Bind(R.id.shop_tel) EditText shopTel; //myshop: 联系电话

    @Bind(R.id.add_addr_goods_province) TextView shopProvinceTv; //myshop: 所在地区省

    @Bind(R.id.shop_province_layout) LinearLayout shopProvinceLayout; //myshop: 所在地区省

    @Bind(R.id.lv_address_edit) EditText shopAddr; //myshop: 详细地址

    @Bind(R.id.seller_service_number) EditText goodsSellerNumber; //myshop: 商品货号

    @Bind(R.id.shop_info_layout) LinearLayout storeInfoLayout;  //myshop:店铺信息

    /**
     * Required for the supplier-picking role. onCreate attaches textWatcher to it only for that
     * role, and only that branch of updateSaveEnabled checks it.
     */
    @Bind(R.id.goods_shop_original_number) EditText goodsShopOriginalNumber;

    @Bind(R.id.supplier_goods_multi_images) MultiImageView supplierGoodsMultiImages; //供应商商品图片

    @Bind(R.id.supplier_colors_multi_images) MultiImageView supplierColorsMultiImages; //供应商色卡图片

    @Bind(R.id.goods_common_remark) EditText goodsMark; //商品备注

    @Bind(R.id.goods_image_tip_tv) TextView goodsImageTipTv;
    @Bind(R.id.color_image_tip_tv) TextView colorImageTipTv;

    @Bind(R.id.supplier_code_layout) LinearLayout supplierCodeLayout;

    @Bind(R.id.edit_goods_save) TextView editGoodsSave;

    /**
     * Shared by the detail load and the submit. It is shown before each job and dismissed by the
     * matching event handler, whatever the status.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken from the "goodId" extra. It stays "" when that extra is absent and is then passed to
     * GetGoodsDetailJob unchanged.
     */
    private String goodId = "";

    /**
     * The record being edited. It is set by the detail event, created empty on save if still null,
     * and written by picker results and uploader callbacks. Several handlers read it without a
     * null check, so they rely on the load having finished.
     */
    GoodsBean goods;
    /**
     * Colour names. The list is replaced whole by the loaded list or by the add-colour result;
     * entries are never merged.
     */
    List<String> colors = new ArrayList<>();

    /**
     * Empty means no category has been chosen. isTypeFilled calls equals on this value, so it has
     * to stay non-null.
     */
    private String type="";

    /**
     * Selected structure and usage tags. Each list is sent to the tag screen as its starting
     * selection and replaced by the result. buildGoodsFromForm writes them to goods only when they
     * are not empty.
     */
    private List<String> structures = new ArrayList<>();
    private List<String> usages = new ArrayList<>();
    /**
     * Two-decimal format pinned to Locale.US, so the separator is always a dot, which
     * Double.parseDouble needs when the output is parsed again. Example: 3.14159 formats as "3.14"
     * and parses back to 3.14, and 7 formats as "7.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    /**
     * Option lists for showUnitPicker. The picked string is copied into the unit view and later
     * saved as text, so its exact spelling is what goods carries.
     */
    private String[] widthUnits = {"cm", "\""};
    private String[] weightUnits = {"g/㎡", "安"};
    private String[] priceUnits={"元/米","元/码","元/千克"};
    private String[] stockUnits={"米","码","千克"};

    /**
     * Read once in onCreate and used for the layout, load and build decisions. updateSaveEnabled
     * reads its own copy from preferences instead.
     */
    private User user;
    /**
     * One uploader per image group, each with its own callback. All four are bound in onCreate and
     * unbound in onDestroy.
     */
    private AsyncImageUploader goodsImageUploader;
    private AsyncImageUploader4Color colorImageUploader;
    private AsyncImageUploader4SupplierGoods supplierGoodsImageUploader;
    private AsyncImageUploader4SupplierColors supplierColorsImageUploader;

    /**
     * The last URL lists produced by each uploader callback, in the display order of the matching
     * view.
     */
    List<String> goodsImageUrls = new ArrayList<>();
    List<String> colorImageUrls = new ArrayList<>();
    List<String> supplierGoodsImageUrls = new ArrayList<>();
    List<String> supplierColorsImageUrls = new ArrayList<>();

    /**
     * Set to false by any uploader error, and set back to true by the supplier colour callback
     * just before that callback tests it.
     */
    boolean imageUploadOk = true;

    /**
     * Set when save is pressed. Picker-time uploads clear it, so their callbacks do not continue
     * the save chain.
     */
    private boolean saveRequested = false;

    private Context context;
    private Activity activity;

    /**
     * One-element filter array built in onCreate around the 9999999999.9 bound. Only
     * goodsMetrePerKilo receives it.
     */
    public InputFilter[] inputFilters;

    /**
     * Unbinds the four uploader services before the base teardown runs. Each uploader is bound in
     * onCreate, so this expects onCreate to have completed.
     */
    @Override
    protected void onDestroy() {
        goodsImageUploader.unbindService();
        colorImageUploader.unbindService();
        supplierGoodsImageUploader.unbindService();
        supplierColorsImageUploader.unbindService();
        super.onDestroy();
    }

    /**
     * Order matters here. The layout is set and bound before any view is used, and user is read
     * before the role branch. The four uploaders and their callbacks are wired before any picker
     * can start an upload. The detail job starts last, so its event finds the views ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit);
        ButterKnife.bind(this);
        activity = this;
        context=this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        user = preferences.getUser();

        //限制最大100亿
        inputFilters = new InputFilter[]{new EditInputFilter(activity,9999999999.9)};

        if (getIntent() != null && getIntent().hasExtra("goodId")) {
            goodId = getIntent().getStringExtra("goodId");
        }

        actionBar.setTitle("编辑商品");
        actionBar.setBackgroundRes(com.bramerix.ui.R.color.white);
        //显示编码
        goodsCoderLayout.setVisibility(View.VISIBLE);
        //店铺身份切换
        if(user.getBramerix()!=null){
            // Role "0" marks composition, structure and both image groups as required and shows
            // the shop-info block. Role "1" hides shop info, shows the supplier id and code
            // blocks, and disables the supplier detail inputs, which then change only through the
            // supplier picker. Any other value, or null, keeps the layout's defaults.
            if( user.getBramerix().equals("0") ){
                //成分hint改成（必填）
                goodsCompositions.setHint("请输入成分(必填)");
                //组织hint改成（必填））
                goodsStructures.setHint("请选择(必填)");
                //商品图片
                goodsImageTipTv.setText("商品图片(必填)");
                //色卡图片
                colorImageTipTv.setText("色卡图片(必填)");
                //四方精选隐藏
                shopBramerixLayout.setVisibility(View.GONE);
                //店铺信息
                storeInfoLayout.setVisibility(View.VISIBLE);
                //公司名称
                shopNameLayout.setVisibility(View.VISIBLE);

            }else if(user.getBramerix().equals("1")){
                //店铺信息隐藏
                storeInfoLayout.setVisibility(View.GONE);
                //供应商编号可见
                shopIdLayout.setVisibility(View.VISIBLE);
                //供应商编号可见
                supplierCodeLayout.setVisibility(View.VISIBLE);
                //公司名称隐藏
                shopNameLayout.setVisibility(View.GONE);

                //供应商——不可编辑
                shopId.setEnabled(false);
                shopNameThird.setEnabled(false);
                shopTel.setEnabled(false);
                shopAddr.setEnabled(false);
                goodsSellerNumber.setEnabled(false);
                shopProvinceTv.setEnabled(false);
                // The supplier picker and the original number are marked required for this role.
                // The original number also gets textWatcher, matching the branch of
                // updateSaveEnabled that checks both.
                goodsSellerCompany.setHint("请选择(必填)");
                //原始货号hint改成-必填
                goodsShopOriginalNumber.setHint("(必填)");
                //原始货号
                goodsShopOriginalNumber.addTextChangedListener(textWatcher);
            }
        }

        // Each EditTextListener rewrites its own EditText as the user types, limiting input to two
        // decimals and normalising a leading dot or zero.
        goodsShortWeight.addTextChangedListener(new EditTextListener(goodsShortWeight));
        goodsPaperTube.addTextChangedListener(new EditTextListener(goodsPaperTube));
        goodsMetrePerKilo.addTextChangedListener(new EditTextListener(goodsMetrePerKilo));

        // The save button and the type view are handled in onClick. The title and number watchers
        // refresh the save state on every edit.
        editGoodsSave.setOnClickListener(this);
        goodsType.setOnClickListener(this);
        goodsTitle.addTextChangedListener(textWatcher);
        goodsNumber.addTextChangedListener(textWatcher);

        // Tapping an image opens the slider at that position; images deleted there come back under
        // REQUEST_IMAGE_LARGE. The add button opens the selector with a limit of 9, pre-selected
        // with the current list. Its result is therefore the whole new list, not an addition to
        // it.
        goodsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override public void onImageClick(int position) {
                ImageSlider slider = ImageSlider.create();
                // baseUrl is a static field on ImageSlider, so every opener sets it again right
                // before use.
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(goodsMultiImages.getData())
                        .startFromActivity(GoodsEditActivity.this, REQUEST_IMAGE_LARGE);
            }

            @Override public void onAddClick() {
                Statistics.recordEvent(GoodsEditActivity.this, "201");
                MultiImageSelector.create().showCamera(true).multi().count(9)
                        .origin(goodsMultiImages.getData())
                        .start(GoodsEditActivity.this, REQUEST_IMAGE);
            }
        });

        // Same pattern for colour card images, using REQUEST_IMAGE_COLOR_LARGE for removals and
        // REQUEST_COLOR_IMAGE for selection.
        colorsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override public void onImageClick(int position) {
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(colorsMultiImages.getData())
                        .startFromActivity(GoodsEditActivity.this, REQUEST_IMAGE_COLOR_LARGE);
            }

            @Override public void onAddClick() {
                Statistics.recordEvent(GoodsEditActivity.this, "201");
                MultiImageSelector.create().showCamera(true).multi().count(9).origin(colorsMultiImages.getData()).start(GoodsEditActivity.this, REQUEST_COLOR_IMAGE);
            }
        });

        // Passes the current colours only when there are some. The add-colour screen returns the
        // complete list under "extra_result_colors".
        goodsColorsTv.setOnClickListener(new AnalyticClickListener("K0001"){
            @Override public void handleClick() {
                Intent addColorIntent = new Intent(GoodsEditActivity.this, AddGoodsColorActivity.class);
                if ( colors.size() > 0 ) {
                    Bundle bundle =new Bundle();
                    bundle.putStringArrayList("extra_colors", (ArrayList<String>) colors);
                    addColorIntent.putExtras(bundle);
                }
                startActivityForResult(addColorIntent, REQUEST_ADD_COLOR);
            }
        });

        // The composition watcher matters for role "0", whose save check requires a composition.
        goodsCompositions.addTextChangedListener(textWatcher);
        goodsShortWeight.addTextChangedListener(new EditTextListener(goodsShortWeight));
        goodsPaperTube.addTextChangedListener(new EditTextListener(goodsPaperTube));
        goodsMetrePerKilo.addTextChangedListener(new EditTextListener(goodsMetrePerKilo));
        //限制最大100亿
        goodsMetrePerKilo.setFilters(inputFilters);

        // All of these views are dispatched by id in onClick. The unit views open a popup list,
        // and the others start child screens.
        widthUnit.setOnClickListener(this);
        weightUnit.setOnClickListener(this);
        goodsStructures.setOnClickListener(this);
        goodsUsages.setOnClickListener(this);
        specialPriceTv.setOnClickListener(this);
        specialInventoryTv.setOnClickListener(this);
        goodsSellerCompany.setOnClickListener(this);
        goodsCutPriceUnit.setOnClickListener(this);
        goodsPriceUnit.setOnClickListener(this);
        goodsStockUnit.setOnClickListener(this);
        goodsCutStockUnit.setOnClickListener(this);
        shopProvinceTv.setOnClickListener(this);


        // Supplier goods images follow the same pattern, with REQUEST_SUPPLIER_GOODS_IMAGE_LARGE
        // for removals and REQUEST_SUPPLIER_GOODS_IMAGE for selection.
        supplierGoodsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override public void onImageClick(int position) {
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(supplierGoodsMultiImages.getData())
                        .startFromActivity(GoodsEditActivity.this, REQUEST_SUPPLIER_GOODS_IMAGE_LARGE);
            }

            @Override public void onAddClick() {
                Statistics.recordEvent(GoodsEditActivity.this, "201");
                MultiImageSelector.create().showCamera(true).multi().count(9)
                        .origin(supplierGoodsMultiImages.getData())
                        .start(GoodsEditActivity.this, REQUEST_SUPPLIER_GOODS_IMAGE);
            }
        });

        // Supplier colour images use REQUEST_SUPPLIER_COLORS_IMAGE_LARGE and
        // REQUEST_SUPPLIER_COLORS_IMAGE the same way.
        supplierColorsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override public void onImageClick(int position) {
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(supplierColorsMultiImages.getData())
                        .startFromActivity(GoodsEditActivity.this, REQUEST_SUPPLIER_COLORS_IMAGE_LARGE);
            }

            @Override public void onAddClick() {
                Statistics.recordEvent(GoodsEditActivity.this, "201");
                MultiImageSelector.create().showCamera(true).multi().count(9).origin(supplierColorsMultiImages.getData()).start(GoodsEditActivity.this, REQUEST_SUPPLIER_COLORS_IMAGE);
            }
        });

        // Stage 1 of the save chain. Each uploader callback maps local paths to their server URLs,
        // stores the result in goods and, once save is pressed, starts the next stage: goods
        // images, colour images, supplier goods images, supplier colour images, then build and
        // submit.
        goodsImageUploader = new AsyncImageUploader(activity);
        goodsImageUploader.callback = new AsyncImageUploader.Callback() {
            // Maps each displayed entry through the uploaded map. Uploaded entries take their
            // server URL and all others stay as they are, so order is kept. Example: data
            // ["a.jpg", "img/b.jpg"] with uploaded {"a.jpg" → "img/x.jpg"} gives ["img/x.jpg",
            // "img/b.jpg"].
            @Override public void onSuccess(Map<String, String> uploaded) {
                Log.d("goodsImage",""+uploaded.size());
                if (!ListUtils.isEmpty(goodsMultiImages.getData())) {
                    List<String> result = new ArrayList<>();
                    for (String path : goodsMultiImages.getData()) {
                        if (uploaded.containsKey(path)) {
                            result.add(uploaded.get(path));
                        } else {
                            result.add(path);
                        }
                    }
                    goodsImageUrls.clear();
                    goodsImageUrls = result;

                    //保存商品图片链接
                    goods.setImgUrls(goodsImageUrls);
                }
                // In this stage, the next stage starts even when the goods list was empty. During
                // a picker upload saveRequested is false, so the callback only refreshes the
                // stored URLs.
                if (saveRequested) {
                    uploadColorImages();
                }
            }

            // On failure the chain does not advance. The user sees a wait message, and pressing
            // save again reruns every stage, starting with the goods images.
            @Override public void onError(Exception e) {
                ToastUtil.show2(GoodsEditActivity.this,"图片还没上传完成，请稍等...");
                e.printStackTrace();
                imageUploadOk = false;
                e.printStackTrace();
            }
        };
        goodsImageUploader.bindService();

        colorImageUploader = new AsyncImageUploader4Color(activity);
        colorImageUploader.callback = new AsyncImageUploader4Color.Callback() {
            // Colour images use the same path mapping. Here the supplier goods stage is started
            // from inside the non-empty check.
            @Override public void onSuccess(Map<String, String> uploaded) {
                if (!ListUtils.isEmpty(colorsMultiImages.getData())) {
                    List<String> result = new ArrayList<>();
                    for (String path : colorsMultiImages.getData()) {
                        if (uploaded.containsKey(path)) {
                            result.add(uploaded.get(path));
                        } else {
                            result.add(path);
                        }
                    }
                    colorImageUrls.clear();
                    colorImageUrls = result;

                    //保存商品颜色图片链接
                    goods.setColorUrls(colorImageUrls);
                    if (saveRequested) {
                        uploadSupplierGoodsImages();
                    }
                }
            }

            @Override public void onError(Exception e) {
                ToastUtil.show2(GoodsEditActivity.this,"图片还没上传完成，请稍等...");
                e.printStackTrace();
                imageUploadOk = false;
                e.printStackTrace();
            }
        };
        colorImageUploader.bindService();

        supplierGoodsImageUploader = new AsyncImageUploader4SupplierGoods(activity);
        supplierGoodsImageUploader.callback = new AsyncImageUploader4SupplierGoods.Callback() {
            // Supplier goods stage. Stores the mapped list as the shop original image URLs, then
            // starts the supplier colour stage when a save is in progress.
            @Override public void onSuccess(Map<String, String> uploaded) {
                Log.d("supplierGoodsImage",""+uploaded.size());
                if (!ListUtils.isEmpty(supplierGoodsMultiImages.getData())) {
                    List<String> result = new ArrayList<>();
                    for (String path : supplierGoodsMultiImages.getData()) {
                        if (uploaded.containsKey(path)) {
                            result.add(uploaded.get(path));
                        } else {
                            result.add(path);
                        }
                    }
                    supplierGoodsImageUrls.clear();
                    supplierGoodsImageUrls = result;

                    //供应商图片
                    goods.setShopOriginalImgUrls(supplierGoodsImageUrls);
                    if (saveRequested) {
                        uploadSupplierColorImages();
                    }
                }
            }

            @Override public void onError(Exception e) {
                ToastUtil.show2(GoodsEditActivity.this,"图片还没上传完成，请稍等...");
                e.printStackTrace();
                imageUploadOk = false;
                e.printStackTrace();
            }
        };
        supplierGoodsImageUploader.bindService();

        supplierColorsImageUploader = new AsyncImageUploader4SupplierColors(activity);
        supplierColorsImageUploader.callback = new AsyncImageUploader4SupplierColors.Callback() {
            // Last image stage. After storing the supplier colour URLs it sets imageUploadOk. When
            // a save is in progress, it then rebuilds goods from the form and submits.
            @Override public void onSuccess(Map<String, String> uploaded) {
                if (!ListUtils.isEmpty(supplierColorsMultiImages.getData())) {
                    List<String> result = new ArrayList<>();
                    for (String path : supplierColorsMultiImages.getData()) {
                        if (uploaded.containsKey(path)) {
                            result.add(uploaded.get(path));
                        } else {
                            result.add(path);
                        }
                    }
                    supplierColorsImageUrls.clear();
                    supplierColorsImageUrls = result;

                    //供应商颜色图片
                    goods.setShopOriginalColorUrls(supplierColorsImageUrls);
                    imageUploadOk = true;

                    if (imageUploadOk && saveRequested) {
                        buildGoodsFromForm(); //Part5. build goods again
                        submitGoodsUpdate(); //Part5. update goods
                    }
                }
            }

            @Override public void onError(Exception e) {
                ToastUtil.show2(GoodsEditActivity.this,"图片还没上传完成，请稍等...");
                e.printStackTrace();
                imageUploadOk = false;
                e.printStackTrace();
            }
        };
        supplierColorsImageUploader.bindService();

        //Part1. get goods
        progressDialog.show();
        // The fetch starts with the dialog already showing. onEventMainThread(GetGoodsDetailEvent)
        // dismisses it whatever the result.
        GetGoodsDetailJob job = new GetGoodsDetailJob(goodId);
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    /**
     * Shared by title, number, composition and, for role "1", the original number. Only
     * afterTextChanged does anything, running the save check once per edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override public void afterTextChanged(Editable editable) {
            updateSaveEnabled();
        }
    };

    /**
     * Sets the save button from the role. Role "0" needs type, title, number, at least one goods
     * image, at least one colour image, composition text and structure text. Role "1" needs type,
     * title, number, a supplier company and an original number. Any other non-null role disables
     * saving, and a null role needs only type, title and number. The checks stop at the first
     * false, from left to right.
     */
    private void updateSaveEnabled() {
        boolean saveEnabled = true;
        TextView btnSave = editGoodsSave;
        // Reads the user from preferences on every call rather than from the field, so a role
        // stored there counts at the next check.
        User user = preferences.getUser();
        if( user.getBramerix() != null ){
            if(user.getBramerix().equals("0")){
                saveEnabled = isTypeFilled()
                        && isTitleFilled()
                        && isNumberFilled() //编号
                        && (!ListUtils.isEmpty(goodsMultiImages.getData()))//商品图片
                        && (!ListUtils.isEmpty(colorsMultiImages.getData()))//色卡图片
                        && !TextUtils.isEmpty(goodsCompositions.getText())//商品成分
                        && !TextUtils.isEmpty(goodsStructures.getText());//商品组织

            }else if(user.getBramerix().equals("1")){
                saveEnabled = isTypeFilled()
                        && isTitleFilled()
                        && isNumberFilled() //编号
                        && (!TextUtils.isEmpty(goodsSellerCompany.getText()))//供应商
                        && !TextUtils.isEmpty(goodsShopOriginalNumber.getText())//供应商货号
                ;

            }else{
                saveEnabled = false;
            }
        }else{
            saveEnabled = isTypeFilled()
                    && isTitleFilled()
                    && isNumberFilled();
        }

        btnSave.setEnabled(saveEnabled);
    }

    /**
     * Handles the detail response on the main thread. On status 1 it keeps event.goods and fills
     * each view whose source value is present. Strings are used when non-null, lists when
     * non-empty, and numbers only when above zero, so a stored -1 shows as an empty field. Any
     * other status shows event.message and leaves the form as laid out.
     */
    public void onEventMainThread(GetGoodsDetailEvent event) {

        progressDialog.dismiss();
        if (event.status == 1) {
            goods = event.goods;

            if (goods != null) {
                if (goods.getType() != null) {
                    goodsType.setText(goods.getType());
                    type = goods.getType();
                }
                if (goods.getTitle() != null) {
                    goodsTitle.setText(goods.getTitle());
                }
                if (goods.getCode() != null) {
                    goodsCodeTv.setText(goods.getCode());
                }
                if (goods.getNumber() != null) {
                    goodsNumber.setText(goods.getNumber());
                }
                // The colour view shows a count, not names: three colours display as "3".
                if (goods.getColors() != null && goods.getColors().size()>0) {
                    goodsColorsTv.setText("" + goods.getColors().size());
                    colors=goods.getColors();
                }
                if (goods.getOnDate() != null) {
                    goodsOnDate.setText(goods.getOnDate());
                }
                if (goods.getSpeciality() != null) {
                    goodsSpeciality.setText(goods.getSpeciality());
                }

                if (goods.getImgUrls()!=null && goods.getImgUrls().size()>0) {
                    for (int i=0;i<goods.getImgUrls().size();i++){
                        goodsMultiImages.addImage(goods.getImgUrls().get(i));
                    }
                }
                if (goods.getColorUrls()!=null && goods.getColorUrls().size()>0) {
                    for (int i=0;i<goods.getColorUrls().size();i++){
                        colorsMultiImages.addImage(goods.getColorUrls().get(i));
                    }
                }

                if (goods.getComposition() != null) {
                    goodsCompositions.setText(goods.getComposition());
                }
                // Joins the tags with commas, then drops the last one: ["a", "b"] builds "a,b,"
                // and becomes "a,b". The size check keeps deleteCharAt from running on an empty
                // buffer.
                if (goods.getStructures() != null && goods.getStructures().size()>0) {
                    structures = goods.getStructures();
                    StringBuffer selected = new StringBuffer("");
                    for (int i=0;i<structures.size();i++){
                        selected.append(structures.get(i));
                        selected.append(",");
                    }
                    selected.deleteCharAt(selected.length() - 1);
                    goodsStructures.setText(selected.toString());
                }
                if (goods.getUsages() != null && goods.getUsages().size()>0) {
                    usages = goods.getUsages();
                    StringBuffer selected = new StringBuffer("");
                    for (int i=0;i<usages.size();i++){
                        selected.append(usages.get(i));
                        selected.append(",");
                    }
                    selected.deleteCharAt(selected.length() - 1);
                    goodsUsages.setText(selected.toString());
                }
                if (goods.getWidth() != null) {
                    goodsWidth.setText(goods.getWidth());
                }
                if (goods.getWidthUnit() != null) {
                    widthUnit.setText(goods.getWidthUnit());
                }
                if (goods.getWeight() != null) {
                    goodsWeight.setText(goods.getWeight());
                }
                if (goods.getWeightUnit() != null) {
                    weightUnit.setText(goods.getWeightUnit());
                }
                if (goods.getShortWeight() != null) {
                    goodsShortWeight.setText(goods.getShortWeight());
                }
                if (goods.getPaperTube() != null) {
                    goodsPaperTube.setText(goods.getPaperTube());
                }
                // Numeric fields go through decimalFormat and are shown only when positive. For
                // example, 2.5 shows as "2.50", while 0 or -1 leaves the field untouched.
                if (goods.getMetrePerKilo()>0) {
                    goodsMetrePerKilo.setText(decimalFormat.format(goods.getMetrePerKilo()));
                }
                if (goods.getColorPrice()>0) {
                    goodsColorPrice.setText(decimalFormat.format(goods.getColorPrice()));
                }
                if (goods.getCutCostPrice()>0) {
                    goodsCutCostPrice.setText(decimalFormat.format(goods.getCutCostPrice()));
                }
                if (goods.getCutPrice()>0) {
                    goodsCutPrice.setText(decimalFormat.format(goods.getCutPrice()));
                }
                if (goods.getCutPriceUnit() != null) {
                    goodsCutPriceUnit.setText(goods.getCutPriceUnit());
                }
                if (goods.getPrice()>0) {
                    goodsPrice.setText(decimalFormat.format(goods.getPrice()));
                }
                if (goods.getCostPrice()>0) {
                    goodsCostPrice.setText(decimalFormat.format(goods.getCostPrice()));
                }
                if (goods.getPriceUnit() != null) {
                    goodsPriceUnit.setText(goods.getPriceUnit());
                }
                // Colour stock is shown as a whole number by truncation: both 12.0 and 12.7 show
                // "12".
                if (goods.getColorStock()>0){
                    int num=(int) goods.getColorStock();
                    goodsColorStock.setText(String.valueOf(num));
                }
                if (goods.getCutStock()>0) {
                    goodsCutStock.setText(decimalFormat.format(goods.getCutStock()));
                }
                if (goods.getCutStockUnit() != null) {
                    goodsCutStockUnit.setText(goods.getCutStockUnit());
                }
                // Stock is the one numeric field that is set to "" when it is not positive.
                if (goods.getStock()>0){
                    Log.d("stock_num",goods.getStock()+"***");
                    goodsStock.setText(decimalFormat.format(goods.getStock()));
                }else{
                    Log.d("stock_num",goods.getStock()+"***");
                    goodsStock.setText("");
                }
                if (goods.getStockUnit() != null) {
                    goodsStockUnit.setText(goods.getStockUnit());
                }
                if(goods.getShopTel() != null){
                    shopTel.setText(goods.getShopTel()); //联系电话
                }
                if( goods.getShopAddr() != null ){
                    shopAddr.setText(goods.getShopAddr());//详细地址
                }
                // For role "1", the supplier number, service number and company come from the
                // record, and the shop-info block is shown once a company is known. The province
                // view also loses its drawables and becomes left-aligned. Other non-null roles
                // only get the company name in shopNameThird.
                if( user.getBramerix() != null ){
                    if( user.getBramerix().equals("1") ){
                        //供应商编号
                        if(goods.getSellerNumber() != null ){
                            shopId.setText(goods.getSellerNumber());
                        }
                        //货号
                        if( goods.getSellerServiceNumber() != null ){
                            goodsSellerNumber.setText(goods.getSellerServiceNumber());
                        }
                        //名称
                        if( goods.getShopCompany() != null && !goods.getShopCompany().equals("")){
                            goodsSellerCompany.setText(goods.getShopCompany());
                            storeInfoLayout.setVisibility(View.VISIBLE);
                        }
                        shopProvinceTv.setCompoundDrawables(null, null, null, null);
                        shopProvinceTv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    }else{
                        //其他用户
                        if(goods.getShopCompany() != null){
                            shopNameThird.setText(goods.getShopCompany());//名称
                        }
                    }
                }
                //形成省市县字符串
                StringBuffer address = new StringBuffer();
                // Province, city and area are joined with no separator, and null parts are
                // skipped: "P", null, "A" gives "PA". This runs for every role.
                if(goods.getShopProvince() != null){
                    address.append(goods.getShopProvince());
                }
                if(goods.getShopCity() != null){
                    address.append(goods.getShopCity());
                }
                if(goods.getShopArea() != null){
                    address.append(goods.getShopArea());
                }
                shopProvinceTv.setText(address.toString()); //省市县
                if( goods.getShopOriginalNumber() != null ){
                    goodsShopOriginalNumber.setText(goods.getShopOriginalNumber());//原始货号
                }
                if( goods.getShopOriginalImgUrls() != null && goods.getShopOriginalImgUrls().size()>0){
                      for(int i = 0; i<goods.getShopOriginalImgUrls().size(); i++){
                          supplierGoodsMultiImages.addImage(goods.getShopOriginalImgUrls().get(i));
                      }
                }
                if( goods.getShopOriginalColorUrls() != null && goods.getShopOriginalColorUrls().size()>0 ){
                      for(String s : goods.getShopOriginalColorUrls() ){
                          supplierColorsMultiImages.addImage(s);
                      }
                }
                if( goods.getMark() != null ){
                    goodsMark.setText(goods.getMark());//备注
                }

            }
            // The save check runs after filling, so the button reflects the loaded values.
            updateSaveEnabled();
        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches by view id. Tag screens receive the current selection and a title. The special
     * price and stock screens receive lists read from goods, so they rely on the detail load
     * having set it. Unit views open showUnitPicker; cut and whole-piece units share the price and
     * stock option lists.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.goods_type: //选择品类
                intent = new Intent(GoodsEditActivity.this, GoodsTypeTagActivity.class);
                intent.putExtra("select_tag", type);
                intent.putExtra("title", "品类");
                intent.putExtra("select_type", "type");
                startActivityForResult(intent, REQUEST_TYPE);
                break;

            case R.id.goods_structures:
                intent = new Intent(GoodsEditActivity.this, GoodsTagActivity.class);

                intent.putStringArrayListExtra("select_tag", (ArrayList<String>)structures);
                intent.putExtra("title", "织法");
                intent.putExtra("select_type", "structure");
                startActivityForResult(intent, REQUEST_STRUCTURE);
                break;

            case R.id.goods_usages:
                intent = new Intent(GoodsEditActivity.this, GoodsTagActivity.class);
                intent.putStringArrayListExtra("select_tag", (ArrayList<String>)usages);
                intent.putExtra("title", "用途");
                intent.putExtra("select_type", "usage");
                startActivityForResult(intent, REQUEST_USAGE);
                break;

            case R.id.goods_common_special_price:
                intent = new Intent(GoodsEditActivity.this,AddSpecialPriceActivity.class);
                Bundle bundle1 =new Bundle();
                bundle1.putParcelableArrayList("specialPrice", (ArrayList) goods.getColorPrices());
                intent.putExtras(bundle1);
                startActivityForResult(intent, REQUEST_SPECIAL_PRICE);
                break;

            case R.id.goods_special_stock:
                intent=new Intent(GoodsEditActivity.this,AddSpecialStockActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putParcelableArrayList("specialStockCut", (ArrayList) goods.getCutStockColors());
                bundle2.putParcelableArrayList("specialStock", (ArrayList) goods.getStockColors());
                intent.putExtras(bundle2);
                startActivityForResult(intent,REQUEST_SPECIAL_STOCK);
                break;
            case R.id.goods_common_width_unit:
                showUnitPicker(widthUnits, widthUnit);
                break;

            case R.id.goods_common_weight_unit:
                showUnitPicker(weightUnits, weightUnit);
                break;
            case R.id.goods_common_final_cut_price_unit:
                showUnitPicker(priceUnits,goodsCutPriceUnit);
                break;
            case R.id.goods_common_price_unit:
                showUnitPicker(priceUnits,goodsPriceUnit);
                break;

            case R.id.goods_cut_stock_unit:
                showUnitPicker(stockUnits,goodsCutStockUnit);
                break;
            case R.id.goods_stock_unit:
                showUnitPicker(stockUnits,goodsStockUnit);
                break;
            case R.id.goods_seller_company_name: //选择供应商
                startActivityForResult(new Intent(GoodsEditActivity.this, SupplierListActivity.class), REQUEST_SELECT_SUPPLIER);
                break;

            case R.id.add_addr_goods_province:
                intent = new Intent(GoodsEditActivity.this, AddressSelector.class);
                startActivityForResult(intent, REQUEST_SELECT_ADDR);
                break;
            // Save starts the image chain with the goods images. New files go to
            // goodsImageUploader, and the chain resumes in its callback. With no new files, the
            // current list (or an empty one) is stored at once and the colour stage runs straight
            // away.
            case R.id.edit_goods_save:
                //upload() >> buildGoods() >> save()
                saveRequested = true;
                // saveRequested is set first, so callbacks from this run continue the chain. A
                // save pressed before the detail load finished gets an empty record here, which
                // buildGoodsFromForm later fills from the form.
                if (goods == null) {
                    goods = new GoodsBean();
                }

                List<File> toUpload = goodsMultiImages.getImageFiles();
                if (!ListUtils.isEmpty(toUpload)) {
                    goodsImageUploader.uploadFiles(toUpload);
                } else {
                    if (!ListUtils.isEmpty(goodsMultiImages.getData())) {
                        ArrayList<String> result = goodsMultiImages.getData();
                        goods.setImgUrls(result);
                        uploadColorImages();
                    } else {
                        ArrayList<String> result = new ArrayList<>();
                        goods.setImgUrls(result);
                        uploadColorImages();
                    }
                }
                break;
        }
    }

    /**
     * Dispatches on requestCode. Branches that end in return skip the final updateSaveEnabled. The
     * goods, colour and supplier colour image branches and the accepted structure result fall
     * through to it. Image picker results replace the shown list and upload the existing paths at
     * once with saveRequested cleared, so those uploads only refresh the stored URLs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_LARGE && resultCode == Activity.RESULT_OK && data != null) {
            goodsMultiImages.removeImages(data.getStringArrayListExtra("extra_remove_data"));
        } else if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // A successful pick with no data clears the goods images and returns before the save
            // check.
            if (data == null) {
                showSelectedImages(new ArrayList<String>(), "goods");
                return;
            }
            List<String> selected = data.getStringArrayListExtra("select_result");
            showSelectedImages(selected, "goods");

            // Only the paths that FileUtils.filterExisting keeps are uploaded. The view still
            // shows every selected entry.
            List<String> toUpload = FileUtils.filterExisting(selected);
            saveRequested = false;
            goodsImageUploader.uploadPaths(toUpload);
        } else if (requestCode == REQUEST_IMAGE_COLOR_LARGE && resultCode == Activity.RESULT_OK && data != null) {
            colorsMultiImages.removeImages(data.getStringArrayListExtra("extra_remove_data"));
        } else if (requestCode == REQUEST_COLOR_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showSelectedImages(new ArrayList<String>(), "colors");
                return;
            }
            List<String> selected = data.getStringArrayListExtra("select_result");
            showSelectedImages(selected, "colors");

            List<String> toUpload = FileUtils.filterExisting(selected);
            saveRequested = false;
            colorImageUploader.uploadPaths(toUpload);
        } else if (requestCode == REQUEST_ADD_COLOR ) {
            // The colour result replaces the list. The view shows the count, or blank when the
            // list is empty.
            if (resultCode == Activity.RESULT_OK && data != null){
                colors.clear();
                colors=data.getStringArrayListExtra("extra_result_colors");
                if(colors.size()>0){
                    goodsColorsTv.setText("" + colors.size());
                }else{
                    goodsColorsTv.setText("");
                }
            }
            return;
        } else if (requestCode == REQUEST_TYPE ) {
            // The type result is taken whatever resultCode is, as long as data is present. The
            // save check runs only in that case.
            if (data != null){
                if (data.hasExtra("type")){
                    type=data.getStringExtra("type");
                    goodsType.setText(type);
                }
                updateSaveEnabled();
            }
            return;
        } else if (requestCode == REQUEST_STRUCTURE ) {
            // A cancelled structure result, or one without the extra, leaves the previous
            // selection. The length check covers an empty returned list, which produces "".
            if(resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("select_tag") ){
                return;
            }
            if (structures==null){
                structures = new ArrayList<>();
            }
            structures = data.getStringArrayListExtra("select_tag");
            StringBuffer selected = new StringBuffer("");
            for (int i=0;i<structures.size();i++){
                selected.append(structures.get(i));
                selected.append(",");
            }
            if (selected.length() > 0) {
                selected.deleteCharAt(selected.length() - 1);
            }
            goodsStructures.setText(selected.toString());
        } else if (requestCode == REQUEST_USAGE) {
            // Usages follow the structure pattern. Here, though, the save check also runs for an
            // OK result that lacks the extra.
            if (resultCode == Activity.RESULT_OK ){
                if(data != null && data.hasExtra("select_tag") ){
                    if (usages==null){
                        usages = new ArrayList<>();
                    }
                    usages=data.getStringArrayListExtra("select_tag");
                    StringBuffer selected = new StringBuffer("");
                    for (int i=0;i<usages.size();i++){
                        selected.append(usages.get(i));
                        selected.append(",");
                    }
                    if (selected.length() > 0) {
                        selected.deleteCharAt(selected.length() - 1);
                    }
                    goodsUsages.setText(selected.toString());

                }
                updateSaveEnabled();
            }
            return;
        } else if (requestCode == REQUEST_SPECIAL_PRICE) {
            // Special prices go straight into goods and are dropped while goods is null. Nothing
            // on screen changes.
            if (resultCode == Activity.RESULT_OK) {
                    if(data != null && data.hasExtra("specialPrice") && goods != null ){
                        ArrayList colorPriceBeans = new ArrayList<>();
                        colorPriceBeans = data.getParcelableArrayListExtra("specialPrice");
                        goods.setColorPrices(colorPriceBeans);
                    }
            }
            return;
        } else if (requestCode == REQUEST_SPECIAL_STOCK){
            // The two lists from the special stock screen are stored independently. The
            // whole-piece list is written whenever its extra is present.
            if (resultCode == Activity.RESULT_OK ) {
                if (data != null) {
                    if (data.hasExtra("specialStockCut") && goods != null) {
                        //剪码
                        ArrayList cutStockColors = new ArrayList<>();
                        cutStockColors = data.getParcelableArrayListExtra("specialStockCut");
                        goods.setCutStockColors(cutStockColors);
                    }
                    if (data.hasExtra("specialStock")) {
                        //整匹
                        ArrayList stockColors = new ArrayList<>();
                        stockColors = data.getParcelableArrayListExtra("specialStock");
                        goods.setStockColors(stockColors);
                    }
                }
            }
            return;
        } else if (requestCode == REQUEST_SELECT_SUPPLIER){//供应商
            // A chosen supplier fills the visible supplier fields and copies company, id,
            // province, city, area and telephone into goods. shopId shows the seller number, while
            // goods receives shopBean.getId(). Nothing changes when the returned company is null.
            if ( resultCode == Activity.RESULT_OK && data != null ){
                if(data.hasExtra("model")){
                    // The value under "model" must be a ShopBean; this cast relies on it.
                    ShopBean shopBean = (ShopBean)data.getParcelableExtra("model");
                    if( shopBean.getCompany() != null  ){
                        goodsSellerCompany.setText(shopBean.getCompany());//名称
                        shopId.setText(shopBean.getSellerNumber());//供应商编号
                        shopTel.setText(shopBean.getTel()); //联系电话
                        //形成省市县字符串
                        StringBuffer address = new StringBuffer();
                        if(shopBean.getProvince()!= null){
                            address.append(shopBean.getProvince());
                        }
                        if(shopBean.getCity() != null){
                            address.append(shopBean.getCity());
                        }
                        if(shopBean.getArea() != null){
                            address.append(shopBean.getArea());
                        }
                        shopProvinceTv.setText(address.toString()); //省市县
                        shopAddr.setText(shopBean.getAddr());//详细地址
                        // The service number comes from the loaded record, not from the supplier,
                        // so this only puts back the value already held.
                        goodsSellerNumber.setText(goods.getSellerServiceNumber());//商品货号
                        //分别保存供应商信息
                        goods.setShopCompany(shopBean.getCompany());//名称
                        goods.setShopId(shopBean.getId());//供应商id
                        goods.setShopProvince(shopBean.getProvince());//省
                        goods.setShopCity(shopBean.getCity());//市
                        goods.setShopArea(shopBean.getArea());//区
                        goods.setShopTel(shopBean.getTel()); //联系电话
                        //供应商用户显示店铺资料
                        if( user.getBramerix() != null && user.getBramerix().equals("1")){
                            storeInfoLayout.setVisibility(View.VISIBLE);//店铺资料可见
                        }
                    }
                }
                updateSaveEnabled();

            }
            return;
        } else if (requestCode == REQUEST_SELECT_ADDR){
            // The picked province, city and area are written to goods and shown joined by
            // StringUtils.joinNonEmpty. The detail address is left alone.
            if ( resultCode == Activity.RESULT_OK && data != null ){
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String area = data.getStringExtra("area");
                goods.setShopProvince(province);
                goods.setShopCity(city);
                goods.setShopArea(area);
                shopProvinceTv.setText(StringUtils.joinNonEmpty(province,city,area));
            }
            updateSaveEnabled();
            return;
        } else if (requestCode == REQUEST_SUPPLIER_GOODS_IMAGE_LARGE ) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                supplierGoodsMultiImages.removeImages(data.getStringArrayListExtra("extra_remove_data"));
            }
            updateSaveEnabled();
            return;
        } else if (requestCode == REQUEST_SUPPLIER_GOODS_IMAGE ) {
            // For supplier goods, a null data result goes to showSelectedImages with an empty
            // list, which leaves the supplier list as it was.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<String> selected = data.getStringArrayListExtra("select_result");
                    showSelectedImages(selected, "supplier_goods");
                    List<String> toUpload = FileUtils.filterExisting(selected);
                    saveRequested = false;
                    supplierGoodsImageUploader.uploadPaths(toUpload);
                }else{
                    showSelectedImages(new ArrayList<String>(), "supplier_goods");
                }
            }
            updateSaveEnabled();
            return;
        } else if (requestCode == REQUEST_SUPPLIER_COLORS_IMAGE_LARGE ) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                supplierColorsMultiImages.removeImages(data.getStringArrayListExtra("extra_remove_data"));
            }
            return;
        } else if (requestCode == REQUEST_SUPPLIER_COLORS_IMAGE ) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<String> selected = data.getStringArrayListExtra("select_result");
                    showSelectedImages(selected, "supplier_colors");
                    List<String> toUpload = FileUtils.filterExisting(selected);
                    saveRequested = false;
                    supplierColorsImageUploader.uploadPaths(toUpload);
                }else{
                    showSelectedImages(new ArrayList<String>(), "supplier_colors");
                }
            }
        } else {
            // Unknown request codes return without running the save check.
            return;
        }
        updateSaveEnabled();
    }

    /**
     * Replaces one image group's shown list with paths, in order. imageType picks the group:
     * "goods", "colors", "supplier_goods" or "supplier_colors". For an empty paths list only the
     * goods and colour groups are cleared, and the supplier groups keep their entries. An unknown
     * imageType does nothing.
     */
    private void showSelectedImages(List<String> paths,String imageType) {
        if (!ListUtils.isEmpty(paths)){
            if(imageType.equals("goods")){
                goodsMultiImages.clearImages();
                for (String path : paths) {
                    goodsMultiImages.addImage(path);
                }
            }else if(imageType.equals("colors")){
                colorsMultiImages.clearImages();
                for (String path : paths) {
                    colorsMultiImages.addImage(path);
                }
            }else if(imageType.equals("supplier_goods")){
                supplierGoodsMultiImages.clearImages();
                for (String path : paths) {
                    supplierGoodsMultiImages.addImage(path);
                }
            }else if(imageType.equals("supplier_colors")){
                supplierColorsMultiImages.clearImages();
                for (String path : paths) {
                    supplierColorsMultiImages.addImage(path);
                }
            }

        }else{
            if(imageType.equals("goods")){
                goodsMultiImages.clearImages();

            }else if(imageType.equals("colors")){
                colorsMultiImages.clearImages();
            }
        }

    }

    /**
     * Only the in-memory type counts; the text shown in goodsType is not checked.
     */
    private boolean isTypeFilled() {
        return  !type.equals("");
    }

    private boolean isTitleFilled() {
        return !TextUtils.isEmpty(goodsTitle.getText());
    }

    private boolean isNumberFilled() {
        return !TextUtils.isEmpty(goodsNumber.getText());
    }

    /**
     * Second stage of the save chain. New colour files go to colorImageUploader, and the chain
     * continues in its callback. Otherwise the current list (or an empty one) becomes the colour
     * URLs on goods and the supplier goods stage runs at once. goods must be non-null here, which
     * the save click ensures.
     */
    final void uploadColorImages() {
        //Part4. upload image to server
        List<File> toUpload = colorsMultiImages.getImageFiles();
        if (!ListUtils.isEmpty(toUpload)) {
            colorImageUploader.uploadFiles(toUpload);
        } else {
            if (!ListUtils.isEmpty(colorsMultiImages.getData())) {
                ArrayList<String> result = colorsMultiImages.getData();
                goods.setColorUrls(result);
                uploadSupplierGoodsImages();
            } else {
                ArrayList<String> result = new ArrayList<>();
                goods.setColorUrls(result);
                uploadSupplierGoodsImages();
            }
        }
    }

    /**
     * Third stage, with the same shape. Supplier goods files upload and resume in the callback;
     * otherwise the current list is stored as the shop original image URLs and the last stage
     * follows.
     */
    final void uploadSupplierGoodsImages(){
        List<File> toUploadSupplierGoods = supplierGoodsMultiImages.getImageFiles();

        if (!ListUtils.isEmpty(toUploadSupplierGoods)) {
            supplierGoodsImageUploader.uploadFiles(toUploadSupplierGoods);
        } else {
            if (!ListUtils.isEmpty(supplierGoodsMultiImages.getData())) {
                ArrayList<String> result = supplierGoodsMultiImages.getData();
                goods.setShopOriginalImgUrls(result);
                uploadSupplierColorImages();
            } else {
                ArrayList<String> result = new ArrayList<>();
                goods.setShopOriginalImgUrls(result);
                uploadSupplierColorImages();
            }
        }
    }

    /**
     * Last stage. Without new supplier colour files, it stores the current list and finishes the
     * save here. With files, the supplier colour callback does the same after mapping.
     */
    final void uploadSupplierColorImages(){
        List<File> toUploadSupplierColors = supplierColorsMultiImages.getImageFiles();

        if (!ListUtils.isEmpty(toUploadSupplierColors)) {
            supplierColorsImageUploader.uploadFiles(toUploadSupplierColors);
        } else {
            if (!ListUtils.isEmpty(supplierColorsMultiImages.getData())) {
                ArrayList<String> result = supplierColorsMultiImages.getData();
                goods.setShopOriginalColorUrls(result);
                //上传图片结束，保存商品
                buildGoodsFromForm(); //Part5. build goods again
                submitGoodsUpdate(); //Part5. update goods
            } else {
                ArrayList<String> result = new ArrayList<>();
                goods.setShopOriginalColorUrls(result);
                //上传图片结束，保存商品
                buildGoodsFromForm(); //Part5. build goods again
                submitGoodsUpdate(); //Part5. update goods
            }
        }
    }

    /**
     * Copies the form into goods, leaving the four image URL lists and the special price and stock
     * lists untouched. A blank numeric field becomes -1, which the load side hides because it only
     * shows values above zero. Metre per kilo and the colour, cut cost and cut prices are rounded
     * through decimalFormat, so 3.14159 becomes 3.14. Price, cost price and stocks are stored as
     * typed. Text that Double.parseDouble cannot read throws NumberFormatException out of this
     * method.
     */
    final void buildGoodsFromForm() {
        if (goods == null) {
            goods = new GoodsBean();
        }
        goods.setType(type); //品类
        goods.setTitle(goodsTitle.getText().toString().trim()); //标题
        goods.setNumber(goodsNumber.getText().toString().trim()); //编号
        goods.setColors(colors); //颜色种类
        goods.setOnDate(goodsOnDate.getText().toString().trim()); //上市时间
        goods.setSpeciality(goodsSpeciality.getText().toString().trim()); //商品特点

        // Composition, structures, usages, short weight, paper tube and original number are
        // written only when present, so a blank one leaves whatever goods already held. Width,
        // weight and mark are overwritten with "" when blank.
        if (!TextUtils.isEmpty(goodsCompositions.getText())) {
            goods.setComposition(goodsCompositions.getText().toString().trim()); //成分
        }

        if (structures.size() > 0) {
            goods.setStructures(structures); //组织
        }

        if (usages.size() > 0) {
            goods.setUsages(usages); //用途
        }

        if (!TextUtils.isEmpty(goodsWidth.getText().toString())) {
            goods.setWidth(goodsWidth.getText().toString()); //布封
        } else {
            goods.setWidth("");
        }

        goods.setWidthUnit(widthUnit.getText().toString()); //布封单位

        if (!TextUtils.isEmpty(goodsWeight.getText().toString())) {
            goods.setWeight(goodsWeight.getText().toString()); //克重
        } else {
            goods.setWeight("");
        }

        goods.setWeightUnit(weightUnit.getText().toString()); //克重单位

        if (!TextUtils.isEmpty(goodsShortWeight.getText())) {
            goods.setShortWeight(goodsShortWeight.getText().toString());//短斤
        }

        if (!TextUtils.isEmpty(goodsPaperTube.getText())) {
            goods.setPaperTube(goodsPaperTube.getText().toString());//纸筒
        }

        if (!TextUtils.isEmpty(goodsMetrePerKilo.getText())) {
            double metrePerKilo = Double.parseDouble(goodsMetrePerKilo.getText().toString()); //公斤米数
            goods.setMetrePerKilo(Double.parseDouble(decimalFormat.format(metrePerKilo)));
        } else {
            goods.setMetrePerKilo(-1);
        }

        if (!TextUtils.isEmpty(goodsColorPrice.getText())) {
            double colorPrice = Double.parseDouble(goodsColorPrice.getText().toString()); //色位价格
            goods.setColorPrice(Double.parseDouble(decimalFormat.format(colorPrice)));
        } else {
            goods.setColorPrice(-1);
        }

        if (!TextUtils.isEmpty(goodsCutCostPrice.getText())) {
            double cutCostPrice = Double.parseDouble(goodsCutCostPrice.getText().toString()); //原始剪码成本价(原始)
            goods.setCutCostPrice(Double.parseDouble(decimalFormat.format(cutCostPrice)));
        } else {
            goods.setCutCostPrice(-1);
        }

        if (!TextUtils.isEmpty(goodsCutPrice.getText())) {
            double cutPrice = Double.parseDouble(goodsCutPrice.getText().toString());//剪码价格(原始)
            goods.setCutPrice(Double.parseDouble(decimalFormat.format(cutPrice)));
        } else {
            goods.setCutPrice(-1);
        }

        goods.setCutPriceUnit(goodsCutPriceUnit.getText().toString());//剪码价格单位

        if (!TextUtils.isEmpty(goodsPrice.getText())) {
            double price = Double.parseDouble(goodsPrice.getText().toString());//整匹价格(原始)
            goods.setPrice(price);
        } else {
            goods.setPrice(-1);
        }

        if (!TextUtils.isEmpty(goodsCostPrice.getText())) {
            double costPrice = Double.parseDouble(goodsCostPrice.getText().toString()); //整匹成本价(原始)
            goods.setCostPrice(costPrice);
        } else {
            goods.setCostPrice(-1);
        }

        goods.setPriceUnit(goodsPriceUnit.getText().toString());//价格单位

        if (!TextUtils.isEmpty(goodsColorStock.getText())) {
            // Colour stock is parsed as a double here, though the load side shows it truncated to
            // an int.
            double colorStock = Double.parseDouble(goodsColorStock.getText().toString()); //色位库存
            goods.setColorStock(colorStock);
        } else {
            goods.setColorStock(-1);
        }

        if (!TextUtils.isEmpty(goodsCutStock.getText().toString())) {
            double cutStock = Double.parseDouble(goodsCutStock.getText().toString()); //剪码库存
            goods.setCutStock(cutStock);
        } else {
            goods.setCutStock(-1);
        }

        goods.setCutStockUnit(goodsCutStockUnit.getText().toString());//剪码库存单位

        if (!TextUtils.isEmpty(goodsStock.getText().toString())) {
            double stock = Double.parseDouble(goodsStock.getText().toString()); //整匹库存
            goods.setStock(stock);
        } else {
           goods.setStock(-1);
        }

        goods.setStockUnit(goodsStockUnit.getText().toString());//整匹库存显示单位

        //供应商信息
        if(user.getBramerix() != null && user.getBramerix().equals("0") ){
            // Shop name, telephone and address are read from the form only for role "0". For other
            // roles those goods fields keep what the load or the supplier picker put there.
            if(!TextUtils.isEmpty(shopNameThird.getText())){
                goods.setShopCompany(shopNameThird.getText().toString());//供应商名称
            }
            if(!TextUtils.isEmpty(shopTel.getText())){
                goods.setShopTel(shopTel.getText().toString());//供应商电话
            }
            if(!TextUtils.isEmpty(shopAddr.getText())){
                goods.setShopAddr(shopAddr.getText().toString());//供应商详细地址
            }
        }
        if(!TextUtils.isEmpty(goodsShopOriginalNumber.getText())){
            goods.setShopOriginalNumber(goodsShopOriginalNumber.getText().toString());//供应商原始货号
        }
        if(!TextUtils.isEmpty(goodsMark.getText())){
            goods.setMark(goodsMark.getText().toString());//商品备注
        }else{
            goods.setMark("");
        }
    }

    //Part5. update goods
    final void submitGoodsUpdate() {
        // Serialises all of goods with Gson and sends it with the record's own id and the
        // "updateInfo" action. The result arrives as an AddGoodsEvent, whose handler dismisses the
        // dialog shown here.
        progressDialog.show();
        String goodsId=goods.getId();
        String json=new Gson().toJson(goods);
        UpdateGoodsJob job = new UpdateGoodsJob(goodsId,"updateInfo",json);
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    /**
     * On status 1 it shows the server message, returns RESULT_OK to the caller and closes.
     * Otherwise it shows the message and stays open with goods as built, so save can be pressed
     * again.
     */
    public void onEventMainThread( AddGoodsEvent event ){
        progressDialog.dismiss();
        if( event.status == 1  ){
            Toast.makeText(GoodsEditActivity.this,event.message,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }else{
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each setText inside onTextChanged fires the watchers again with the corrected text. That
     * text passes through unchanged on the next round, so the rewriting settles after one pass.
     */
    private class EditTextListener implements TextWatcher {

        private EditText editText;
        public EditTextListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 每个EditText只能输入两位小数
            if (s.toString().contains(".")
                    && s.length() - 1 - s.toString().indexOf(".") > 2) {
                // More than two digits after the dot are cut. For "1.234", the dot is at index 1
                // and the length is 5, and 5 - 1 - 1 = 3 > 2, so it becomes subSequence(0, 4) =
                // "1.23" and a toast is shown.
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
                Toast.makeText(activity, "最多只能输入两位小数", Toast.LENGTH_SHORT).show();
            }

            // A leading dot gets a zero in front: ".5" becomes "0.5", with the cursor at index 2
            // after the dot.
            if (s.length() > 0 && s.toString().trim().substring(0, 1).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }
            // A leading zero not followed by a dot is dropped and the rest is kept: "05" → "5".
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                // "0.5" is kept because its second character is the dot. After a cut, the cursor
                // is placed at index 1.
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(1, s.length()));
                    editText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shows the options in a drop-down under textView, as wide as textView. Picking an item copies
     * its string into textView and closes the popup. Because the popup is focusable and
     * outside-touchable with a background set, an outside tap also closes it. Every dismiss sets
     * textView's background to white.
     */
    private void showUnitPicker(final String[] items,final TextView textView){
        final PopupWindow popupWindow = new PopupWindow(this);

        ListView listView = new ListView(this);
        // The three-argument ArrayAdapter constructor needs R.layout.multi_selection_item to be a
        // TextView, since it writes each option's string into it.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.multi_selection_item, items);
        listView.setAdapter(adapter);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCD1")));
        listView.setDividerHeight(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(items[position]);
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(textView.getWidth());
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape));
        popupWindow.showAsDropDown(textView, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setBackgroundColor(activity.getResources().getColor(com.bramerix.ui.R.color.white));
            }
        });

    }
}
