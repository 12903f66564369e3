/*
 * Wraps an inflated footer_loading view whose progress bar and message text are driven by one
 * state value. Callers place footerView in their list and call setState. Each state sets the
 * visibility of the bar and the text, and sets the message text and its color. setState does
 * nothing when the new state equals the current one, so the display changes only on a transition.
 * IDEL, END and NO_MORE do not touch footerView's own visibility, so they keep whatever an earlier
 * state set.
 */
package com.bramerix.seller.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.appcompat.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooterView {

    public enum State {
        IDEL,
        LOADING,
        END,
        SUCCESS,
        ERROR,
        EMPTY,
        NO_MORE
    }

    /**
     * Starts as IDEL without applying IDEL's settings, so the view keeps the layout's initial look
     * until a different state is set.
     */
    public State state = State.IDEL;

    private ProgressBar progressBar;
    private TextView messageView;

    public View footerView;
    /**
     * Message used by EMPTY. It is read only when entering EMPTY, so it must be set before the
     * switch; changing it while already in EMPTY has no visible effect.
     */
    public String emptyText;

    @SuppressLint("InflateParams")
    public LoadingFooterView(Context context) {
        footerView = LayoutInflater.from(context).inflate(
                com.bramerix.seller.R.layout.footer_loading, null, false);
        progressBar = (ProgressBar) footerView.findViewById(com.bramerix.seller.R.id.progressBar);
        // The message id comes from the imported appcompat R class, while the layout and progress
        // bar ids come from the app's own R.
        messageView = (TextView) footerView.findViewById(R.id.text);
        emptyText = "没有更多数据哦…";
    }

    public final void setState(final State status) {
        // Example: setState(ERROR) called twice updates the views once; the second call returns
        // immediately.
        if (this.state != status) {
            this.state = status;
            switch (status) {
                case IDEL:
                    progressBar.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                    break;

                case LOADING:
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor("#000000"));
                    messageView.setText("正在加载…");
                    break;

                case SUCCESS:
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor("#818181"));
                    messageView.setText("加载成功…");
                    break;

                case ERROR:
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor("#818181"));
                    messageView.setText("加载失败…");
                    break;

                case EMPTY:
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor("#818181"));
                    messageView.setText(emptyText);
                    break;

                case END:
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor("#818181"));
                    messageView.setText("没有更多了…");
                    break;

                case NO_MORE:
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor("#818181"));
                    // NO_MORE keeps the text visible but blank, whereas END shows a message.
                    messageView.setText("");
                    break;
            }
        }
    }
}
