/*
 * Switches an upload indicator between uploading, success and failed looks by toggling the
 * visibility of its child views, and passes progress numbers and text to a bar and a label.
 * setState applies a change only when the new state differs from the current one. setProgress,
 * setProgressText and getProgress do nothing or return 0 when their view is absent.
 */
package com.bramerix.seller.views;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramerix.seller.R;

public class UploadingView extends LinearLayout {
    private State state;
    private View successView;
    private View failedView;
    private ProgressBar uploadingBar;
    private TextView progressText;
    private ProgressBar progressBar;
    private OnActionListener actionListener;

    protected UploadingView() {
        super(null);
    }

    public void setProgressText(CharSequence progressStr) {
        // Nothing happens while the label is absent.
        if (progressText != null) {
            progressText.setText(progressStr);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // Each update is logged at debug level under a fixed tag.
            Log.d("Fabrico", "set progress ==>" + progress);
        }
    }

    public int getProgress() {
        // Reports 0 when there is no bar, otherwise the bar's own value.
        return progressBar != null ? progressBar.getProgress() : 0;
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setState(State state) {
        // Setting the same state again does nothing, so repeated FAILED calls do not re-attach the
        // retry listener.
        if (state != this.state) {
            this.state = state;
            // The bar and the progress text show only in UPLOADING; SUCCESS and FAILED each show
            // just their own view.
            switch (this.state) {
                case SUCCESS:
                    uploadingBar.setVisibility(GONE);
                    progressText.setVisibility(GONE);
                    successView.setVisibility(VISIBLE);
                    failedView.setVisibility(GONE);
                    break;
                case UPLOADING:
                    uploadingBar.setVisibility(VISIBLE);
                    progressText.setVisibility(VISIBLE);
                    successView.setVisibility(GONE);
                    failedView.setVisibility(GONE);
                    break;
                case FAILED:
                    uploadingBar.setVisibility(GONE);
                    progressText.setVisibility(GONE);
                    successView.setVisibility(GONE);
                    failedView.setVisibility(VISIBLE);
                    // A new listener replaces the retry button's previous one each time FAILED is
                    // entered.
                    failedView.findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Null until the first setState call.
     */
    public State getState() {
        return state;
    }

    public static interface OnActionListener {

    }

    /**
     * setState has one case for each of these three states.
     */
    public static enum State {
        UPLOADING, SUCCESS, FAILED
    }

}
