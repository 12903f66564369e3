/*
 * Backs the province ListView with Province objects and shows each name in a single-line system
 * row. getItem reports the name string, which the click handler casts and passes to the city
 * lookup.
 */
package me.nereo.android_address_selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    /**
     * Package-visible so the activity's loading task can swap in the parsed list and refresh the
     * same adapter.
     */
    List<Province> provinces = new ArrayList<>();

    public ProvinceAdapter(List<Province> provinces) {
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the handler reads the choice by position through getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null ){
            // simple_list_item_1 has a TextView as its root, which the cast below depends on.
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1,parent,false);
        }

        Province item = provinces.get(position);

        TextView t = (TextView)view;
        t.setText(item.name);

        return view;
    }
}
