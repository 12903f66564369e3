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
 * Views for one search-result row. The constructor stores this holder as the row view's tag, and
 * getView reads it back on reuse.
 */
class DemandSearchResultAdapter$ViewHolder {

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

    DemandSearchResultAdapter$ViewHolder(DemandSearchResultAdapter adapter, final View view) {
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

    final void bind(RequestCloth cloth) {
        if (cloth == null) {
            return;
        }
        String imgUrl = cloth.imgUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            String url = Utils.resizeImageUrl(imgUrl.split(",")[0], 300);
            // Uses the adapter's context and its current picassoTag. The drawable passed to a and
            // b differs from the one set when there is no URL.
            Picasso.with(adapter.context).load(url).a(2130837679).b(2130837679).tag(adapter.picassoTag).into(image);
        } else {
            image.setImageResource(2130837754);
        }
        nickName.setText(cloth.user.nickName);
        // Levels 1 to 5 each get their own trailing icon. Any other level clears the icon, so a
        // reused row does not keep the previous one.
        switch (cloth.user.myLevel) {
            case 1:
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837731, 0);
                break;
            case 2:
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837735, 0);
                break;
            case 3:
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837733, 0);
                break;
            case 4:
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837734, 0);
                break;
            case 5:
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837732, 0);
                break;
            default:
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        // This list shows topTimeString, while the grid shows createTimeString.
        time.setText(new TimeUtils().formatTime(cloth.topTimeString));
        String loc = cloth.loc;
        if (!TextUtils.isEmpty(loc))
            location.setText(loc.replace(" ", ""));
        else {
            location.setText("");
        }
        title.setText(cloth.getDemandTitle());
        // The voice icon needs both a non-empty voiceUrl and a positive voiceTime.
        if (TextUtils.isEmpty(cloth.voiceUrl) || cloth.voiceTime <= 0)
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        else {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837806, 0);
        }
        // A num of 0 or less hides the count and shows fixed placeholder text in the unit view. So
        // num 0 shows only that text, while num 12 with a unit shows both.
        if (cloth.num > 0) {
            count.setVisibility(0);
            count.setText(String.valueOf(cloth.num));
            if (!TextUtils.isEmpty(cloth.numUnit)) {
                unit.setVisibility(0);
                unit.setText(cloth.numUnit);
            } else {
                unit.setVisibility(8);
            }
        } else {
            count.setVisibility(8);
            unit.setVisibility(0);
            unit.setText("数量待定");
        }
        replies.setText(String.format("%d次接单", Integer.valueOf(cloth.replies)));
        // Only status 2 shows the sold-out view.
        switch (cloth.status) {
            case 2:
                soldOut.setVisibility(0);
                break;
            default:
                soldOut.setVisibility(8);
                break;
        }
    }
}
