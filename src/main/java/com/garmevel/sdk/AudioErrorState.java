package com.garmevel.sdk;

/**
 * Reason of the last audio failure. None when the audio stopped normally.
 */
public enum AudioErrorState {
    None,
    RecordingFailed,
    PlaybackFailed
}
