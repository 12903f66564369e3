/*
 * Shows a read-only table of special per-color prices passed in by the caller. onCreate reads the
 * parcelable "list" of ColorPrice and the "unit" string from the intent, binds the views and shows
 * the unit. It then inflates one row per entry with the color, cost price and price, striping rows
 * by index. An absent, null or empty list shows a toast instead of rows.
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
import com.bramerix.service.pojo.ColorPrice;
import com.bramerix.ui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpecialPriceActivity extends BaseActivity {

    @Bind(R.id.activity_special_price_unit_tv)
    TextView specialPriceUnitTv;
    @Bind(R.id.activity_special_price_container)
    LinearLayout container;
    private Context context;
    private LayoutInflater inflater;
    private List<ColorPrice> colorPrices = new ArrayList<>();
    private String unit = "";
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("特殊色号价格");
        actionBar.setBackgroundRes(R.color.white);
        context = this;
        inflater = LayoutInflater.from(this);

        // A missing extra leaves the empty list; a present one may still come back null, which the
        // size check below handles.
        if(getIntent()!=null && getIntent().hasExtra("list")){
            colorPrices = getIntent().getParcelableArrayListExtra("list");
        }

        if(getIntent()!=null && getIntent().hasExtra("unit")){
            unit = getIntent().getStringExtra("unit");
        }

        // Views exist only after setContentView, so binding must follow it.
        setContentView(R.layout.activity_special_price);
        ButterKnife.bind(this);
        specialPriceUnitTv.setText(unit);
        if(colorPrices!=null && colorPrices.size()>0){


            for (int i=0; i<colorPrices.size(); i++){
                ColorPrice item = colorPrices.get(i);
                View view = inflater.inflate(R.layout.new_goods_relate_item, null);
                TextView colorTv = (TextView) view.findViewById(R.id.new_goods_relate_color_tv);
                TextView costPriceTv = (TextView) view.findViewById(R.id.new_goods_relate_cost_price_tv);
                TextView priceTv = (TextView) view.findViewById(R.id.new_goods_relate_price_tv);
                LinearLayout lv = (LinearLayout) view.findViewById(R.id.new_goods_relate_item_layout);

                // A null item leaves the row's text as inflated; a null color or a negative price
                // shows "--".
                if(item!=null){
                    colorTv.setText((item.getColor()!=null)?item.getColor():"--");
                    // Prices print with two decimals: 12.5 becomes "12.50" and 0 becomes "0.00".
                    costPriceTv.setText((item.getCostPrice()>=0)?""+ priceFormat.format(item.getCostPrice()): "--");
                    priceTv.setText((item.getPrice()>=0)?""+priceFormat.format(item.getPrice()):"--");
                }

                // Even rows (0, 2, ...) get the white resource and odd rows the fixed hex color,
                // striping the table.
                if (i%2 == 0) {
                    lv.setBackgroundColor(getResources().getColor(R.color.white));
                }else {
                    lv.setBackgroundColor(Color.parseColor("#F2F2F2"));
                }

                container.addView(view);
            }
        }else{
            Toast.makeText(this, "暂无特殊价格", Toast.LENGTH_SHORT).show();
        }
    }
}
