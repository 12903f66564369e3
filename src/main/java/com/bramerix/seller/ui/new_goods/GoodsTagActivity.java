/*
 * Lets the seller pick goods tags of one category from a server-loaded list and returns the chosen
 * names to the caller. onCreate reads the title, the category key and the preselected names from
 * the intent, then queues a fetch job in the background. The three onEventMainThread handlers take
 * the fetch, add and delete results and redraw the checkbox grid through renderTags. selectedTags
 * is the shared state: onCheckedChanged keeps it in step with the checkboxes and gates the submit
 * button, and submit rebuilds it from the grid and returns it under "select_tag". Adding goes
 * through a full-screen popup, and addTag and deleteTag each show the progress dialog that the
 * matching event dismisses.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.DeviceUtil;
import com.bramerix.seller.views.CustomAlertDialog;
import com.bramerix.seller.views.FlowLayout;
import com.bramerix.service.jobs.AddTagJob;
import com.bramerix.service.jobs.DeleteTagJob;
import com.bramerix.service.jobs.GoodsTagJob;
import com.bramerix.service.jobs.events.AddTagsEvent;
import com.bramerix.service.jobs.events.DeleteTagsEvent;
import com.bramerix.service.jobs.events.GoodsTagsEvent;
import com.bramerix.service.pojo.TagItemBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsTagActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.tag_flowLayout)
    FlowLayout tagFlowLayout;
    @Bind(R.id.create_tag)
    TextView createTag;
    @Bind(R.id.tag_submit_tv)
    TextView tagSubmitTv;
    ProgressDialog progressDialog;
    /**
     * Category key from the intent. The code here tests it against "type", "structure" and "usage"
     * to pick labels, the list to render and the type sent with new tags.
     */
    String selectType = "";
    Context context;
    PopupWindow popupWindow;  //弹窗实体类
    private LayoutInflater inflater;

    private String title = "";
    private String placeholder = "";
    /**
     * Names of the checked tags, matched by text and not by id. A "select_tag" extra replaces this
     * list outright.
     */
    private List<String> selectedTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_tag);
        ButterKnife.bind(this);
        context = this;

        createTag.setOnClickListener(this);

        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }
            if (getIntent().hasExtra("select_type")) {
                selectType = getIntent().getStringExtra("select_type");
            }
            if (getIntent().hasExtra("select_tag")) {
                // The submit button is enabled only when preselected names exist. Without this
                // extra, the button keeps the enabled state the layout gives it.
                selectedTags = getIntent().getStringArrayListExtra("select_tag");
                if (selectedTags.size() > 0) {
                    tagSubmitTv.setEnabled(true);
                } else {
                    tagSubmitTv.setEnabled(false);
                }
            }

        }
        inflater = LayoutInflater.from(this);

        actionBar.setTitle(title);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        tagSubmitTv.setOnClickListener(this);
        // Shown before the fetch is queued; the GoodsTagsEvent handler dismisses it on success and
        // on failure.
        progressDialog.show();
        GoodsTagJob job = new GoodsTagJob();
        // The add and delete jobs get the same session value, this activity's simple class name.
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);

    }

    // 删除标签
    private void deleteTag(String id) {
        progressDialog.show();
        DeleteTagJob job = new DeleteTagJob(id);
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    // 新增标签
    private void addTag(String type, String value) {
        progressDialog.show();
        AddTagJob job = new AddTagJob(type, value);
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }


    private void renderTags(final List<TagItemBean> lists) {
        // Every result carries the full list, so the grid is rebuilt from scratch. selectedTags is
        // left untouched so checks can be restored by name.
        tagFlowLayout.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            // Minimum cell width. On a 1080 px wide screen it is 216 px.
            final int mScreenWight = getResources().getDisplayMetrics().widthPixels / 5;//屏幕宽度的五分之一

            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            final TagItemBean tagItem = lists.get(i);
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tag_goods, null);
            inflate.setTag(tagItem.getId());
            final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.goods_cb);
            checkBox.setTag(i);
            checkBox.setText(lists.get(i).getValue());
            inflate.measure(width, height);
            RadioGroup.LayoutParams lp;
            // The item is measured with no limits to get its natural width. A tag measuring 150 px
            // on that screen is stretched to 216 px, and one measuring 300 px wraps its content.
            // Either way the height is 32 dp, the weight is 1, and the params go on the checkbox.
            if (mScreenWight < inflate.getMeasuredWidth()) {
                lp = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        DeviceUtil.dipToPx(this, 32), 1);
            } else {
                lp = new RadioGroup.LayoutParams(mScreenWight,
                        DeviceUtil.dipToPx(this, 32), 1);
            }
            lp.setMargins(DeviceUtil.dipToPx(this, 10), DeviceUtil.dipToPx(this, 10), 0, 0);
            checkBox.setLayoutParams(lp);
            // A tag starts checked when its value equals any selected name. This runs before the
            // listener is attached, so it does not call onCheckedChanged and does not add the name
            // to selectedTags a second time.
            for (int j = 0; j < selectedTags.size(); j++) {
                if (lists.get(i).getValue().equals(selectedTags.get(j))) {
                    checkBox.setChecked(true);
                    break;
                }
            }

            tagFlowLayout.addView(inflate);

            checkBox.setOnCheckedChangeListener(this);
            checkBox.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // 类型为 0 的标签不可删除
                    if (tagItem.getType() == 0) {
                        return false;
                    } else {
                        CustomAlertDialog dialog = new CustomAlertDialog(context);
                        dialog.setCancelText("取消");
                        dialog.setConfirmText("删除");
                        dialog.setMessage("确认删除该标签吗？");
                        dialog.confirmListener = new CustomAlertDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                deleteTag(tagItem.getId());
                            }
                        };

                        return true;
                    }


                }
            });

        }


    }


    public void onEventMainThread(GoodsTagsEvent event) {

        progressDialog.dismiss();
        // Status 1 is success; any other status shows the server message. Only "structure" and
        // "usage" render a list, so for other keys the grid stays as it was.
        if (event.status == 1) {
            if (selectType.equals("structure")) {
                renderTags(event.tag.getStructure());
            } else if (selectType.equals("usage")) {
                renderTags(event.tag.getUsage());
            }

        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_tag:
                String message = "";
                // The same key chooses the empty-input toast here and the popup's title and hint
                // below.
                if (selectType.equals("type")) {
                    message = "品类名称不能为空";
                } else if (selectType.equals("structure")) {
                    message = "织法名称不能为空";
                } else if (selectType.equals("usage")) {
                    message = "用途名称不能为空";
                }
                final String finalMessage = message;

                // This local copy and the field read inside the confirm listener hold the same
                // value, because nothing in this method changes the field.
                final String selectType = this.selectType;
                // 一个自定义的布局，作为显示的内容
                View contentView = inflater.inflate(R.layout.add_tag_pop_layout, null);
                final EditText editText = (EditText) contentView.findViewById(R.id.content_et);
                TextView titleTv = (TextView) contentView.findViewById(R.id.title_tv);
                if (selectType.equals("type")) {
                    titleTv.setText("添加自定义品类");
                    editText.setHint("请输入新品类名称");
                } else if (selectType.equals("structure")) {
                    titleTv.setText("添加自定义织法");
                    editText.setHint("请输入新织法名称");
                } else if (selectType.equals("usage")) {
                    titleTv.setText("添加自定义用途");
                    editText.setHint("请输入新用途名称");
                }


                TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_tv);
                TextView confirmTv = (TextView) contentView.findViewById(R.id.confirm_tv);

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 隐藏窗口，如果设置了点击窗口外消失即不需要此方式隐藏
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blank input only shows a toast and keeps the popup open. Otherwise the
                        // name is sent with the current category and the popup closes; the add
                        // result then redraws the grid.
                        if (TextUtils.isEmpty(editText.getText())) {
                            Toast.makeText(context, finalMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            addTag(GoodsTagActivity.this.selectType, editText.getText().toString());
                            popupWindow.dismiss();
                        }

                    }
                });


                // 设置好参数之后再show
                int mScreenWight = getResources().getDisplayMetrics().widthPixels;
                int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
                // Sized to the full display, so the popup covers the whole screen at the top-left
                // origin. It is focusable so the EditText can take typing.
                popupWindow = new PopupWindow(contentView, mScreenWight, mScreenHeight);
                popupWindow.setFocusable(true);// 获取焦点
                popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
                ColorDrawable dw = new ColorDrawable(0x30000000);// 设置它的背景，不然无法点击外部取消
                // 设置弹出窗体的背景
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.update();// 刷新状态
                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);// 这样就能保证contentview完全填充pop的空间
                break;
            case R.id.tag_submit_tv:
                // The list is rebuilt from the checkboxes in grid order, not in the order they
                // were checked. Preselected names that do not appear in the loaded list are
                // dropped from the result.
                selectedTags.clear();
                for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) tagFlowLayout.getChildAt(i).findViewById(R.id.goods_cb);
                    if (checkBox.isChecked()) {
                        selectedTags.add(checkBox.getText().toString());
                        Log.d("value--"+i, checkBox.getText().toString());
                    }

                }

                Intent intent = new Intent();
                // The cast holds because the list is either the initial ArrayList or the ArrayList
                // read from the intent.
                intent.putStringArrayListExtra("select_tag", (ArrayList<String>) selectedTags);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        CheckBox checkBox = (CheckBox) compoundButton;
        // Checking appends the name. Unchecking removes the first equal name, and the button stays
        // enabled only while names remain. For example, with [A, B], unchecking A leaves [B] and
        // the button stays enabled; unchecking B then disables it.
        if (b) {
            selectedTags.add(checkBox.getText().toString());
            tagSubmitTv.setEnabled(true);
        } else {
            // If the list is already empty, nothing is removed and the button's enabled state is
            // left unchanged.
            if (selectedTags.size() > 0) {
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (selectedTags.get(i).equals(checkBox.getText().toString())) {
                        selectedTags.remove(i);
                        break;
                    }

                }
                if (selectedTags.size() > 0) {
                    tagSubmitTv.setEnabled(true);
                } else {
                    tagSubmitTv.setEnabled(false);
                }

            }

        }
    }

    // 新增标签
    public void onEventMainThread(AddTagsEvent event) {
        // The dialog is dismissed first so it closes on failure too. On success the returned set
        // redraws the grid, and the new tag appears unchecked unless its name is already selected.
        progressDialog.dismiss();
        if (event.status == 1) {

            if (selectType.equals("structure")) {
                renderTags(event.tag.getStructure());
            } else if (selectType.equals("usage")) {
                renderTags(event.tag.getUsage());
            }

        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The deleted tag disappears from the redrawn grid but stays in selectedTags. Submit drops it
     * later, since it rebuilds the list from the grid.
     */
    public void onEventMainThread(DeleteTagsEvent event) {
        progressDialog.dismiss();
        if (event.status == 1) {
            if (selectType.equals("structure")) {
                renderTags(event.tag.getStructure());
            } else if (selectType.equals("usage")) {
                renderTags(event.tag.getUsage());
            }

        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }
}
