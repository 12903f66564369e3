/*
 * Base fragment that places a subclass's content view under shared placeholder, loading and error
 * views from one base layout. onCreateView inflates that layout, caches the overlay views, asks
 * createContentView for the content and adds it to the main content frame. The lookup and state
 * methods all use these cached views, so they work only after onCreateView has run. showLoading,
 * showError and hideStates toggle the overlays over the content.
 */
package com.bramerix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramerix.ui.R;

public abstract class StateFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();

    }

    protected final View findViewInContent(int rId) {
        // contentView is null before onCreateView, so calling this earlier throws.
        return contentView.findViewById(rId);
    }

    /** findViewInContent under the name the fragments use */
    protected final View findView(int rId) {
        return findViewInContent(rId);
    }

    private View placeHolder;
    private View loadingView;
    private View errorView;
    private View contentView;

    /**
     * The returned view is added to main_content, so it must not already have a parent.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        placeHolder = rootView.findViewById(R.id.place_holder);
        loadingView = rootView.findViewById(R.id.loading_view);
        errorView = rootView.findViewById(R.id.error_view);
        FrameLayout mainContent = (FrameLayout) rootView.findViewById(R.id.main_content);
        contentView = this.createContentView(inflater, container);
        mainContent.addView(contentView);
        return rootView;
    }

    protected final void showLoading() {
        if (placeHolder.getVisibility() != View.VISIBLE) {
            placeHolder.setVisibility(View.VISIBLE);
        }
        if (errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
        ((TextView) loadingView.findViewById(R.id.loading_text)).setText("正在加载…");
    }

    protected final void hideStates() {
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
        placeHolder.setVisibility(View.GONE);
    }

    protected final void showError(View.OnClickListener listener) {
        // Resetting first makes sure a visible loading view is hidden before the error view is
        // shown.
        hideStates();
        if (placeHolder.getVisibility() != View.VISIBLE) {
            placeHolder.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        ((TextView) errorView.findViewById(R.id.error_text)).setText("哎呀, 网络加载失败");
        ((Button) errorView.findViewById(R.id.error_retry)).setOnClickListener(listener);
    }
}
