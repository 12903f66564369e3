/*
 * Attached as the prepared listener but does nothing. setDataSource prepares synchronously and
 * attaches it only after prepare() has returned.
 */
package com.bramerix.seller.utils;

import android.media.MediaPlayer;

public class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerWrapper wrapper;

    public MediaPlayerPreparedListener(MediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
    }

}
