/*
 * Lets the user pick one tag from a server-supplied list of one kind ("type", "structure" or
 * "usage", set by the select_type extra), add custom tags and delete deletable ones, then returns
 * the chosen name to the caller. onCreate queues a GoodsTagJob behind a progress dialog, and the
 * add and delete actions queue AddTagJob and DeleteTagJob the same way. Each job's answer arrives
 * in an onEventMainThread handler that dismisses the dialog and, on status 1, rebuilds the radio
 * group through populateTags from the matching list. Selection lives in selectedTag,
 * selectedTagName and selectedTagId, which populateTags re-applies after every rebuild.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.DeviceUtil;
import com.bramerix.seller.views.CustomAlertDialog;
import com.bramerix.seller.views.FlowRadioGroup;
import com.bramerix.service.jobs.AddTagJob;
import com.bramerix.service.jobs.DeleteTagJob;
import com.bramerix.service.jobs.GoodsTagJob;
import com.bramerix.service.jobs.events.AddTagsEvent;
import com.bramerix.service.jobs.events.DeleteTagsEvent;
import com.bramerix.service.jobs.events.GoodsTagsEvent;
import com.bramerix.service.pojo.TagItemBean;
import com.bramerix.ui.R;

import java.util.List;

public class GoodsTypeTagActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.activity_goods_type_tag_rg)
    FlowRadioGroup tagFlowLayout;
    @Bind(R.id.activity_goods_type_tag_submit_tv)
    TextView tagSubmitTv;
    @Bind(R.id.activity_goods_type_create_tag)
    TextView createTag;
    private LayoutInflater inflater;
    /**
     * Tag name to pre-check on the next rebuild. It starts as the select_tag extra and is replaced
     * by selectedTagName when an add or delete result arrives, so the current choice survives the
     * rebuild.
     */
    private String selectedTag = "";
    private String title = "";
    /**
     * Which tag list the screen works on. Only "type", "structure" and "usage" are matched when
     * picking a list, a message or a title; for any other value populateTags is never called.
     */
    String selectType = "";

    /**
     * Id and name of the checked tag, set when a rebuild finds selectedTag or when the user checks
     * a button; the name is what submit returns.
     */
    String selectedTagId = "";
    String selectedTagName = "";
    /**
     * Popup for entering a custom tag, replaced on each create click; the cancel and save handlers
     * dismiss whichever popup is current.
     */
    PopupWindow popupWindow;
    Context context;
    /**
     * One dialog shared by the initial load, add and delete; each event handler dismisses it.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type_tag);
        ButterKnife.bind(this);
        context = this;
        inflater = LayoutInflater.from(this);
        createTag.setOnClickListener(this);
        // Each extra is optional; a missing one keeps its empty-string default.
        if(getIntent()!=null){
            if(getIntent().hasExtra("title")){
                title = getIntent().getStringExtra("title");
            }
            if(getIntent().hasExtra("select_type")){
                selectType = getIntent().getStringExtra("select_type");
            }
            if(getIntent().hasExtra("select_tag")){
                selectedTag = getIntent().getStringExtra("select_tag");
            }
        }
        actionBar.setTitle(title);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        tagSubmitTv.setOnClickListener(this);
        // Shown before the job is queued; the GoodsTagsEvent handler dismisses it whatever the
        // status.
        progressDialog.show();

        GoodsTagJob job = new GoodsTagJob();
        // Tags the job with this class's simple name as its session, as the add and delete jobs
        // below also do.
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity goes away keeps its window from
        // being leaked.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the radio group from datas, one button per tag, then re-checks the button whose
     * text equals selectedTag and enables submit only when some tag is selected. An empty list
     * just clears the group, leaving submit's enabled state and the check listener as they were.
     */
    private void populateTags(List<TagItemBean> datas){
        tagFlowLayout.removeAllViews();

        for (int i=0; i<datas.size(); i++) {
            final TagItemBean bean = datas.get(i);
            // Target width is a fifth of the screen. On a 1080 px wide screen childWidth is 216,
            // so a label measuring 250 px gets WRAP_CONTENT while one measuring 180 px is widened
            // to 216 px.
            int childWidth = getResources().getDisplayMetrics().widthPixels/5;
            // Unspecified specs let the button measure its natural width, which the width choice
            // below compares against.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.flow_radio, null);
            rb.setText(bean.getValue());
            // The tag id rides on the button so the check listener and the rebuild loop can read
            // it back.
            rb.setTag(bean.getId());
            rb.measure(w, h);
            RadioGroup.LayoutParams layoutParams;
            if(childWidth<rb.getMeasuredWidth()){
                layoutParams= new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DeviceUtil.dipToPx(this, 32.0f), 1.0f);
            }else{
                layoutParams= new RadioGroup.LayoutParams(childWidth, DeviceUtil.dipToPx(this, 32.0f), 1.0f);
            }
            // Every button is 32 dp tall with weight 1 and a 10 dp left and top gap.
            layoutParams.setMargins(DeviceUtil.dipToPx(this, 10.0f), DeviceUtil.dipToPx(this, 10.0f), 0,0);
            rb.setLayoutParams(layoutParams);
            // A long press on a tag whose type is 0 returns false, so the press is not consumed
            // and no delete prompt is built. Any other type builds the delete prompt and consumes
            // the press.
            rb.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean isLongClick = true;
                    if(bean.getType()==0){
                        isLongClick = false;
                    }else{
                        isLongClick = true;
                        CustomAlertDialog alert = new CustomAlertDialog(context);
                        alert.setCancelText("取消");
                        alert.setConfirmText("删除");
                        alert.setMessage("确认删除该标签吗？");
                        // Confirming shows the progress dialog and queues a DeleteTagJob for this
                        // tag's id; the DeleteTagsEvent handler then rebuilds the list.
                        alert.confirmListener = new CustomAlertDialog.ConfirmListener() {
                            @Override
                            public final void onConfirm() {
                                progressDialog.show();
                                DeleteTagJob job = new DeleteTagJob(bean.getId());
                                job.setSession(GoodsTypeTagActivity.this.getClass().getSimpleName());
                                jobManager.addJobInBackground(job);
                            }
                        };
                    }
                    return isLongClick;
                }
            });
            tagFlowLayout.addView(rb);

            // Runs after every add and rescans all buttons added so far. The last button whose
            // text matches selectedTag ends up checked, with its id and name stored. An empty
            // selectedTag matches nothing.
            for(int j=0; j<tagFlowLayout.getChildCount(); j++){
                String tagName = ((RadioButton)tagFlowLayout.getChildAt(j)).getText().toString();
                if(!selectedTag.equals("") && tagName.equals(selectedTag)){
                    selectedTagId = tagFlowLayout.getChildAt(j).getTag().toString();
                    selectedTagName = selectedTag;
                    ((RadioButton)tagFlowLayout.getChildAt(j)).setChecked(true);
                }
            }
            // Submit stays disabled only while there is neither a preset tag nor a chosen name.
            if(selectedTag.equals("") && selectedTagName.equals("")){
                tagSubmitTv.setEnabled(false);
            }else{
                tagSubmitTv.setEnabled(true);
            }

            // Set again on each pass, replacing the previous listener. The final listener stores
            // the checked button's id and trimmed text and enables submit.
            tagFlowLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton)tagFlowLayout.findViewById(checkedId);
                    // Buttons without a tag are ignored, so the stored selection changes only for
                    // buttons built from tag data.
                    if(rb.getTag()!=null){
                        selectedTagId = (String) rb.getTag();
                        selectedTagName = rb.getText().toString().trim();
                        tagSubmitTv.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Result of the initial load. Status 1 shows the list matching selectType; any other status
     * shows the event's message.
     */
    public void onEventMainThread(GoodsTagsEvent event) {
        progressDialog.dismiss();
        if(event.status==1){
            if(selectType.equals("type")){
                populateTags(event.tag.getType());
            } else if(selectType.equals("structure")){
                populateTags(event.tag.getStructure());
            } else if(selectType.equals("usage")){
                populateTags(event.tag.getUsage());
            }
        }else{
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(AddTagsEvent event) {
        progressDialog.dismiss();
        // Copies the current choice into selectedTag before rebuilding so that populateTags
        // re-checks it.
        selectedTag = selectedTagName;
        if(event.status==1){
            if(selectType.equals("type")){
                populateTags(event.tag.getType());
            } else if(selectType.equals("structure")){
                populateTags(event.tag.getStructure());
            } else if(selectType.equals("usage")){
                populateTags(event.tag.getUsage());
            }
        }else{
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(DeleteTagsEvent event) {
        progressDialog.dismiss();
        // As in the add handler, the rebuild re-checks the current choice by name. If the deleted
        // tag was the chosen one, no button matches and the stored name is left unchanged.
        selectedTag = selectedTagName;
        if(event.status==1){
            if(selectType.equals("type")){
                populateTags(event.tag.getType());
            } else if(selectType.equals("structure")){
                populateTags(event.tag.getStructure());
            } else if(selectType.equals("usage")){
                populateTags(event.tag.getUsage());
            }
        }else{
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.create_tag:
                // Message for an empty name; it stays empty when selectType matches none of the
                // three kinds.
                String customMessage = "";
                if(selectType.equals("type")){
                    customMessage = "品类名称不能为空";
                }else if(selectType.equals("structure")){
                    customMessage = "织法名称不能为空";
                }else if(selectType.equals("usage")){
                    customMessage = "用途名称不能为空";
                }

                // Final copies so the popup's click handlers can capture them.
                final String emptyMessage = customMessage;
                final String type = selectType;
                // Each click inflates a fresh popup view whose title and hint follow the tag kind.
                View popupwindow_view = inflater.inflate(R.layout.popupwindow_new_goods_tag, null);
                final EditText inputEt = (EditText) popupwindow_view.findViewById(R.id.popupwindow_new_goods_tag_et);
                TextView titleTv = (TextView) popupwindow_view.findViewById(R.id.popupwindow_new_goods_tag_title_tv);
                if(type.equals("type")){
                    titleTv.setText("添加自定义品类");
                    inputEt.setHint("请输入新品类名称");
                }else if(type.equals("structure")){
                    titleTv.setText("添加自定义织法");
                    inputEt.setHint("请输入新织法名称");
                }else if(selectType.equals("usage")){
                    titleTv.setText("添加自定义用途");
                    inputEt.setHint("请输入新用途名称");
                }

                TextView cancelTv = (TextView) popupwindow_view.findViewById(R.id.popupwindow_new_goods_tag_cancel_tv);
                TextView saveTv = (TextView) popupwindow_view.findViewById(R.id.popupwindow_new_goods_tag_save_tv);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(popupWindow !=null){
                            popupWindow.dismiss();
                        }
                    }
                });
                saveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name only shows a toast and keeps the popup open. Otherwise the
                        // popup closes and an AddTagJob for selectType and the typed name is
                        // queued, and its AddTagsEvent then rebuilds the list.
                        if(TextUtils.isEmpty(inputEt.getText())){
                            Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                        }else{
                            progressDialog.show();
                            AddTagJob job = new AddTagJob(selectType, inputEt.getText().toString());
                            job.setSession(GoodsTypeTagActivity.this.getClass().getSimpleName());
                            jobManager.addJobInBackground(job);
                            popupWindow.dismiss();
                        }
                    }
                });
                int SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
                int SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;

                // The popup spans the full screen size in pixels. Focusable lets the EditText take
                // input, and the background drawable together with outside-touchable lets a touch
                // outside dismiss it.
                popupWindow = new PopupWindow(popupwindow_view, SCREEN_WIDTH, SCREEN_HEIGHT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable(0x30000000);
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.update();
                // 设置好参数之后再show
                popupWindow.showAtLocation(popupwindow_view, Gravity.NO_GRAVITY, 0, 0);
                break;
            // Returns the selected tag's name, not its id, under the "type" extra.
            case R.id.tag_submit_tv:
                Intent intent = new Intent();
                intent.putExtra("type", selectedTagName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
