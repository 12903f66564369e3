/*
 * Gives the MediaPlayerWrapper.Callback methods empty bodies, so a listener can extend this and
 * override only the events it handles. These include two onProgress overloads, one taking seconds
 * and one taking duration and progress.
 */
package com.bramerix.seller.utils;

/**
 * MediaPlayerWrapper.Callback that does nothing; override only what you need.
 */
public class SimpleMediaCallback implements MediaPlayerWrapper.Callback {
    @Override
    public void onPlaybackCompleted() {
    }

    @Override
    public void onProgress(int dyrationSeconds) {
    }

    @Override
    public void onProgress(int duration, int progress) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError() {
    }
}
