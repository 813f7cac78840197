package com.mellevan.children.util;

import io.agora.rtc.IRtcEngineEventHandler;

import com.mellevan.children.listener.RtcEventListener;

/**
 * Static relay from engine callbacks to one shared listener; each constructor call replaces that
 * listener for every caller.
 */
public class RtcEventRelay {

    public static RtcEventListener engine;

    public RtcEventRelay(RtcEventListener rtcEngine) {
        engine = rtcEngine;
    }

    /**
     * The notify and relay methods call the listener without a null check, so a relay must be
     * constructed first.
     */
    public static void notifyConnectionEvent(String channel, String user, int uid, String extra) {
        engine.onUserJoined(channel, user, uid, extra);
    }

    public static void notifyStreamEvent(String channel, String user, int uid, String extra) {
        engine.onUserLeft(channel, user, uid, extra);
    }
    public static void notifyErrorEvent(String channel, String user, int uid, String extra) {
        engine.onConnectionLost(channel, user, uid, extra);
    }

    public static void relayQualityChange(int uplinkQuality, int downlinkQuality) {
        engine.onNetworkQuality(uplinkQuality,downlinkQuality);
    }
    public static void relayStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        engine.onRtcStats(rtcStats);
    }
}
