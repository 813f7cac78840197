package com.mellevan.children.listener;

/**
 * NetWorkReceiver reports here whether a network is available.
 */
public interface SpeakerListener {

    void onSpeakerChanged(boolean available);
}
