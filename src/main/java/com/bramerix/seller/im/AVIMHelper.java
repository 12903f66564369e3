/*
 * Opens or closes the IM connection of the stored user through App.getAVIMClient; both do nothing
 * when no user is stored, and an open error is only printed.
 */
package com.bramerix.seller.im;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.bramerix.seller.App;

public class AVIMHelper {
    public static void connect() {
        AVIMClient client = App.getInstance().getAVIMClient();
        if (client != null) {
            client.open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void disConnect() {
        AVIMClient client = App.getInstance().getAVIMClient();
        if (client != null) {
            // With a null callback the close result is not reported.
            client.close(null);
        }
    }
}
