package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bramerix.service.pojo.Buy;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column list of search results. Items can be updated in place by id.
 */
public class DemandSearchResultAdapter extends BaseAdapter
{
    Context context;
    private List<Buy> clothes = new ArrayList<Buy>();
    private LayoutInflater inflater;
    /**
     * Defaults to the context. setPicassoTag can replace it with a string used to tag image
     * requests.
     */
    Object picassoTag;

    public DemandSearchResultAdapter(Context context)
    {
        this.context = context;
        this.picassoTag = this.context;
        this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    }

    /**
     * Linear scan, where the first match wins for duplicate ids. A null or empty id, or an unknown
     * id, gives -1, and every caller then changes nothing.
     */
    private int indexOfId(String id)
    {
        if (!TextUtils.isEmpty(id))
            for (int i = 0; i < this.clothes.size(); i++)
                if (TextUtils.equals(this.clothes.get(i).getId(), id))
                    return i;
        return -1;
    }

    public void addClothes(ArrayList<Buy> list)
    {
        if (list == null)
            return;
        this.clothes.addAll(list);
        notifyDataSetChanged();
    }

    public void clearFavorite(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            this.clothes.get(i).setIsFavorite(0);
            notifyDataSetChanged();
        }
    }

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
        DemandSearchResultAdapter$ViewHolder holder;
        if (convertView == null)
        {
            convertView = this.inflater.inflate(2130903271, parent, false);
            holder = new DemandSearchResultAdapter$ViewHolder(this, convertView);
        }
        else
        {
            holder = (DemandSearchResultAdapter$ViewHolder)convertView.getTag();
        }
        if (holder != null)
        {
            holder.bind(this.clothes.get(position));
        }
        return convertView;
    }

    public void markFavorite(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            // Each call adds one, while markReplied always sets 1 and both clear methods reset to
            // 0.
            this.clothes.get(i).setIsFavorite(this.clothes.get(i).getIsFavorite() + 1);
            notifyDataSetChanged();
        }
    }

    public void markReplied(String id)
    {
        int i = indexOfId(id);
        if (i != -1)
        {
            this.clothes.get(i).setIsReply(1);
            notifyDataSetChanged();
        }
    }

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
     * A null list is ignored. The list is stored, not copied, so addClothes appends to the
     * caller's list.
     */
    public void setClothes(ArrayList<Buy> list)
    {
        if (list == null)
            return;
        this.clothes = list;
        notifyDataSetChanged();
    }

    public void setPicassoTag(String tag)
    {
        this.picassoTag = tag;
    }
}
