package com.garmevel.sdk;

/**
 * Event the audio managers report to AudioStateManager.
 */
public enum AudioStateMessage {
    ListeningStarted,
    ListeningStopped,
    BroadcastingStarted,
    BroadcastingStopped,
    ListeningAndBroadcastingStopped
}
