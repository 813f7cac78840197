/*
 * Routes RTC call events from static entry points to one RtcEventListener. Constructing a relay
 * stores its listener in a static field, after which each static method passes its arguments
 * unchanged to the matching listener method.
 */
package com.mellevan.children.util;

import io.agora.rtc.IRtcEngineEventHandler;

import com.mellevan.children.listener.RtcEventListener;

public class RtcEventRelay {

    /**
     * Shared by all relays; constructing another relay replaces the listener for every caller.
     */
    public static RtcEventListener listener;

    public RtcEventRelay(RtcEventListener eventListener) {
        listener = eventListener;
    }

    /**
     * These methods call the listener without a null check, so a relay must be
     * constructed first.
     */
    public static void onInviteAcceptedByPeer(String channel, String account, int uid, String extra) {
        listener.onInviteAcceptedByPeer(channel, account, uid, extra);
    }

    public static void onInviteRefusedByPeer(String channel, String account, int uid, String extra) {
        listener.onInviteRefusedByPeer(channel, account, uid, extra);
    }
    public static void onInviteFailed(String channel, String account, int uid, String extra) {
        listener.onInviteFailed(channel, account, uid, extra);
    }

    public static void onFirstRemoteVideoDecoded(int uid, int elapsed) {
        listener.onFirstRemoteVideoDecoded(uid,elapsed);
    }
    public static void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
        listener.onLeaveChannel(rtcStats);
    }
}
