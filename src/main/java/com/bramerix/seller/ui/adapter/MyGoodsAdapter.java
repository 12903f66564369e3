/*
 * Shows the seller's goods as a grid of cards, each with its first image, title and price, and
 * reserves leading positions for one-dp spacer views. headerCount sets how many spacer positions
 * come first. getCount, getItem, getItemViewType and isEnabled all offset by it, so a goods index
 * is the position minus headerCount. Prices of zero or less show fixed text in place of a price
 * and hide the unit.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The number of spacer rows at the start, and with 0, position 0 is the first good.
     */
    private int headerCount = 0;

    public List<Cloth> goods = new ArrayList<Cloth>();

    public MyGoodsAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return goods.size() + headerCount;
    }

    @Override
    public Object getItem(int position) {
        if (position < headerCount) {
            return null;
        } else {
            // Positions are shifted by the header count, for example with 2 headers position 5
            // maps to goods index 3.
            return goods.get(position - headerCount);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position < headerCount) {
            return 0;
        } else {
            // Goods rows use their raw list position as id, while all spacer rows share id 0.
            return position;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep spacer views and inflated cards in separate recycle pools, so a card row
        // never receives a spacer, which has no tag, as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position < headerCount) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        if (position < headerCount) {
            // Spacer rows can't be clicked or selected.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position < headerCount) {
            if (convertView == null) {
                convertView = new View(context);
                // A plain view, full width and 1 dp high, with no ViewHolder tag.
                convertView.setLayoutParams(new AbsListView.LayoutParams(-1, MeasureUtils.dpToPx(context, 1)));
            }

            return convertView;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.store_cloth_grid_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Cloth item = (Cloth) getItem(position);
        if (item != null && holder != null) {
            if (item.hasImages()) {
                Picasso.with(context)
                        .load(Utils.getResizedUrl(item.getFirstImage(), 300))
                        .placeholder(Config.placeholderImage)
                        .error(Config.placeholderImage)
                        .tag(context)
                        .into(holder.image, null);
            } else {
                // Loading a null path with only a placeholder drops any request still bound to the
                // recycled image and shows the placeholder.
                Picasso.with(context)
                        .load((String) null)
                        .placeholder(Config.placeholderImage)
                        .into(holder.image);
            }

            holder.title.setText(item.getGoodsTitle());
            // A zero or negative price counts as no price, and the unit is hidden so a recycled
            // card doesn't show a stale unit.
            if (item.getPrice() <= 0.0f) {
                holder.price.setText("价格面议");
                holder.unit.setVisibility(View.GONE);
            } else {
                holder.price.setText(item.getPriceText());
                holder.unit.setVisibility(View.VISIBLE);

                // A null or empty unit is shown as empty text.
                String unit = TextUtils.isEmpty(item.getPriceUnit()) ? "" : item.getPriceUnit();
                holder.unit.setText(unit);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView unit;
        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            unit = (TextView) view.findViewById(R.id.unit);
            view.setTag(this);
        }
    }
}
