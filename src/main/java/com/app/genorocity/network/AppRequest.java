package com.app.genorocity.network;

/**
 * Listener of a network request. Callbacks arrive on the main thread after the API method has
 * returned: onRequestCompleted for any JSON object reply (whatever its status), onRequestFailed for
 * transport or HTTP errors and replies that are not JSON.
 */
public interface AppRequest {

    <T> void onRequestStarted(BaseTask<T> task);

    <T> void onRequestCompleted(BaseTask<T> task);

    <T> void onRequestFailed(BaseTask<T> task);
}
