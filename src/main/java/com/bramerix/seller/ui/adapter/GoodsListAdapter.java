/*
 * Shows a list of goods, each row with its first image, title, price, and click and favorite
 * counts. setGoods swaps in a caller's list, addGoods prepends one item, and indexOfGoods finds an
 * item's position by id so callers can locate a row. setGoods and addGoods refresh the view at
 * once. Code that edits the public goods list directly has to call notifyDataSetChanged on its
 * own.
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

public class GoodsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * After setGoods this holds the caller's list itself, so later changes the caller makes to
     * that list show up on the next refresh.
     */
    public List<Cloth> goods = new ArrayList<Cloth>();

    public GoodsListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setGoods(List<Cloth> list) {
        // A null list is ignored, so the data stays as it was and no refresh is triggered.
        if (list != null) {
            this.goods = list;
            super.notifyDataSetChanged();
        }
    }

    public final void addGoods(Cloth cloth) {
        // Recreates the list when a caller has set goods to null through the public field.
        if(this.goods == null) {
            this.goods = new ArrayList<>();
        }

        // New items go to the top, for example adding to a list of 3 makes the new item position 0
        // and shifts the others to positions 1 to 3.
        this.goods.add(0, cloth);
        super.notifyDataSetChanged();
    }

    public final int indexOfGoods(String goodsId) {
        if(this.goods != null) {
            // The linear scan returns the first match, and TextUtils.equals treats two nulls as
            // equal, so a null goodsId matches the first item without an id.
            for(int i = 0; i < this.goods.size(); i++) {
                Cloth cloth = this.goods.get(i);
                if(TextUtils.equals(cloth.getId(), goodsId)) {
                    return i;
                }
            }
        }
        // Also returned when goods is null.
        return -1;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return position < goods.size() ? goods.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, parent, false);
            // ViewHolder tags itself onto the new row, and the else branch reads that tag back on
            // reuse.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Cloth cloth = goods.get(position);
        if (cloth != null) {
            // With no images any earlier load is cancelled and the placeholder is shown.
            if (cloth.hasImages()) {
                // The image url is resized to 300, and the placeholder doubles as the error image.
                Picasso.with(context)
                        .load(Utils.getResizedUrl(cloth.getFirstImage(), 300))
                        .placeholder(Config.placeholderImage)
                        .error(Config.placeholderImage)
                        .tag(context)
                        .into(holder.image, null);
            } else {
                Picasso.with(context)
                        .load((String) null)
                        .placeholder(Config.placeholderImage)
                        .into(holder.image);
            }

            holder.title.setText(cloth.getGoodsTitle());
            holder.price.setText(cloth.getGoodsPrice());

            // Each count is wrapped in fixed label text before and after the number.
            holder.clicks.setText("浏览" + cloth.getClicks() + "次");
            holder.favorites.setText("收藏" + cloth.getFavorites() + "次");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView clicks;
        TextView favorites;

        ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.image);
            title = (TextView) convertView.findViewById(R.id.title);
            price = (TextView) convertView.findViewById(R.id.price);
            clicks = (TextView) convertView.findViewById(R.id.clicks);
            favorites = (TextView) convertView.findViewById(R.id.favorites);

            convertView.setTag(this);
        }
    }
}
