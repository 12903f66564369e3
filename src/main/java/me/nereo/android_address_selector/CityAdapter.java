/*
 * Backs the city ListView with City objects and shows each name in a single-line system row.
 * getItem reports the name string, which the click handler casts and passes to the area lookup.
 */
package me.nereo.android_address_selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private List<City> cities = new ArrayList<>();

    /**
     * Keeps the given list itself in place of the empty default.
     */
    public CityAdapter(List<City> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id; the handler reads the choice by position through getItem.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null ){
            // simple_list_item_1 has a TextView as its root, which the cast below depends on.
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1,parent,false);
        }

        City item = cities.get(position);

        TextView t = (TextView)view;
        t.setText(item.name);

        return view;
    }
}
