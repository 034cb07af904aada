/*
 * Streams the tones the core produces to the speaker on a background thread. startBroadcasting
 * creates a float mono AudioTrack at the core's tx rate, starts it, and reports the start to
 * AudioStateManager and the core. The thread then pulls frames with core.transmitPcm while
 * core.txPending() holds, writes them blocking, and counts what was written. Once the queue
 * empties it sleeps until the playhead reaches that count, so the last samples are heard, then
 * stops and releases the track and reports the stop. stopBroadcasting clears the volatile flag and
 * joins the thread.
 */
package com.garmevel.sdk.service;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.garmevel.core.CoreAPI;
import com.garmevel.sdk.AudioErrorState;
import com.garmevel.sdk.AudioStateMessage;

/**
 * Plays the core's queued tones as float mono PCM at the core's tx sampling rate. Broadcasting
 * stops by itself once the core has nothing left to send.
 */
public class AudioPlayingManager {
    private CoreAPI core;
    private AudioStateManager audioStateManager;
    /**
     * Created per broadcast and nulled by the thread after release, so the null check in
     * startBroadcasting sees only this call's track.
     */
    private AudioTrack track;
    private Thread playingThread;
    private volatile boolean broadcasting = false;
    private int bufferSizeFrames;

    public AudioPlayingManager(Application app, CoreAPI core, AudioStateManager audioStateManager) {
        this.core = core;
        this.audioStateManager = audioStateManager;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    public void startBroadcasting() {
        if (broadcasting) {
            return;
        }
        int sampleRate = core.getTxSamplingRate();
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT);
        // A non-positive size is an error code. The track then stays null and the failure path
        // below is taken.
        if (minBufferSize > 0) {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT, minBufferSize, AudioTrack.MODE_STREAM);
        }
        if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
            if (track != null) {
                track.release();
                track = null;
            }
            audioStateManager.setSDKStateFromAudioState(AudioStateMessage.BroadcastingStopped, AudioErrorState.PlaybackFailed);
            // No buffer exists, so the core is given 0 frames.
            core.audioBroadcastingStateChanged(false, 0);
            return;
        }
        // Four bytes per float mono frame.
        bufferSizeFrames = minBufferSize / 4;
        track.play();
        broadcasting = true;
        audioStateManager.setSDKStateFromAudioState(AudioStateMessage.BroadcastingStarted, AudioErrorState.None);
        core.audioBroadcastingStateChanged(true, bufferSizeFrames);

        playingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                float[] pcm = new float[bufferSizeFrames];
                AudioErrorState error = AudioErrorState.None;
                long framesWritten = 0;
                // Each pass asks the core for up to pcm.length frames. count is how many it
                // filled.
                while (broadcasting && core.txPending()) {
                    int count = core.transmitPcm(pcm, pcm.length);
                    // A blocking write returns only once all count frames are queued. A negative
                    // result is an error code.
                    int written = track.write(pcm, 0, count, AudioTrack.WRITE_BLOCKING);
                    if (written < 0) {
                        error = AudioErrorState.PlaybackFailed;
                        break;
                    }
                    framesWritten += written;
                }
                // Skipped after a write error or a stop request, so a stop cuts the audio at once.
                while (broadcasting && error == AudioErrorState.None) {
                    // The playhead is an int that counts as unsigned 32-bit, so it is masked
                    // before the comparison with the long framesWritten.
                    long remaining = framesWritten - (track.getPlaybackHeadPosition() & 0xFFFFFFFFL);
                    if (remaining <= 0) {
                        break;
                    }
                    try {
                        // Sleeps about as long as the remainder takes to play, for example 4410
                        // frames at 44100 Hz gives 100 ms. The floor of 1 ms keeps small
                        // remainders from sleeping 0.
                        Thread.sleep(Math.max(1, remaining * 1000 / track.getSampleRate()));
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                track.stop();
                track.release();
                track = null;
                audioStateManager.setSDKStateFromAudioState(AudioStateMessage.BroadcastingStopped, error);
                core.audioBroadcastingStateChanged(false, bufferSizeFrames);
                // Cleared last, so a new startBroadcasting cannot begin before this track is
                // released.
                broadcasting = false;
            }
        }, "GARMEVEL-broadcasting");
        playingThread.start();
    }

    /**
     * Returns once the playing thread has released the speaker and reported the stop. Tones not
     * yet sent stay queued in the core.
     */
    public void stopBroadcasting() {
        if (!broadcasting) {
            return;
        }
        broadcasting = false;
        try {
            // If the thread is inside a blocking write, the join waits for that write to finish.
            playingThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
