/*
 * Collects the first step of a new goods entry: the type, title, number, colors, on-date,
 * speciality and two image grids (goods and color cards), then writes them into the GoodsBean it
 * shares with the host GoodsAddActivity. onActivityCreated wires the two uploaders, the pickers
 * and the click handlers, and onActivityResult applies what the pickers return and re-evaluates
 * whether the next button is enabled. Pressing next sets proceedToNextStep, which chains the
 * steps: goods upload, then color upload, then fillGoodsBean and showStep(1). Uploads started from
 * a picker result clear that flag, so they only refresh the URL lists.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.service.AsyncImageUploader;
import com.bramerix.seller.service.AsyncImageUploader4Color;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.utils.ToastUtil;
import com.bramerix.seller.views.MultiImageView;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.ui.activity.ImageSlider;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 新版添加商品能
 *
 */
public class GoodsFirstStepFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.title_center) TextView titleCenter;
    @Bind(R.id.title_left) ImageView titleLeft;

    @Bind(R.id.goods_type_tv) TextView goodsType;
    @Bind(R.id.goods_coder_layout) LinearLayout goodsCoderLayout;
    @Bind(R.id.goods_title) EditText goodsTitle;
    @Bind(R.id.goods_number) EditText goodsNumber;
    @Bind(R.id.goods_colors_tv) TextView goodsColorsTv;
    @Bind(R.id.goods_ondate_et) EditText goodsOnDate;
    @Bind(R.id.goods_speciality_et) EditText goodsSpeciality;
    @Bind(R.id.goods_multi_images) MultiImageView goodsMultiImages;
    @Bind(R.id.colors_multi_images) MultiImageView colorsMultiImages;
    @Bind(R.id.first_step_next) TextView firstNextStep;
    @Bind(R.id.goods_code_tv) TextView goodsCodeTv;

    @Bind(R.id.goods_image_tips_tv) TextView goodsImageTipTv;
    @Bind(R.id.color_image_tips_tv) TextView colorImageTipTv;

    /**
     * This is the same object as the activity's goodsBean, read in onActivityCreated. The upload
     * callbacks write the image URLs into it, and fillGoodsBean writes the text fields into it and
     * assigns it back to the activity.
     */
    public GoodsBean goodsBean;

    GoodsAddActivity activity;
    private AsyncImageUploader imageUploader;
    private AsyncImageUploader4Color colorImageUploader;

    // 上传图片是否成功
    boolean uploadSuccess = true;
    // 是否由下一步按钮发起上传
    boolean proceedToNextStep = false;
    /**
     * These hold the goods and color URL lists in grid order. Each upload callback replaces the
     * list with a new one rather than merging into it.
     */
    List<String> imageUrls = new ArrayList<>();
    List<String> colorUrls = new ArrayList<>();

    private User user;

    /**
     * An empty string means no type has been picked yet; hasType compares against "". The value is
     * set only from the 1002 result.
     */
    private String selectedType = "";

    /**
     * This list is replaced wholesale by the list AddGoodsColorActivity returns under request code
     * 7. It is sent back to that activity as extra_colors when it is not empty.
     */
    List<String> selectedColors = new ArrayList<>();

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_goods_first_step, container, false);
        // Binding here fills the @Bind fields, which onActivityCreated reads.
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast needs the host to be a GoodsAddActivity. The fragment relies on that activity
        // for goodsBean, showStep and finish.
        activity = (GoodsAddActivity) getActivity();
        goodsBean = activity.goodsBean;

        user = preferences.getUser();

        // Bramerix "0" makes both image sets required, matching the check in updateNextStepState.
        if (user.getBramerix() != null && user.getBramerix().equals("0")) {
            goodsImageTipTv.setText("商品图片(必填)");
            colorImageTipTv.setText("色卡图片(必填)");
        }

        // goods image uploader
        imageUploader = new AsyncImageUploader(activity);
        // Runs after the goods images finish uploading. It rebuilds the URL list in grid order,
        // swapping each uploaded local path for its returned URL and keeping entries the upload
        // did not return. For example, grid [a.jpg, remoteUrl] with result {a.jpg: u1} gives [u1,
        // remoteUrl]. When started by the next button it then continues with the color upload;
        // with an empty grid nothing else happens.
        imageUploader.callback = new AsyncImageUploader.Callback() {
            @Override
            public void onSuccess(Map<String, String> result) {

                Log.d("goodsImage", result.size() + "");

                if (!ListUtils.isEmpty(goodsMultiImages.getData())) {

                    List<String> imageResult = new ArrayList<>();

                    for (String imagePath : goodsMultiImages.getData()) {
                        if (result.containsKey(imagePath)) {
                            imageResult.add(result.get(imagePath));
                        } else {
                            imageResult.add(imagePath);
                        }
                    }

                    imageUrls.clear();
                    imageUrls = imageResult;
                    goodsBean.setImgUrls(imageUrls);
                    // Even when this callback runs from a picker result, it still stores the URLs
                    // in the bean. When the grid is empty, uploadSuccess keeps its earlier value.
                    uploadSuccess = true;

                    if (proceedToNextStep) {
                        uploadColorImages();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // proceedToNextStep stays as it was, and no step change happens here. The user has
                // to press next again, which starts both uploads over.
                ToastUtil.show2(getActivity(), "图片还没上传完成，请稍等...");
                e.printStackTrace();
                uploadSuccess = false;
            }
        };
        // Binding must come before any upload call. onDestroyView pairs it with unbindService.
        imageUploader.bindService();

        // color image uploader
        colorImageUploader = new AsyncImageUploader4Color(activity);
        // Same path-to-URL mapping as the goods callback. This callback, when started by the next
        // button, and uploadColorImages with nothing to upload are the only places that fill the
        // bean and move to step 1.
        colorImageUploader.callback = new AsyncImageUploader4Color.Callback() {
            @Override
            public void onSuccess(Map<String, String> result) {

                if (!ListUtils.isEmpty(colorsMultiImages.getData())) {

                    List<String> imageSetResult = new ArrayList<>();

                    for (String imagePath : colorsMultiImages.getData()) {
                        if (result.containsKey(imagePath)) {
                            imageSetResult.add(result.get(imagePath));
                        } else {
                            imageSetResult.add(imagePath);
                        }
                    }

                    colorUrls.clear();
                    colorUrls = imageSetResult;
                    Log.d("colorsSize", colorUrls.size() + "");

                    goodsBean.setColorUrls(colorUrls);
                    uploadSuccess = true;

                    // 全部图片上传成功，才填充商品数据，并进入下一步
                    if (uploadSuccess && proceedToNextStep) {
                        fillGoodsBean();
                        activity.showStep(1);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show2(getActivity(), "图片还没上传完成，请稍等...");
                e.printStackTrace();
                uploadSuccess = false;
            }
        };
        colorImageUploader.bindService();

        // The back arrow, type label and next button all go through onClick. The two image grids
        // and the colors label have their own listeners below.
        titleLeft.setOnClickListener(this);

        goodsType.setOnClickListener(this);
        firstNextStep.setOnClickListener(this);

        // listen the editText change to update next button status
        goodsTitle.addTextChangedListener(textWatcher);
        goodsNumber.addTextChangedListener(textWatcher);

        goodsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

            @Override
            public void onImageClick(int position) {

                // The slider opens on the tapped position under request code 4. Its result lists
                // the images to remove from the goods grid. baseUrl is static, so it is set on
                // every tap before the slider starts.
                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(goodsMultiImages.getData())
                    .startFromFragment(GoodsFirstStepFragment.this, 4);
            }

            @Override
            public void onAddClick() {
                Statistics.recordEvent(getActivity(), "201");
                // The picker allows up to 9 images and is preselected with the current grid. Its
                // result under request code 1 replaces the grid in full through showImages.
                MultiImageSelector.create()
                        .showCamera(true).multi()
                        .count(9)
                        .origin(goodsMultiImages.getData())
                        .start(GoodsFirstStepFragment.this, 1);
            }
        });

        // 颜色图片处理
        colorsMultiImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

            @Override
            public void onImageClick(int position) {

                ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = HostManager.getServerHost();
                slider.position = position;
                slider.imageZoomMode = true;
                slider.setImages(colorsMultiImages.getData())
                        .startFromFragment(GoodsFirstStepFragment.this, 6);
            }

            @Override
            public void onAddClick() {

                Statistics.recordEvent(getActivity(), "201");
                // This is the same picker as the goods grid but under request code 5, so the
                // result fills the color grid and goes to the color uploader.
                MultiImageSelector.create()
                        .showCamera(true).multi()
                        .count(9)
                        .origin(colorsMultiImages.getData())
                        .start(GoodsFirstStepFragment.this, 5);
            }
        });

        goodsColorsTv.setOnClickListener(new AnalyticClickListener("K0001") {
            @Override
            public void handleClick() {

                // The current colors are passed only when there are any. The reply comes back
                // under request code 7.
                Intent addColorIntent = new Intent(getActivity(), AddGoodsColorActivity.class);
                if (selectedColors.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("extra_colors", (ArrayList<String>) selectedColors);
                    addColorIntent.putExtras(bundle);
                }
                startActivityForResult(addColorIntent, 7);
            }
        });
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {

            case R.id.goods_type_tv:
                Intent goodsTypeIntent = new Intent(getActivity(), GoodsTypeTagActivity.class);
                // The current type is sent as select_tag so the picker can show it. The reply
                // under 1002 carries the new value in the "type" extra.
                goodsTypeIntent.putExtra("select_tag", selectedType);
                goodsTypeIntent.putExtra("title", "品类");
                goodsTypeIntent.putExtra("select_type", "type");
                startActivityForResult(goodsTypeIntent, 1002);
                break;

            case R.id.first_step_next:

                // The flag makes the goods callback continue into uploadColorImages, and the color
                // callback call fillGoodsBean and showStep(1).
                proceedToNextStep = true;
                List<File> goodsImages = goodsMultiImages.getImageFiles();

                // When getImageFiles returns nothing, the goods upload is skipped and the chain
                // starts at the color step. If that is empty too, the step advances at once.
                if (!ListUtils.isEmpty(goodsImages)) {
                    imageUploader.uploadFiles(goodsImages);
                } else {

                    uploadColorImages();
                }
                break;

            case R.id.title_left:

                // Finishing the host activity drops everything entered on this step.
                activity.finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The uploaders are unbound here to match the bindService calls in onActivityCreated.
        // ButterKnife.unbind then nulls the view fields.
        imageUploader.unbindService();
        colorImageUploader.unbindService();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A slider result with data removes the listed paths from the goods grid, then falls
        // through to updateNextStepState.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            goodsMultiImages.removeImages(data.getStringArrayListExtra("extra_remove_data"));
        }

        // 多张图片调用该接口
        else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // A successful pick with no data clears the goods grid and re-checks the button. It
            // returns early because there is nothing to upload.
            if (data == null) {
                showImages(new ArrayList<String>(), "goods");
                updateNextStepState();
                return;
            }
            // 获取返回的图片列表
            ArrayList<String> path = data.getStringArrayListExtra("select_result");

            showImages(path, "goods");

            // The grid shows every returned path, but only the list returned by
            // FileUtils.filterExisting is handed to the uploader. Entries left out keep their path
            // when the callback maps paths to URLs.
            List<String> existingPaths = FileUtils.filterExisting(path);
            // A successful upload here runs the same goods callback used by the next button, but it
            // continues into the color upload only after the next button is pressed.
            proceedToNextStep = false;
            imageUploader.uploadPaths(existingPaths);

        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK && data != null) {

            colorsMultiImages.removeImages(data.getStringArrayListExtra("extra_remove_data"));
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

            // 颜色图片处理
            if (data == null) {
                showImages(new ArrayList<String>(), "colors");
                updateNextStepState();
                return;
            }
            // 获取返回的图片列表
            ArrayList<String> path = data.getStringArrayListExtra("select_result");

            showImages(path, "colors");

            List<String> existingPaths = FileUtils.filterExisting(path);
            // Clearing the flag keeps this upload's callback from filling the bean and moving to
            // step 1.
            proceedToNextStep = false;
            colorImageUploader.uploadPaths(existingPaths);

        } else if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                selectedColors.clear();
                selectedColors = data.getStringArrayListExtra("extra_result_colors");
                if (selectedColors.size() > 0) {
                    goodsColorsTv.setText("" + selectedColors.size());
                } else {
                    goodsColorsTv.setText("");
                }
            }
            return;
        } else if (requestCode == 1002 && data != null) {

            if (data.hasExtra("type")) {
                selectedType = data.getStringExtra("type");
                goodsType.setText(selectedType);
            }
        } else {
            // Any other request code, and a non-OK result for 1, 4, 5 or 6, ends here without
            // touching the button state.
            return;
        }


        updateNextStepState();
    }

    /**
     * Replaces the chosen grid's contents with the given paths, in order. For a non-empty list,
     * any source other than "goods" targets the color grid. For an empty or null list, only
     * "goods" or "colors" clears a grid, and any other source changes nothing.
     */
    private void showImages(List<String> path, String source) {

        if (!ListUtils.isEmpty(path)) {

            if (source.equals("goods")) {
                goodsMultiImages.clearImages();
                for (String item : path) {
                    goodsMultiImages.addImage(item);
                }
            } else {

                colorsMultiImages.clearImages();

                for (String item : path) {
                    colorsMultiImages.addImage(item);
                }
            }
        } else {

            if (source.equals("goods")) {
                goodsMultiImages.clearImages();
            } else if (source.equals("colors")) {
                colorsMultiImages.clearImages();
            }
        }
    }

    /**
     * The text fields are trimmed before they are stored, and the type and color list are stored
     * as they are. Image URLs are not set here; the upload callbacks set them before this runs.
     */
    public final void fillGoodsBean() {
        if (goodsBean == null) goodsBean = new GoodsBean();

        goodsBean.setType(selectedType);
        goodsBean.setTitle(goodsTitle.getText().toString().trim());
        goodsBean.setNumber(goodsNumber.getText().toString().trim());
        goodsBean.setColors(selectedColors);
        goodsBean.setOnDate(goodsOnDate.getText().toString().trim());
        goodsBean.setSpeciality(goodsSpeciality.getText().toString().trim());

        activity.goodsBean = goodsBean;
    }

    private  boolean hasType() {
        return !selectedType.equals("");
    }

    /**
     * hasTitle and hasNumber check the raw text, without trimming. They only affect whether the
     * next button is enabled.
     */
    private boolean hasTitle() {
        return !TextUtils.isEmpty(goodsTitle.getText());
    }

    private boolean hasNumber() {
        return !TextUtils.isEmpty(goodsNumber.getText());
    }

    /**
     * The watcher is assigned when the fragment is constructed, so it exists before
     * onActivityCreated attaches it to the title and number fields. Only afterTextChanged does any
     * work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextStepState();
        }
    };

    /**
     * Bramerix "0" needs a type, title, number and at least one image in each grid. "1" or null
     * needs only type, title and number. Any other value leaves the button disabled.
     */
    private void updateNextStepState() {
        boolean enableNextButton = false;
        TextView nextStepButton = firstNextStep;
        // The user is read again from preferences on every check rather than taken from the field
        // set in onActivityCreated.
        User user = preferences.getUser();
        if (user.getBramerix() != null) {

            if (user.getBramerix().equals("0")) {
                enableNextButton = hasType() && hasTitle() && hasNumber() && !ListUtils.isEmpty(goodsMultiImages.getData()) &&
                        !ListUtils.isEmpty(colorsMultiImages.getData());

            } else if (user.getBramerix().equals("1")) {
                enableNextButton = hasType() && hasTitle() && hasNumber();
            }
        } else {
            enableNextButton = hasType() && hasTitle() && hasNumber();
        }

        nextStepButton.setEnabled(enableNextButton);
    }

    // 上传颜色图片，没有待上传的图片时直接进入下一步
    final void uploadColorImages() {

        List<File> colorImages = colorsMultiImages.getImageFiles();
        if (!ListUtils.isEmpty(colorImages)) {
            colorImageUploader.uploadFiles(colorImages);
        } else {
            fillGoodsBean();
            activity.showStep(1);
        }
    }

    /**
     * This binds the fields again, this time to the view that BaseFragment.onCreateView returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
