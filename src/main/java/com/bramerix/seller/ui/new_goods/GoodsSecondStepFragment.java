/*
 * Runs the second step of adding a goods item. It collects composition, structure and usage tags,
 * width and weight with selectable units, and three numeric fields, then writes them into the
 * GoodsBean held by the host GoodsAddActivity. onActivityCreated has to run before any click,
 * because it fetches the activity, the bean and the user and attaches every listener. Tag choices
 * round-trip through GoodsTagActivity under request codes 1002 and 1003 and are kept in
 * structureTags and usageTags. The user's getBramerix() value decides whether composition and
 * structure are required, which decides when the next-step button is enabled.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.views.EditInputFilter;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.pojo.User;
import com.bramerix.ui.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * GoodsSecondStepFragment.java
 * </p>
 * （大概）功能      添加信息第二步，填写完整信息
 * </p>
 *
 */
public class GoodsSecondStepFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.title_left) ImageView titleLeft;
    @Bind(R.id.title_center) TextView titleCenter;
    @Bind(R.id.goods_compositions) EditText goodsCompositions;
    @Bind(R.id.goods_structures) TextView goodsStructures;
    @Bind(R.id.goods_usages) TextView goodsUsages;
    @Bind(R.id.goods_width) EditText goodsWidth;
    @Bind(R.id.goods_weight) EditText goodsWeight;
    @Bind(R.id.goods_short_weight) EditText goodsShortWeight;
    @Bind(R.id.goods_paper_tube) EditText goodsPaperTube;
    @Bind(R.id.goods_metre_per_kilo) EditText goodsMetrePerKilo;
    @Bind(R.id.second_next_step) TextView secondNextStep;

    @Bind(R.id.width_unit)
    TextView widthUnit;
    @Bind(R.id.weight_unit)
    TextView weightUnit;

    /**
     * Option labels for the two unit pop-ups. They are filled in onActivityCreated, and the chosen
     * label is read back from the unit TextView, not from these lists.
     */
    private List<String> widthUnits = new ArrayList<>();
    private List<String> weightUnits = new ArrayList<>();

    /**
     * The current tag selections. Each result from GoodsTagActivity replaces them whole, and each
     * list is sent back as the preselection the next time the picker opens. They are copied into
     * goodsBean only when they are not empty.
     */
    private List<String> structureTags = new ArrayList<>();
    private List<String> usageTags = new ArrayList<>();

    /**
     * Locale.US symbols keep '.' as the decimal separator, which Double.parseDouble needs. For
     * example, 3.14159 is formatted as "3.14" and parsed back as 3.14.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    /**
     * All three are assigned in onActivityCreated. goodsBean is the same object that
     * addActivity.goodsBean refers to.
     */
    private GoodsAddActivity addActivity;
    private GoodsBean goodsBean;
    private User user;

    /**
     * 每公斤米数的输入限制
     */
    public InputFilter[] inputFilters;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_goods_add2, container, false);
        // Binds the view fields against the layout inflated here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addActivity = (GoodsAddActivity)getActivity();
        goodsBean = addActivity.goodsBean;
        user = preferences.getUser();

        // Built here because the filter takes the activity, which only exists from this callback
        // on. Only goodsMetrePerKilo receives it.
        inputFilters = new InputFilter[]{new EditInputFilter(addActivity, 9999999999.99D)};

        // When getBramerix() is "0", composition and structure are required and the button starts
        // disabled until both have text. When it is "1" or null, the button starts enabled. Any
        // other value leaves the layout's default state.
        if(user.getBramerix() != null){
            // compositionWatcher is attached only in this branch. For any other value, editing the
            // composition never re-evaluates the button.
            if(user.getBramerix().equals("0")) {
                secondNextStep.setEnabled(false);
                goodsCompositions.setHint("请输入成分(必填)");
                goodsCompositions.addTextChangedListener(compositionWatcher);
                goodsStructures.setHint("请选择(必填)");
            }else if(user.getBramerix().equals("1")){
                secondNextStep.setEnabled(true);
            }
        }else {
            secondNextStep.setEnabled(true);
        }

        // Each field gets its own listener instance, because the listener rewrites the text of the
        // EditText it holds.
        goodsShortWeight.addTextChangedListener(new EditTextListener(goodsShortWeight));
        goodsPaperTube.addTextChangedListener(new EditTextListener(goodsPaperTube));
        goodsMetrePerKilo.addTextChangedListener(new EditTextListener(goodsMetrePerKilo));

        // setFilters replaces any filters the layout had set on this field.
        goodsMetrePerKilo.setFilters(inputFilters);

        // The unit TextViews start with the text from the layout. Choosing an option in the pop-up
        // overwrites that text.
        widthUnits.add("cm");
        widthUnits.add("\"");
        weightUnits.add("g/㎡");
        weightUnits.add("安");

        // Every click on these six views goes to onClick and is dispatched by view id.
        titleLeft.setOnClickListener(this);
        secondNextStep.setOnClickListener(this);
        widthUnit.setOnClickListener(this);
        weightUnit.setOnClickListener(this);
        goodsStructures.setOnClickListener(this);
        goodsUsages.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                // Going back to step 0 saves nothing from this screen into goodsBean.
                addActivity.showStep(0);
                break;
            case R.id.second_next_step:
                // Fields are written only when a bean exists. Step 2 is shown either way.
                if(goodsBean != null) {
                    // Composition, tags, short weight and paper tube are overwritten only when
                    // they are non-empty, so an empty field leaves the bean's earlier value in
                    // place. Width and weight, by contrast, are reset to "".
                    if(!TextUtils.isEmpty(goodsCompositions.getText())){
                        goodsBean.setComposition(goodsCompositions.getText().toString().trim());
                    }
                    if(structureTags.size() > 0) {
                        goodsBean.setStructures(structureTags);
                    }
                    if(usageTags.size() > 0) {
                        goodsBean.setUsages(usageTags);
                    }
                    if(!TextUtils.isEmpty(goodsWidth.getText().toString()))
                        goodsBean.setWidth(goodsWidth.getText().toString());
                    else
                        goodsBean.setWidth("");

                    // The unit label is stored even when the width itself is empty.
                    goodsBean.setWidthUnit(widthUnit.getText().toString());

                    if(!TextUtils.isEmpty(goodsWeight.getText().toString()))
                        goodsBean.setWeight(goodsWeight.getText().toString());
                    else
                        goodsBean.setWeight("");

                    goodsBean.setWeightUnit(weightUnit.getText().toString());

                    if(!TextUtils.isEmpty(goodsShortWeight.getText())){
                        goodsBean.setShortWeight(goodsShortWeight.getText().toString());
                    }
                    if(!TextUtils.isEmpty(goodsPaperTube.getText())){
                        goodsBean.setPaperTube(goodsPaperTube.getText().toString());
                    }
                    if(!TextUtils.isEmpty(goodsMetrePerKilo.getText())){
                        // The value is rounded to two decimals through decimalFormat. For example,
                        // "2.5" becomes 2.5, is formatted as "2.50" and is stored as 2.5.
                        double metrePrice = Double.parseDouble(goodsMetrePerKilo.getText().toString());

                        goodsBean.setMetrePerKilo(
                                Double.parseDouble(decimalFormat.format(metrePrice)));
                    }else{
                        // An empty field stores -1.00, not zero.
                        goodsBean.setMetrePerKilo(-1.00);
                    }
                    // This reassigns the object that was read from addActivity, so the activity
                    // keeps the same reference.
                    addActivity.goodsBean = goodsBean;
                }
                addActivity.showStep(2);
                break;
            case R.id.goods_structures: {
                Intent intent = new Intent(getActivity(), GoodsTagActivity.class);
                // The cast holds because the list is either the ArrayList created at the field or
                // one returned by getStringArrayListExtra.
                intent.putStringArrayListExtra("select_tag", (ArrayList<String>) structureTags);
                intent.putExtra("title", "织法");
                intent.putExtra("select_type", "structure");
                // The request code 1002 must match the structure branch in onActivityResult.
                // Likewise, 1003 below must match the usage branch.
                startActivityForResult(intent, 1002);
                break;
            }
            case R.id.goods_usages: {
                Intent intent = new Intent(getActivity(), GoodsTagActivity.class);
                intent.putStringArrayListExtra("select_tag", (ArrayList<String>) usageTags);
                intent.putExtra("title", "用途");
                intent.putExtra("select_type", "usage");
                startActivityForResult(intent, 1003);
                break;
            }
            case R.id.width_unit:
                // The pop-up is anchored under the tapped unit label, and the chosen option is
                // written back into that label.
                showOptionPopup(widthUnits, widthUnit);
                break;
            case R.id.weight_unit:
                showOptionPopup(weightUnits, weightUnit);
                break;
        }
    }

    /**
     * 输入成分的监听
     */
    private TextWatcher compositionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is re-evaluated after every edit of the composition text.
            updateNextStepState();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // The structure result replaces the list and is shown comma-joined. For example,
            // ["a","b"] builds "a,b," and the last comma is then removed, giving "a,b". An empty
            // list shows "".
            case 1002:
                //织法
                if(resultCode == Activity.RESULT_OK){
                    if(data != null && data.hasExtra("select_tag")){
                        if(structureTags == null){
                            structureTags = new ArrayList<>();
                        }
                        structureTags = data.getStringArrayListExtra("select_tag");
                        StringBuffer sb = new StringBuffer("");
                        for(int i=0; i<structureTags.size(); i++){
                            sb.append(structureTags.get(i));
                            sb.append(",");
                        }
                        // The guard skips the trim for an empty selection, where the buffer has no
                        // trailing comma.
                        if(sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        goodsStructures.setText(sb.toString());

                        // Structure is a required field when getBramerix() is "0", so the button
                        // is re-checked after it changes.
                        updateNextStepState();
                    }
                }
                break;
            // Usages are never required, so this branch does not touch the button state.
            case 1003:
                //用途
                if(resultCode == Activity.RESULT_OK){
                    if(data != null && data.hasExtra("select_tag")){
                        if(usageTags == null){
                            usageTags = new ArrayList<>();
                        }
                        usageTags = data.getStringArrayListExtra("select_tag");
                        StringBuffer sb = new StringBuffer("");
                        for(int i=0; i<usageTags.size(); i++){
                            sb.append(usageTags.get(i));
                            sb.append(",");
                        }
                        if(sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        goodsUsages.setText(sb.toString());
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the fragment's views are gone.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields against the full view returned by the base class.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /*
     * 点击显示popupWindow
     */
    private void showOptionPopup(final List<String> options, final TextView target) {
        // A new pop-up and list are built on every tap, so no pop-up state is kept between taps.
        final PopupWindow popup = new PopupWindow(getActivity());

        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_layout,
                options));
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCD1")));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label becomes the target's text, which onClick later copies into
                // goodsBean.
                target.setText(options.get(position));
                popup.dismiss();
            }
        });

        popup.setContentView(listView);
        // Outside-touchable together with focusable, plus the background drawable set below, lets
        // a tap outside the pop-up close it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // The pop-up width matches its anchor label.
        popup.setWidth(target.getWidth());
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.box));
        popup.showAsDropDown(target, 0, 0);

        // When the pop-up closes, by selection or by an outside tap, the anchor's background is
        // reset to the white color resource.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                target.setBackgroundColor(addActivity.getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * 判断第二步输入的必填信息是否有输入，并据此设置下一步按钮是否可用
     */
    private void updateNextStepState(){
        // Enabled when getBramerix() is null or "1". When it is "0", both composition and structure
        // text must be non-empty. Any other value disables the button.
        boolean flag = true;
        // Reads the user from preferences again instead of using the field set in
        // onActivityCreated.
        User user = preferences.getUser();
        if(user.getBramerix()!=null) {
            if (user.getBramerix().equals("0")) {
                boolean compositionFlag = !TextUtils.isEmpty(goodsCompositions.getText());
                boolean structureFlag = !TextUtils.isEmpty(goodsStructures.getText());

                if(!compositionFlag || !structureFlag){
                    flag = false;
                }
            } else if (!user.getBramerix().equals("1")) {
                flag = false;
            }
        }
        secondNextStep.setEnabled(flag);
    }

    /**
     * Keeps numeric input to at most two decimals and normalizes leading zeros as the user types.
     * Each setText call fires this watcher again on the new text, which then passes the checks.
     */
    private class EditTextListener implements TextWatcher{
        private EditText editText;

        public EditTextListener(EditText editText){
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.toString().contains(".")){
                // For "1.234", the length is 5 and the '.' is at index 1, so 5 - 1 - 1 = 3 digits
                // follow it. Since 3 > 2, the text is cut to "1.23", the cursor is moved to the
                // end and a toast is shown.
                if(s.length() - 1 - s.toString().indexOf(".") > 2){
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                    Toast.makeText(addActivity, "最多只能输入两位小数", Toast.LENGTH_SHORT).show();
                }
            }

            if(s.length() > 0) {
                // A leading '.' gets a zero in front. For example, ".5" becomes "0.5" and the
                // cursor lands after the '.' at index 2.
                if (s.toString().trim().substring(0, 1).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
            }
            if(s.toString().startsWith("0")
                    && s.toString().trim().length() > 1){
                // A leading zero followed by anything but '.' is dropped. For example, "05"
                // becomes "5", while "0.5" is kept.
                if(!s.toString().substring(1, 2).equals(".")){
                    editText.setText(s.subSequence(1, s.length()));
                    editText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
