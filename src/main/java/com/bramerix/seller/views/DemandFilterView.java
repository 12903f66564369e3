/*
 * Turns three tab views and a reset control into a single-choice sort selector whose direction
 * toggles on repeated taps. Each tab keeps its state in two Boolean view tags, btn_active and
 * btn_asc. init seeds these tags, and the shared click handler and resetTabs read and rewrite
 * them. A tap on the active tab flips its direction. A tap on an inactive tab first clears every
 * tab with resetTabs, then activates the tapped tab with its default direction. After each tab tap
 * the listener, if set, receives the tab and its new direction, while the fourth child reports a
 * reset instead.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.seller.R;

public class DemandFilterView extends LinearLayout {
    TextView firstTab;
    TextView secondTab;
    TextView thirdTab;

    OnFilterListener filterListener;

    public DemandFilterView(Context context) {
        super(context);
        init(context);
    }

    public DemandFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Deactivates whichever tabs are active, sets their direction back to true and restores the
     * neutral arrow on the second and third tabs; this code never gives the first tab an arrow.
     * The unboxing casts need the tags that init sets, so this must not run before init.
     */
    final void resetTabs() {
        if ((Boolean) firstTab.getTag(R.id.btn_active)) {
            firstTab.setSelected(false);
            firstTab.setTag(R.id.btn_active, false);
            firstTab.setTag(R.id.btn_asc, true);
        }

        if ((Boolean) secondTab.getTag(R.id.btn_active)) {
            secondTab.setSelected(false);
            secondTab.setTag(R.id.btn_active, false);
            secondTab.setTag(R.id.btn_asc, true);
            secondTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_toggle_blue, 0);
        }

        if ((Boolean) thirdTab.getTag(R.id.btn_active)) {
            thirdTab.setSelected(false);
            thirdTab.setTag(R.id.btn_active, false);
            thirdTab.setTag(R.id.btn_asc, true);
            thirdTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_toggle_blue, 0);
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // With a non-null root, inflation attaches the layout to this view and returns that root.
        // So rootView is this view itself, and its children are the inflated layout's top-level
        // views.
        ViewGroup rootView = (ViewGroup) View.inflate(context, R.layout.view_product_filter, this);

        // Initial state: the first tab is active and selected with direction false, the second is
        // inactive with false, and the third is inactive with true.
        firstTab = (TextView) rootView.findViewById(R.id.firstTab);
        firstTab.setTag(R.id.btn_asc, false);
        firstTab.setTag(R.id.btn_active, true);
        firstTab.setSelected(true);
        secondTab = (TextView) rootView.findViewById(R.id.secondTab);
        secondTab.setTag(R.id.btn_asc, false);
        secondTab.setTag(R.id.btn_active, false);
        thirdTab = (TextView) rootView.findViewById(R.id.thirdTab);
        thirdTab.setTag(R.id.btn_asc, true);
        thirdTab.setTag(R.id.btn_active, false);

        // Each child's click case is its index in layout order. Indexes 0, 1 and 2 are the tabs, 3
        // is reset, and any further child falls to default and does nothing.
        for (int i = 0, length = rootView.getChildCount(); i < length; i++) {
            final int position = i;
            View child = rootView.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            boolean asc = (Boolean) firstTab.getTag(R.id.btn_asc);

                            // Only a re-tap of the already-active tab flips the direction;
                            // activation sets false no matter what resetTabs or an earlier tap
                            // left behind.
                            if ((Boolean) firstTab.getTag(R.id.btn_active)) {
                                firstTab.setTag(R.id.btn_asc, !asc);
                            } else {
                                resetTabs();
                                firstTab.setSelected(true);
                                firstTab.setTag(R.id.btn_asc, false);
                                firstTab.setTag(R.id.btn_active, true);
                            }

                            // Reread because either branch above may have rewritten the tag, and
                            // the listener must get the new value.
                            asc = (Boolean) firstTab.getTag(R.id.btn_asc);
                            if (filterListener != null) {
                                filterListener.onFirstTabChanged(firstTab, asc);
                            }
                            break;
                        case 1:
                            asc = (Boolean) secondTab.getTag(R.id.btn_asc);
                            if ((Boolean) secondTab.getTag(R.id.btn_active)) {
                                secondTab.setTag(R.id.btn_asc, !asc);
                            } else {
                                resetTabs();
                                secondTab.setSelected(true);
                                secondTab.setTag(R.id.btn_asc, false);
                                secondTab.setTag(R.id.btn_active, true);
                            }

                            asc = (Boolean) secondTab.getTag(R.id.btn_asc);
                            // Example: tapping the inactive second tab resets all tabs, sets
                            // direction false, shows the down arrow and calls
                            // onSecondTabChanged(tab, false). Tapping it again sets true and shows
                            // the up arrow.
                            if (asc)
                                secondTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_toggle_blue_up, 0);
                            else
                                secondTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_toggle_blue_down, 0);
                            if (filterListener != null) {
                                filterListener.onSecondTabChanged(secondTab, asc);
                            }
                            break;
                        case 2:
                            asc = (Boolean) thirdTab.getTag(R.id.btn_asc);
                            if ((Boolean) thirdTab.getTag(R.id.btn_active)) {
                                thirdTab.setTag(R.id.btn_asc, !asc);
                            } else {
                                resetTabs();
                                thirdTab.setSelected(true);
                                // Unlike the other two tabs, the third starts with direction true
                                // when it becomes active.
                                thirdTab.setTag(R.id.btn_asc, true);
                                thirdTab.setTag(R.id.btn_active, true);
                            }

                            asc = (Boolean) thirdTab.getTag(R.id.btn_asc);
                            if (asc)
                                thirdTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_toggle_blue_up, 0);
                            else
                                thirdTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_toggle_blue_down, 0);
                            if (filterListener != null) {
                                filterListener.onThirdTabChanged(thirdTab, asc);
                            }
                            break;
                        case 3:
                            // reset
                            if (filterListener != null) {
                                filterListener.onReset();
                            }
                            break;
                        default:
                            break;

                    }
                }
            });
        }
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

    public interface OnFilterListener {
        public void onReset();
        public void onFirstTabChanged(View view, boolean asc);
        public void onSecondTabChanged(View view, boolean asc);
        public void onThirdTabChanged(View view, boolean asc);
    }
}
