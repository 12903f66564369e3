/*
 * Shows an edit form for one cloth product. onViewCreated binds the fields and measures the
 * price-unit anchor, and onActivityCreated wires the unit popup and the advanced-panel toggle.
 * onActivityCreated also pre-fills the form from the "extra_data" Cloth argument, and
 * buildClothForm copies the current input into the "extra_data_commit" ClothForm argument. The
 * chosen unit lives in priceUnit, which the popup and buildClothForm share and which
 * onSaveInstanceState and ProductPropEdit$$Icicle keep across recreation. Views are looked up in
 * onViewCreated, so the other methods depend on it having run.
 */
package com.bramerix.seller.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.views.TabView;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;
import com.bramerix.service.utils.SingleTapListener;

public class ProductPropEdit extends BaseFragment {

    private EditText numberEdit;
    private EditText priceEdit;
    private EditText weightEdit;

    private EditText widthEdit;
    private EditText markEdit;

    private EditText cutPriceEdit;


    /**
     * Width of the unit anchor in pixels, measured on first layout and used as the popup width; it
     * is 0 until that layout has happened.
     */
    int popupWidth;
    /**
     * Unit label shown in unitText and written to ClothForm.priceUnit; it starts as the per-metre
     * unit and changes only through the popup or the pre-fill.
     */
    String priceUnit = "元/米";
    View unitAnchor;
    TextView unitText;
    private TabView publicPrivateTab;

    private View advancedPanel;
    private TextView advancedToggle;

    private EditText warpSzEdit;
    private EditText weftSzEdit;
    private EditText warpCountEdit;
    private EditText weftCountEdit;

    public ProductPropEdit() {
        // Required empty public constructor
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.inflate_prop_edit, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberEdit = (EditText)view.findViewById(R.id.edittext_number);
        weightEdit = (EditText)view.findViewById(R.id.item_weight_edittext);
        widthEdit = (EditText)view.findViewById(R.id.item_width_edittext);

        cutPriceEdit = (EditText) view.findViewById(R.id.item_price_admission_edittext);

        unitAnchor = view.findViewById(R.id.price_unit_place);
        // The anchor has no width until it is laid out, so the width is read in a global-layout
        // callback that unregisters itself after its first call and measures only once. API levels
        // up to and including JELLY_BEAN use the older removal method.
        ViewTreeObserver observer = unitAnchor.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                popupWidth = unitAnchor.getWidth();

                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    unitAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    unitAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        unitText = (TextView)view.findViewById(R.id.selected_unit_text);
        priceEdit = (EditText)view.findViewById(R.id.item_price_edittext);
        publicPrivateTab = (TabView)view.findViewById(R.id.private_or_public_tab);
        // Tab 0 is the public label and tab 1 the private one; the pre-fill and buildClothForm
        // rely on this order for the status mapping.
        publicPrivateTab.setTabData("公开", "私密");

        advancedPanel = view.findViewById(R.id.custom_option_panel);
        advancedToggle = (TextView)view.findViewById(R.id.advanced_toggle_btn);
        markEdit = (EditText)view.findViewById(R.id.item_mark_edittext);

        warpSzEdit = (EditText)view.findViewById(R.id.warp_s_z);
        weftSzEdit = (EditText)view.findViewById(R.id.weft_s_z);
        warpCountEdit = (EditText)view.findViewById(R.id.warp_count);
        weftCountEdit = (EditText)view.findViewById(R.id.weft_count);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each tap builds a fresh popup listing three units, sized to popupWidth and dropped below
        // the anchor. The anchor shows its focused background until the popup is dismissed.
        unitAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PopupWindow priceSelectionWindow = new PopupWindow(getActivity());
                ListView lv = new ListView(getActivity());
                ArrayAdapter<String> priceunitsAdapter = new ArrayAdapter<>(
                        getActivity(), R.layout.list_item_price_units
                        , new String[]{"米", "千克", "码"});
                lv.setAdapter(priceunitsAdapter);
                lv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                lv.setDivider(new ColorDrawable(Color.parseColor("#CCCCD1")));
                lv.setDividerHeight(1);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Maps the position to a unit label: 0 is metres, 1 kilograms and 2 yards,
                        // and any other position keeps the per-metre default. The label goes to
                        // both priceUnit and unitText so the form and the display agree.
                        String confirmBigUnit = "元/米";
                        switch (position) {
                            case 0: //meters
                                confirmBigUnit = "元/米";
                                break;
                            case 1: //KG
                                confirmBigUnit = "元/千克";
                                break;
                            case 2: //yards
                                confirmBigUnit = "元/码";
                                break;
                            default:
                                break;

                        }
                        priceUnit = confirmBigUnit;
                        unitText.setText(confirmBigUnit);
                        priceSelectionWindow.dismiss();
                    }
                });
                priceSelectionWindow.setContentView(lv);
                priceSelectionWindow.setOutsideTouchable(true);
                priceSelectionWindow.setFocusable(true);
                priceSelectionWindow.setWidth(popupWidth);
                priceSelectionWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                priceSelectionWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_menu_bg));
                priceSelectionWindow.showAsDropDown(unitAnchor, 0, 0);
                priceSelectionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        unitAnchor.setBackgroundResource(R.drawable.stroke_bottom_blue);
                    }
                });
                unitAnchor.setBackgroundResource(R.drawable.stroke_bottom_blue_focused);
            }
        });

        advancedToggle.setOnClickListener(new SingleTapListener() {
            @Override
            protected void onSingleTap() {
                // Flips between GONE and VISIBLE; an INVISIBLE panel counts as shown and becomes
                // GONE.
                final int visibility = advancedPanel.getVisibility();
                advancedPanel.setVisibility(visibility==View.GONE ?
                        View.VISIBLE : View.GONE);
            }
        });

        // The Cloth to edit comes from the "extra_data" argument; without it every field stays
        // blank.
        Cloth toEdit = null;
        if (getArguments()!=null) {
            toEdit = getArguments().getParcelable("extra_data");
        }

        if (toEdit!=null) {
            numberEdit.setText(toEdit.getNumber());
            weightEdit.setText(toEdit.getWeightText());
            widthEdit.setText(toEdit.getWidthText());
            // A negative cut price means none is set, so the field is left empty; this matches
            // buildClothForm writing -1 for an empty field.
            if (toEdit.getCutPrice() >= 0) {
                cutPriceEdit.setText(String.valueOf(toEdit.getCutPrice()));
            }
            if (toEdit.getPrice()>=0) {
                priceEdit.setText(toEdit.getPriceText());
                // After recreation the unit saved under "price_unit" takes precedence over the
                // product's own unit. The unit is applied only when the product's price is 0 or
                // more.
                priceUnit = savedInstanceState != null
                        ? savedInstanceState.getString("price_unit", toEdit.getPriceUnit())
                        : toEdit.getPriceUnit();
                unitText.setText(priceUnit);
            }
            // status 0 selects tab 1 (私密), status 1 selects tab 0 (公开)
            if (toEdit.getStatus()==0) {
                publicPrivateTab.setCheckIndex(1);
            } else if (1==toEdit.getStatus()) {
                publicPrivateTab.setCheckIndex(0);
            }

            // Without the "extra_should_show_advance" argument the panel starts hidden, though the
            // toggle can still open it.
            boolean showAdvancedOption = getArguments()!=null ? getArguments().getBoolean("extra_should_show_advance") : false;
            if (showAdvancedOption) {
                advancedPanel.setVisibility(View.VISIBLE);
            } else {
                advancedPanel.setVisibility(View.GONE);
            }

            // The mark and the four yarn fields are filled only if at least one of them is
            // non-empty; otherwise the edits keep the text they already had.
            boolean shouldShowMemo = !(        TextUtils.isEmpty(toEdit.getMark())
                                            && TextUtils.isEmpty(toEdit.getWarpSz())
                                            && TextUtils.isEmpty(toEdit.getWeftSz())
                                            && TextUtils.isEmpty(toEdit.getWarpCount())
                                            && TextUtils.isEmpty(toEdit.getWeftCount())
                                        );
            if (shouldShowMemo) {
                markEdit.setText(toEdit.getMark());

                warpSzEdit.setText(toEdit.getWarpSz());
                weftSzEdit.setText(toEdit.getWeftSz());
                warpCountEdit.setText(toEdit.getWarpCount());
                weftCountEdit.setText(toEdit.getWeftCount());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "price_unit", the key that the pre-fill reads back.
        outState.putString("price_unit", priceUnit);
    }

    /**
     * Fills the "extra_data_commit" ClothForm with the current input and returns it, or returns
     * null when that argument is missing. The views must already have been bound by onViewCreated.
     */
    public final ClothForm buildClothForm() {
        ClothForm clothForm = null;
        if (getArguments()!=null) {
            clothForm = getArguments().getParcelable("extra_data_commit");
        }
        if (clothForm!=null) {
            clothForm.number = numberEdit.getText().toString();
            clothForm.weight = weightEdit.getText().toString();
            clothForm.width = widthEdit.getText().toString();
            try {
                // An empty or unparseable cut price becomes -1, which the pre-fill treats as no
                // cut price. For example, "12.5" gives 12.5 and "abc" gives -1.
                clothForm.cutPrice = TextUtils.isEmpty(cutPriceEdit.getText())? -1 : Float.valueOf(cutPriceEdit.getText().toString());
            } catch (NumberFormatException exc) {
                clothForm.cutPrice = -1;
            }
             // The cut price unit is always the per-metre unit, whatever unit was picked for the
             // main price.
             clothForm.cutPriceUnit = "元/米";
            // The main price goes in as raw, unparsed and untrimmed text, unlike the four yarn
            // fields below, which are trimmed.
            clothForm.price = priceEdit.getText().toString();
            clothForm.priceUnit = priceUnit;
            clothForm.mark = markEdit.getText().toString();
            clothForm.warpSz = warpSzEdit.getText().toString().trim();
            clothForm.weftSz = weftSzEdit.getText().toString().trim();
            clothForm.warpCount = warpCountEdit.getText().toString().trim();
            clothForm.weftCount = weftCountEdit.getText().toString().trim();
            // Reverses the pre-fill mapping: tab 0 (公开) gives status 1, and any other tab gives 0.
            clothForm.status = publicPrivateTab.getSelectedIndex()==0 ? 1 : 0;

        }

        return clothForm;
    }


}
