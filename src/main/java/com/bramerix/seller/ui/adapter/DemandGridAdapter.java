/*
 * Shows a list of requests as a two-column grid, where each list row holds two items side by side.
 * setClothes or addClothes rebuilds a list of DataWrapper pairs from the flat item list and tells
 * the view to refresh. getView reuses row views through a ViewHolder stored in the view's tag, and
 * binds each pair into its left and right halves. Clicking a half opens either an error screen or
 * a detail screen, chosen by the item's status. All instances share the static appContext for
 * image loading and for starting screens.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.ErrorActivity;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DemandGridAdapter extends BaseAdapter {

    /**
     * Row pairs derived from clothList. This is rebuilt in full on every change, so its size, not
     * the item count, is what getCount reports.
     */
    private List<DataWrapper> wrappers = new ArrayList<DataWrapper>();

    /**
     * Flat item list that the pairs come from. After setClothes this is the caller's own list, so
     * addClothes appends into that same list.
     */
    private List<RequestCloth> clothList = new ArrayList<RequestCloth>();

    private LayoutInflater inflater;


    /**
     * Static, so it holds whichever context the most recently built adapter received.
     * ItemOnClickListener and the image loads in every instance use it.
     */
    static Context appContext;

    /**
     * The inflater and the shared context both come from the given context. The adapter starts
     * with no rows until setClothes or addClothes is called.
     */
    public DemandGridAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appContext = context;
    }

    /**
     * A null list is ignored and keeps the current rows. Any other list replaces the items
     * outright, and its pairs are rebuilt before the refresh is signalled.
     */
    public void setClothes(List<RequestCloth> clothes) {
        if (clothes != null) {
            clothList = clothes;
            wrappers = buildWrappers(clothList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the existing items and then re-pairs the whole list, so an odd item left over
     * from the last batch now gets a partner. For example, 3 items plus 2 more gives 5 items in 3
     * rows, the last row being (4, empty).
     */
    public void addClothes(List<RequestCloth> clothes) {
        if (clothes != null) {
            clothList.addAll(clothes);
            wrappers = buildWrappers(clothList);
            notifyDataSetChanged();
        }
    }

    // Pairs the items two per row; an odd last item gets an empty right half.
    private List<DataWrapper> buildWrappers(List<RequestCloth> one) {
        // Null or empty input gives an empty list rather than null, so getCount can safely return
        // 0.
        if (one == null || one.size() <= 0) {
            return new ArrayList<DataWrapper>();
        }
        List<DataWrapper> warpperData = new ArrayList<DataWrapper>();
        DataWrapper dw = null;
        // Trace for 3 items: i=0 opens a pair with item 0, i=1 completes it and adds it, and i=2
        // opens a pair that is added at once because it is the last index. The result is 2 rows.
        for (int i = 0; i < one.size(); ++i) {
            RequestCloth cc = one.get(i);
            if (i % 2 == 0) {
                dw = new DataWrapper(this);
                dw.first = cc;
                // Without this check an odd final item would open a pair that no later odd index
                // ever adds.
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
        // The row position doubles as the id, so ids are not stable across setClothes or
        // addClothes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. ViewHolder's constructor
        // stores itself in the view's tag, which is what the else branch reads back.
        if (v == null) {
            v = inflater.inflate(2130903287, viewGroup, false);
            holder = new ViewHolder(this, v);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A recycled view with no ViewHolder tag is returned without being bound.
        if (holder != null) {
            DataWrapper dw = (DataWrapper) getItem(i);
            holder.bind(dw);
        }

        return v;
    }

    /**
     * One grid row. first is always set by buildWrappers; second is null only for an odd last
     * item.
     */
    static class DataWrapper
    {
        RequestCloth first;
        RequestCloth second;
        final DemandGridAdapter adapter;

        DataWrapper(DemandGridAdapter adapter)
        {
            this.adapter = adapter;
        }
    }

    /**
     * Each bind creates a new listener, so the cloth it opens is always the item last bound to
     * that half.
     */
    static class ItemOnClickListener
            implements View.OnClickListener
    {
        final DemandGridAdapter adapter;
        private RequestCloth cloth;

        ItemOnClickListener(DemandGridAdapter adapter, RequestCloth cloth)
        {
            this.adapter = adapter;
            this.cloth = cloth;
        }

        @Override
        public void onClick(View view) {
            // A right half hidden by hideRight is INVISIBLE, so it fails this check and does
            // nothing when tapped.
            if (view.getVisibility() == View.VISIBLE && this.cloth != null) {
                // A negative status sends the user to ErrorActivity with error_type 1 instead of
                // the detail screen.
                if (cloth.status < 0) {
                    Intent intent = new Intent(DemandGridAdapter.appContext, ErrorActivity.class);
                    intent.putExtra("error_type", 1);
                    DemandGridAdapter.appContext.startActivity(intent);
                } else {
                    // The detail screen receives only the item's id, under the "needs_id" extra.
                    Intent intent = new Intent(DemandGridAdapter.appContext, DemandDetailActivity.class);
                    intent.putExtra("needs_id", this.cloth.id);
                    DemandGridAdapter.appContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Holds the views of both halves of one row, looked up once per inflated row, so recycled rows
     * skip findViewById.
     */
    static class ViewHolder
    {
        final DemandGridAdapter adapter;
        View leftContainer;
        ImageView leftImage;
        TextView leftCount;
        TextView leftUnit;
        TextView leftTitle;
        TextView leftReplies;
        TextView leftTime;
        TextView leftLocation;
        TextView leftTag;
        View leftSoldOut;
        View rightContainer;
        ImageView rightImage;
        TextView rightCount;
        TextView rightUnit;
        TextView rightTitle;
        TextView rightReplies;
        TextView rightTime;
        TextView rightLocation;
        TextView rightTag;
        View rightSoldOut;

        ViewHolder(DemandGridAdapter adapter, View view)
        {
            this.adapter = adapter;
            this.leftContainer = view.findViewById(2131296295);
            this.leftImage = ((ImageView)view.findViewById(2131296436));
            this.leftCount = ((TextView)view.findViewById(2131296909));
            this.leftUnit = ((TextView)view.findViewById(2131296915));
            this.leftTitle = ((TextView)view.findViewById(2131296439));
            this.leftReplies = ((TextView)view.findViewById(2131296715));
            this.leftTime = ((TextView)view.findViewById(2131296911));
            this.leftLocation = ((TextView)view.findViewById(2131296912));
            this.leftTag = ((TextView)view.findViewById(2131296928));
            this.leftSoldOut = view.findViewById(2131296914);
            this.rightContainer = view.findViewById(2131296296);
            this.rightImage = ((ImageView)view.findViewById(2131296929));
            this.rightCount = ((TextView)view.findViewById(2131296934));
            this.rightUnit = ((TextView)view.findViewById(2131296935));
            this.rightTitle = ((TextView)view.findViewById(2131296933));
            this.rightReplies = ((TextView)view.findViewById(2131296936));
            this.rightTime = ((TextView)view.findViewById(2131296930));
            this.rightLocation = ((TextView)view.findViewById(2131296931));
            this.rightTag = ((TextView)view.findViewById(2131296937));
            this.rightSoldOut = view.findViewById(2131296932);
            // Storing the holder in the tag is what lets getView fetch it when the view is
            // recycled.
            view.setTag(this);
        }

        private void bindLeft(RequestCloth cloth)
        {
            // A null item leaves the left half showing whatever it last held.
            if (cloth == null)
                return;
            this.leftContainer.setOnClickListener(new ItemOnClickListener(adapter, cloth));
            String imgUrl = cloth.imgUrl;
            if (!TextUtils.isEmpty(imgUrl))
            {
                // Only the first URL of a comma-separated list is loaded, resized through
                // Utils.getResizedUrl with 300. The request is tagged with the shared context.
                String url = Utils.getResizedUrl(imgUrl.split(",")[0], 300);
                Picasso.with(DemandGridAdapter.appContext).load(url).placeholder(R.drawable.demand_grid_placeholder).error(R.drawable.demand_grid_placeholder).tag(DemandGridAdapter.appContext).into(this.leftImage);
            }
            else
            {
                this.leftImage.setImageResource(R.drawable.demand_grid_placeholder);
            }
            // Each bind builds a fresh TimeUtils and formats the item's creation time string with
            // it.
            this.leftTime.setText(new TimeUtils().formatTime(cloth.createTimeString));
            String loc = cloth.loc;
            // All spaces are removed, so "A B" shows as "AB". An empty location writes "" so a
            // recycled row loses its old text.
            if (!TextUtils.isEmpty(loc))
                this.leftLocation.setText(loc.replace(" ", ""));
            else
                this.leftLocation.setText("");
            this.leftTitle.setText(cloth.getDemandTitle());
            // The voice icon sits at the title's right end only when there is both a voice URL and
            // a positive length. Otherwise the drawables are cleared so a reused row drops the
            // icon.
            if (!TextUtils.isEmpty(cloth.voiceUrl) && (cloth.voiceTime > 0))
                this.leftTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_demand_voice, 0);
            else
                this.leftTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.leftCount.setText(String.valueOf(cloth.num));
            if (!TextUtils.isEmpty(cloth.numUnit))
            {
                this.leftUnit.setVisibility(View.VISIBLE);
                this.leftUnit.setText(cloth.numUnit);
            }
            else
            {
                this.leftUnit.setVisibility(View.GONE);
            }
            // Formats the reply count into a fixed label, so 3 becomes "3次接单".
            this.leftReplies.setText(String.format("%d次接单", Integer.valueOf(cloth.replies)));
            if (TextUtils.isEmpty(cloth.tag))
            {
                this.leftTag.setVisibility(View.GONE);
            }
            else
            {
                this.leftTag.setVisibility(View.VISIBLE);
                this.leftTag.setText(cloth.tag);
            }
            // Only status 2 shows the sold-out overlay; every other status hides it.
            switch (cloth.status)
            {
            case 2:
                this.leftSoldOut.setVisibility(View.VISIBLE);
                break;
            default:
                this.leftSoldOut.setVisibility(View.GONE);
                break;
            }
        }

        /**
         * Same steps as bindLeft, applied to the right-hand views.
         */
        private void bindRight(RequestCloth cloth)
        {
            if (cloth == null)
                return;
            this.rightContainer.setOnClickListener(new ItemOnClickListener(adapter, cloth));
            String imgUrl = cloth.imgUrl;
            if (!TextUtils.isEmpty(imgUrl))
            {
                String url = Utils.getResizedUrl(imgUrl.split(",")[0], 300);
                Picasso.with(DemandGridAdapter.appContext).load(url).placeholder(R.drawable.demand_grid_placeholder).error(R.drawable.demand_grid_placeholder).tag(DemandGridAdapter.appContext).into(this.rightImage);
            }
            else
            {
                this.rightImage.setImageResource(R.drawable.demand_grid_placeholder);
            }
            this.rightTime.setText(new TimeUtils().formatTime(cloth.createTimeString));
            String loc = cloth.loc;
            if (!TextUtils.isEmpty(loc))
                this.rightLocation.setText(loc.replace(" ", ""));
            else
                this.rightLocation.setText("");
            this.rightTitle.setText(cloth.getDemandTitle());
            if (!TextUtils.isEmpty(cloth.voiceUrl) && (cloth.voiceTime > 0))
                this.rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_demand_voice, 0);
            else
                this.rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.rightCount.setText(String.valueOf(cloth.num));
            if (!TextUtils.isEmpty(cloth.numUnit))
            {
                this.rightUnit.setVisibility(View.VISIBLE);
                this.rightUnit.setText(cloth.numUnit);
            }
            else
            {
                this.rightUnit.setVisibility(View.GONE);
            }
            this.rightReplies.setText(String.format("%d次接单", Integer.valueOf(cloth.replies)));
            if (TextUtils.isEmpty(cloth.tag))
            {
                this.rightTag.setVisibility(View.GONE);
            }
            else
            {
                this.rightTag.setVisibility(View.VISIBLE);
                this.rightTag.setText(cloth.tag);
            }
            switch (cloth.status)
            {
            case 2:
                this.rightSoldOut.setVisibility(View.VISIBLE);
                break;
            default:
                this.rightSoldOut.setVisibility(View.GONE);
                break;
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the right half's space, so a lone left item stays at
         * half width.
         */
        private void hideRight()
        {
            this.rightContainer.setVisibility(View.INVISIBLE);
        }

        private void showRight()
        {
            this.rightContainer.setVisibility(View.VISIBLE);
        }

        /**
         * A null wrapper leaves the row as it was. The right half is shown again before binding
         * because a recycled row may have been hidden for an odd last item.
         */
        public void bind(DataWrapper wrapper)
        {
            if (wrapper == null)
                return;
            if (wrapper.first != null)
                bindLeft(wrapper.first);
            if (wrapper.second != null)
            {
                showRight();
                bindRight(wrapper.second);
                return;
            }
            // Reached only when there is no second item.
            hideRight();
        }
    }
}
