package com.mellevan.children.listener;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Outgoing-call events that RtcEventRelay hands to AgoraCallActivity.
 */
public interface RtcEventListener {

    void onUserJoined(String account, String peer, int uid, String extra);

    void onUserLeft(String channel, String peer, int uid, String extra);

    void onNetworkQuality(int uid, int txQuality);

    void onConnectionLost(String channel, String peer, int uid, String extra);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);
}
