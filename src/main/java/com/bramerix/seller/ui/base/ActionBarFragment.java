/*
 * Base fragment that places a subclass's content view inside a shared layout with a custom action
 * bar and a loading/error status overlay. onCreateView inflates the wrapper, caches its views and
 * adds the view returned by createContentView to the content frame. onAttach fetches shared
 * helpers before the view exists. The fragment stays registered with the default EventBus from
 * onCreate until onDestroy.
 */
package com.bramerix.seller.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.bramerix.seller.App;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.ServerEvent;
import com.bramerix.seller.preferences.Preferences;
import com.bramerix.seller.utils.FuckValid;
import com.bramerix.seller.utils.ToastManager;

import de.greenrobot.event.EventBus;

/**
 * you can alter content of all the views.
 */
public abstract class ActionBarFragment extends Fragment {

	/***
	 * Layout Views
	 */
	private View contentView;
	private ActionBar actionBar;

	/***
	 * Status Views
	 */
	private View statusView;
	private View loadingView;
	private View errorView;
	
	/**
	 * These helpers are set in onAttach, so they are null until the fragment is attached.
	 */
	public Preferences preferences;
    public JobManager jobManager;
	protected ToastManager toastManager;
    protected FuckValid validator;

	private void initViews(View layout) {

		statusView = layout.findViewById(R.id.status);
		loadingView = layout.findViewById(R.id.status_loading);
		errorView = layout.findViewById(R.id.status_error);

		// getActivity already returns the host here, because onCreateView runs after onAttach.
		actionBar = new ActionBar(layout.findViewById(R.id.action_bar), getActivity());
    }

    /**
     * The returned view is added to the content frame, so it must not already have a parent;
     * inflate it with attachToRoot set to false.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	protected View findViewInContent(int resourceInContentViewId) {
		// Only valid after onCreateView, since contentView is null before then.
		return contentView.findViewById(resourceInContentViewId);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_actionbar_fragment, container, false);

		initViews(rootView);

		FrameLayout contentFrame = (FrameLayout) rootView.findViewById(R.id.content_frame);

		contentView = createContentView(inflater, container, savedInstanceState);

		contentFrame.addView(contentView);

		return rootView;
    }

	protected ActionBar getActionBar() {
		return actionBar;
	}
	
	public void showLoading() {
		
		showLoadingMessage("正在加载…");
	}
	
	public void showNetworkError(OnClickListener listener) {

		showError("哎呀, 网络加载失败", listener);
	}

	/**
	 * 显示自定义"加载中"状态信息
	 * 
	 * @param msg
	 */
	protected void showLoadingMessage(String msg) {
		
		if (statusView.getVisibility() != View.VISIBLE) {
			
			statusView.setVisibility(View.VISIBLE);
		}

		// 显示"正在加载"状态信息
		loadingView.setVisibility(View.VISIBLE);
		
		// Showing the loading message also hides any earlier error.
		if (errorView.getVisibility() != View.GONE) {
			
			// 隐藏错误信息页面
			errorView.setVisibility(View.GONE);
		}
		
		// 设置"正在加载"状态信息
		((TextView) loadingView.findViewById(R.id.status_loading_label)).setText(msg);
	}
	
	protected void showError(String errorText, OnClickListener listener) {
		
		if (statusView.getVisibility() != View.VISIBLE) {
			
			statusView.setVisibility(View.VISIBLE);
		}

		// The loading view is not hidden here, so a loading message shown earlier stays visible
		// alongside the error.
		errorView.setVisibility(View.VISIBLE);
		((TextView) errorView.findViewById(R.id.status_error_label)).setText(errorText);
		
		// 重试按钮绑定监听器
		((Button) errorView.findViewById(R.id.status_error_retry)).setOnClickListener(listener);
	}
	
	/**
	 * 隐藏全部状态信息
	 */
	public void hideStatus() {
		
		if (loadingView.getVisibility() != View.GONE) {
			
			loadingView.setVisibility(View.GONE);
		}
		
		if (errorView.getVisibility() != View.GONE) {
			
			errorView.setVisibility(View.GONE);
		}

		statusView.setVisibility(View.GONE);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        preferences = new Preferences(activity);
        jobManager = App.getInstance().getJobManager();
        toastManager = App.getInstance().getToastManager();
        validator = new FuckValid(activity);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registration is skipped when this instance is already registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		
		if (EventBus.getDefault().isRegistered(this)) {
			
            // Exceptions here are printed and swallowed, so super.onDestroy() below always runs.
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		super.onDestroy();
	}
	
	/**
	 * This EventBus library finds subscriber methods by their onEvent name prefix. The empty
	 * handler gives every subclass at least one such method, and subclasses override it to handle
	 * ServerEvent on the main thread.
	 */
	public void onEventMainThread(ServerEvent event) {
        // do nothing
	}
	
}
