/*
 * Ends a playback run when the player reaches the end. The wrapper's callback is told first. Then
 * audio focus is given up, the state becomes STOPPED, and pending progress ticks (message 1) are
 * removed.
 */
package com.bramerix.seller.utils;

import android.media.MediaPlayer;

public class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayerWrapper wrapper;

    public MediaPlayerCompletionListener(MediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    // 播放完毕后的处理动作
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (null != wrapper.callback) {
            wrapper.callback.onPlaybackCompleted();
        }
        wrapper.release();
        wrapper.state = MediaPlayerWrapper.State.STOPPED;
        wrapper.progressHandler.removeMessages(1);
    }
}
