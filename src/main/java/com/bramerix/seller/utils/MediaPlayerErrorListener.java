/*
 * Handles player errors for a MediaPlayerWrapper: it shows a toast, logs, marks the wrapper
 * STOPPED and reports onError to its callback.
 */
package com.bramerix.seller.utils;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

public class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final MediaPlayerWrapper wrapper;

    public MediaPlayerErrorListener(MediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(wrapper.context, "未知文件解析错误", Toast.LENGTH_SHORT).show();
        Log.d("Marketplace", "未知文件解析错误");
        wrapper.state = MediaPlayerWrapper.State.STOPPED;
        if (wrapper.callback != null) {
            wrapper.callback.onError();
        }
        // Returning false tells MediaPlayer the error was not handled, so the completion listener
        // also runs, firing onPlaybackCompleted and giving up audio focus.
        return false;
    }

}
