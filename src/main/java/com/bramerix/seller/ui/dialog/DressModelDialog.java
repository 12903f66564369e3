/*
 * Shows a model picker inside a container: one tab per style and a grid of that style's model
 * thumbnails. setStyles stores the styles and finds which style and model match a given id. show
 * inflates the panel, builds the tabs and fills the grid for the selected style; hide removes it.
 * The container's visibility is the only showing state. Listeners hear about visibility changes
 * and model taps. Selection is kept in selectedModel and drawn as a cell background colour.
 */
package com.bramerix.seller.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerix.common.views.widget.AliquotsGridLayout;
import com.bramerix.common.views.widget.IconTabIndicator;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Model;
import com.bramerix.service.pojo.ModelStyle;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DressModelDialog {
    /**
     * Holds every model from every style list passed to setStyles so far; findModel searches this
     * list.
     */
    private List<Model> models = new ArrayList<>();
    private List<ModelStyle> styles = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnVisibleChangeListener visibleChangeListener;
    private LayoutInflater inflater;
    private Resources resources;
    private ViewGroup container;
    private AliquotsGridLayout gridLayout;
    public Model selectedModel = null;
    private Context context;
    /**
     * Index of the style whose models are shown. It is kept across show calls.
     */
    private int selectedStyleIndex = 0;
    private int padding;
    IconTabIndicator styleTabs;

    public DressModelDialog(ViewGroup container) {
        this.container = container;
        // The container starts hidden, so isShowing is false until show runs.
        this.container.setVisibility(View.GONE);
        context = this.container.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        padding = MeasureUtils.dpToPx(context, 2);
        resources = context.getResources();
    }

    /**
     * Returns at once on a list that ListUtils reports as empty. The style index becomes the last
     * style containing the id. If no style contains it, the previous index is kept, or reset to 0
     * when it no longer fits. Example: with styles A and B where only B holds the id, the index
     * becomes 1. Each call appends to models, and selectedModel is null when no stored model has
     * the id.
     */
    public final void setStyles(List<ModelStyle> styles, long selectModelId) {
        if (ListUtils.isEmpty(styles)) {
            return;
        }
        this.styles = styles;
        if (selectedStyleIndex >= this.styles.size()) {
            selectedStyleIndex = 0;
        }

        // 找出选中的模特所在的分类
        for (int i = 0; i < this.styles.size(); i++) {
            ModelStyle modelStyle = this.styles.get(i);
            if (modelStyle.values != null) {
                this.models.addAll(modelStyle.values);
                for (Model model : modelStyle.values) {
                    if (model.id == selectModelId) {
                        selectedStyleIndex = i;
                    }
                }
            }
        }

        selectedModel = findModel(models, selectModelId);
    }

    public final void show() {
        if (isShowing()) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // styles and the index are captured now, so a later setStyles does not change these tabs'
        // icon lookups until the next show.
        final List<ModelStyle> styleList = styles;
        final int selectedIndex = selectedStyleIndex;

        final View view = inflater.inflate(R.layout.view_dress_envelope,
            container, false);
        View topView = view.findViewById(R.id.dress_model_top);
        // Tapping the top area closes the panel.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hide();
            }
        });
        styleTabs = (IconTabIndicator) view.findViewById(R.id.dress_styles);
        for (int i = 0; i < styleList.size(); i++) {
            ModelStyle modelStyle = styleList.get(i);
            // Only the selected tab starts with its selected icon; the listener below swaps icons
            // as the selection moves.
            if (selectedIndex == i) {
                styleTabs.addTab(modelStyle.name, Utils.resolveUrl(modelStyle.selectIcon));
            } else {
                styleTabs.addTab(modelStyle.name, Utils.resolveUrl(modelStyle.unselectIcon));
            }
        }
        styleTabs.setSelectAt(selectedIndex);
        styleTabs.notifyDataSetChanged();
        styleTabs.setOnItemClickListener(new IconTabIndicator.OnItemClickListener() {
            @Override public final void onItemUnchecked(View v, int position) {
                ImageView imageView = (ImageView) styleTabs.getIconView(position);
                ModelStyle modelStyle = styleList.get(position);
                Picasso.with(v.getContext()).load(Utils.resolveUrl(modelStyle.unselectIcon))
                    .into(imageView, null);
            }

            // Returning true accepts the check, and the grid then switches to the tapped style's
            // models.
            @Override public final boolean onItemChecked(View v, int position) {
                ImageView imageView = (ImageView) styleTabs.getIconView(position);
                ModelStyle modelStyle = styleList.get(position);
                Picasso.with(v.getContext()).load(Utils.resolveUrl(modelStyle.selectIcon))
                    .into(imageView, null);
                switchStyle(position);
                return true;
            }
        });

        // The grid must be assigned before switchStyle, which fills it.
        gridLayout = (AliquotsGridLayout) view.findViewById(R.id.dress_model_gridLayout);
        switchStyle(selectedIndex);

        // The container becomes visible only after the content is added, and then the listener is
        // told.
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibilityChanged(true);
        }
    }

    public final void hide() {
        if (!isShowing()) {
            return;
        }
        // The panel's views are removed so the next show builds them again from current data.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.setVisibility(View.GONE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibilityChanged(false);
        }
    }

    public final boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    public interface OnItemClickListener {
        void onModelClick(Model model);
    }

    public interface OnVisibleChangeListener {
        void onVisibilityChanged(boolean show);
    }

    /**
     * Throws on an index outside styles. Otherwise it records the index and clears the grid. It
     * then adds one padded cell per model, each holding a resized thumbnail. A style whose values
     * are null leaves the grid empty. show must have set gridLayout before this runs.
     */
    final void switchStyle(int position) {
        if (position < 0 || position >= styles.size()) {
            throw new IllegalArgumentException("switch content out of index=" +
                position + "; size=" + styles.size());
        }
        selectedStyleIndex = position;

        List<Model> models = styles.get(position).values;
        gridLayout.removeAllViews();
        if (models == null) {
            return;
        }
        for (final Model model : models) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(thumb, layoutParams);

            Picasso.with(context).load(Utils.getResizedUrl(model.img, 300))
                .placeholder(Config.placeholderImage).error(Config.fallbackImage)
                .into(thumb, null);

            // The cell for the model equal to selectedModel gets the main colour, and every other
            // cell gets white.
            if (model.equals(selectedModel)) {
                frameLayout.setBackgroundColor(resources.getColor(R.color.main));
            } else {
                frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Every cell is cleared to transparent and then the tapped one is marked, so
                    // only one cell shows as selected. The model is stored before the listener
                    // hears of it.
                    int count = gridLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        gridLayout.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                    view.setBackgroundColor(resources.getColor(R.color.main));
                    selectedModel = model;
                    if (itemClickListener != null) {
                        itemClickListener.onModelClick(model);
                    }
                }
            });
            gridLayout.addView(frameLayout);
        }
    }

    /**
     * Linear search by id that returns the first match. Returns null for a null or empty list or
     * when nothing matches.
     */
    private Model findModel(List<Model> models, long selectedModelId) {
        if (models != null && models.size() > 0) {
            for (Model model : models) {
                if (model.id == selectedModelId) {
                    return model;
                }
            }
        }
        return null;
    }
}
