/*
 * Feeds a ListView with the Cloth items held in the public items list, alternating two row layouts
 * by position parity. getView inflates a row only when it gets no recycled view, and keeps a
 * ViewHolder in the view's tag. It then fills the image, title and price from the Cloth at that
 * position. Images load through Picasso, tagged with the adapter's context.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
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
import com.bramerix.service.pojo.Cloth;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * The inflater and context are kept for building rows and for Picasso requests.
     */
    public StoreGoodsAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * getCount and getItem read this list directly, so callers fill or change it and then call
     * notifyDataSetChanged so the list redraws.
     */
    public List<Cloth> items = new ArrayList<>();

    @Override
    public int getViewTypeCount() {
        // Must match the values getItemViewType returns (0 and 1), so the ListView keeps a
        // separate recycle pool for each layout and never gives an odd row a view built for an
        // even one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // Even positions use type 0 and odd ones type 1: position 4 gives 0 and position 7 gives
        // 1.
        if (position % 2 == 0) {
            type = 0;
        } else {
            type = 1;
        }


        return type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an item's id changes when items is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);

        ViewHolder holder = null;

        // A recycled view already carries its holder in its tag, set by the ViewHolder
        // constructor, so only new views need inflating.
        if (view == null) {
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.merchant_goods_list_item, viewGroup, false);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.merchant_goods_list_item_left, viewGroup, false);
                    break;
            }


            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Cloth cloth = (Cloth) getItem(i);

        if (cloth != null && holder != null) {
            if (cloth.hasImages()) {
                // Asks Utils.getResizedUrl for a 300-size version of the first image. The
                // placeholder shows while loading and on failure, and the context tag lets Picasso
                // pause or cancel these requests together.
                Picasso.with(context).load(Utils.getResizedUrl(cloth.getFirstImage(), 300)).placeholder(Config.placeholderImage).error(Config.placeholderImage).tag(context).into(holder.image, null);
            } else {
                // A null path cancels any pending request for this view and shows the placeholder.
                Picasso.with(context).load((String) null).placeholder(Config.placeholderImage).into(holder.image);
            }

            holder.title.setText(cloth.getTitle());

            // A zero or negative price shows a fixed negotiable-price text and hides the unit. A
            // positive price shows the number and its unit, or an empty unit when none is set.
            // Both branches set visibility because the row may be recycled from the other case.
            if (cloth.getPrice() <= 0) {
                holder.price.setText("价格面议");
                holder.priceUnit.setVisibility(View.GONE);
            } else {
                holder.price.setText("" + cloth.getPrice());
                holder.priceUnit.setVisibility(View.VISIBLE);
                holder.priceUnit.setText(TextUtils.isEmpty(cloth.getPriceUnit()) ? "" : cloth.getPriceUnit());
            }
        }

        return view;
    }


    static class ViewHolder {
        ImageView image;

        TextView title;

        TextView price;

        TextView priceUnit;


        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.cloth_image);
            title = (TextView) view.findViewById(R.id.cloth_title);
            price = (TextView) view.findViewById(R.id.cloth_price);
            priceUnit = (TextView) view.findViewById(R.id.price_unit);
            // Storing the holder in the tag is what lets getView fetch it again for recycled
            // views.
            view.setTag(this);
        }
    }
}
