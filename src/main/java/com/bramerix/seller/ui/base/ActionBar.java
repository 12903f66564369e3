/*
 * Wraps an inflated action-bar view and offers setters for its title, back button, right icon
 * button, right text action and secondary menu. The constructor looks up each child view once by
 * id, and every setter except the back-button ones skips its work when the layout lacks that
 * child. The default back handler finishes the activity passed to the constructor.
 */
package com.bramerix.seller.ui.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramerix.seller.R;

public class ActionBar {

    /**
     * Kept so the default back handler can call finish on it.
     */
    Activity activity;
	private View barView;
	private TextView titleView;
	private ImageButton backButton, rightButton;
    private TextView actionText;
	private View secondaryView;
	
	public ActionBar(View bar, Activity activity) {

        this.activity = activity;
		barView  = bar;
		
		titleView = (TextView) barView.findViewById(R.id.action_bar_title);
		backButton = (ImageButton) barView.findViewById(R.id.action_bar_back);
        rightButton = (ImageButton) barView.findViewById(R.id.action_bar_right_image);
        actionText = (TextView) barView.findViewById(R.id.action_bar_right_text);
		secondaryView =  barView.findViewById(R.id.action_bar_secondary);
	}
	
	public void hide() {
		// Uses GONE rather than INVISIBLE, so the bar gives up its space in the parent layout.
		barView.setVisibility(View.GONE);
	}
	
	public void setTitle(int stringResId) {		
		if (titleView != null) {
			titleView.setText(stringResId);
		}
	}
	
	public void setRightButton(Drawable icon, OnClickListener listener) {
		if (rightButton != null) {			
            // The button is made visible on each call, and nothing in this class hides it again,
            // so it stays shown once set.
            rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageDrawable(icon);
			rightButton.setOnClickListener(listener);
		}
	}
	
	public void setTitle(String title) {

		if (titleView != null) {
			titleView.setText(title);
		}
	}
    public void setActionText(String text, OnClickListener listener) {

        if(actionText != null) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(text);
            actionText.setOnClickListener(listener);
        }
    }
	
	/**
	 * Shortcut for setBackButton with a listener that calls finish on the activity given to the
	 * constructor.
	 */
	public void setBackVisible(boolean isBackIconVisible) {
		setBackButton(isBackIconVisible, new OnClickListener() {

			@Override
			public void onClick(View v) {
                activity.finish();
			}
		});
	}
	
	public void setBackButton(boolean isBackIconVisible, OnClickListener listener) {
		if (isBackIconVisible) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(listener);
		} else {
			// Only the visibility changes; a listener set earlier stays attached.
			backButton.setVisibility(View.GONE);
		}
	}

    public void hideBackButton() {

        backButton.setVisibility(View.GONE);
    }
	
	/**
	 * 显示二级菜单
	 */
	public void showSecondaryView() {
		if (secondaryView != null) {
			secondaryView.setVisibility(View.VISIBLE);
		}
	}
}
