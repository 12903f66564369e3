/*
 * Feeds a RecyclerView with goods rows, a single placeholder row when the list is empty, and any
 * footer views after them. getItemCount and getItemViewType agree on that layout,
 * onCreateViewHolder builds a holder per view type, and onBindViewHolder fills goods rows from
 * GoodsBean data and wires their clicks. Row actions go back through the owning activity and
 * fragment: edit and detail screens open for a result, while status changes and deletes are handed
 * to the fragment. Selection for batch actions lives in checkedPositions, which the row
 * checkboxes, selectAll, clearSelection and the fragment's select-all box share.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.ui.new_goods.GoodsDetailActivity;
import com.bramerix.seller.ui.new_goods.GoodsEditActivity;
import com.bramerix.seller.ui.new_goods.GoodsListActivity;
import com.bramerix.seller.ui.new_goods.GoodsListFragment;
import com.bramerix.seller.utils.DeviceUtil;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.views.CustomAlertDialog;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.ColorPrice;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Until setGoodsList replaces it, this is the same list object the constructor received, not a
     * copy, so clearing it also empties the caller's list.
     */
    public List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
    private List<View> views = new ArrayList<View>();
    /**
     * Views shown after the rows, such as the loading footer.
     */
    public List<View> footerViews = new ArrayList<View>();
    /**
     * Base for footer view types. Goods rows use the default type 0 and the placeholder uses -1,
     * so footer n gets type 1000 + n, which maps straight back to its index in footerViews.
     */
    private static final int FOOTER_TYPE = 1000;
    /**
     * Always two decimals with at least one integer digit: 5 shows as 5.00 and 0.5 as 0.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * In edit mode rows show a checkbox instead of the more icon, and tapping a row no longer
     * opens its details.
     */
    public boolean editMode = false;

    /**
     * Holds indexes into goodsList of the selected rows, not goods ids. Entries are removed by
     * value.
     */
    public List<Integer> checkedPositions = new ArrayList<Integer>();
    public String filterStatus = "0";
    /**
     * Holds the popup most recently opened from a row's more icon. The menu handlers dismiss
     * whichever popup this field holds when they are clicked.
     */
    public PopupWindow popupWindow;

    public NewGoodsListAdapter(GoodsListActivity activity, GoodsListFragment fragment, List<GoodsBean> goodsList, String filterStatus) {
        super();
        this.activity = activity;
        this.goodsList = goodsList;
        this.fragment = fragment;
        this.filterStatus = filterStatus;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Footers come last, each under its own view type.
        if (viewType >= FOOTER_TYPE) {
            // With two footers, for example, type 1001 picks footerViews.get(1).
            View footer = footerViews.get(viewType - FOOTER_TYPE);
            // A footer that has no layout params gets full width and content height here, so
            // RecyclerView has params of its own type. Params that are already set are kept.
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        // getItemViewType returns -1 only for position 0 of an empty list.
        if (-1 == viewType) {
            final View v = inflater.inflate(R.layout.common_layout_empty, parent, false);
            holder = new MyEmptyHolder(v);
            return holder;
        } else {
            // Inflated with no parent, so the layout_ attributes on the row root are not applied.
            // The placeholder, by contrast, is inflated against parent.
            View view = LayoutInflater.from(activity).inflate(R.layout.goods_list_item, null);
            return new GoodsViewHolder(view);
        }
    }

    public GoodsListActivity activity;
    public GoodsListFragment fragment;

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder rholder, int p) {
        if (rholder instanceof GoodsViewHolder) {
            final GoodsViewHolder holder = (GoodsViewHolder) rholder;
            // The click handlers below read goodsList at click time using this index captured at
            // bind. Only the row-body click uses the bean captured here.
            final int position = p;
            final GoodsBean bean = goodsList.get(p);

            /**checkBox 可见性控制*/
            if (editMode)
            {
                // Visibility is set on every bind because holders are reused across mode changes.
                holder.goodsItemCheckBox.setVisibility(View.VISIBLE);
                holder.goodsMoreIv.setVisibility(View.GONE);
            }
            else
            {
                holder.goodsItemCheckBox.setVisibility(View.GONE);
                holder.goodsMoreIv.setVisibility(View.VISIBLE);
            }

            /**三个点的点击事件*/
            holder.goodsMoreIv.setOnClickListener(new View.OnClickListener()
            {
                // Builds a fresh popup menu with edit, status and delete entries on each tap. It
                // is stored in popupWindow so each entry can dismiss it.
                @Override
                public void onClick(View v) {
                    View contentView = View.inflate(activity, R.layout.good_list_popup_window, null);
                    TextView editTv = (TextView) contentView.findViewById(R.id.good_popup_edit_tv);
                    TextView statusTv = (TextView) contentView.findViewById(R.id.good_popup_status_tv);
                    TextView deleteTv = (TextView) contentView.findViewById(R.id.good_popup_delete_tv);
                    editTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, GoodsEditActivity.class);
                            intent.putExtra("goodId", goodsList.get(position).getId());
                            // Edit uses this request code and the detail screen uses a different
                            // one, so the activity can tell the two results apart.
                            activity.startActivityForResult(intent, 0x7e0);
                            popupWindow.dismiss();
                        }
                    });
                    statusTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For status 1 the action is downSale and is always sent. Any other
                            // status means onSale, which is sent only when getCanOnSale is exactly
                            // 1; otherwise a toast asks for the missing information and nothing is
                            // sent.
                            String action = "onSale";
                            if (goodsList.get(position).getStatus() == 1) {
                                action = "downSale";
                            }
                            if (action.equals("onSale")) {
                                //if not complete information,do not onSale

                                if (goodsList.get(position).getCanOnSale() != 1) {
                                    Toast.makeText(activity, "填写信息不完整，请补全信息", Toast.LENGTH_SHORT).show();
                                } else {
                                    fragment.updateGoodsStatus(goodsList.get(position).getId(), action);
                                }
                            } else {

                                fragment.updateGoodsStatus(goodsList.get(position).getId(), action);
                            }
                            popupWindow.dismiss();
                        }
                    });
                    deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doubleCheckDeleteGoods(position);
                            popupWindow.dismiss();
                        }
                    });
                    // The label is chosen with the same status test as the action the entry sends.
                    if (goodsList.get(position).getStatus() == 1) {
                        statusTv.setText("下架");
                    } else {
                        statusTv.setText("上架");
                    }

                    DeviceUtil.dipToPx(activity, 200.0F);
                    // Height is fixed at 55dp in pixels and width wraps the content. Making it
                    // focusable and outside-touchable, with a background set, lets a tap outside
                    // close it.
                    popupWindow = new PopupWindow(contentView,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            DeviceUtil.dipToPx(activity, 55.0F));
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    int[] location = new int[2];
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels;
                    holder.goodsMoreIv.getLocationOnScreen(location);
                    // Measuring with unspecified specs gives the content's natural width before
                    // the popup is shown, and the x position below needs that width.
                    popupWindow.getContentView().measure(0, 0);
                    // Places the popup left of and above the icon: x = icon left − content width +
                    // 60, y = icon top − (popup height − 20). An icon at (1000, 800) with content
                    // width 300 and popup height 165 px gives (760, 655).
                    popupWindow.showAtLocation(holder.goodsMoreIv, Gravity.NO_GRAVITY, location[0] - popupWindow.getContentView().getMeasuredWidth() + 60, location[1] - (popupWindow.getHeight() - 20));
                }
            });

            // Reset on every bind so a reused holder does not keep another row's tick.
            if (checkedPositions.contains(position))
            {
                holder.goodsItemCheckBox.setChecked(true);
            }else{
                holder.goodsItemCheckBox.setChecked(false);
            }

            // A row whose status is not 1 and whose getCanOnSale is 0 gets a disabled, greyed
            // checkbox. Every other row gets the enabled state restored, because a reused holder
            // may arrive disabled. This matches the rule in countCheckableGoods.
            if (bean.getStatus() != 1) {
                if (bean.getCanOnSale() == 0) {
                    //不能上架的商品不可勾选
                    holder.goodsItemCheckBox.setClickable(false);
                    holder.goodsItemCheckBox.setFocusable(false);
                    holder.goodsItemCheckBox.setEnabled(false);
                    holder.goodsItemCheckBox.setBackgroundResource(R.drawable.checkbox_disable);
                } else {
                    holder.goodsItemCheckBox.setClickable(true);
                    holder.goodsItemCheckBox.setFocusable(true);
                    holder.goodsItemCheckBox.setEnabled(true);
                    holder.goodsItemCheckBox.setBackgroundResource(R.drawable.radio_product_normal);
                }
            } else {
                holder.goodsItemCheckBox.setClickable(true);
                holder.goodsItemCheckBox.setFocusable(true);
                holder.goodsItemCheckBox.setEnabled(true);
                holder.goodsItemCheckBox.setBackgroundResource(R.drawable.radio_product_normal);
            }

            holder.goodsItemCheckBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The CheckBox has already toggled itself when onClick runs, so isChecked
                    // gives the new state. A check adds the position. An uncheck removes it with
                    // Integer.valueOf, because remove(int) would remove by index instead.
                    if (holder.goodsItemCheckBox.isChecked())
                    {
                        checkedPositions.add(position);
                        holder.goodsItemCheckBox.setChecked(true);
                    } else if(checkedPositions.contains(position)){
                        holder.goodsItemCheckBox.setChecked(false);
                        checkedPositions.remove(Integer.valueOf(position));
                    }

                    // The fragment's select-all box is ticked only when every selectable row is checked.
                    if (checkedPositions.size() == countCheckableGoods())
                    {
                        getGoodsCount();
                        fragment.setCheckBoxChecked(true);
                    }else
                    {
                        getGoodsCount();
                        fragment.setCheckBoxChecked(false);
                    }
                }
            });

            // Tapping the row body opens details only outside edit mode. In edit mode the tap does
            // nothing, and selection goes through the checkbox.
            holder.containerLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (editMode == false)
                    {
                        Intent intent = new Intent(activity, GoodsDetailActivity.class);
                        Statistics.recordEvent(activity, "505");
                        intent.putExtra("goodId",bean.getId());
                        activity.startActivityForResult(intent,0x7e1);
                    }
                }
            });

            // load image
            if (bean.getImgUrls().size() > 0) {
                // Loads the first image URL after HostManager resolves it, resized and
                // center-cropped to an 80dp square, with placeholder and error images from Config.
                Picasso.with(activity.getApplicationContext()).load(HostManager.resolveUrl(bean.getImgUrls().get(0)))
                        .placeholder(Config.placeholderImage)
                        .error(Config.fallbackImage)
                        .resize(MeasureUtils.dpToPx(activity.getApplicationContext(), 80), MeasureUtils.dpToPx(activity.getApplicationContext(), 80))
                        .centerCrop().into(holder.goodsItemImage, null);
            } else {
                // Cancelling first stops a request started for this reused view's previous row
                // from later overwriting the default image.
                Picasso.with(activity.getApplicationContext()).cancelRequest(holder.goodsItemImage);
                holder.goodsItemImage.setImageResource(R.drawable.goods_default);
            }

            //title
            if (bean.getTitle() != null) {
                // A null title becomes empty text so a reused row does not show the previous
                // title.
                holder.goodsItemTitle.setText(bean.getTitle());
            } else {
                holder.goodsItemTitle.setText("");
            }

            // Builds the displayed range from the base price and every color price. A bound that
            // is still negative is replaced by the next color price, and a null color list leaves
            // both bounds at the base price. Example: base −1 with color prices 30 then 20 gives
            // min = max = 30 after the first, then min 20, so the row shows 20.00 and 30.00.
            double minBulkPrice = bean.getPrice();
            double maxBulkPrice = bean.getPrice();
            for (int i = 0; bean.getColorPrices() != null && i < bean.getColorPrices().size(); i++) {
                ColorPrice cp = bean.getColorPrices().get(i);
                if (cp.getPrice() > maxBulkPrice || maxBulkPrice < 0) {
                    maxBulkPrice = cp.getPrice();
                }
                if (cp.getPrice() < minBulkPrice || minBulkPrice < 0) {
                    minBulkPrice = cp.getPrice();
                }
            }

            double bulkPrice[] = {minBulkPrice, maxBulkPrice};
            // Both bounds negative shows the negotiable-price text with no unit. Equal bounds show
            // a single price: base 12 with no color prices shows 12.00 alone. Otherwise min and
            // max are shown, each with the same unit.
            if (bulkPrice[0] < 0 && bulkPrice[1] < 0) {
                holder.goodsItemBulkMinPrice.setText("价格面议");
                holder.goodsItemBulkMinPriceUnit.setText("");
                holder.goodsItemBulkMaxLayout.setVisibility(View.GONE);
            }else if (bulkPrice[0] == bulkPrice[1]) {
                holder.goodsItemBulkMinPrice.setText(priceFormat.format(bulkPrice[0]));
                holder.goodsItemBulkMinPriceUnit.setText(bean.getPriceUnit());
                holder.goodsItemBulkMaxLayout.setVisibility(View.GONE);
            } else {
                holder.goodsItemBulkMinPrice.setText(priceFormat.format(bulkPrice[0]));
                holder.goodsItemBulkMinPriceUnit.setText(bean.getPriceUnit());
                holder.goodsItemBulkMaxLayout.setVisibility(View.VISIBLE);
                holder.goodsItemBulkMaxPrice.setText(priceFormat.format(bulkPrice[1]));
                holder.goodsItemBulkMaxPriceUnit.setText(bean.getPriceUnit());
            }

            //cut price
            if (bean.getCutPrice() >= 0) {
                // A negative cut price shows the negotiable text instead and clears the unit.
                holder.goodsItemCutTv.setText(priceFormat.format(bean.getCutPrice()));
                holder.goodsItemCutUnit.setText(bean.getCutPriceUnit());
            } else {
                holder.goodsItemCutTv.setText("价格面议");
                holder.goodsItemCutUnit.setText("");
            }
            // For a negative color price the unit becomes INVISIBLE rather than GONE, so it still
            // keeps its space in the row.
            if (bean.getColorPrice() >= 0)
            {
                holder.colorCardCountTv.setText(priceFormat.format(bean.getColorPrice()));
                holder.colorCardUnitTv.setVisibility(View.VISIBLE);
            }else{
                holder.colorCardCountTv.setText("价格面议");
                holder.colorCardUnitTv.setVisibility(View.INVISIBLE);
            }
            //set browse number
            holder.goodsItemBrowseTv.setText(""+bean.getClicks());

            //set collect number
            holder.goodsItemCollect.setText(""+bean.getFavorites());


        } else if (rholder instanceof MyEmptyHolder) {
            // The placeholder row only exists when the list is empty, via getItemCount and
            // getItemViewType; footer rows are bound by nothing here.
            if (goodsList.size() == 0) {
                ((MyEmptyHolder) rholder).emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a confirmation dialog for deleting the row at position. Confirming looks up that
     * row's id at confirm time, hands it to fragment.deleteGoods and dismisses popupWindow.
     */
    private void doubleCheckDeleteGoods(final int position){
        final CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setCancelText("取消");
        dialog.setConfirmText("删除");
        dialog.setMessage("确认删除这个商品吗？");
        dialog.confirmListener = new CustomAlertDialog.ConfirmListener() {
            @Override
            public final void onConfirm() {
                fragment.deleteGoods(goodsList.get(position).getId());
                popupWindow.dismiss();
            }
        };
    }

    /**
     * Counts rows a user can tick: status 1, or any canOnSale other than 0. Checkbox clicks
     * compare the selection size with this count to drive the fragment's select-all box.
     */
    private int countCheckableGoods() {
        int count = 0;
        for (GoodsBean g : goodsList) {
            if (g.getStatus() == 1 || g.getCanOnSale() != 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // One slot is reserved for the placeholder when the list is empty, so footers always come
        // after it. With 5 goods position 5 is type 1000; with 0 goods position 1 is.
        int rows = goodsList.size() > 0 ? goodsList.size() : 1;
        if (position >= rows) {
            return FOOTER_TYPE + position - rows;
        }
        // Gives goods rows the default type 0 and the empty placeholder −1.
        return goodsList.size() <= 0 ? -1 : super.getItemViewType(position);
    }

    /**
     * Returns max(goods, 1) plus footers. For example, 0 goods and 2 footers give 3 items.
     */
    @Override
    public final int getItemCount() {
        //for empty view
        return (goodsList.size() > 0 ? goodsList.size() : 1) + footerViews.size();
    }

    /**
     * A null or empty argument clears the current list in place; any other replaces the reference.
     * checkedPositions is left unchanged, and a full refresh follows.
     */
    public final void setGoodsList(List<GoodsBean> goods){
        if (ListUtils.isEmpty(goods)){
            goodsList.clear();
        }else{
            goodsList = goods;
        }
        notifyDataSetChanged();
    }

    /**
     * Counts goods only, leaving out the placeholder and footers that getItemCount includes.
     */
    public final int getGoodsCount(){
        return goodsList.size();
    }

    /**
     * Fields have package access so the binder class in the same package can assign them.
     */
    public class GoodsViewHolder
            extends RecyclerView.ViewHolder {

        @Bind(R.id.goods_item_done_checkbox)
        CheckBox goodsItemCheckBox;

        @Bind(R.id.goods_item_image)
        ImageView goodsItemImage;

        @Bind(R.id.goods_item_name_tv)
        TextView goodsItemTitle;

        @Bind(R.id.goods_item_bulk_min)
        TextView goodsItemBulkMinPrice;

        @Bind(R.id.goods_item_bulk_min_unit)
        TextView goodsItemBulkMinPriceUnit;

        @Bind(R.id.goods_item_bulk_max_price)
        TextView goodsItemBulkMaxPrice;

        @Bind(R.id.goods_item_bulk_max_price_unit)
        TextView goodsItemBulkMaxPriceUnit;

        @Bind(R.id.goods_item_bulk_max_layout)
        LinearLayout goodsItemBulkMaxLayout;

        @Bind(R.id.goods_item_cut_price)
        TextView goodsItemCutTv;

        @Bind(R.id.goods_color_card_tv)
        TextView colorCardTv;

        @Bind(R.id.goods_color_card_count_tv)
        TextView colorCardCountTv;

        @Bind(R.id.goods_color_card_unit_tv)
        TextView colorCardUnitTv;

        @Bind(R.id.goods_color_card_layout)
        LinearLayout colorCardLayout;

        @Bind(R.id.goods_item_browse_number)
        TextView goodsItemBrowseTv;

        @Bind(R.id.goods_item_collect_number)
        TextView goodsItemCollect;

        @Bind(R.id.good_item_more_iv)
        ImageView goodsMoreIv;

        @Bind(R.id.goods_item_cut_unit)
        TextView goodsItemCutUnit;

        @Bind(R.id.good_item_container_layout)
        LinearLayout containerLayout;

        GoodsViewHolder(View itemView) {
            super(itemView);
            // Fills every @Bind field from itemView through the binder, which throws if a required
            // view is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the placeholder row. It keeps only the text view that onBindViewHolder makes
     * visible.
     */
    public class MyEmptyHolder extends RecyclerView.ViewHolder {
        TextView emptyView;

        public MyEmptyHolder(View itemView) {
            super(itemView);
            emptyView = (TextView) itemView.findViewById(R.id.common_text_empty);
        }
    }

    /**
     * true rebuilds the selection from scratch with every status-1 row plus rows whose
     * getCanOnSale is exactly 1; false empties it. A full refresh follows so every visible
     * checkbox rebinds to the new state.
     */
    public final void selectAll(boolean status){
        if (status){
            checkedPositions.clear();
            for (int i = 0;i < goodsList.size();i ++ ){
                if (goodsList.get(i).getStatus() != 1 ){
                    if (goodsList.get(i).getCanOnSale() == 1){
                        checkedPositions.add(i);
                    }
                }else{
                    checkedPositions.add(i);
                }

            }
        }else{
            checkedPositions.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Empties the selection without notifying, so visible checkboxes keep their ticks until the
     * next refresh or rebind.
     */
    public final void clearSelection(){
        checkedPositions.clear();
    }
}
