/*
 * Lets the user build a product's image set and pick a cover image with colors, keeping each in a
 * separate place. The image grid gets images from the multi-image picker (request 1) and loses
 * them through the image slider (request 3). AddProductColorActivity (request 4) returns the cover
 * images and colors that showCoverAndColors shows, and stores in selectedImages and
 * mProductColorString. Those two fields are sent back when the color screen opens again, so it
 * starts with the earlier choice. onViewCreated must build imageGrid before onActivityCreated adds
 * its listeners and fills it from an optional Cloth argument.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.AddProductColorActivity;
import com.bramerix.seller.ui.WebActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.ImageGrid;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.SimpleGridLayout;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.ui.activity.ImageSlider;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImageUploadFragment extends BaseFragment {
  private ImageGrid imageGrid;
  private View exampleView;
  private TextView tipText;

  private TextView colorText;
  private ImageView coverImage;
  /**
   * Images last returned by the color screen. It is null until a result arrives and null again
   * after showCoverAndColors clears the section.
   */
  public ArrayList<String> selectedImages = null;
  /**
   * Colors joined with "、", the same text shown in colorText. The generated Icicle class saves it
   * across state loss, but selectedImages is not saved.
   */
  public String mProductColorString = null;

  @Override protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_image_upload, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    exampleView = view.findViewById(R.id.example);
    tipText = (TextView) view.findViewById(R.id.tip_text);
    imageGrid = new ImageGrid((SimpleGridLayout) view.findViewById(R.id.image_grid));
    view.findViewById(R.id.set_color).setOnClickListener(new AnalyticClickListener("K0001") {
      @Override public final void handleClick() {
        Intent intent = new Intent(getActivity(), AddProductColorActivity.class);
        // Extras are added only when there is something to prefill, so the first visit to the
        // color screen starts empty.
        if (selectedImages != null) {
          intent.putStringArrayListExtra("extra_image", selectedImages);
        }
        if (!TextUtils.isEmpty(mProductColorString)) {
          intent.putExtra("extra_colors", mProductColorString);
        }
        // Request code 4 sends the result to the color branch of onActivityResult.
        startActivityForResult(intent, 4);
      }
    });
    coverImage = (ImageView) view.findViewById(R.id.image);
    colorText = (TextView) view.findViewById(R.id.color_name);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // These listeners need imageGrid, which exists only after onViewCreated has run.
    imageGrid.itemClickListener = new ImageGrid.OnItemClickListener() {
      @Override public final void onItemClick(String url) {
        int position = imageGrid.getImages().indexOf(url);
        ImageSlider imageSlider = ImageSlider.create();
        // baseUrl is a static field, so this assignment sets it on the ImageSlider class, not on
        // this one slider.
        ImageSlider.baseUrl = Utils.getBaseUrl();
        imageSlider.imageZoomMode = true;
        imageSlider.position = position;
        // Request code 3 lets onActivityResult remove any images the user deleted inside the
        // slider.
        imageSlider.setImages(imageGrid.getImages()).startFromFragment(ImageUploadFragment.this, 3);
      }
    };
    imageGrid.addClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        imageGrid.getImages();
        intent.putStringArrayListExtra("default_list", imageGrid.getImages());

        startActivityForResult(intent, 1);
      }
    };

    // Arguments are optional. Without a Cloth under "extra_data", the tip text, the example link
    // and all prefilling are skipped.
    Cloth cloth = getArguments() != null ?
        (Cloth) getArguments().getParcelable("extra_data") : null;
    if (cloth != null) {
      tipText.setText("优质的照片会提高搜索准确率, 建议添加商品正反面, 色卡, 细节等图片");
      exampleView.setOnClickListener(new SingleTapListener() {
        @Override protected final void onSingleTap() {
          Intent intent = new Intent(getActivity(), WebActivity.class);
          intent.putExtra("web_title", "范例");
          intent.putExtra("web_url", Utils.getBaseUrl() + "/page.html?name=upload-cloth-1");
          startActivity(intent);
        }
      });
      if (cloth.hasImages()) {
        for (String img : cloth.getImgs()) {
          imageGrid.addImage(img);
        }
      }
      if (cloth.hasColorUrls()) {
        // The color URLs are copied into a new ArrayList because showCoverAndColors takes that
        // type and keeps the list as selectedImages.
        showCoverAndColors(new ArrayList<String>(cloth.getColorUrls()), cloth.getColors());
      }
    }
  }

  public final boolean hasSelectedImages() {
    imageGrid.getImages();
    // True when the grid holds at least one image, whether it came from the Cloth argument or the
    // picker.
    return imageGrid.getImages().size() > 0;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Requests 3 and 1 act only on RESULT_OK with data. Request 4 also treats RESULT_OK with no
    // data as a reason to clear the cover and colors.
    if (requestCode == 3) { // image slider
      if (resultCode == Activity.RESULT_OK && data != null) {
        ArrayList<String> removedList = data.getStringArrayListExtra("extra_remove_data");
        imageGrid.removeImages(removedList);
      }
    } else if (requestCode == 1) { // image select
      if (resultCode == Activity.RESULT_OK && data != null) {
        ArrayList<String> selected = data.getStringArrayListExtra("select_result");
        imageGrid.addImages(selected);
      }
    } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
       if (data != null) {
         ArrayList<String> list = data.getStringArrayListExtra("extra_result_image");
         String colorString = data.getStringExtra("extra_result_colors");
         // The returned colors come comma-separated and are split into a list: "red,blue" becomes
         // [red, blue]. showCoverAndColors then joins them again with "、".
         List<String> colors = new ArrayList<String>(Arrays.asList(colorString.split(",")));
         showCoverAndColors(list, colors);
       } else {
         showCoverAndColors(null, null);
       }
    }
  }

  private void showCoverAndColors(ArrayList<String> list, List<String> colors) {
    // A null image list or an empty color list clears both fields and hides the cover and label,
    // so the next color screen opens without prefill.
    if (list == null || ListUtils.isEmpty(colors)) {
      selectedImages = null;
      mProductColorString = null;
      coverImage.setVisibility(View.GONE);
      colorText.setVisibility(View.GONE);
      return;
    }

    coverImage.setVisibility(View.VISIBLE);
    colorText.setVisibility(View.VISIBLE);

    colorText.setText(ListUtils.join(colors, "、"));
    // Only the first image is shown as the cover.
    String urlString = list.get(0);
    Uri uri = null;

    File file = new File(urlString);
    // A path that exists on the device loads as a file Uri. Anything else is treated as a server
    // path and made absolute through Utils.resolveUrl.
    if (file.exists()) {
      uri = Uri.fromFile(file);
    } else {
      uri = Uri.parse(Utils.resolveUrl(urlString));
    }


    Picasso.with(getActivity())
        .load(uri)
        .resize(MeasureUtils.dpToPx(getActivity(), 60), MeasureUtils.dpToPx(getActivity(), 60))
        .centerCrop()
        .into(coverImage, null);
    // Both fields are set only after a cover is shown, so they always match what the user sees.
    selectedImages = list;
    mProductColorString = ListUtils.join(colors, "、");
  }

  public final List<String> getSelectedImages() {
    // The result is a new list, so a caller changing it leaves the grid untouched. An empty grid
    // gives an empty list, never null.
    List<String> ret = new ArrayList<String>();
    imageGrid.getImages();
    if (imageGrid.getImages().size() > 0) {
      ret.addAll(imageGrid.getImages());
    }
    return ret;
  }
}
