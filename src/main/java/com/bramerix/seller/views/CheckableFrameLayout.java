/*
 * Frame layout that acts as a Checkable item, keeping a checked flag and showing it through a
 * child ImageView with the id check. setChecked finds that child on its first call and swaps its
 * drawable between the checked and unchecked images. toggle goes through setChecked, so the icon
 * follows the flag.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerix.seller.R;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
    private boolean checked;
    private ImageView checkIcon;

    public CheckableFrameLayout(Context context) {
        this(context, null);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        checked = isChecked;
        // The lookup waits for the first call rather than running in the constructor, since
        // inflated children are added after the constructor returns.
        if (checkIcon == null) {
            checkIcon = (ImageView) findViewById(R.id.check);
        }
        if (checked) {
            checkIcon.setImageResource(R.drawable.yy_checkbox_ck);
        } else {
            checkIcon.setImageResource(R.drawable.yy_checkbox_unck);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
