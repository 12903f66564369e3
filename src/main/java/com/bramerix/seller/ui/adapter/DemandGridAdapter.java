package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bramerix.seller.pojo.RequestCloth;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a two-column grid. Each list row holds up to two RequestCloth items, so getCount is
 * half the item count rounded up: 5 items give 3 rows.
 */
public class DemandGridAdapter extends BaseAdapter {

    private List<DemandGridAdapter$DataWrapper> wrappers = new ArrayList<DemandGridAdapter$DataWrapper>();

    private List<RequestCloth> clothList = new ArrayList<RequestCloth>();

    private LayoutInflater inflater;


    /**
     * Static so the listener and view holder can use it without their own reference. Each new
     * adapter overwrites it.
     */
    static Context appContext;

    public DemandGridAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appContext = context;
    }

    /**
     * A null list is ignored and the current rows stay. The given list is stored, not copied, so
     * later addClothes calls append to that same list.
     */
    public void setClothes(List<RequestCloth> clothes) {
        if (clothes != null) {
            clothList = clothes;
            wrappers = buildWrappers(clothList);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds all rows from the whole list, not just the new items. After an odd count, the next
     * item must fill the right half of the old last row: 3 items give (0,1),(2,-), and adding one
     * gives (0,1),(2,3).
     */
    public void addClothes(List<RequestCloth> clothes) {
        if (clothes != null) {
            clothList.addAll(clothes);
            wrappers = buildWrappers(clothList);
            notifyDataSetChanged();
        }
    }

    // Pairs the items two per row; an odd last item gets an empty right half.
    private List<DemandGridAdapter$DataWrapper> buildWrappers(List<RequestCloth> one) {
        if (one == null || one.size() <= 0) {
            return new ArrayList<DemandGridAdapter$DataWrapper>();
        }
        List<DemandGridAdapter$DataWrapper> warpperData = new ArrayList<DemandGridAdapter$DataWrapper>();
        DemandGridAdapter$DataWrapper dw = null;
        for (int i = 0; i < one.size(); ++i) {
            RequestCloth cc = one.get(i);
            // An even index opens a row. The row is added only when its right half is filled or
            // when it is the last item, so 5 items give (0,1),(2,3),(4,null).
            if (i % 2 == 0) {
                dw = new DemandGridAdapter$DataWrapper(this);
                dw.first = cc;
                if (i == one.size() - 1) {
                    dw.second = null;
                    warpperData.add(dw);
                }
            } else if (dw != null) {
                dw.second = cc;
                warpperData.add(dw);
            }
        }

        return warpperData;
    }

    @Override
    public int getCount() {
        return wrappers.size();
    }

    @Override
    public Object getItem(int i) {
        return wrappers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        DemandGridAdapter$ViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(2130903287, viewGroup, false);
            holder = new DemandGridAdapter$ViewHolder(this, v);
        } else {
            // A recycled view carries its holder as the tag, which the ViewHolder constructor
            // sets.
            holder = (DemandGridAdapter$ViewHolder) v.getTag();
        }
        if (holder != null) {
            DemandGridAdapter$DataWrapper dw = (DemandGridAdapter$DataWrapper) getItem(i);
            holder.bind(dw);
        }

        return v;
    }
}
