/*
 * Lists point records, then any extra views appended after them. Positions below points.size() are
 * point rows of view type 0, inflated and recycled through a ViewHolder; the rest map to
 * extraViews at index position minus points.size(), are returned as they are and cannot be tapped.
 * With 3 points and 1 extra view, getCount is 4 and position 3 returns extra view 0.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.pojo.Point;

import java.util.ArrayList;
import java.util.List;

public class PointListAdapter extends BaseAdapter {
    private List<Point> points = new ArrayList<>();
    private List<View> extraViews = new ArrayList<>();
    private LayoutInflater inflater;

    public PointListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * A view already in the list is not added a second time.
     */
    public void addExtraView(View view) {
        if (!extraViews.contains(view)) {
            extraViews.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored; otherwise the given list itself is kept, not copied.
     */
    public void setPoints(List<Point> points) {
        if (points != null) {
            this.points = points;
            notifyDataSetChanged();
        }
    }

    public void removeExtraView(View view) {
        extraViews.remove(view);
        notifyDataSetChanged();
    }

    /**
     * Appends only when at least one given point is missing, and then appends all of them,
     * including any already present.
     */
    public void addPoints(List<Point> points) {
        if (points != null && !this.points.containsAll(points)) {
            this.points.addAll(points);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return points.size() + extraViews.size();
    }

    @Override
    public Object getItem(int position) {
        // Extra-view positions have no data item, so null is returned for them.
        if (position >= points.size()) {
            return null;
        }
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= points.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * Two view types keep ListView from passing a recycled extra view as convertView for a point
     * row, or the reverse.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // The stored extra view is returned as is and convertView is ignored, so each extra
            // view object appears at one position only.
            return extraViews.get(position - points.size());
        } else {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_point, parent, false);
                holder = new ViewHolder(this,convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                Point t = (Point) getItem(position);
                if (t != null) {
                    holder.bind(t);
                }
            }
            return convertView;
        }
    }


    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 0;
    }

    static class ViewHolder {
        TextView descriptionText;
        TextView timeText;
        TextView pointsText;
        final PointListAdapter adapter;

        ViewHolder(PointListAdapter adapter,View view) {
            this.adapter = adapter;
            descriptionText = (TextView) view.findViewById(R.id.description_text);
            timeText = (TextView) view.findViewById(R.id.time);
            pointsText = (TextView) view.findViewById(R.id.points);
            view.setTag(this);
        }

        void bind(Point t) {
            descriptionText.setText(t.descr);
            timeText.setText(t.createTimeString);
            String point;
            // The point string is parsed as an integer, so a value that is not a whole number
            // throws NumberFormatException. Zero and positive values get a plus sign: "5" shows
            // "+5", "0" shows "+0", "-3" stays "-3".
            if (Integer.valueOf(t.point) >= 0){
                point = "+"+t.point;
            }else {
                point = t.point;
            }
            pointsText.setText(point);
        }
    }
}
