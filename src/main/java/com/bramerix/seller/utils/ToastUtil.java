/*
 * Keeps only one toast on screen: each show2 call cancels the previous toast, held in a static
 * field, before showing the new text.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast = null;

    public static void show2(Context context, String content) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }
}
