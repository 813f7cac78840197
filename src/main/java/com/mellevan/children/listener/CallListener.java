package com.mellevan.children.listener;

/**
 * Incoming-call events that EventForwarder hands to AgoraAcceptActivity.
 */
public interface CallListener {

    void onCallStateChanged(int uid);

    void onChannelJoined2(String account, String channelID, int channelType, String extra);
}
