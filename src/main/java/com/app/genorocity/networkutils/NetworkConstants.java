package com.app.genorocity.networkutils;

/**
 * Server addresses. The backend and the Fitbit API host both point at the local replacement
 * server on this machine's loopback (stubs/server), so nothing leaves the device.
 */
public interface NetworkConstants {
    String BASE_URL = "http://127.0.0.1:8089/api/";
    String FITBIT_API_URL = BASE_URL + "fitbit/";
}
