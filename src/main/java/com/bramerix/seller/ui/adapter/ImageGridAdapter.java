/*
 * Shows image file paths as square thumbnails loaded by Picasso, dimming each path found in the
 * selected list. setData and setSelected replace their list and refresh the grid. The host sets
 * itemHeight and itemLayoutParams once the cell size is known. getView applies them to each cell
 * and starts loading images only after itemHeight is positive.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramerix.seller.R;
import com.bramerix.service.Config;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local image files for ImageSelectorActivity; selected paths are shown dimmed. Cells take
 * itemLayoutParams once the grid has measured its column width (see GlobalLayoutListener).
 */
public class ImageGridAdapter extends BaseAdapter {

    private List<String> data = new ArrayList<String>();
    private List<String> selected = new ArrayList<String>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Cell size in pixels. It is 0 until the host sets it, and while it is 0 no thumbnails load.
     */
    public int itemHeight;
    public AbsListView.LayoutParams itemLayoutParams;

    public ImageGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Until the host replaces them, cells fill their slot in both directions.
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelected(List<String> selected) {
        // The list is kept by reference, not copied, so later changes to it show on the next
        // redraw.
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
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
        // A cell whose height differs from itemHeight gets itemLayoutParams, so recycled views
        // pick up a new size after the host changes it.
        if (convertView.getLayoutParams().height != itemHeight) {
            convertView.setLayoutParams(itemLayoutParams);
        }

        String path = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // Selected images get a partly transparent black filter. All others get a transparent one,
        // which clears dimming left on a recycled view.
        icon.setColorFilter(selected.contains(path) ? Color.parseColor("#77000000") : Color.TRANSPARENT);
        if (itemHeight > 0) {
            // Each thumbnail is decoded at itemHeight by itemHeight and center-cropped, with the
            // placeholder shown while loading and on error.
            Picasso.with(context)
                    .load(new File(path))
                    .placeholder(Config.placeholderImage)
                    .error(Config.placeholderImage)
                    .resize(itemHeight, itemHeight)
                    .centerCrop()
                    .into(icon, null);
        }
        return convertView;
    }
}
