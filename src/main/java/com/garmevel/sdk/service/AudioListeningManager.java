/*
 * Captures microphone audio on a background thread and hands each read buffer to
 * CoreAPI.receivePcm. startListening takes the rx rate from the core, opens and starts an
 * AudioRecord, and reports the start to both AudioStateManager and the core before it spawns the
 * thread. The thread loops while the volatile listening flag holds. On exit it stops and releases
 * the recorder, then reports the stop together with any error. stopListening clears the flag and
 * joins the thread. The recorder and bufferSizeFrames are shared between openRecorder, the
 * caller's thread and the recording thread.
 */
package com.garmevel.sdk.service;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garmevel.core.CoreAPI;
import com.garmevel.sdk.AudioErrorState;
import com.garmevel.sdk.AudioStateMessage;

/**
 * Records 16-bit mono PCM from the microphone at the core's rx sampling rate and feeds it to the
 * core. With persistent listening enabled, a failed recorder is opened again instead of stopping.
 */
public class AudioListeningManager {
    private CoreAPI core;
    private AudioStateManager audioStateManager;
    private AudioRecord recorder;
    private Thread recordingThread;
    /**
     * Set by the caller's thread, read by the loop, and cleared by the thread after its cleanup.
     * Volatile makes each side see the other's writes.
     */
    private volatile boolean listening = false;
    private volatile boolean persistentListeningEnabled = false;
    private int sampleRate;
    /**
     * Number of 16-bit samples per read, set by each successful openRecorder and reported to the
     * core.
     */
    private int bufferSizeFrames;

    public AudioListeningManager(Application app, CoreAPI core, AudioStateManager audioStateManager) {
        this.core = core;
        this.audioStateManager = audioStateManager;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean isPersistentListeningEnabled() {
        return persistentListeningEnabled;
    }

    public void setPersistentListeningEnabled(boolean enable) {
        this.persistentListeningEnabled = enable;
    }

    public void startListening() {
        // A second start while a session runs is ignored.
        if (listening) {
            return;
        }
        this.sampleRate = core.getRxSamplingRate();
        // On an open failure no thread starts, and the core is told listening stopped, with 0
        // frames.
        if (!openRecorder()) {
            audioStateManager.setSDKStateFromAudioState(AudioStateMessage.ListeningStopped, AudioErrorState.RecordingFailed);
            core.audioListeningStateChanged(false, sampleRate, 0);
            return;
        }
        // Set before the thread starts, so its first loop check passes.
        listening = true;
        audioStateManager.setSDKStateFromAudioState(AudioStateMessage.ListeningStarted, AudioErrorState.None);
        core.audioListeningStateChanged(true, sampleRate, bufferSizeFrames);

        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] pcm = new short[bufferSizeFrames];
                AudioErrorState error = AudioErrorState.None;
                while (listening) {
                    // count is the number of shorts read. Zero skips the buffer, and negative
                    // values are error codes.
                    int count = recorder.read(pcm, 0, pcm.length);
                    if (count > 0) {
                        // Only the count valid samples are passed, not the whole buffer.
                        core.receivePcm(pcm, count);
                    } else if (count < 0) {
                        // A read error ends listening, unless persistent listening opens the
                        // recorder again.
                        recorder.release();
                        // A successful reopen replaces the recorder field and starts it, so the
                        // loop goes on with the new recorder. Otherwise the field is nulled so the
                        // cleanup below leaves the released recorder alone.
                        if (!persistentListeningEnabled || !openRecorder()) {
                            recorder = null;
                            error = AudioErrorState.RecordingFailed;
                            break;
                        }
                    }
                }
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                }
                audioStateManager.setSDKStateFromAudioState(AudioStateMessage.ListeningStopped, error);
                core.audioListeningStateChanged(false, sampleRate, bufferSizeFrames);
                // Cleared last, so isListening stays true and startListening keeps refusing until
                // both stop reports are sent.
                listening = false;
            }
        }, "GARMEVEL-listening");
        recordingThread.start();
    }

    /**
     * Returns once the recording thread has released the microphone and reported the stop.
     */
    public void stopListening() {
        if (!listening) {
            return;
        }
        // The loop sees the cleared flag only after its current blocking read returns, so the join
        // can last up to one buffer.
        listening = false;
        try {
            recordingThread.join();
        } catch (InterruptedException e) {
            // On interruption the method returns early, while the thread still finishes its
            // cleanup by itself.
            e.printStackTrace();
        }
    }

    private boolean openRecorder() {
        // Result is in bytes, or a negative error code when the rate or format is unsupported.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize <= 0) {
            return false;
        }
        // The recorder gets twice the minimum as its internal buffer, while each read asks for the
        // minimum. For example, 3840 bytes gives a 7680-byte buffer and reads of 1920 frames.
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        // The constructor signals a failure through its state rather than by throwing.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            recorder = null;
            return false;
        }
        // Two bytes per 16-bit mono frame.
        bufferSizeFrames = minBufferSize / 2;
        recorder.startRecording();
        return true;
    }
}
