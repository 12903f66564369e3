/*
 * Colours the price parts of a text orange and parses price strings into floats.
 */
package com.bramerix.seller.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class UIUtil {
    public static SpannableString highlightPrice(String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }

        SpannableString ss = new SpannableString(content);
        // When a full-width colon comes before "元", the text between them is coloured. For
        // "价格：120元", the span covers indices 3 to 6, which is "120".
        if (content.contains("：") && content.indexOf("元", content.indexOf("：")) > content.indexOf("：")) {
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xF6, 0xA6, 0x23)), content.indexOf
                    ("：") + 1, content.indexOf("元", content.indexOf("：")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // With no colon, everything before the first "元" is coloured: "99元/件" colours "99".
        if (!content.contains("：") && content.contains("元")) {
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xF6, 0xA6, 0x23)), 0, content.indexOf
                    ("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // "价格面议" and everything after it is coloured; this can be added on top of a colon span.
        if (content.contains("价格面议")) {
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xF6, 0xA6,
                    0x23)), content.indexOf("价格面议"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Null, empty or unparseable text gives 0.0f: "12.5" gives 12.5f and "abc" gives 0.0f. Callers
     * cannot tell unparseable input from a real zero.
     */
    public static float parseFloatSafe(String priceStr) {
        float price = 0.0f;

        if (!TextUtils.isEmpty(priceStr)) {
            try {
                price = Float.valueOf(priceStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return price;
    }
}
