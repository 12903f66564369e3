/*
 * Builds a full-width dialog anchored to the bottom of the screen from dialog_select_pics, with
 * three choice buttons and a cancel button. Each choice reports a fixed index to the public
 * listener: 0 for the photograph button, 1 for the album button and 2 for the
 * selected-product-images button. Cancel only dismisses the dialog. The choice buttons do not
 * dismiss, so the caller closes the public dialog itself. The listener is read at click time, so
 * it may be assigned after construction.
 */
package com.bramerix.seller.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bramerix.seller.R;

public class ImageChooseDialog {

    public Dialog dialog;

    /**
     * Checked for null on every click; with no listener set, the choice buttons do nothing.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {

        public void onOptionSelected(int which);
    }

    public ImageChooseDialog(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_select_pics,
                null);
        dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.setContentView(contentView);
        View cameraBtn = dialog.findViewById(R.id.btn_photograph);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageChooseDialog.this.listener != null) {
                    ImageChooseDialog.this.listener.onOptionSelected(0);
                }
            }
        });

        View galleryBtn = dialog.findViewById(R.id.btn_select_album);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageChooseDialog.this.listener != null) {
                    ImageChooseDialog.this.listener.onOptionSelected(1);
                }
            }
        });

        View uploadSelected = dialog.findViewById(R.id.btn_selected_product_images);
        uploadSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageChooseDialog.this.listener != null) {
                    ImageChooseDialog.this.listener.onOptionSelected(2);
                }
            }
        });

        View cancelBtn = dialog.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Window attributes are changed after setContentView so that the dialog spans the screen
        // width, wraps its content height and sits at the bottom.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
}
