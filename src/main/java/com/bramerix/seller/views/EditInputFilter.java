package com.bramerix.seller.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Returning null accepts the typed text as is. Returning a value puts it in place of the inserted
 * text.
 */
public class EditInputFilter implements InputFilter {

    public double maxValue = 0;
    public String maxMessage = "";
    Pattern numberPattern = Pattern.compile("[0-9]*");
    private Context context;

    //设置最大值
    public EditInputFilter(Context context, double maxValue) {
        this.context = context;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //source 新输入的字符串
        //dest 输入之前文本框内容
        //dstart、dend 输入框中的start、end位置
        //start、end 即将要输入的字符串

        String destText = dest.toString();
        System.out.println(destText);
        //如果用户键入回退键删除，则允许
        if ("".equals(source.toString())) {
            return null;
        }

        Matcher matcher = numberPattern.matcher(source);
        if ((destText.substring(0, dstart) + destText.substring(dend)).contains(".")) {
            if (!matcher.matches()) {
                //当以前输入的字符串含有"."时，
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!source.toString().matches("[0-9]*\\.?[0-9]*")) {

                return dest.subSequence(dstart, dend);
            }
        }

        if (!source.toString().equals("") && !source.toString().equals(".")) {
            // The candidate is dest with source put in place of the range dstart to dend. For
            // example, dest "12" and source "5" at dstart 0 give 512, which is then compared with maxValue.
            double sumText = Double.parseDouble(destText.substring(0, dstart) + source.toString() + destText.substring(dend));
            if (sumText > maxValue) {
                if (maxMessage.equals(""))
                    Toast.makeText(context, "最多10个整数数字", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, maxMessage, Toast.LENGTH_LONG).show();
                // Returning the replaced range refuses the edit. For a plain insertion dstart
                // equals dend, so nothing is added.
                return dest.subSequence(dstart, dend);//截取之前的字符串 ，不包括截取的字段
            } else if (sumText == maxValue && source.toString().equals(".")) {
                Toast.makeText(context, "最多10个整数数字", Toast.LENGTH_LONG).show();
                return dest.subSequence(dstart, dend);//截取之前的字符串 ，不包括截取的字段

            }
        }


        // Example: dest "3.45" has its dot at index 1, and dstart 4 gives 4 - 1 = 3 > 2. So a third
        // decimal place is refused, while a selection is replaced from where it starts.
        if (destText.contains(".") && dstart - destText.indexOf(".") > 2) {
            return dest.subSequence(dstart, dend);
        }

        return null;
    }
}
