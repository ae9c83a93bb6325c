/*
 * Declares the steps a live camera player implements: setup, network-change handling, resuming,
 * and starting or stopping playback and recording.
 */
package com.telvilix.listeners;

public interface LivePlayer {

    public void initData();

    public void setupUI();

    public void handleNetworkChange();

    public void maybeResume();

    public void setupPlayer();

    public void startPlaying();

    public void stopPlaying();

    public void startRecording();

    public void stopRecording();

}
