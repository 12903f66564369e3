/*
 * Lets the user build a product's colour list from two parts: an image grid, filled by the
 * multi-image selector and pruned through ImageSlider, and a draggable list of colour-name edits
 * run by ProductColorHelper. The incoming extras seed both parts. onActivityResult merges what the
 * picker (request 1) and the viewer (request 3) return into the grid. submit reads both parts
 * back, checks them against the rules the validator loads, and returns them to the caller only if
 * every check passes.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.ImageGrid;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ProductColorHelper;
import com.bramerix.seller.views.SimpleGridLayout;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.activity.ImageSlider;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Colour images and colour names of a product, the older form of new_goods.AddGoodsColorActivity.
 * In: "extra_image" (paths or URLs) and "extra_colors" (names joined with ","). 提交 returns
 * RESULT_OK with "extra_result_image" and "extra_result_colors" (e.g. "红,蓝"); 清空 returns
 * RESULT_OK with no data, which the callers take as clearing both.
 */
public class AddProductColorActivity extends BaseActivity {

    private ImageGrid imageGrid;
    private ProductColorHelper colorHelper;
    private View colorTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_color);

        actionBar.setTitle("颜色");
        // Returning RESULT_OK with no Intent lets the caller tell clearing apart from submitting,
        // because submitting always sends data.
        actionBar.addTextAction("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Grid clicks lead two ways: the add cell opens the picker as request 1, and an image
        // opens the viewer as request 3.
        imageGrid = new ImageGrid((SimpleGridLayout) findViewById(R.id.image_grid));
        // Request 1: pick more colour images, the ones in the grid preselected.
        imageGrid.addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductColorActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 1);
                intent.putStringArrayListExtra("default_list", imageGrid.getImages());
                startActivityForResult(intent, 1);
            }
        };
        // Request 3: the viewer returns the images removed there.
        imageGrid.itemClickListener = new ImageGrid.OnItemClickListener() {
            @Override
            public void onItemClick(String path) {
                ImageSlider slider = ImageSlider.create();
                // baseUrl is a static field, so it is set again before every launch.
                ImageSlider.baseUrl = Utils.getBaseUrl();
                slider.imageZoomMode = true;
                // The position is the path's index in the grid's current list, so the viewer opens
                // on the tapped image.
                slider.position = imageGrid.getImages().indexOf(path);
                slider.setImages(imageGrid.getImages()).startFromActivity(AddProductColorActivity.this, 3);
            }
        };

        DragLinearLayout dragList = (DragLinearLayout) findViewById(R.id.draglinearlayout);
        dragList.setContainerScrollView((ScrollView) findViewById(R.id.container));
        colorHelper = new ProductColorHelper(dragList);
        colorTip = findViewById(R.id.color_tip);

        ArrayList<String> images = getIntent().getStringArrayListExtra("extra_image");
        if (images != null) {
            imageGrid.addImages(images);
        }
        // ImageUploadFragment keeps its colours joined with "、", AcceptCommodityDemand with ",".
        String colors = getIntent().getStringExtra("extra_colors");
        if (!TextUtils.isEmpty(colors)) {
            // Either separator splits the string: "红、蓝" and "红,蓝" both give [红, 蓝].
            colorHelper.addColors(colors.split("[,、]"));
            // The tip is shown whenever colour entries exist and hidden when the list starts
            // empty.
            colorTip.setVisibility(View.VISIBLE);
        } else {
            colorTip.setVisibility(View.GONE);
        }

        findViewById(R.id.add_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorHelper.resetModes();
                colorHelper.addColorEdit(null);
                colorTip.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.drag_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorHelper.toggleDragMode();
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorHelper.resetModes();
                submit();
            }
        });
    }

    /**
     * Both images and colours are required. Each colour is checked against the "Global.color"
     * rules and the comma-joined list against "Cloth.color", as in AddGoodsColorActivity.
     */
    private void submit() {
        ArrayList<String> images = imageGrid.getImages();
        List<String> colors = colorHelper.getColorTexts();
        // Images are checked first, so when both images and colours are missing only the image
        // message appears.
        if (images.isEmpty()) {
            ToastUtils.showMessage("请添加颜色图片");
            return;
        }
        if (ListUtils.isEmpty(colors)) {
            ToastUtils.showMessage("请新增颜色");
            return;
        }

        List<String> failedEdits = new ArrayList<String>();
        List<ValidInfo> colorRules = validator.parseValidInfos("Global.color");
        if (colorRules != null) {
            // Every colour is tested against every rule, with one toast per failure. A colour that
            // breaks two rules is added twice, and all failed colours are highlighted together
            // before returning.
            for (String text : colors) {
                for (ValidInfo info : colorRules) {
                    if (!FuckValid.matches2(info, text)) {
                        Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show();
                        failedEdits.add(text);
                    }
                }
            }
        }
        if (failedEdits.size() > 0) {
            colorHelper.highlightColors(failedEdits);
            return;
        }

        // The joined string, e.g. "红,蓝", is checked as a whole against the Cloth.color rules and
        // returned unchanged under extra_result_colors.
        String allColors = ListUtils.join(colors, ",");
        List<ValidInfo> listRules = validator.parseValidInfos("Cloth.color");
        if (listRules != null) {
            for (ValidInfo info : listRules) {
                // Unlike the per-colour pass, the first failing list rule stops the submit with a
                // single toast.
                if (!FuckValid.matches2(info, allColors)) {
                    Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_result_image", images);
        intent.putExtra("extra_result_colors", allColors);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result from either child screen leaves the grid unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            ArrayList<String> selected = data.getStringArrayListExtra("select_result");
            if (selected != null) {
                imageGrid.addImages(selected);
            }
        } else if (requestCode == 3) {
            // Request 3 carries only the images removed in the viewer, and those are taken out of
            // the grid.
            ArrayList<String> removed = data.getStringArrayListExtra("extra_remove_data");
            if (removed != null) {
                imageGrid.removeImages(removed);
            }
        }
    }
}
