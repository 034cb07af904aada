/*
 * Turns audio-layer start/stop messages and error codes into an SDK-level state and message,
 * keeping the latest of each along with the last audio error for callers to poll through the
 * getters. setSDKStateFromAudioState is the only method that writes these fields, and a Disabled
 * state survives every stop message.
 */
package com.garmevel.sdk.service;

import com.garmevel.sdk.AudioErrorState;
import com.garmevel.sdk.AudioStateMessage;
import com.garmevel.sdk.SDKState;
import com.garmevel.sdk.SDKStateMessage;

public class AudioStateManager {
    private SDKState sdkState;
    private SDKStateMessage sdkStateMessage;
    /**
     * Changes only on the combined-stop message or on a single stop that carries an error, so it
     * can describe an earlier failure.
     */
    private AudioErrorState lastAudioError;

    public AudioStateManager() {
        sdkState = SDKState.Idle;
        sdkStateMessage = SDKStateMessage.NoMessage;
        lastAudioError = AudioErrorState.None;
    }

    public SDKStateMessage getLastSDKStateMessage() {
        return this.sdkStateMessage;
    }
    public SDKState getCurrentSDKState() {
        return this.sdkState;
    }
    public AudioErrorState getLastAudioError() {
        return this.lastAudioError;
    }

    /**
     * Picks the state and message from the audio message first, then lets an error override the
     * message, and writes both fields together at the end.
     */
    void setSDKStateFromAudioState(AudioStateMessage audioMessage, AudioErrorState audioError) {
        SDKState newSdkState;
        SDKStateMessage newMessage;

        switch (audioMessage) {
            case ListeningStarted:
                newSdkState = SDKState.ListeningForTone;
                newMessage = SDKStateMessage.ListeningStarted;
                break;
            case ListeningStopped:
                // A stop keeps Disabled: if the current state is Disabled the result stays
                // Disabled, otherwise it returns to Idle.
                newSdkState = (this.sdkState != SDKState.Disabled) ? SDKState.Idle : SDKState.Disabled;
                newMessage = SDKStateMessage.ListeningStopped;
                break;
            case BroadcastingStarted:
                newSdkState = SDKState.BroadcastingTone;
                newMessage = SDKStateMessage.BroadcastingStarted;
                break;
            case BroadcastingStopped:
                newSdkState = (this.sdkState != SDKState.Disabled) ? SDKState.Idle : SDKState.Disabled;
                newMessage = SDKStateMessage.BroadcastingStopped;
                break;
            case ListeningAndBroadcastingStopped:
                newSdkState = (this.sdkState != SDKState.Disabled) ? SDKState.Idle : SDKState.Disabled;
                // The combined stop always reports AudioError and records audioError, even when
                // that argument is None.
                newMessage = SDKStateMessage.AudioError;
                this.lastAudioError = audioError;
                break;
            default:
                newMessage = SDKStateMessage.NoMessage;
                newSdkState = SDKState.Idle;
                break;
        }

        // The error override applies only to the two single-stop messages. For example,
        // BroadcastingStopped with an error gives BroadcastingError and Idle. A start message that
        // comes with an error keeps its start message and leaves lastAudioError unchanged.
        if (audioError != AudioErrorState.None) {
            if (audioMessage == AudioStateMessage.BroadcastingStopped) {
                newMessage = SDKStateMessage.BroadcastingError;
                this.lastAudioError = audioError;
            } else if (audioMessage == AudioStateMessage.ListeningStopped) {
                newMessage = SDKStateMessage.ListeningError;
                this.lastAudioError = audioError;
            }
        }

        this.sdkState = newSdkState;
        this.sdkStateMessage = newMessage;
    }
}
