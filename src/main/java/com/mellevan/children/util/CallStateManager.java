/*
 * Singleton that records the call state and plays the matching tone through one ToneGenerator at a
 * time. Every public method is synchronized, and setState stops and releases any tone before it
 * starts the next one, so at most one generator exists. A tone still playing is silenced only by
 * reset or stopRinging.
 */
package com.mellevan.children.util;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * State of the current video call and its sound: CONNECTING and RING play a ring tone until
 * reset or stopRinging, PEER_BUSY the busy tone, NO_RESPONSE and PEER_REJECT the congestion tone.
 */
public class CallStateManager {

    public enum CallState {
        CONNECTING, RING, NO_RESPONSE, PEER_BUSY, PEER_REJECT
    }

    private static CallStateManager instance;
    private CallState state;
    /**
     * Null whenever no tone plays: playTone sets it, and stopRinging releases and clears it.
     */
    private ToneGenerator toneGenerator;

    public static synchronized CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    public synchronized void setState(CallState newState) {
        // Releasing the previous generator first keeps two tones from overlapping and frees its
        // resources before a new one is made.
        stopRinging();
        state = newState;
        switch (newState) {
            case CONNECTING:
            case RING:
                playTone(ToneGenerator.TONE_SUP_RINGTONE);
                break;
            case PEER_BUSY:
                playTone(ToneGenerator.TONE_SUP_BUSY);
                break;
            default:
                playTone(ToneGenerator.TONE_SUP_CONGESTION);
                break;
        }
    }

    public synchronized CallState getState() {
        return state;
    }

    /**
     * Silences the call and forgets its state.
     */
    public synchronized void reset() {
        stopRinging();
        // After this, getState() returns null, just as it does before the first setState.
        state = null;
    }

    public synchronized void stopRinging() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * Not synchronized itself, because only setState calls it, and it does so while holding the
     * lock.
     */
    private void playTone(int tone) {
        // A device without a usable audio stream only loses the sound, not the call.
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(tone);
        } catch (RuntimeException e) {
            Log.e("CallStateManager", "tone " + tone + " failed " + e);
            toneGenerator = null;
        }
    }
}
