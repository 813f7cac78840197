package com.mellevan.children.util;

import com.mellevan.children.listener.CallListener;

public class EventForwarder {

    public static CallListener listener;

    public EventForwarder(CallListener callListener) {
        listener = callListener;
    }

    /**
     * Unlike onInviteEndByPeer, this has no null check, so a forwarder must be constructed first.
     */
    public static void onFirstRemoteVideoDecoded(int uid) {
        listener.onFirstRemoteVideoDecoded(uid);
    }

    public static void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) {
            listener.onInviteEndByPeer(channelID,account, uid, extra);
        }
    }

}
