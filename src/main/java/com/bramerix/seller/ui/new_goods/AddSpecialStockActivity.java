/*
 * Edits two lists of special stock entries, each a color name plus a stock amount, split into a
 * "cut" group and a "dh" group that each have their own row container. onCreate turns any incoming
 * lists from the intent into editable rows, and the add buttons append blank rows up to ten per
 * group. On save, every row of both containers is read back, rows missing either field are
 * dropped, amounts are rounded to two decimals, and both lists go back to the caller with
 * RESULT_OK under the same extra keys they arrived under. EditTextListener keeps each amount field
 * to a plain two-decimal form while the user types.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.CustomAlertDialog;
import com.bramerix.service.pojo.StockColor;
import com.bramerix.ui.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddSpecialStockActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.add_special_cut_item)
    TextView addSpecialCutItem;
    @Bind(R.id.special_cut_item_layout)
    LinearLayout specialCutItemLayout;
    @Bind(R.id.add_special_dh_item)
    TextView addSpecialDhItem;
    @Bind(R.id.special_dh_item_layout)
    LinearLayout specialDhItemLayout;
    @Bind(R.id.save_special_price)
    TextView saveSpecialPrice;

    /**
     * Both lists first hold whatever the intent supplied, then are cleared and rebuilt from the
     * rows on save; getParcelableArrayListExtra can replace them with null, which is why the save
     * path re-creates them when null.
     */
    private List<StockColor> cutStocks = new ArrayList<StockColor>();
    private List<StockColor> dhStocks = new ArrayList<StockColor>();
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Uses US symbols so the decimal separator is always a dot and Double.parseDouble can read the
     * formatted text back on any device locale; for example 3.456 formats to "3.46" and parses
     * back to 3.46.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_special_stock);
        inflater = LayoutInflater.from(this);
        activity = this;
        context = this;
        // Binding happens after setContentView so the annotated fields exist before the click
        // listeners below are attached.
        ButterKnife.bind(this);

        actionBar.setTitle("特殊库存");
        saveSpecialPrice.setOnClickListener(this);
        addSpecialCutItem.setOnClickListener(this);
        addSpecialDhItem.setOnClickListener(this);

        // Each group always starts with at least one row: a missing extra, a null list or an empty
        // list all add a single blank row.
        if (getIntent() != null) {
            if (getIntent().hasExtra("specialStockCut")) {
                cutStocks = getIntent().getParcelableArrayListExtra("specialStockCut");
                if (cutStocks != null && cutStocks.size() > 0) {
                    for (int i = 0; i < cutStocks.size(); i++) {
                        addStockItem(cutStocks.get(i), "cut");
                    }
                } else {
                    addStockItem(null, "cut");
                }
            } else {
                addStockItem(null, "cut");
            }

            if (getIntent().hasExtra("specialStock")) {
                dhStocks = getIntent().getParcelableArrayListExtra("specialStock");
                if (dhStocks != null && dhStocks.size() > 0) {
                    for (int i = 0; i < dhStocks.size(); i++) {
                        addStockItem(dhStocks.get(i), "dh");
                    }
                } else {
                    addStockItem(null, "dh");
                }
            } else {
                addStockItem(null, "dh");
            }
        } else {
            addStockItem(null, "cut");
            addStockItem(null, "dh");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_special_price:
                // The rows in the container are the only source of truth; the list is emptied and
                // rebuilt in row order rather than updated in place.
                int cutStocksSize = specialCutItemLayout.getChildCount();
                if (cutStocks == null) {
                    cutStocks = new ArrayList<StockColor>();
                }
                cutStocks.clear();
                for (int i = 0; i < cutStocksSize; i++) {
                    StockColor stockColor = new StockColor();
                    View itemView = specialCutItemLayout.getChildAt(i);
                    EditText stockColorEdit = (EditText) itemView.findViewById(R.id.stock_color_edit);
                    EditText stockEdit = (EditText) itemView.findViewById(R.id.stock_edit);
                    // A row is kept only when both the color and the amount are non-empty, so
                    // half-filled rows are silently left out of the result.
                    boolean canSave = (!TextUtils.isEmpty(stockColorEdit.getText()) && !TextUtils.isEmpty(stockEdit.getText()));
                    if (canSave) {
                        stockColor.setColor(stockColorEdit.getText().toString());
                        // Parsing, formatting and parsing again stores the rounded value, e.g.
                        // input "12.5" is stored as 12.5 and "7" as 7.0.
                        double stockValue = Double.parseDouble(stockEdit.getText().toString());
                        stockColor.setStock(Double.parseDouble(priceFormat.format(stockValue)));
                        cutStocks.add(stockColor);
                    }
                }

                // Rebuilds dhStocks from the dh container in the same way before both lists are
                // packed.
                collectDhStock();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast holds because these fields only ever hold ArrayList instances, either
                // created here or returned by getParcelableArrayListExtra.
                bundle.putParcelableArrayList("specialStockCut", (ArrayList<? extends Parcelable>) cutStocks);
                bundle.putParcelableArrayList("specialStock", (ArrayList<? extends Parcelable>) dhStocks);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.add_special_cut_item:
                // The limit counts the rows currently in the container, prefilled ones included,
                // so a group arriving with ten entries cannot get more.
                if (specialCutItemLayout.getChildCount() >= 10) {
                    Toast.makeText(context, "最多只能新增10组特殊剪版库存", Toast.LENGTH_SHORT).show();
                } else {
                    addStockItem(null, "cut");
                }
                break;
            case R.id.add_special_dh_item:
                if (specialDhItemLayout.getChildCount() >= 10) {
                    Toast.makeText(context, "最多只能新增10组特殊大货库存", Toast.LENGTH_SHORT).show();
                } else {
                    addStockItem(null, "dh");
                }
                break;
        }
    }

    //type = cut特殊剪版 ， dh特殊大货
    private void addStockItem(final StockColor item, final String type) {
        // Builds one editable row, optionally prefilled from item, and appends it to the "cut"
        // container or, for any other type, the "dh" container; save later finds the fields by the
        // same ids used here.
        final View itemView = inflater.inflate(R.layout.item_stock_color_goods, null);
        final EditText stockColorEdit = (EditText) itemView.findViewById(R.id.stock_color_edit);
        final EditText stockEdit = (EditText) itemView.findViewById(R.id.stock_edit);
        // Each row gets its own watcher bound to its own amount field, so corrections act only on
        // the field being typed in.
        stockEdit.addTextChangedListener(new EditTextListener(stockEdit));
        RelativeLayout deleteBtn = (RelativeLayout) itemView.findViewById(R.id.delete_btn);

        if (item != null) {
            stockColorEdit.setText(item.getColor() != null ? item.getColor() : "");
            // A negative stock leaves the field empty; otherwise the double is shown through
            // string concatenation, so a stored 5.0 appears as "5.0".
            stockEdit.setText(item.getStock() >= 0 ? item.getStock() + "" : "");
        }

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAlertDialog confirmDialog = new CustomAlertDialog(AddSpecialStockActivity.this);
                confirmDialog.setMessage("确认删除该库存吗？");
                confirmDialog.setCancelText("取消");
                confirmDialog.setConfirmText("确定");
                // On confirm the row view is removed from its group's container, which is enough
                // to drop it from the result because save reads only the rows still present.
                confirmDialog.confirmListener = new CustomAlertDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (type.equals("cut")) {
                            specialCutItemLayout.removeView(itemView);
                        } else {
                            specialDhItemLayout.removeView(itemView);
                        }
                    }
                };
            }
        });

        // The delete button is hidden when the container is still empty, so the first row of each
        // group has none and only later rows can be removed.
        if (type.equals("cut")) {
            if (specialCutItemLayout.getChildCount() > 0) {
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
            specialCutItemLayout.addView(itemView);
        } else {
            if (specialDhItemLayout.getChildCount() > 0) {
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
            specialDhItemLayout.addView(itemView);
        }
    }

    // Keeps stock input to at most two decimals and normalizes leading "." and "0"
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
            // The right-hand side evaluates to 2, so the check means more than two digits after
            // the dot; "12.345" is cut to "12.34". setText fires this watcher again, and that
            // second pass finds two decimals and changes nothing.
            if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".") > "0.00".length() - "0.00".indexOf(".") - 1)) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
                Toast.makeText(activity, "最多只能输入两位小数", Toast.LENGTH_SHORT).show();
            }
            // A leading dot gets a zero in front, turning ".5" into "0.5", and the cursor is put
            // right after "0.".
            if (s.length() > 0 && s.toString().trim().substring(0, 1).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero followed by anything other than a dot is dropped, so "05" becomes "5"
            // while "0.5" stays as it is.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(1, s.length()));
                    editText.setSelection(editText.getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Mirrors the cut loop in onClick for the dh container: clears dhStocks, keeps only rows with
     * both fields filled, and stores amounts rounded through priceFormat.
     */
    private void collectDhStock() {
        int dhStocksSize = specialDhItemLayout.getChildCount();
        if (dhStocks == null) {
            dhStocks = new ArrayList<StockColor>();
        }
        dhStocks.clear();
        for (int i = 0; i < dhStocksSize; i++) {
            StockColor stockColor = new StockColor();
            View itemView = specialDhItemLayout.getChildAt(i);
            EditText stockColorEdit = (EditText) itemView.findViewById(R.id.stock_color_edit);
            EditText stockEdit = (EditText) itemView.findViewById(R.id.stock_edit);

            boolean canSave = (!TextUtils.isEmpty(stockColorEdit.getText()) && !TextUtils.isEmpty(stockEdit.getText()));
            if (canSave) {
                stockColor.setColor(stockColorEdit.getText().toString());
                double stockValue = Double.parseDouble(stockEdit.getText().toString());
                stockColor.setStock(Double.parseDouble(priceFormat.format(stockValue)));
                dhStocks.add(stockColor);
            }
        }
    }
}
