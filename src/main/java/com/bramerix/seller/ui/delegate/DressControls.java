/*
 * Holds a dress overlay's horizontal offset, vertical offset and zoom scale, and six buttons under
 * the given root view change them. Each press updates the public fields and clamps them. It then
 * reports all three values together to the listener, if one is set. Zoom presses also refresh the
 * percentage label. Offsets move in steps of 10 within -100..100. Scale stays within 40..200, and
 * its step size depends on the current value.
 */
package com.bramerix.seller.ui.delegate;

import android.view.View;
import android.widget.TextView;

import com.bramerix.seller.R;

public class DressControls {

    private View rootView;
    private TextView valueText;
    public OnControlFireListener listener;
    /**
     * The values start at no offset and 100% scale. The listener gets all three after every press,
     * including presses that the clamp turns into no change.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int scale = 100;


    public DressControls(View rootView) {
        this.rootView = rootView;

        findView(R.id.dress_control_up).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The step is applied and then clamped. At offsetY 100, another up press leaves
                // the value at 100 but still notifies the listener.
                offsetY += 10;
                offsetY = Math.min(100, offsetY);
                if (listener != null) {
                    listener.onControlChanged(offsetX, offsetY, scale);
                }
            }
        });

        findView(R.id.dress_control_right).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                offsetX += 10;
                offsetX = Math.min(100, offsetX);
                if (listener != null) {
                    listener.onControlChanged(offsetX, offsetY, scale);
                }
            }
        });

        findView(R.id.dress_control_left).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                offsetX -= 10;
                offsetX = Math.max(-100, offsetX);
                if (listener != null) {
                    listener.onControlChanged(offsetX, offsetY, scale);
                }
            }
        });

        findView(R.id.dress_control_bottom).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                offsetY -= 10;
                offsetY = Math.max(-100, offsetY);
                if (listener != null) {
                    listener.onControlChanged(offsetX, offsetY, scale);
                }
            }
        });

        findView(R.id.dress_zoom_in).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                zoom(DIR_RIGHT);
            }
        });

        findView(R.id.dress_zoom_out).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                zoom(DIR_LEFT);
            }
        });

        valueText = (TextView) findView(R.id.dress_zoom_text);
        valueText.setText(String.valueOf(scale) + "%");
    }

    /**
     * These are direction tokens. zoom only compares them for equality, and both constants are
     * public so callers can use them.
     */
    public static final int DIR_LEFT = 5;
    public static final int DIR_RIGHT = 4;

    /**
     * The step comes from the current scale. Below 100 it is 10, above 100 it is 20, and at
     * exactly 100 it depends on direction, so 100 zooms out to 90 but in to 120. Example: 90 in
     * gives 100, 100 in gives 120, and 120 out gives 100. The result is clamped to 40..200, the
     * listener is told, and the label then shows the new value.
     */
    private void zoom(int direction) {
        if (scale == 40 && direction == DIR_LEFT) {
            // 缩放到40%的最小模式后，再做缩小就不做了。
            return;
        }
        if (scale == 200 && direction == DIR_RIGHT) {
            // 缩放到200%的最大模式后，再做放大就不做了。
            return;
        }
        // 如果在40%-100%之间，总是按照 10% 作为增量
        // 如果在100%-200%之间，总是按照 20% 作为增量
        // 如果已经是100%，则如果选择放大，则做1次大的变化
        int delta = 10;
        if (scale >= 40 && scale < 100) {
            delta = 10;
        } else if (scale > 100 && scale <= 200) {
            delta = 20;
        } else if (direction == DIR_LEFT) {
            delta = 10;
        } else if (direction == DIR_RIGHT) {
            delta = 20;
        }
        if (direction == DIR_LEFT) {
            scale = Math.max(40, scale - delta);
        } else if (direction == DIR_RIGHT) {
            scale = Math.min(200, scale + delta);
        }
        if (listener != null) {
            listener.onControlChanged(offsetX, offsetY, scale);
        }
        valueText.setText(String.valueOf(scale) + "%");
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    public interface OnControlFireListener {
        void onControlChanged(int offsetX, int offsetY, int scale);
    }
}
