/*
 * Watches player info events. For MEDIA_INFO_UNKNOWN while nothing is playing, it shows a toast
 * and marks the wrapper STOPPED. Every event code is logged.
 */
package com.bramerix.seller.utils;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

public class MediaPlayerInfoListener implements MediaPlayer.OnInfoListener {
    final MediaPlayerWrapper wrapper;

    public MediaPlayerInfoListener(MediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_INFO_UNKNOWN:
            // A player that is still playing keeps its state on this event; only one that is not
            // playing is marked STOPPED.
            if (!mp.isPlaying()) {
                Toast.makeText(wrapper.context, "未知文件错误", Toast.LENGTH_SHORT).show();
                wrapper.state = MediaPlayerWrapper.State.STOPPED;
            }
            break;
        }

        Log.d("Marketplace", "WHAT-" + what);

        return false;
    }

}
