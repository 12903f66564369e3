/*
 * Feeds a list with Buy rows followed by any number of extra footer views. getCount adds the item
 * and footer counts, and getItemViewType splits positions at items.size(). getView then either
 * hands back a stored footer view unchanged or builds or recycles a row and fills it through a
 * ViewHolder kept in the view's tag. setItems and addFooterView change the backing lists and call
 * notifyDataSetChanged so the list asks for its rows again.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Buy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyNeedsRepliedAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Footers appear after all items in the order they were added; addFooterView keeps this list
     * free of duplicates.
     */
    public List<View> footerViews = new ArrayList<View>();
    public List<Buy> items = new ArrayList<Buy>();
    public MyNeedsRepliedAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null argument is ignored, so the previous list stays in place. The list is kept by
     * reference, so a caller that later changes it must notify the adapter itself.
     */
    public final void setItems(List<Buy> items) {
        if( null != items ) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    // Positions past the last item belong to the footer views.
    @Override
    public int getItemViewType(int position) {
        return position >= items.size()?1:0;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a Buy row and type 1 is a footer, so the list only recycles a row view into
        // another row position.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Footer positions cannot be clicked or selected.
        return getItemViewType(position)==0;
    }

    @Override
    public int getCount() {
        // Example: 10 items and 1 footer give 11 positions, and position 10 is the footer.
        return items.size()+footerViews.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Footer positions return null, which the null check in getView relies on.
        return position>=items.size()?null:items.get(position);
    }

    public final void addFooterView(View v) {
        // Without this check the same view would fill two positions at once.
        if (!footerViews.contains(v)) {
            footerViews.add(v);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position)==1) {
            // Example: with 10 items, position 11 maps to footer index 1; convertView is not used
            // for footers.
            return footerViews.get(position - items.size());
        }
        ViewHolder holder = null;
        if (convertView == null) {
            // The view is inflated against the parent but not attached to it, and the ViewHolder
            // constructor stores itself as the view's tag.
            convertView = inflater.inflate(R.layout.item_my_needs_replied, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Buy it = (Buy) getItem(position);
        if (holder != null && it != null) {
            String url = Utils.getResizedUrl(it.getFirstImageUrl(), 300);
            // Each load targets the recycled ImageView, so Picasso replaces any earlier request
            // for that view; tagging by context groups all of this adapter's requests.
            Picasso.with(context).load(url).placeholder(Config.placeholderImage).error(Config.fallbackImage).tag(context).into(holder.thumbnail,null);
            holder.titleText.setText(it.getTitle());
            double num = it.getNum();
            // A positive quantity is shown with two decimals, so 12.5 appears as 12.50. Zero or a
            // negative value shows the fixed no-quantity text, and an empty unit falls back to the
            // fixed default unit.
            if (num > 0) {
                String unit = TextUtils.isEmpty(it.getNumUnit())?"米":it.getNumUnit();
                holder.numText.setText(Html.fromHtml(String.format("<font color=\"#999999\">采购 </font> <b><font color=\"#EE745C\">%.2f</font></b> <font color=\"#999999\">%s</font>", num, unit)));
            } else {
                holder.numText.setText(Html.fromHtml("<font color=\"#999999\">采购</font> <b><font color=\"#EE745C\">数量待定</font></b> <font color=\"#333333\"></font>"));
            }

            holder.repliesText.setText(Html.fromHtml(String.format("<font color=\"#999999\">%s</font> <b><font color=\"#2FB468\">%d</font></b> <font color=\"#999999\">%s</font>", "接单", it.getReplies(), "次")));
            // A new TimeUtils is created for every row that is bound.
            holder.timeText.setText(new TimeUtils().formatDate(it.getCreateTime()));

        }
        return convertView;
    }

    /**
     * Caches the five child lookups so that a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView thumbnail;
        TextView titleText;
        TextView numText;
        TextView repliesText;
        TextView timeText;

        ViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            titleText = (TextView) view.findViewById(R.id.title_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            repliesText = (TextView) view.findViewById(R.id.replies_text);
            timeText = (TextView) view.findViewById(R.id.time_text);
            view.setTag(this);
        }
    }

}
