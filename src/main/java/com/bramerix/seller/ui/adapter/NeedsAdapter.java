/*
 * Fills a list with Buy rows only, with no footers and no time field, and the class is marked
 * @Deprecated. It reuses the same row layout as MyNeedsRepliedAdapter and a similar ViewHolder.
 * getView inflates or recycles the row, then fills the image, title, quantity and reply count.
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
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Buy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NeedsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * There is no setter, so callers replace or change this list directly and must call
     * notifyDataSetChanged themselves.
     */
    public List<Buy> items = new ArrayList<Buy>();

    public NeedsAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Nothing checks the bounds here, so callers must stay below getCount.
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row layout's time view is never filled by this adapter.
            convertView = inflater.inflate(R.layout.item_my_needs_replied, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Buy it = (Buy) getItem(position);
        if (holder != null && it != null) {
            String url;
            url = Utils.getResizedUrl(it.getFirstImageUrl(), 300);
            // The same image is used both while loading and when loading fails.
            Picasso.with(context).load(url).placeholder(Config.placeholderImage).error(Config.placeholderImage).tag(context).into(holder.thumbnail,null);
            holder.titleText.setText(it.getTitle());
            // The cast truncates: 2.9 shows as 2, and 0.5 becomes 0 and so falls into the
            // no-quantity text.
            int num = (int) it.getNum();
            if (num > 0) {
                String unit = TextUtils.isEmpty(it.getNumUnit())?"米":it.getNumUnit();
                holder.numText.setText(Html.fromHtml(String.format("<font color=\"#999999\">采购</font> <b><font color=\"#EE745C\">%d</font></b> <font color=\"#999999\">%s</font>", num, unit)));
            } else {
                holder.numText.setText(Html.fromHtml("<font color=\"#999999\">采购</font> <b><font color=\"#EE745C\">数量待定</font></b>"));
            }
            // The reply count is shown as a whole number between the two fixed labels.
            holder.repliesText.setText(Html.fromHtml(String.format("<font color=\"#999999\">%s</font> <b><font color=\"#2FB468\">%d</font></b> <font color=\"#999999\">%s</font>", "接单", it.getReplies(), "次")));

        }
        return convertView;
    }

    /**
     * Holds only four views, because the time view is not used.
     */
    private class ViewHolder {
        ImageView thumbnail;
        TextView titleText;
        TextView numText;
        TextView repliesText;

        ViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            titleText = (TextView) view.findViewById(R.id.title_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            repliesText = (TextView) view.findViewById(R.id.replies_text);
            view.setTag(this);
        }
    }

}
