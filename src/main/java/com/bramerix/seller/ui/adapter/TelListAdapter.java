/*
 * Lists call records, each with a direction icon, a caller name with an optional level badge and a
 * time, followed by extra views appended after the records. Positions below records.size() are
 * record rows of view type 0, inflated once and recycled through a ViewHolder. Later positions map
 * to extraViews at index position minus records.size(), are returned as they are and cannot be
 * tapped. With 2 records and 1 extra view, getCount is 3 and position 2 returns extra view 0.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.pojo.CallRecord;

import java.util.ArrayList;
import java.util.List;

public class TelListAdapter extends BaseAdapter {
    private List<CallRecord> records = new ArrayList<>();
    private List<View> extraViews = new ArrayList<>();
    private LayoutInflater inflater;


    public TelListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Refreshes the list even when the view was not in it.
     */
    public void removeExtraView(View view) {
        extraViews.remove(view);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored; otherwise the given list itself is kept, not copied.
     */
    public void setRecords(List<CallRecord> records) {
        if (records != null) {
            this.records = records;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only when at least one given record is missing, and then appends all of them, so
     * records already present are added again.
     */
    public void addRecords(List<CallRecord> records) {
        if (records != null && !this.records.containsAll(records)) {
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records.size() + extraViews.size();
    }

    @Override
    public Object getItem(int position) {
        // Extra-view positions have no data item, so null is returned for them.
        if (position >= records.size()) {
            return null;
        }
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= records.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * Two view types keep ListView from handing an extra view back as convertView for a record
     * row, or the reverse.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // The stored extra view is returned as is and convertView is ignored.
            return extraViews.get(position - records.size());
        } else {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_tel, parent, false);
                holder = new ViewHolder(this,convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                // Only record positions reach here, so getItem returns a record; the null check
                // skips binding for a null entry in the list.
                CallRecord t = (CallRecord) getItem(position);
                if (t != null) {
                    holder.bind(t);
                }
            }
            return convertView;
        }
    }


    /**
     * Only record rows respond to taps; extra views are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 0;
    }

    static class ViewHolder {
        ImageView statusIcon;
        TextView nameText;
        TextView timeText;
        final TelListAdapter adapter;

        /**
         * Caches the row's child views and stores itself as the row's tag, so getView can reuse it
         * on recycled rows.
         */
        ViewHolder(TelListAdapter adapter,View view) {
            this.adapter = adapter;
            statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            nameText = (TextView) view.findViewById(R.id.name);
            timeText = (TextView) view.findViewById(R.id.call_time);
            view.setTag(this);
        }

        void bind(CallRecord t) {
            // Status 0 and 1 both show the incoming icon, 2 the outgoing icon and 3 the missed
            // icon; other status values set no icon here.
            if (t.status == 0 || t.status == 1) {
                statusIcon.setImageResource(R.drawable.ic_call_income);
            }else if (t.status == 2){
                statusIcon.setImageResource(R.drawable.ic_call_outcome);
            }else if (t.status == 3){
                statusIcon.setImageResource(R.drawable.ic_call_miss);
            }

            // The name comes from t.name. Without a user, the name is still shown and the badge
            // is cleared.
            if (t.user!=null) {
                nameText.setText(t.name);
                // For user type 0, myLevel 1 to 5 picks one of five coloured badges and any other
                // level clears the badge; for type 1, any level above zero shows a single level
                // tag instead.
                if (t.user.type == 0) {
                    switch (t.user.myLevel) {
                        case 1:
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_level_blue,0);
                            break;
                        case 2:
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_level_burgundy,0);
                            break;
                        case 3:
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_level_green,0);
                            break;
                        case 4:
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_level_orange,0);
                            break;
                        case 5:
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_level_purple,0);
                            break;
                        default:
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                }else if (t.user.type == 1){
                    if (t.user.level > 0){
                        nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tag_level,0);
                    }else{
                        nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                }
            } else {
                nameText.setText(t.name);
                nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            // The time string is shown exactly as received, with no formatting.
            timeText.setText(t.createTimeString);
        }
    }
}
