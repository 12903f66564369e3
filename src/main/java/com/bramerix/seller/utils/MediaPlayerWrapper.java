/*
 * Plays one audio source at a time through a single reused MediaPlayer, tracks PLAYING, PAUSED or
 * STOPPED, and reports to one Callback. Calls go setDataSource, then start, which prepares again
 * if needed, takes audio focus and calls play. pause, stop and the focus listener move it back out
 * of PLAYING. While playing, progressHandler posts message 1 to itself every second to report
 * duration and position in milliseconds; stop and focus loss report the position reached in whole
 * seconds. The separate listener classes use the public fields state, callback, context and
 * progressHandler to end playback on completion, errors and unknown info.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import com.bramerix.service.dao.VoiceCacher;

public class MediaPlayerWrapper {
    public AudioManager audioManager;
    public Context context;
    /**
     * Created with the wrapper; setDataSource resets this one instance instead of making a new
     * player.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public Callback callback;
    /**
     * start() acts only from STOPPED; play sets PLAYING and pause sets PAUSED.
     */
    public State state = State.STOPPED;
    private VoiceCacher voiceCacher;
    /**
     * True between a successful prepare and a stop. A stopped MediaPlayer must be prepared again
     * before it can start, so start() re-prepares when this is false.
     */
    private boolean prepared;

    @SuppressWarnings("deprecation")
    public MediaPlayerWrapper(Context context) {
        this.context = context;
        voiceCacher = new VoiceCacher(this.context);
        callback = null;

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The byte argument is ignored; this behaves exactly like the one-argument constructor.
     */
    public MediaPlayerWrapper(Context context, byte t) {
        this(context);
    }

    public final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Only full gain and full loss are handled; transient focus changes leave
                    // playback as it is.
                    switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        play();
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (isPlaying() && null != mediaPlayer) {
                            progressHandler.removeMessages(1);
                            if (callback != null) {
                                // The position is in milliseconds, so 12,345 ms reports
                                // onProgress(12).
                                callback.onProgress(mediaPlayer.getCurrentPosition() / 1000);
                            }
                            mediaPlayer.stop();
                            // Clearing prepared makes the next start() prepare the stopped player
                            // again.
                            prepared = false;
                            state = State.STOPPED;
                        }
                        break;
                    }
                }
            };

    public interface Callback {
        void onPlaybackCompleted();

        void onProgress(int dyrationSeconds);

        void onProgress(int duration, int progress);

        void onStart();

        void onPause();

        void onError();
    }

    private boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * A Handler built without a Looper argument binds to the constructing thread's Looper. So the
     * wrapper must be created on a Looper thread, such as the main thread.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (null != mediaPlayer && null != callback) {
                    callback.onProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }

                // Each tick schedules the next one 1000 ms later. The loop continues until pause,
                // stop, focus loss or completion removes message 1.
                progressHandler.sendEmptyMessageDelayed(1, 1000);
                break;
            }
        }
    };

    public final void play() {
        // Does not request audio focus; start() does that before calling here. A PAUSED player
        // resumes only through play(), because start() ignores every state except STOPPED.
        if (!isPlaying() && null != mediaPlayer) {
            mediaPlayer.start();
            // The first tick goes out at once; handleMessage then repeats it every second.
            progressHandler.sendEmptyMessage(1);

            state = State.PLAYING;
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    /**
     * Only gives up audio focus. The MediaPlayer itself is not released and stays usable.
     */
    public final void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Sets a file path or URL to play; the player is reset, prepared and given its listeners.
     */
    public final void setDataSource(String source) {
        try {
            // reset returns the player to idle, so a new source can be set whatever state it was
            // in.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(source);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the source is ready, which for a URL means network I/O on the
            // calling thread.
            mediaPlayer.prepare();
            prepared = true;
            // Listeners are attached only after prepare succeeds. Only IOException is caught, so
            // other exceptions from setDataSource reach the caller.
            mediaPlayer.setOnPreparedListener(new MediaPlayerPreparedListener(this));
            mediaPlayer.setOnErrorListener(new MediaPlayerErrorListener(this));
            mediaPlayer.setOnInfoListener(new MediaPlayerInfoListener(this));
            mediaPlayer.setOnCompletionListener(new MediaPlayerCompletionListener(this));
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Plays from the stopped state with audio focus.
     */
    public final void start() {
        if (state == State.STOPPED && mediaPlayer != null) {
            // stop() and focus loss clear prepared, so replaying the same source takes this path.
            if (!prepared) {
                try {
                    mediaPlayer.prepare();
                    prepared = true;
                } catch (IOException | IllegalStateException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                    return;
                }
            }
            // play() runs whatever the focus request returns.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            play();
        }
    }

    public final void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            progressHandler.removeMessages(1);
            state = State.PAUSED;
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    /**
     * Stops playback; the position reached goes to onProgress in seconds.
     */
    public final void stop() {
        if (mediaPlayer != null) {
            // Audio focus is given up first, whether or not anything is playing.
            release();
            // A paused player is not stopped here and prepared stays true. A later start()
            // therefore resumes from the paused position rather than from the beginning.
            if (mediaPlayer.isPlaying()) {
                progressHandler.removeMessages(1);
                if (callback != null) {
                    callback.onProgress(mediaPlayer.getCurrentPosition() / 1000);
                }
                mediaPlayer.stop();
                prepared = false;
            }
            state = State.STOPPED;
        }
    }

    public enum State {
        PLAYING, PAUSED, STOPPED,
    }

}
