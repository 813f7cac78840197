/*
 * Callback contract for an incoming call: a remote video frame has been decoded for uid, or the
 * other side has ended the invite.
 */
package com.mellevan.children.listener;

/**
 * Incoming-call events that EventForwarder hands to AgoraAcceptActivity.
 */
public interface CallListener {

    void onFirstRemoteVideoDecoded(int uid);

    void onInviteEndByPeer(String channelID, String account, int uid, String extra);
}
