/*
 * Builds a transparent, screen-wide popup of filter choices and tracks which Tag the user picked,
 * with null standing for the all entry. The constructor inflates the layout, sizes the window and
 * wires the all view. TagClickListener is the matching handler for a single tag: like the all
 * view, it reports the choice through itemClickListener, updates selectedTag and dismisses the
 * popup. tagViews holds the views whose selection is cleared when all is chosen.
 */
package com.bramerix.seller.ui.shop;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DBFilterDialog {
    public Context context;
    public final PopupWindow popupWindow;
    public OnItemClickListener itemClickListener;
    public OnShowListener showListener;
    public List<Tag> tags;
    /**
     * Null means the all entry is chosen; it is set by the all view's click and by
     * TagClickListener.
     */
    public Tag selectedTag;


    /**
     * Views whose selected state is cleared when all is tapped; the constructor adds the all view
     * to it only once.
     */
    public List<View> tagViews = new ArrayList<>();
    public ViewGroup tagContainer;
    public View bottomView;
    /** shown until the tag list arrives */
    public View loadingView;

    public interface OnItemClickListener {
        void onItemClick(Tag tag);
    }

    public interface OnShowListener {
        void onShow();
    }

    public DBFilterDialog(Context context) {
        this.context = context;

        Point preDM = SystemUtils.getScreenSize(context);
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(preDM.x);
        // Height is three quarters of the screen width, not its height: a 1080-pixel-wide screen
        // gives a 1080 × 810 popup.
        popupWindow.setHeight(preDM.x * 3 / 4);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_dbfilter, null);
        final View view = contentView.findViewById(R.id.all);
        // selectedTag has not been assigned yet at this point, so the all view always starts
        // selected.
        if (selectedTag == null)
            view.setSelected(true);
        view.setTag("全部");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(null);

                // clear the selection of every tag view before selecting this one
                if (!ListUtils.isEmpty(tagViews)) {
                    for (View tagView : tagViews) {
                        tagView.setSelected(false);

                    }
                }
                v.setSelected(true);
                selectedTag = null;

                popupWindow.dismiss();
            }
        });
        if (!tagViews.contains(view))
            tagViews.add(view);
        tagContainer = (ViewGroup) contentView.findViewById(R.id.tags);
        bottomView = contentView.findViewById(R.id.bottom_line);
        loadingView = contentView.findViewById(R.id.loading_view);

        popupWindow.setContentView(contentView);
    }

    // true when both lists are null or hold the same tags
    public static boolean sameTags(List<Tag> a, List<Tag> b) {
        // The size check plus containsAll ignores order and relies on Tag's equals, so duplicates
        // can pass: [x, x, y] and [x, y, y] both have size 3 and every element of the second is in
        // the first, so the result is true.
        if (a != null || b != null) {
            if (a == null || b == null)
                return false;
            if (a.size() != b.size() || !a.containsAll(b)) {
                return false;
            }
        }
        return true;
    }
}
