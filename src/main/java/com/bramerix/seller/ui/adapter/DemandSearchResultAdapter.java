/*
 * Shows search results as a one-item-per-row list of Buy objects. Results are loaded by setClothes
 * or addClothes and later changed in place by id through indexOfId. Those changes flip favorite or
 * reply flags or remove an entry, and each one triggers a refresh. getView reuses rows through a
 * ViewHolder kept in the view's tag. Image loads are tagged with picassoTag, which defaults to the
 * context and can be replaced.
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
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.pojo.Buy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DemandSearchResultAdapter extends BaseAdapter
{
    Context context;
    private List<Buy> clothes = new ArrayList<Buy>();
    private LayoutInflater inflater;
    /**
     * Tag set on every image request made in bind. Changing it affects only requests made
     * afterwards.
     */
    Object picassoTag;

    public DemandSearchResultAdapter(Context context)
    {
        this.context = context;
        this.picassoTag = this.context;
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Linear search that returns the first entry whose id matches. An empty or null id, or no
     * match, returns -1, which makes every caller below do nothing.
     */
    private int indexOfId(String id)
    {
        if (!TextUtils.isEmpty(id))
            for (int i = 0; i < this.clothes.size(); i++)
                if (TextUtils.equals(this.clothes.get(i).getId(), id))
                    return i;
        return -1;
    }

    /**
     * Appends after the current results. A null list is ignored and no refresh is signalled.
     */
    public void addClothes(ArrayList<Buy> list)
    {
        if (list == null)
            return;
        this.clothes.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets the favorite flag to 0 outright, undoing any number of markFavorite calls.
     */
    public void clearFavorite(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            this.clothes.get(i).setIsFavorite(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the reply flag back to 0; only the first entry with this id changes.
     */
    public void clearReplied(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            this.clothes.get(i).setIsReply(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return this.clothes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.clothes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // attachToRoot is false because the list view adds the returned row itself.
            convertView = this.inflater.inflate(2130903271, parent, false);
            holder = new ViewHolder(this, convertView);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        if (holder != null)
        {
            // Rows are plain items, so the Buy at this position is bound directly with no pairing.
            holder.bind(this.clothes.get(position));
        }
        return convertView;
    }

    /**
     * Increments rather than setting 1, so a value of 0 becomes 1 and two calls give 2.
     * clearFavorite resets it to 0.
     */
    public void markFavorite(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            this.clothes.get(i).setIsFavorite(this.clothes.get(i).getIsFavorite() + 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the reply flag to 1 whatever its value was.
     */
    public void markReplied(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            this.clothes.get(i).setIsReply(1);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first entry with this id. Positions after it shift down by one, as do their
     * item ids.
     */
    public void removeCloth(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            this.clothes.remove(i);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list itself, so later addClothes and removeCloth calls change that same
     * list.
     */
    public void setClothes(ArrayList<Buy> list)
    {
        if (list == null)
            return;
        this.clothes = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the default context tag with a string.
     */
    public void setPicassoTag(String tag)
    {
        this.picassoTag = tag;
    }

    /**
     * Caches one result row's views and is stored in the row's tag.
     */
    static class ViewHolder {

        final DemandSearchResultAdapter adapter;
        TextView count;
        ImageView image;
        TextView location;
        TextView nickName;
        TextView replies;
        View soldOut;
        TextView time;
        TextView title;
        TextView unit;

        ViewHolder(DemandSearchResultAdapter adapter, final View view) {
            this.adapter = adapter;
            image = (ImageView) view.findViewById(2131296436);
            count = (TextView) view.findViewById(2131296909);
            unit = (TextView) view.findViewById(2131296915);
            title = (TextView) view.findViewById(2131296439);
            replies = (TextView) view.findViewById(2131296715);
            time = (TextView) view.findViewById(2131296911);
            location = (TextView) view.findViewById(2131296912);
            soldOut = view.findViewById(2131296914);
            nickName = (TextView) view.findViewById(2131296913);
            view.setTag(this);
        }

        /**
         * A null item leaves the recycled row showing its previous content.
         */
        final void bind(Buy cloth) {
            if (cloth == null) {
                return;
            }
            // Only the first image URL is loaded, resized through Utils.getResizedUrl with 300.
            if (cloth.hasImageUrls()) {
                String url = Utils.getResizedUrl(cloth.getFirstImageUrl(), 300);
                // Uses the adapter's context and its current picassoTag. The placeholder and error
                // drawable differs from the one set when there is no URL.
                Picasso.with(adapter.context).load(url).placeholder(R.drawable.demand_image_placeholder).error(R.drawable.demand_image_placeholder).tag(adapter.picassoTag).into(image);
            } else {
                image.setImageResource(R.drawable.demand_grid_placeholder);
            }
            nickName.setText(cloth.getCustomer().getNickName());
            // A demand's customer carries no level, so no level icon is shown; clearing it keeps a
            // reused row from showing an old one.
            nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            time.setText(TimeUtils.formatDate(cloth.getCreateTime()));
            String loc = cloth.getLocation();
            if (!TextUtils.isEmpty(loc))
                location.setText(loc.replace(" ", ""));
            else {
                location.setText("");
            }
            title.setText(cloth.getTitle());
            // Demands carry no voice note, so the title never gets the voice icon.
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // A positive number is shown with up to two decimals, so 3.0 prints "3" and 2.5 prints
            // "2.5". Otherwise the count is hidden and the unit view shows a fixed text instead.
            if (cloth.getNum() > 0) {
                count.setVisibility(View.VISIBLE);
                count.setText(new DecimalFormat("#.##").format(cloth.getNum()));
                if (!TextUtils.isEmpty(cloth.getNumUnit())) {
                    unit.setVisibility(View.VISIBLE);
                    unit.setText(cloth.getNumUnit());
                } else {
                    unit.setVisibility(View.GONE);
                }
            } else {
                count.setVisibility(View.GONE);
                // The unit view is made visible here because a recycled row may have hidden it for
                // an item with no unit.
                unit.setVisibility(View.VISIBLE);
                unit.setText("数量待定");
            }
            // Formats the reply count into a fixed label, so 3 becomes "3次接单".
            replies.setText(String.format("%d次接单", Integer.valueOf(cloth.getReplies())));
            // Status 2 shows the sold-out overlay; every other status hides it, so reused rows do
            // not keep it.
            switch (cloth.getStatus()) {
                case 2:
                    soldOut.setVisibility(View.VISIBLE);
                    break;
                default:
                    soldOut.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
