/*
 * Controls an already inflated pattern picker with a grid of pattern thumbnails, a close control
 * and a confirm button. Patterns are added in batches, and the grid is rebuilt each time with the
 * selected pattern highlighted. Taps recolour the cells and report the pattern, and confirm
 * reports onConfirm. Showing and hiding only toggle the root view's visibility and notify the
 * listener.
 */
package com.bramerix.seller.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerix.common.views.widget.AliquotsGridLayout;
import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DressPatternDialog {
    public List<String> patterns = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnVisibleChangeListener visibleChangeListener;
    private View rootView;
    private View closeView;
    private AliquotsGridLayout gridLayout;
    private Resources resources;
    /**
     * When this is empty at render time, it is set to the first pattern. A tap does not change it,
     * so the next rebuild highlights this value again.
     */
    public String selectedPattern = null;
    private Button confirmButton;
    private int margin;

    public DressPatternDialog(View rootView) {
        this.rootView = rootView;
        Context context = this.rootView.getContext();
        margin = MeasureUtils.dpToPx(context, 2);
        resources = this.rootView.getResources();
        closeView = rootView.findViewById(R.id.dress_pattern_close);
        confirmButton = (Button) rootView.findViewById(R.id.dress_pattern_confirm);
        // Confirm calls onConfirm on the listener, if one is set.
        confirmButton.setOnClickListener(new AnalyticClickListener("D0002") {
            @Override public final void handleClick() {
                if (itemClickListener != null) {
                    itemClickListener.onConfirm();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hide();
            }
        });
        gridLayout = (AliquotsGridLayout) rootView.findViewById(R.id.dress_pattern_gridLayout);
    }

    /**
     * Skips the batch only when every pattern in it is already present. Otherwise the whole batch
     * is appended, including patterns already held, and the grid is redrawn. Example: [a, b] plus
     * [b, c] becomes [a, b, b, c].
     */
    public final void addPatterns(List<String> patterns) {
        if (!(this.patterns.containsAll(patterns))) {
            this.patterns.addAll(patterns);
            renderPatterns();
        }
    }

    public final void renderPatterns() {
        // Every cell is rebuilt, so earlier highlights and click handlers are replaced.
        gridLayout.removeAllViews();
        int position = 0;
        for (final String pattern : patterns) {
            // position is used only to find the first cell for the default selection.
            if (TextUtils.isEmpty(selectedPattern) && position == 0) {
                // 默认选中第一个
                selectedPattern = pattern;
            }
            position++;

            LinearLayout layout = new LinearLayout(rootView.getContext());
            ImageView thumb = new ImageView(rootView.getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // TextUtils.equals treats two nulls as equal and a null as unequal to any string.
            if (TextUtils.equals(pattern, selectedPattern)) {
                layout.setBackgroundColor(resources.getColor(R.color.main));
            }
            Picasso.with(rootView.getContext()).load(Utils.getResizedUrl(pattern, 300))
                .placeholder(Config.placeholderImage).error(Config.fallbackImage)
                .into(thumb, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The margin leaves a strip of the cell's own background visible, and that strip shows
            // the highlight colour.
            layoutParams.setMargins(margin, margin, margin, margin);
            layout.addView(thumb, layoutParams);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Every cell is cleared and then the tapped one is marked, so only one cell
                    // looks selected, though selectedPattern itself stays as it was.
                    int count = gridLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        gridLayout.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                    view.setBackgroundColor(resources.getColor(R.color.main));
                    if (itemClickListener != null) {
                        itemClickListener.onPatternClick(pattern);
                    }
                }
            });
            gridLayout.addView(layout);
        }
    }

    public final void show() {
        if (isShowing()) {
            return;
        }
        // Only visibility changes here; the grid is not rebuilt.
        rootView.setVisibility(View.VISIBLE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibilityChanged(true);
        }
    }

    public final void hide() {
        if (!isShowing()) {
            return;
        }
        rootView.setVisibility(View.GONE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibilityChanged(false);
        }
    }

    public final boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public final boolean containsPattern(String pattern) {
        // Matches with TextUtils.equals against each stored pattern, so a null pattern matches a
        // stored null.
        for (String path : patterns) {
            if (TextUtils.equals(path, pattern)) {
                return true;
            }
        }
        return false;
    }

    public interface OnItemClickListener {
        void onPatternClick(String pattern);

        void onConfirm();
    }

    public interface OnVisibleChangeListener {
        void onVisibilityChanged(boolean show);
    }
}
