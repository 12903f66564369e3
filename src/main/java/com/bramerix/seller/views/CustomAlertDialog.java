/*
 * Wraps an AlertDialog that is shown as soon as it is built and then has its window content
 * replaced by a custom layout with a message, a cancel button, a confirm button and a divider. The
 * setters change text on those views after construction. Cancel only dismisses. Confirm calls the
 * public confirmListener, if one is set, before dismissing, so the listener can be assigned at any
 * time before the click.
 */
package com.bramerix.seller.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bramerix.seller.R;

public class CustomAlertDialog {
    Context context;
    AlertDialog dialog;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;
    private View buttonDivider;
    public ConfirmListener confirmListener;

    public CustomAlertDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so its own content is already installed, and the custom layout
        // set next replaces it.
        dialog.show();
        Window window = dialog.getWindow();
        window.getAttributes();
        window.setContentView(R.layout.layout_custom_alert_dialog);

        cancelButton = (TextView) window.findViewById(R.id.cancel_btn);
        confirmButton = (TextView) window.findViewById(R.id.confirm_btn);
        messageView = (TextView) window.findViewById(R.id.message);
        buttonDivider = window.findViewById(R.id.button_divider);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Also makes the confirm button and the divider visible, so giving a confirm text reveals them
     * even if the layout starts them hidden.
     */
    public final void setConfirmText(String text) {
        confirmButton.setVisibility(View.VISIBLE);
        if (buttonDivider != null) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
        confirmButton.setText(text);
    }

    public final void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
