package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * One inline field of the cloth editor: its text is typed in place and read back by the screen.
 */
public class TextEditView extends EditText {

    public TextEditView(Context context) {
        super(context);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
