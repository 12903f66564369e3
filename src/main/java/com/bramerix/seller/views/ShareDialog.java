/*
 * Turns one set of share fields into a three-item list dialog. Tapping an item closes the dialog
 * and passes the same fields to the WeChat or QQ path. Both paths fetch their SDK handle from App
 * only when tapped and show a toast when it is missing. Nothing appears until the caller shows
 * dialog.
 */
package com.bramerix.seller.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bramerix.seller.App;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Share sheet for a web page: title, content, a thumbnail bitmap (WeChat), an image URL (QQ) and
 * the target URL, sent to a WeChat chat, WeChat moments or a QQ chat. Build it with Builder and
 * show its dialog.
 */
public class ShareDialog {
    /**
     * Order matters: the click handler maps index 0 to a WeChat chat, 1 to WeChat moments and 2 to
     * QQ.
     */
    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "QQ好友"};

    public final AlertDialog dialog;
    final Context context;
    final String title;
    final String content;
    final Bitmap thumbnail;
    final String imageUrl;
    final String targetUrl;
    final String type;

    /**
     * Copies each Builder value into a final field, so Builder setters called after build do not
     * change this dialog.
     */
    ShareDialog(Builder builder) {
        context = builder.context;
        title = builder.title;
        content = builder.content;
        thumbnail = builder.thumbnail;
        imageUrl = builder.imageUrl;
        targetUrl = builder.targetUrl;
        type = builder.type;
        dialog = new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog closes before either share path runs, so it is gone by the
                        // time the share screen or a toast appears.
                        d.dismiss();
                        if (which == 2) {
                            shareToQQ();
                        } else {
                            // which 0 passes false for a chat and 1 passes true for moments.
                            shareToWeixin(which == 1);
                        }
                    }
                })
                .create();
    }

    final void shareToWeixin(boolean timeline) {
        IWXAPI api = App.getInstance().wxApi;
        // A missing API handle and a missing app both end in the same not-installed toast and send
        // nothing.
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        // Title, content and URL go in as given, null included; nothing here checks them.
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        // WeChat refuses thumbnails over 32 KB, so the bitmap goes in at 100 px.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumbnail, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type names what is shared ("cloth", "user", "buy"); it heads the transaction id.
        req.transaction = (type != null ? type : "webpage") + System.currentTimeMillis();
        req.message = message;
        // timeline true sends to moments; false sends to a single chat.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    final void shareToQQ() {
        Tencent tencent = App.getInstance().getTencent();
        // shareToQQ needs an Activity, so a Builder given any other kind of context always ends in
        // the failure toast.
        if (tencent == null || !(context instanceof Activity)) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        // The listener only shows toasts, and a cancel shows nothing.
        tencent.shareToQQ((Activity) context, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Only the context is required, and each unset field reaches the share calls as null. The
     * thumbnail is used only for WeChat and imageUrl only for QQ.
     */
    public static class Builder {
        final Context context;
        String title;
        String content;
        Bitmap thumbnail;
        String imageUrl;
        String targetUrl;
        String type;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Each call makes a new ShareDialog with its own AlertDialog built from the current
         * values.
         */
        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }
}
