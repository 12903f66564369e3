/*
 * Shows an alert dialog with a number-keyboard text box. Confirming parses the trimmed text and
 * passes the count to onSubmitListener; the cancel button calls nothing. Text too long for an int
 * is reported as 0, the same as blank input.
 */
package com.bramerix.seller.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Asks how many colours to add at once and hands the count to onSubmitListener. An empty entry
 * gives 0.
 */
public class BatchAddDialog extends DialogFragment {
    /**
     * A public field the host assigns directly; while it is null, confirming does nothing.
     */
    public OnSubmitListener onSubmitListener;

    public interface OnSubmitListener {
        void onSubmit(int count);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText countInput = new EditText(getActivity());
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        countInput.setHint("请输入颜色个数");
        return new AlertDialog.Builder(getActivity())
                .setTitle("批量添加")
                .setView(countInput)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = countInput.getText().toString().trim();
                        // Starting at 0 means blank and unparsable input both reach the listener
                        // as 0; for example, "12" gives 12.
                        int count = 0;
                        if (!TextUtils.isEmpty(text)) {
                            try {
                                count = Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                // More digits than an int holds: nothing is added.
                            }
                        }
                        // The listener is read when the button is tapped, not when the dialog is
                        // built.
                        if (onSubmitListener != null) {
                            onSubmitListener.onSubmit(count);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
