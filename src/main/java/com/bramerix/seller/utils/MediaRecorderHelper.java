/*
 * Records microphone audio as AAC into one file and reports the input level as a step from 0 to 4.
 * startRecording only configures and prepares the recorder. recordState 3, which both stop methods
 * require, is never set by this class (it sets only 1 and 4), so it has to be set through the
 * public field. The volume thread samples every 200 ms and posts levels to volumeHandler, which
 * forwards them to the listener. finishRecording stops the thread and the recorder and returns the
 * file; stopRecording does the same and then deletes the file.
 */
package com.bramerix.seller.utils;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("HandlerLeak")
public class MediaRecorderHelper {
    public MediaRecorder recorder;
    public File outputFile = null;
    public VolumeGetterThread volumeThread;
    /**
     * Created with the helper and bound to that thread's Looper, so level callbacks run on the
     * thread that built the helper.
     */
    public Handler volumeHandler = new VolumeHandler();
    public int recordState = 0;
    /**
     * Grows by 200 on each volume-thread tick, so it counts sampling time, not the exact recording
     * time.
     */
    public long elapsedMillis = 0;

    private OnVolumeChangeListener volumeListener;

    public MediaRecorderHelper(File outputFile, OnVolumeChangeListener listener) {
        this.volumeListener = listener;
        this.outputFile = outputFile;
    }

    public final void startRecording() {
        // A recorder left over from earlier is reused and configured again. outputFile must be
        // non-null, or the setOutputFile line fails.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        // Source, format and encoder must be set in this order, before setOutputFile and prepare,
        // as MediaRecorder's state sequence requires.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        recorder.setOutputFile(outputFile.getAbsolutePath());

        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // recordState stays unset; the caller's recorder.start() then fails and the caller
            // releases the recorder.
            return;
        }

        // 1 marks prepared; this method never starts the recorder.
        recordState = 1;
    }

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int amplitude);
    }

    private class VolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 404 is the code the volume thread uses for level messages; all other messages are
            // ignored.
            if (msg.what == 404 && null != volumeListener) {
                int amplitude = msg.arg1;
                volumeListener.onVolumeChanged(amplitude);
            }
        }
    }

    public class VolumeGetterThread extends Thread {
        /**
         * Cleared by stopRunning and checked at the top of each loop pass.
         */
        private AtomicBoolean running = new AtomicBoolean(true);

        private VolumeGetterThread() {
        }

        /**
         * The byte is ignored. As an inner class, the thread needs a helper instance and reads
         * that helper's recorder and elapsedMillis.
         */
        public VolumeGetterThread(byte ignored) {
            this();
        }

        public final void stopRunning() {
            running.set(false);
        }

        @Override
        public void run() {
            super.run();
            while (running.get()) {
                try {
                    Thread.sleep(200);
                    // An interrupt skips this increment, and the loop goes on to check running.
                    elapsedMillis += 200;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (recorder != null) {
                    // getMaxAmplitude gives the peak since the previous call, so each sample
                    // covers about the last 200 ms. A 0 is skipped because log(0) is undefined.
                    int vSize = recorder.getMaxAmplitude();
                    if (vSize != 0) {
                        // This is 10·log10 of the peak: 1000 gives 30, and 32767 gives 45.
                        int dBAmplitude = (int) (Math.log(vSize) * 10 / Math.log(10));
                        // The level rises one step per 4 dB above 18: 30 gives 3, 45 gives 6
                        // (clamped to 4), and 20 gives 0.
                        int vLevel = (dBAmplitude - 18) / 4;
                        if (vLevel < 0) {
                            vLevel = 0;
                        }
                        if (vLevel > 4) {
                            vLevel = 4;
                        }

                        Message msg = new Message();
                        msg.what = 404;
                        msg.arg1 = vLevel;
                        volumeHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Stops and discards the recording.
     */
    public final void stopRecording() {
        if (3 == recordState) {
            finishRecording();
            // finishRecording has already run, so this deletes the kept file and sets outputFile
            // to null.
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete();
                outputFile = null;
            }
        }
    }

    /**
     * Stops and keeps the recording for sending: answers its file, or null when the recorder
     * failed to stop (the file is then deleted).
     */
    public final File finishRecording() {
        if (3 == recordState) {
            // Queued level messages are dropped before the thread is stopped.
            volumeHandler.removeMessages(404);
            if (volumeThread != null) {
                volumeThread.stopRunning();
                if (!volumeThread.isInterrupted()) {
                    // The interrupt wakes the thread from its 200 ms sleep, so it leaves the loop
                    // without waiting out the sleep.
                    volumeThread.interrupt();
                }
                volumeThread = null;
            }

            if (recorder != null) {
                try {
                    // MediaRecorder.stop throws RuntimeException when nothing valid was recorded,
                    // for example on a stop right after start. The file is then deleted and null
                    // is returned.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (outputFile != null && outputFile.exists()) {
                        outputFile.delete();
                        outputFile = null;
                    }
                }
                // Release also runs after a failed stop, so the recorder is freed and nulled
                // either way; the next startRecording then makes a new one.
                recorder.release();
                recorder = null;
            }

            // 4 marks the recording finished. Later calls skip this block and just return the
            // current outputFile.
            recordState = 4;
        }
        return outputFile;
    }
}
