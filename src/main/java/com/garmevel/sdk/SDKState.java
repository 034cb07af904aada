package com.garmevel.sdk;

/**
 * State of the tone SDK. The order is part of the native interface: the core reports a state as
 * its ordinal and CoreAPI maps it back with values()[state].
 */
public enum SDKState {
    Idle,
    ListeningForTone,
    BroadcastingTone,
    Disabled
}
