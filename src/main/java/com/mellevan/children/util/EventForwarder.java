package com.mellevan.children.util;

import com.mellevan.children.listener.CallListener;

public class EventForwarder {

    public static CallListener handler;

    public EventForwarder(CallListener callHandler) {
        handler = callHandler;
    }

    /**
     * Unlike relayEvent, this has no null check, so a forwarder must be constructed first.
     */
    public static void relayStatus(int status) {
        handler.onCallStateChanged(status);
    }

    public static void relayEvent(String channel, String id, int volume, String errorCode) {
        if (handler != null) {
            handler.onChannelJoined2(channel,id, volume, errorCode);
        }
    }

}
