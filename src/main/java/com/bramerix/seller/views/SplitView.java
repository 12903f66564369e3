/*
 * A plain View that switches itself to a software layer in each of its three constructors; it adds
 * no drawing or measuring of its own.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SplitView extends View {
    public SplitView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public SplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


}
