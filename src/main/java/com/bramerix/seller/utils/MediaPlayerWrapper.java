package com.bramerix.seller.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.bramerix.service.dao.VoiceCacher;

public class MediaPlayerWrapper {
    public AudioManager audioManager;
    public Context context;
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public Callback callback;
    public State state = State.STOPPED;
    private VoiceCacher voiceCacher;

    @SuppressWarnings("deprecation")
    public MediaPlayerWrapper(Context context) {
        this.context = context;
        voiceCacher = new VoiceCacher(this.context);
        callback = null;

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public MediaPlayerWrapper(Context context, byte t) {
        this(context);
    }

    public final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        play();
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (isPlaying() && null != mediaPlayer) {
                            progressHandler.removeMessages(1);
                            if (callback != null) {
                                callback.onProgress(mediaPlayer.getCurrentPosition() / 1000);
                            }
                            mediaPlayer.stop();
                            state = State.STOPPED;
                        }
                        break;
                    }
                }
            };

    public interface Callback {
        void onPlaybackCompleted();

        void onProgress(int dyrationSeconds);
    }

    private boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (null != mediaPlayer && null != callback) {
                    mediaPlayer.getCurrentPosition();
                    mediaPlayer.getDuration();
                }

                progressHandler.sendEmptyMessageDelayed(1, 1000);
                break;
            }
        }
    };

    public final void play() {
        if (!isPlaying() && null != mediaPlayer) {
            mediaPlayer.start();
            progressHandler.sendEmptyMessage(1);

            state = State.PLAYING;
        }
    }

    public final void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public enum State {
        PLAYING, PAUSED, STOPPED,
    }

}
