package com.garmevel.sdk;

/**
 * Last event of the SDK state machine, sent with state changes and errors.
 */
public enum SDKStateMessage {
    NoMessage,
    ListeningStarted,
    ListeningStopped,
    BroadcastingStarted,
    BroadcastingStopped,
    ListeningError,
    BroadcastingError,
    AudioError,
    PermissionMissing,
    InvalidJWTToken
}
