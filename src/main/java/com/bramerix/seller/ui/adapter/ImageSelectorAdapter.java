/*
 * Shows a grid of goods thumbnails, one cell per Cloth, each loading the item's first image
 * resized to 300. Callers fill the public items list and may set itemHeight and itemLayoutParams.
 * getView reassigns the shared layout params to any cell whose height differs from itemHeight.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorAdapter extends BaseAdapter {

    public List<Cloth> items = new ArrayList<Cloth>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Compared against each cell's current height, and if it differs from itemLayoutParams.height,
     * the check never passes and cells get the shared params reassigned on every bind.
     */
    public int itemHeight;
    public AbsListView.LayoutParams itemLayoutParams;

    public ImageSelectorAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts as full width and full height, and this one instance is shared by every cell.
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_selector_item, parent, false);
        }

        // The cast holds because cells are inflated against the list parent, which gives them
        // AbsListView.LayoutParams.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (params.height != itemHeight) {
            convertView.setLayoutParams(itemLayoutParams);
        }

        Cloth Cloth = (Cloth) getItem(position);
        if (Cloth != null) {
            // The icon is looked up on every bind, since no holder is cached on the cell.
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

            Picasso.with(context)
                    .load(Utils.getResizedUrl(Cloth.getFirstImage(), 300))
                    .placeholder(Config.placeholderImage)
                    .error(Config.placeholderImage)
                    .tag(context)
                    .into(icon, null);
        }

        return convertView;
    }

}
