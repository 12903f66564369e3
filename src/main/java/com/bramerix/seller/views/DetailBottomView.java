/*
 * Bottom bar whose content depends on a Mode. setMode clears the children, and for FLOWER it
 * inflates the buy-flower button layout and looks up both button views. The listener setters
 * attach only to buttons that were found, so they have an effect only after setMode.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerix.seller.R;

public class DetailBottomView extends FrameLayout {
    public enum Mode {
        FLOWER, CLOTH
    }

    private View buyFlowerClothButton;
    private View buyFlowerButton;

    public DetailBottomView(Context context) {
        super(context);
    }

    public DetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the layout editor gets the flower buttons here. At runtime the bar stays empty
        // until setMode is called.
        if (isInEditMode()) {
            inflate(context, R.layout.include_buy_flower_button, this);
        }
    }

    public void setMode(Mode mode) {
        removeAllViews();
        // FLOWER falls into default for the lookups. CLOTH leaves the bar empty and does not
        // refresh the button fields, which keep whatever an earlier FLOWER call found.
        switch (mode) {
            case FLOWER:
                inflate(getContext(), R.layout.include_buy_flower_button, this);
                // falls through to look up the buttons
            default:
                buyFlowerButton = findViewById(R.id.buy_flower_button);
                buyFlowerClothButton = findViewById(R.id.buy_flower_cloth_button);
                break;
            case CLOTH:
                break;
        }
    }

    public void setBuyFlowerListener(OnClickListener listener) {
        if (buyFlowerButton != null) {
            buyFlowerButton.setOnClickListener(listener);
        }
    }

    public void setBuyFlowerClothListener(OnClickListener listener) {
        if (buyFlowerClothButton != null) {
            buyFlowerClothButton.setOnClickListener(listener);
        }
    }
}
