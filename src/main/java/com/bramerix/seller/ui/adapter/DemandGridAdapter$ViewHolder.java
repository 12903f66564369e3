package com.bramerix.seller.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Views for one grid row, split into left and right halves. The constructor stores this holder as
 * the row view's tag, and getView depends on that when views are reused.
 */
class DemandGridAdapter$ViewHolder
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

    DemandGridAdapter$ViewHolder(DemandGridAdapter adapter, View view)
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
        view.setTag(this);
    }

    /**
     * Every field is set or cleared on each bind, because the row view is reused for other items.
     */
    private void bindLeft(RequestCloth cloth)
    {
        if (cloth == null)
            return;
        this.leftContainer.setOnClickListener(new DemandGridAdapter$ItemOnClickListener(adapter, cloth));
        String imgUrl = cloth.imgUrl;
        if (!TextUtils.isEmpty(imgUrl))
        {
            // Only the first URL of a comma-separated list is loaded, resized through
            // Utils.getResizedUrl with 300. The request is tagged with the shared context.
            String url = Utils.getResizedUrl(imgUrl.split(",")[0], 300);
            Picasso.with(DemandGridAdapter.appContext).load(url).placeholder(2130837754).error(2130837754).tag(DemandGridAdapter.appContext).into(this.leftImage);
        }
        else
        {
            // Without a URL the same drawable is set directly, so the view does not keep the
            // previous item's picture.
            this.leftImage.setImageResource(2130837754);
        }
        this.leftTime.setText(new TimeUtils().formatTime(cloth.createTimeString));
        String loc = cloth.loc;
        if (!TextUtils.isEmpty(loc))
            this.leftLocation.setText(loc.replace(" ", ""));
        else
            this.leftLocation.setText("");
        this.leftTitle.setText(cloth.getDemandTitle());
        // The trailing icon appears only when voiceUrl is non-empty and voiceTime is positive.
        // Otherwise it is cleared for reused views.
        if (!TextUtils.isEmpty(cloth.voiceUrl) && (cloth.voiceTime > 0))
            this.leftTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837806, 0);
        else
            this.leftTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.leftCount.setText(String.valueOf(cloth.num));
        if (!TextUtils.isEmpty(cloth.numUnit))
        {
            // 0 is View.VISIBLE and 8 is View.GONE. A GONE unit takes no space next to the count.
            this.leftUnit.setVisibility(0);
            this.leftUnit.setText(cloth.numUnit);
        }
        else
        {
            this.leftUnit.setVisibility(8);
        }
        this.leftReplies.setText(String.format("%d次接单", Integer.valueOf(cloth.replies)));
        if (TextUtils.isEmpty(cloth.tag))
        {
            this.leftTag.setVisibility(8);
        }
        else
        {
            this.leftTag.setVisibility(0);
            this.leftTag.setText(cloth.tag);
        }
        // Only status 2 shows the sold-out view. Negative statuses are handled by the click
        // listener instead.
        switch (cloth.status)
        {
        case 2:
            this.leftSoldOut.setVisibility(0);
            break;
        default:
            this.leftSoldOut.setVisibility(8);
            break;
        }
    }

    /**
     * Same steps as bindLeft, applied to the right-half views.
     */
    private void bindRight(RequestCloth cloth)
    {
        if (cloth == null)
            return;
        this.rightContainer.setOnClickListener(new DemandGridAdapter$ItemOnClickListener(adapter, cloth));
        String imgUrl = cloth.imgUrl;
        if (!TextUtils.isEmpty(imgUrl))
        {
            String url = Utils.getResizedUrl(imgUrl.split(",")[0], 300);
            Picasso.with(DemandGridAdapter.appContext).load(url).placeholder(2130837754).error(2130837754).tag(DemandGridAdapter.appContext).into(this.rightImage);
        }
        else
        {
            this.rightImage.setImageResource(2130837754);
        }
        this.rightTime.setText(new TimeUtils().formatTime(cloth.createTimeString));
        String loc = cloth.loc;
        if (!TextUtils.isEmpty(loc))
            this.rightLocation.setText(loc.replace(" ", ""));
        else
            this.rightLocation.setText("");
        this.rightTitle.setText(cloth.getDemandTitle());
        if (!TextUtils.isEmpty(cloth.voiceUrl) && (cloth.voiceTime > 0))
            this.rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837806, 0);
        else
            this.rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.rightCount.setText(String.valueOf(cloth.num));
        if (!TextUtils.isEmpty(cloth.numUnit))
        {
            this.rightUnit.setVisibility(0);
            this.rightUnit.setText(cloth.numUnit);
        }
        else
        {
            this.rightUnit.setVisibility(8);
        }
        this.rightReplies.setText(String.format("%d次接单", Integer.valueOf(cloth.replies)));
        if (TextUtils.isEmpty(cloth.tag))
        {
            this.rightTag.setVisibility(8);
        }
        else
        {
            this.rightTag.setVisibility(0);
            this.rightTag.setText(cloth.tag);
        }
        switch (cloth.status)
        {
        case 2:
            this.rightSoldOut.setVisibility(0);
            break;
        default:
            this.rightSoldOut.setVisibility(8);
            break;
        }
    }

    private void hideRight()
    {
        // 4 is View.INVISIBLE. The right half keeps its space, so the left item stays the same
        // width as in full rows.
        this.rightContainer.setVisibility(4);
    }

    private void showRight()
    {
        this.rightContainer.setVisibility(0);
    }

    /**
     * The right half is shown or hidden on every bind, because a reused row view may come from a
     * full row or from the odd last row.
     */
    public void bind(DemandGridAdapter$DataWrapper wrapper)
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
        hideRight();
    }
}
