/*
 * Shows search results for a keyword or an image inside a fragment and lets the user narrow them
 * with filter tags. onCreate reads the search inputs from the launching intent, picks image or
 * keyword mode from whether a file path is present, seeds the filter list, and hands everything to
 * the result fragment as arguments. The list filterTags is the shared filter state: it is replaced
 * by the intent's original filter, by a result from CommonFilterActivity or by a pick in the
 * drop-down dialog, and it is dropped when a new image is chosen. Each change is pushed to the
 * fragment through its onActivityResult and shown by updateFilterLabel, which takes its caption
 * text from buildFilterLabel.
 */
package com.bramerix.seller.ui.search;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.jobs.GetBaseClothFilterJob;
import com.bramerix.seller.jobs.events.GetBaseClothFilterEvent;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.shop.DBFilterDialog;
import com.bramerix.seller.ui.shop.ShopProductFragment;
import com.bramerix.seller.ui.shop.TagClickListener;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.flowlayout.FlowLayout;
import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Request codes used here are 769 for the image picker and 771 for filtering; 772 and 773 finish
 * this screen on RESULT_OK, and 1025 is only sent to the fragment along with a new image path.
 */
public class CommonSearchResultActivity extends BaseActivity {

    /**
     * Selects the filter UI and the result model passed to the fragment: 10 gives "Cloth", 11
     * gives "Flower" and 12 gives "DB".
     */
    int dataType=10; //默认为服饰

    String keywords=null;
    private ImageView searchImage;
    private TextView keywordText;
    User shopUser;
    String filePath;
    String refPath;
    int searchMode=1; //搜素模式 0:图片搜索 1:关键词搜索
    /**
     * Created in onCreate and also used as the receiver for forwarded filter and image results;
     * each forward is skipped while it is null.
     */
    Fragment resultFragment;

    private TextView filterButton;
    private TextView resultText;
    private View anchorView;
    /**
     * Dim overlay that fades in and out together with the drop-down filter dialog.
     */
    View maskView;

    /**
     * Built lazily on the first filter tap when dataType is 12; its tag buttons are filled in
     * later by onEventMainThread.
     */
    private DBFilterDialog filterDialog;
    /**
     * Current filter selection; it can be set to null after an image pick or by a filter result,
     * which is why the dialog's item listener recreates it.
     */
    ArrayList<Tag> filterTags=new ArrayList<Tag>();

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_common_search_result);
        actionBar.hide();

        // Each extra falls back to null, except the data type, which defaults to 10 just as the
        // field does.
        dataType=getIntent().getIntExtra("extra_result_type",10);
        keywords=getIntent().getStringExtra("extra_keywords");
        shopUser=getIntent().getParcelableExtra("extra_shop_user");
        filePath=getIntent().getStringExtra("extra_file");
        refPath=getIntent().getStringExtra("extra_ref");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 11 is set only when the referrer is ProductSearchEntryActivity; any
                // other caller gets the default result.
                if(TextUtils.equals(refPath, ProductSearchEntryActivity.class.getName())){
                    setResult(11);
                }
                finish();
            }
        });

        searchImage = (ImageView)findViewById(R.id.logo);
        // An image path wins over keywords: any non-empty path puts the screen in image mode (0).
        if(!TextUtils.isEmpty(filePath)){
            searchMode=0;
        }else{
            searchMode=1;
        }
        resultText=(TextView)findViewById(R.id.search_result_key);
        keywordText=(TextView)findViewById(R.id.search_key);
        findViewById(R.id.back_to_shop).setOnClickListener(new SingleTapListener(){

            @Override
            protected void onSingleTap() {
                // Reopens the entry search with the current keywords only when it was the referrer
                // and a shop user is known; its OK result (773) then finishes this screen.
                if(TextUtils.equals(refPath, ProductSearchEntryActivity.class.getName()) && shopUser !=null) {
                    Intent intent = new Intent(CommonSearchResultActivity.this, ProductSearchEntryActivity.class);
                    intent.putExtra("extra_search_key", keywords);
                    intent.putExtra("extra_shop_user", shopUser);
                    startActivityForResult(intent,773);
                }

            }
        });
        findViewById(R.id.image_search).setOnClickListener(new AnalyticClickListener("10002") {
            @Override
            public void handleClick() {
                openImagePicker();
            }
        });
        keywordText.setText(keywords);
        filterButton=(TextView)findViewById(R.id.action0);
        filterButton.setOnClickListener(new AnalyticClickListener("20101") {
            @Override
            public void handleClick() {
                // Type 11 has no filter UI, type 10 opens CommonFilterActivity as a full screen,
                // and type 12 uses the drop-down dialog.
                if(dataType==11){

                }else if(dataType==10){
                    Intent intent=new Intent(CommonSearchResultActivity.this,CommonFilterActivity.class);
                    // The current selection is passed along so the filter screen starts from it;
                    // its answer comes back under request 771.
                    intent.putParcelableArrayListExtra("extra_original",filterTags);

                    if(dataType==10){
                        ArrayList<String> tagIdsNeedIgnore=new ArrayList<String>();
                        // These names are sent as the parent and tag ignore lists; this block only
                        // runs inside the type 10 branch.
                        tagIdsNeedIgnore.add("其它");
                        intent.putExtra("extra_filter_parent_ignore", tagIdsNeedIgnore);
                        tagIdsNeedIgnore=new ArrayList<String>();
                        tagIdsNeedIgnore.add("所在地区");
                        tagIdsNeedIgnore.add("接单状态");
                        tagIdsNeedIgnore.add("采购商");
                        intent.putExtra("extra_filter_tag_ignore", tagIdsNeedIgnore);
                    }
                    startActivityForResult(intent,771);
                }else if(dataType==12){
                    // The dialog, its listeners and the tag download are set up only once; later
                    // taps reuse them.
                    if(filterDialog==null) {
                        filterDialog = new DBFilterDialog(CommonSearchResultActivity.this);
                        filterDialog.showListener = new DBFilterDialog.OnShowListener() {
                            @Override
                            public void onShow() {
                                // The mask is made VISIBLE when the animation starts, so the fade
                                // from alpha 0 to 1 can be seen.
                                ObjectAnimator a = ObjectAnimator.ofFloat(maskView, "alpha", 0.0f, 1.0f);
                                a.setInterpolator(new DecelerateInterpolator());
                                a.setDuration(300);
                                a.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        maskView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        maskView.setVisibility(View.VISIBLE);
                                    }
                                });
                                a.start();
                            }
                        };
                        filterDialog.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // On dismiss the mask fades out and is set GONE only at the end,
                                // so it keeps covering the content during the 300 ms fade.
                                ObjectAnimator a = ObjectAnimator.ofFloat(maskView, "alpha", 1.0f, 0.0f);
                                a.setInterpolator(new DecelerateInterpolator());
                                a.setDuration(300);
                                a.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        maskView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        maskView.setVisibility(View.GONE);
                                    }
                                });
                                a.start();
                            }
                        });
                        filterDialog.itemClickListener = new DBFilterDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(Tag selectedTag) {
                                // A single pick replaces the whole selection, and a null tag
                                // leaves the list empty.
                                if(filterTags==null){
                                    filterTags=new ArrayList<Tag>();
                                }
                                filterTags.clear();
                                if(selectedTag!=null){
                                    filterTags.add(selectedTag);
                                }
                                updateFilterLabel(filterTags);

                                // The pick is forwarded as if CommonFilterActivity had returned OK
                                // for 771, so the fragment handles both filter paths through one
                                // code.
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra("extra_filter_result", filterTags);
                                if(resultFragment!=null)
                                    resultFragment.onActivityResult(771, Activity.RESULT_OK, intent);
                            }
                        };

                        // The result arrives as a GetBaseClothFilterEvent; the activity name set
                        // here is matched against event.info, so only this screen's requests fill
                        // the dialog.
                        GetBaseClothFilterJob job = new GetBaseClothFilterJob(CommonSearchResultActivity.this);
                        job.setActivityName(CommonSearchResultActivity.this.getClass().getName());
                        jobManager.addJobInBackground(job);
                    }
                    if(!ListUtils.isEmpty(filterTags)){
                        // mark the button of the current selection
                        filterDialog.selectedTag = filterTags.get(0);
                        Tag selectedTag = filterDialog.selectedTag;
                        if(selectedTag!=null){
                            TextView selectedView = null;
                            String selectedId = selectedTag.id;
                            // Clears every button and keeps the last one whose view tag equals the
                            // selected id, then selects only that one; with no match all buttons
                            // stay cleared.
                            for(View tagView:filterDialog.tagViews){
                                String tagId = (String) tagView.getTag();
                                tagView.setSelected(false);
                                selectedView = TextUtils.equals(selectedId, tagId) ? (TextView) tagView : selectedView;
                            }
                            if(selectedView!=null){
                                selectedView.setSelected(true);
                            }
                        }
                    }

                    // The mask fade is started by hand just before the popup opens, and only when
                    // the popup is not already showing, so repeated taps do not restart it.
                    if(!filterDialog.popupWindow.isShowing()){
                        if(filterDialog.showListener!=null){
                            filterDialog.showListener.onShow();
                        }
                        filterDialog.popupWindow.showAsDropDown(anchorView);
                    }
                }
            }
        });
        // A preset filter from the caller replaces the default empty list before the fragment is
        // built, so the first query already uses it.
        if(getIntent().hasExtra("extra_original_filter")){
            ArrayList<Tag> originalTags=getIntent().getParcelableArrayListExtra("extra_original_filter");
            // For type 12 the tree is flattened: only tags on the fourth level are collected, and
            // branches with empty child lists are skipped. For example, one root, one concept and
            // two third-level tags with 2 and 3 children give 5 leaf tags.
            if(dataType==12){
                if(!ListUtils.isEmpty(originalTags)){
                    for(Tag tmp:originalTags){
                        if(!ListUtils.isEmpty(tmp.value)){
                            for(Tag concept:tmp.value){
                                if(!ListUtils.isEmpty(concept.value)){
                                    for(Tag thirdLevelTag:concept.value){
                                        if(!ListUtils.isEmpty(thirdLevelTag.value)){
                                            for(Tag leafTag:thirdLevelTag.value){
                                                filterTags.add(leafTag);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                // Other types keep the tree as given; the list object itself is replaced, so it is
                // null if the extra held null.
                filterTags=originalTags;
            }
            updateFilterLabel(filterTags);
        }


        // Image mode shows a 30 dp center-cropped thumbnail of the file in place of the keyword
        // text, which is made INVISIBLE so it keeps its space in the layout.
        if(searchMode==0){
            searchImage.setVisibility(View.VISIBLE);
            keywordText.setVisibility(View.INVISIBLE);
            File file=new File(filePath);
            int cropSize=MeasureUtils.dpToPx(this,30);
            Picasso.with(this).load(file).resize(cropSize,cropSize).centerCrop().into(searchImage,null);

        }else if(searchMode==1){
            searchMode=1;
            searchImage.setVisibility(View.GONE);
            keywordText.setVisibility(View.VISIBLE);
            keywordText.setText(keywords);

        }

        // The anchor places the filter drop-down directly under the search bar.
        anchorView=findViewById(R.id.search_bar);
        maskView=findViewById(R.id.mask);
        if(resultFragment==null) {
            resultFragment = Fragment.instantiate(this, SearchCommodityResultFragment.class.getName());
        }
        // Empty keywords and an empty file path are left out of the arguments, while the filter
        // list and shop user are always put, even when null.
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("extra_filter_tags", filterTags);
        if(!TextUtils.isEmpty(keywords)) {
            extras.putString("extra_keywords", keywords);
        }
        extras.putParcelable("extra_shop_user",shopUser);
        if(!TextUtils.isEmpty(filePath)){
            extras.putString("extra_file",filePath);
        }
        // Any other dataType sends no result model at all.
        switch (dataType){
            case 10:
                extras.putString("extra_result_model","Cloth");
                break;
            case 11:
                extras.putString("extra_result_model","Flower");
                break;
            case 12:
                extras.putString("extra_result_model","DB");
        }
        resultFragment.setArguments(extras);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container_result, resultFragment)
                .commit();
    }

    /**
     * Fills the filter dialog when the tag download finishes: status 1 builds the tag buttons, and
     * any other status shows event.message or a fallback toast.
     */
    public void onEventMainThread(GetBaseClothFilterEvent event) {
        if(TextUtils.equals(event.info,getClass().getName())){
            if(event.status==1){
                // If the dialog is null the result is simply ignored.
                if(filterDialog!=null) {
                    DBFilterDialog dialog = filterDialog;
                    List<Tag> tags = event.tags;
                    // rebuild the tag buttons only when the list changed
                    if(!DBFilterDialog.sameTags(dialog.tags, tags)){
                        dialog.tags = tags;
                        // A null list keeps the loading view showing, and an empty list hides it
                        // but leaves any existing buttons in place.
                        if(tags!=null){
                            dialog.loadingView.setVisibility(View.GONE);
                            if(tags.size()>0){
                                dialog.tagContainer.removeAllViews();
                                for(Tag group:tags){
                                    // Each group gets a header with its name and a FlowLayout of
                                    // tag buttons; a group whose value is null shows only its
                                    // header.
                                    View groupView = LayoutInflater.from(dialog.context).inflate(R.layout.item_filter_tag_group, dialog.tagContainer, false);
                                    dialog.tagContainer.addView(groupView);
                                    ((TextView) groupView.findViewById(R.id.group_title)).setText(group.name);
                                    FlowLayout layout = (FlowLayout) groupView.findViewById(R.id.container);
                                    if(group.value==null) continue;
                                    for(Tag item:group.value){
                                        TextView tagView = new TextView(dialog.context);
                                        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams();
                                        tagView.setLayoutParams(params);
                                        tagView.setClickable(true);
                                        tagView.setMinWidth(MeasureUtils.dpToPx(dialog.context, 48));
                                        tagView.setMinHeight(MeasureUtils.dpToPx(dialog.context, 30));
                                        tagView.setBackgroundResource(R.drawable.tag_item_bg);
                                        tagView.setGravity(Gravity.CENTER);
                                        tagView.setTextColor(dialog.context.getResources().getColorStateList(R.color.tag_text_selector));
                                        tagView.setTextSize(14.0f);
                                        tagView.setText(item.name);
                                        // The view tag holds the tag id, which the filter button
                                        // compares with the selection to mark the chosen button.
                                        tagView.setTag(item.id);
                                        // A selection made before the tags loaded is marked while
                                        // the buttons are being built.
                                        if(dialog.selectedTag!=null && TextUtils.equals(dialog.selectedTag.id, item.id)){
                                            tagView.setSelected(true);
                                        }
                                        dialog.tagViews.add(tagView);
                                        tagView.setOnClickListener(new TagClickListener(dialog, item));
                                        layout.addView(tagView, params);
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                if(TextUtils.isEmpty(event.message)){
                    ToastUtils.showMessage("获取底布标签失败，请重试");
                }else{
                    ToastUtils.showMessage(event.message);
                }
            }
        }
    }


    private void openImagePicker(){
        // READ_EXTERNAL_STORAGE is only checked from API 16 on; older devices go straight to the
        // picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
           // Request code 2 comes back in onRequestPermissionsResult, which calls this method
           // again after a grant.
           requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,"图片搜索需要您提供本地图片",2);
        } else {
            // Single-image mode with a camera option; the chosen path comes back under request
            // 769.
            MultiImageSelector.create().showCamera(true)
                    .single()
                    .start(CommonSearchResultActivity.this, 769);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==2){
            // Only the first grant result is checked, since exactly one permission was requested.
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 773 means the entry search reported OK, so this screen closes as well.
        if(requestCode==773){
            if(resultCode==Activity.RESULT_OK){
                finish();
            }
        }else if(requestCode==769){
            if (resultCode == RESULT_OK && data!=null) {
                // Only the first selected path is used; if the file is missing, an error toast is
                // shown and nothing else changes.
                ArrayList<String> selectPaths=data.getStringArrayListExtra("select_result");
                if(selectPaths!=null && selectPaths.size()>0){
                    File file = new File(selectPaths.get(0));
                    if (file.exists()) {
                        int cropSize=MeasureUtils.dpToPx(this,30);
                        searchImage.setVisibility(View.VISIBLE);
                        keywordText.setVisibility(View.INVISIBLE);
                        // Switching to image search clears the keywords, and further down the
                        // filter list is set to null and the label is reset.
                        keywords="";
                        final String filePath=file.getAbsolutePath();
                        Picasso.with(this).load(new File(filePath))
                                .resize(cropSize, cropSize).centerCrop().into(searchImage, null);

                        if(resultFragment!=null){
                            Intent intent = new Intent();
                            intent.putExtra("extra_file", filePath);
                            // Request 1025 carries the new image path to the fragment.
                            resultFragment.onActivityResult(1025, Activity.RESULT_OK, intent);
                        }
                        if(filterTags!=null)
                            filterTags.clear();
                        filterTags=null;
                        updateFilterLabel((ArrayList) null);
                    }else{
                        ToastUtils.showMessage("搜索图片异常");
                    }
                }
            }
        }else if(requestCode==771){
            // The fragment receives every 771 result, even a cancel, before the label is updated.
            if(resultFragment!=null) {
                resultFragment.onActivityResult(requestCode, resultCode, data);
            }
            if(resultCode==Activity.RESULT_OK){
                if(TextUtils.equals(refPath,ShopProductFragment.class.getName())){
                    // Result 579 is set only when the referrer is ShopProductFragment.
                    setResult(579);
                }
                if (data != null) {
                    filterTags=data.getParcelableArrayListExtra("extra_filter_result");
                    updateFilterLabel(filterTags);
                }
            }
        }else if(requestCode==772){
            if(resultCode==Activity.RESULT_OK){
                finish();
            }
        }
    }

    /**
     * Decides whether a real filter is set, then styles the filter button and the result caption.
     * It first joins ids taken from the first tag: the fourth-level ids under its first child, or
     * that child's own id when the child has no children. A joined id of 全部 or 全部_全部 counts as no
     * filter. For example, a first child with id 全部 and no children gives allLabel 全部, so the
     * button turns grey and the caption reads 符合“全部”的结果.
     */
    private void updateFilterLabel(ArrayList<Tag> tags){
        boolean showFilter=false;

        if(!ListUtils.isEmpty(tags)){
            // ids of the selected tags, joined by commas
            String allLabel="";
            if(tags!=null && tags.size()>0){
                StringBuilder ids=new StringBuilder();
                Tag levelOne=tags.get(0);
                if(levelOne.value!=null && levelOne.value.size()>0){
                    Tag levelTwo=levelOne.value.get(0);
                    if(levelTwo.value!=null && levelTwo.value.size()>0){
                        for(Tag levelThree:levelTwo.value){
                            if(levelThree.value!=null){
                                for(Tag levelFour:levelThree.value){
                                    ids.append(levelFour.id);
                                    ids.append(",");
                                }
                            }
                        }
                    }else{
                        ids.append(levelTwo.id);
                        ids.append(",");
                    }
                }
                // Drops the trailing comma; with no ids allLabel stays empty, which matches
                // neither "all" value, so the filter counts as set.
                if(ids.length()>0){
                    allLabel=ids.substring(0, ids.length()-1);
                }
            }
            if(TextUtils.equals(allLabel, "全部") || TextUtils.equals(allLabel, "全部_全部")){

            }else{
                showFilter=true;
            }
        }
        // No filter: the button gets the grey default style and the caption covers all results.
        if(!showFilter){
            filterButton.setText("筛选");
            filterButton.setTextColor(Color.parseColor("#999999"));
            filterButton.setBackgroundResource(R.drawable.background_textview_filter);
            resultText.setText("符合“" + "全部" + "”的结果");
            return;
        }
        filterButton.setText("筛选");
        // An empty caption still falls back to 全部 with the default style; any other caption gets
        // the highlighted style.
        String filterSelectedStr = buildFilterLabel(tags);
        if (TextUtils.isEmpty(filterSelectedStr)) {
            filterSelectedStr="全部";
            filterButton.setTextColor(Color.parseColor("#999999"));
            filterButton.setBackgroundResource(R.drawable.background_textview_filter);
        } else {
            filterButton.setTextColor(getResources().getColor(R.color.main));
            filterButton.setBackgroundResource(R.drawable.background_textview_filtered);
        }
        resultText.setText("符合“" + filterSelectedStr + "”的结果");
    }

    /**
     * Builds the short caption for the selection in a format that depends on dataType; an empty
     * result means there is no caption to show.
     */
    private String buildFilterLabel(ArrayList<Tag> tags) {
        String filterPath="";
        if (dataType == 12) {
            // the id holds the path of the selection, separated by '_'
            if(!ListUtils.isEmpty(tags)){
                // For type 12 only the first tag's id is read. It needs at least three '_' parts,
                // and the caption joins the third-to-last and last parts: a_b_c_d gives b、d, while
                // a_b gives an empty string.
                String filterId=tags.get(0).id;
                if(!TextUtils.isEmpty(filterId)){
                    String[] parts=filterId.split("_");
                    if(parts.length>2){
                        filterPath=parts[parts.length-3]+"、"+parts[parts.length-1];
                        return filterPath;
                    }
                }
            }

        }else if(dataType==11){
            // Type 11 lists second-level names across all tags, skipping 全部, and stops at three.
            // For example, x, 全部, y, z, w gives x、y、z, while x and y alone give x、y once the
            // trailing 、 is cut.
            if (tags != null && tags.size() > 0) {
                int count = 0;
                StringBuilder sb=new StringBuilder();
                for (Tag tmp:tags) {
                    if(tmp.value!=null && tmp.value.size()>0){
                        for(Tag tmpinner:tmp.value){
                            if(TextUtils.equals(tmpinner.name,"全部")){
                                continue;
                            }
                            sb.append(tmpinner.name);
                            count++;
                            if(count>=3){
                                return sb.toString();
                            }
                            sb.append("、");
                        }
                    }
                }
                if(sb.length()>0){
                    filterPath = sb.substring(0, sb.length() - 1);
                }
            }
        }else {
            if (tags != null && tags.size() > 0) {
                // count starts at 1 because the first child's name is already in the text, so at
                // most two fourth-level names follow. For example, child A with leaves x, y and z
                // gives A、x、y.
                int count = 1;
                StringBuilder sb=new StringBuilder();
                Tag levelOne = tags.get(0);
                if (levelOne.value != null && levelOne.value.size() > 0) {
                    Tag levelTwo = levelOne.value.get(0);
                    sb.append(levelTwo.name).append("、");
                    if (levelTwo.value != null && levelTwo.value.size() > 0) {
                        for (Tag levelThree : levelTwo.value) {
                            if (levelThree.value!=null) {
                                for (Tag levelFour : levelThree.value) {
                                    if(TextUtils.equals(levelFour.name,"全部")){
                                        continue;
                                    }
                                    sb.append(levelFour.name);
                                    count++;
                                    if(count>=3){
                                        return sb.toString();
                                    }
                                    sb.append("、");
                                }
                            }
                        }
                    }
                }
                // Needs more than a lone separator: child A with no leaves gives A、, which is
                // trimmed to A.
                if(sb.length()>1){
                    filterPath = sb.substring(0, sb.length() - 1);
                }
            }
        }
        return filterPath;
    }
}
