/*
 * Callback contract for an outgoing call: the peer accepted, refused or failed the invite, or the
 * first remote video frame was decoded. The last callback reports the local side leaving the
 * channel, with its statistics.
 */
package com.mellevan.children.listener;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Outgoing-call events that RtcEventRelay hands to AgoraCallActivity.
 */
public interface RtcEventListener {

    void onInviteAcceptedByPeer(String channel, String peer, int uid, String extra);

    void onInviteRefusedByPeer(String channel, String peer, int uid, String extra);

    void onFirstRemoteVideoDecoded(int uid, int elapsed);

    void onInviteFailed(String channel, String peer, int uid, String extra);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);
}
