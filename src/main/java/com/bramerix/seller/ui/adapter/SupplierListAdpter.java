/*
 * Shows a RecyclerView of suppliers from shops, with a single placeholder row when shops is empty
 * and any footerViews after the rows. getItemCount and getItemViewType map each position to a
 * supplier row, the empty row (type -1) or a footer (type 1000 plus its index). onCreateViewHolder
 * builds the matching holder, and onBindViewHolder fills supplier rows and the empty row. Row taps
 * are passed to onItemClickListener with the tapped ShopBean.
 */
package com.bramerix.seller.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.new_goods.SupplierListActivity;
import com.bramerix.service.pojo.ShopBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SupplierListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SupplierListActivity activity;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list;
     * callers change it and then notify the adapter.
     */
    public List<ShopBean> shops = new ArrayList<>();
    private List<View> cachedViews = new ArrayList<>();
    /**
     * Views shown after the rows, such as the loading footer.
     */
    public List<View> footerViews = new ArrayList<>();
    private static final int FOOTER_TYPE = 1000;
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Read when a row is tapped, not when it is bound, so it may be set or changed at any time.
     */
    public OnItemClickListener onItemClickListener;

    public SupplierListAdpter(SupplierListActivity activity, List<ShopBean> shops) {
        this.activity = activity;
        this.shops = shops;

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Footers come last, each under its own view type.
        if (viewType >= FOOTER_TYPE) {
            // The footer's index is recovered from its view type: type 1001 gives
            // footerViews.get(1).
            View footer = footerViews.get(viewType - FOOTER_TYPE);
            // A footer created without layout params gets full width and its own height, since
            // RecyclerView expects params on each item view.
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; footers
            // need no binding.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        if (-1 == viewType) {
            View v = inflater.inflate(R.layout.empty_layout,
                    parent, false);
            viewHolder = new MyEmptyHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.activity_new_goods_supplier_item, null);
            viewHolder = new MViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof MViewHolder) {
            MViewHolder holder = (MViewHolder) viewHolder;
            final ShopBean bean = shops.get(position);
            // The listener is set on each bind so that it captures the ShopBean for the current
            // position after recycling.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(bean);
                        }
                }
            });
            // The address is shown only when all four parts are present, joined with no separator.
            // Missing values become empty text, so a recycled row does not keep the previous
            // supplier's text.
            if (bean.getProvince() != null && bean.getCity() != null && bean.getArea() != null && bean.getAddr() != null) {
                holder.supplierAddress.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddr());
            } else {
                holder.supplierAddress.setText("");
            }
            if (bean.getTel() != null) {
                holder.supplierTel.setText(bean.getTel());
            } else {
                holder.supplierTel.setText("");
            }
            if (bean.getCompany() != null) {
                holder.supplierName.setText(bean.getCompany());
            } else {
                holder.supplierName.setText("");
            }

        } else if (viewHolder instanceof MyEmptyHolder) {
            MyEmptyHolder holder = (MyEmptyHolder) viewHolder;
            holder.emptyImage.setImageResource(R.drawable.ic_default_empty);
            // Fixed no-suppliers-found message.
            holder.emptyText.setText("未搜索到相关供应商");
        }


    }

    // -1 marks the empty-list placeholder row
    @Override
    public final int getItemViewType(int position) {
        // Example: 3 shops and 2 footers make positions 0 to 2 rows (type 0 from super), position
        // 3 type 1000 and position 4 type 1001. With no shops and 1 footer, position 0 is -1 and
        // position 1 is 1000.
        int rows = shops.size() > 0 ? shops.size() : 1;
        if (position >= rows) {
            return FOOTER_TYPE + position - rows;
        }
        return shops.size() > 0 ? super.getItemViewType(position) : -1;
    }

    @Override
    public final int getItemCount() {

        // The empty placeholder counts as one row, so the total is never below 1, even with no
        // shops and no footers.
        return (shops.size() > 0 ? shops.size() : 1) + footerViews.size();
    }




    public class MViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.supplier_company)
        TextView supplierName;

        @Bind(R.id.supplier_tel)
        TextView supplierTel;

        @Bind(R.id.supplier_address_text)
        TextView supplierAddress;
        @Bind(R.id.item_layout)
        LinearLayout itemLayout;
        MViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through SupplierListAdpter$MViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);

        }

    }

    /**
     * Implemented by the caller to react to a tapped supplier.
     */
    public interface OnItemClickListener {
        public void onItemClick(ShopBean shopBean);
    }

    public class MyEmptyHolder extends RecyclerView.ViewHolder {
        TextView emptyText;
        ImageView emptyImage;

        public MyEmptyHolder(View itemView) {
            super(itemView);

            emptyText = (TextView) itemView
                    .findViewById(R.id.tv_empty);
            emptyImage = (ImageView) itemView.findViewById(R.id.iv_empty);
        }



    }
}
