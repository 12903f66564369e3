/*
 * Shows two read-only tables of special per-color stock passed in by the caller. onCreate reads
 * the parcelable lists "list" and "cutList" of StockColor and the "unit" and "cut_unit" strings,
 * binds the views and shows both units. The "list" entries fill specialDhItemLayout and the
 * "cutList" entries fill specialCutItemLayout, each row built by addStockItem. An absent, null or
 * empty list shows its own toast, so both toasts can appear.
 */
package com.bramerix.seller.ui.new_goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.pojo.StockColor;
import com.bramerix.ui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpecialStockActivity extends BaseActivity {

    @Bind(R.id.activity_special_stock_cut_unit_tv)
    TextView specialStockCutUnitTv;
    @Bind(R.id.activity_special_stock_item_layout)
    LinearLayout specialCutItemLayout;
    @Bind(R.id.activity_special_stock_unit_tv)
    TextView specialStockUnitTv;
    @Bind(R.id.activity_special_stock_dh_item_layout)
    LinearLayout specialDhItemLayout;
    private LayoutInflater inflater;
    private Context context;
    private List<StockColor> cutStocks = new ArrayList<>();
    private List<StockColor> stocks = new ArrayList<>();
    private String cutUnit = "";
    private String unit = "";
    private DecimalFormat stockFormat = new DecimalFormat("#0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("特殊色号库存");
        actionBar.setBackgroundRes(R.color.white);
        context = this;
        inflater = LayoutInflater.from(this);
        // Each extra is optional; a missing one keeps its empty default, and a present list extra
        // may still come back null, which the size checks handle.
        if(getIntent()!=null && getIntent().hasExtra("list")){
            stocks = getIntent().getParcelableArrayListExtra("list");
        }
        if(getIntent()!=null && getIntent().hasExtra("cutList")){
            cutStocks = getIntent().getParcelableArrayListExtra("cutList");
        }

        if(getIntent()!=null && getIntent().hasExtra("cut_unit")){
            cutUnit = getIntent().getStringExtra("cut_unit");
        }
        if(getIntent()!=null && getIntent().hasExtra("unit")){
            unit = getIntent().getStringExtra("unit");
        }

        // Binding follows setContentView because the views exist only after it.
        setContentView(R.layout.activity_special_stock);
        ButterKnife.bind(this);
        specialStockCutUnitTv.setText(cutUnit);
        specialStockUnitTv.setText(unit);
        // Row indices restart at 0 for each list, so both tables begin with a white row.
        if(stocks!=null && stocks.size()>0){
            for (int i=0; i<stocks.size(); i++){
                addStockItem(stocks.get(i), i, specialDhItemLayout);
            }
        }else{
            Toast.makeText(this, "暂无大货特殊库存", Toast.LENGTH_SHORT).show();
        }


        if(cutStocks!=null && cutStocks.size()>0){
            for (int i=0; i<cutStocks.size(); i++){
                addStockItem(cutStocks.get(i), i, specialCutItemLayout);
            }
        }else{
            Toast.makeText(this, "暂无剪版特殊库存", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inflates one row for item, fills in the color and stock, stripes the row by index i and
     * appends it to parent. A null item leaves the inflated text, a null color or negative stock
     * shows "--", and stock prints with two decimals, so 3 becomes "3.00".
     */
    private void addStockItem(StockColor item, int i, LinearLayout parent){
        View view = inflater.inflate(R.layout.new_goods_relate_stock_item, null);
        TextView colorTv = (TextView) view.findViewById(R.id.relate_stock_color_tv);
        TextView priceTv = (TextView) view.findViewById(R.id.relate_stock_price_tv);
        LinearLayout lv = (LinearLayout) view.findViewById(R.id.new_goods_relate_item_layout);

        if(item!=null){
            colorTv.setText((item.getColor()!=null)?item.getColor():"--");
            priceTv.setText((item.getStock()>=0)?""+stockFormat.format(item.getStock()):"--");
        }

        // Even i gets the white resource and odd i the fixed hex color.
        if (i%2 == 0) {
            lv.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            lv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }

        parent.addView(view);
    }

}
