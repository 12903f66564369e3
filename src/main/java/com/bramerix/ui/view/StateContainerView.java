/*
 * Inflates a fixed layout into itself and exposes the placeholder, loading and error views as
 * public fields, and the content area as a FrameLayout through getContentView.
 */
package com.bramerix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerix.ui.R;

/**
 * @desc built-in loading place hold error evaluate view
 */
public class StateContainerView extends FrameLayout {

    public View loadingView, errorView, placeHolder;
    private FrameLayout contentView;

    public StateContainerView(Context context) {
        super(context);
        initViews(context);
    }

    public StateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout under this frame, so the
        // findViewById lookups below search it.
        LayoutInflater.from(context).inflate(R.layout.cmp_state_container, this);

        placeHolder = findViewById(R.id.place_holder);

        loadingView = findViewById(R.id.loading_view);

        errorView = findViewById(R.id.error_view);

        contentView = (FrameLayout) findViewById(R.id.content);
    }

    public FrameLayout getContentView() {
        return contentView;
    }
}
