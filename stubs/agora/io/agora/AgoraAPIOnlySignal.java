// Stand-in for the Agora signalling SDK's AgoraAPIOnlySignal (not served): a call server in
// memory. It keeps what the app tells it (login, joined channel, invites, refusals, accepts) and
// hands events to the callback registered with callbackSet. Nothing reaches a network; a test
// plays the other side through the peer* helpers below.
package io.agora;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AgoraAPIOnlySignal {

    /**
     * One invite message (sent, ended, refused or accepted), as the app gave it.
     */
    public static class Invite {
        public final String channel;
        public final String account;
        public final String extra;

        public Invite(String channel, String account, String extra) {
            this.channel = channel;
            this.account = account;
            this.extra = extra;
        }
    }

    private static AgoraAPIOnlySignal instance;

    private volatile NativeAgoraAPI.CallBack callback;
    // Read by the app's poll on a Timer thread, so volatile.
    private volatile boolean online = false;
    private volatile String account;
    private volatile String token;
    private volatile String joinedChannel;
    private int loginCount = 0;
    private int logoutCount = 0;
    private final List<String> channelsLeft = Collections.synchronizedList(new ArrayList<String>());
    private final List<Invite> invitesSent = Collections.synchronizedList(new ArrayList<Invite>());
    private final List<Invite> invitesEnded = Collections.synchronizedList(new ArrayList<Invite>());
    private final List<Invite> refusalsSent = Collections.synchronizedList(new ArrayList<Invite>());
    private final List<Invite> invitesAccepted = Collections.synchronizedList(new ArrayList<Invite>());

    /**
     * One client per process, whatever context is given.
     */
    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Logs in at once: the client is online and the callback gets onLoginSuccess. A uid of 0 asks
     * the server for one, which is derived from the account.
     */
    public void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount) {
        this.account = account;
        this.token = token;
        int loginUid = uid != 0 ? uid : (account == null ? 1 : (account.hashCode() & 0x7fffffff));
        // appId, deviceID, retryTimeInS and retryCount are ignored here; the SDK uses the retry
        // values when it loses its connection and reconnects.
        this.online = true;
        loginCount++;
        NativeAgoraAPI.CallBack cb = callback;
        if (cb != null) {
            cb.onLoginSuccess(loginUid, 1);
        }
    }

    public void logout() {
        online = false;
        joinedChannel = null;
        logoutCount++;
        NativeAgoraAPI.CallBack cb = callback;
        if (cb != null) {
            cb.onLogout(0);
        }
    }

    /**
     * 1 when logged in, 0 when not.
     */
    public int isOnline() {
        return online ? 1 : 0;
    }

    public void channelJoin(String channelID) {
        joinedChannel = channelID;
        NativeAgoraAPI.CallBack cb = callback;
        if (cb != null) {
            cb.onChannelJoined(channelID);
        }
    }

    public void channelLeave(String channelID) {
        channelsLeft.add(channelID);
        if (channelID != null && channelID.equals(joinedChannel)) {
            joinedChannel = null;
            NativeAgoraAPI.CallBack cb = callback;
            if (cb != null) {
                cb.onChannelLeaved(channelID, 0);
            }
        }
    }

    /**
     * Sends an invite. Nothing answers on its own: the test answers through the peer* helpers.
     */
    public void channelInviteUser2(String channelID, String account, String extra) {
        invitesSent.add(new Invite(channelID, account, extra));
    }

    public void channelInviteEnd(String channelID, String account, int uid) {
        invitesEnded.add(new Invite(channelID, account, null));
        NativeAgoraAPI.CallBack cb = callback;
        if (cb != null) {
            cb.onInviteEndByMyself(channelID, account, uid);
        }
    }

    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
        refusalsSent.add(new Invite(channelID, account, extra));
    }

    public void channelInviteAccept(String channelID, String account, int uid) {
        invitesAccepted.add(new Invite(channelID, account, null));
    }

    // ---- the other side of the call, for tests ----

    /**
     * The peer accepts the last invite sent.
     */
    public void peerAcceptsInvite(String extra) {
        Invite invite = getLastInviteSent();
        callback.onInviteAcceptedByPeer(invite.channel, invite.account, 0, extra);
    }

    /**
     * The peer refuses the last invite sent, e.g. with {"type":"busy"} or {"type":"reject"}.
     */
    public void peerRefusesInvite(String extra) {
        Invite invite = getLastInviteSent();
        callback.onInviteRefusedByPeer(invite.channel, invite.account, 0, extra);
    }

    /**
     * The last invite sent could not be delivered.
     */
    public void peerInviteFails(int ecode, String extra) {
        Invite invite = getLastInviteSent();
        callback.onInviteFailed(invite.channel, invite.account, 0, ecode, extra);
    }

    /**
     * A peer invites this client into a channel.
     */
    public void peerInvites(String channelID, String peerAccount, int peerUid, String extra) {
        callback.onInviteReceived(channelID, peerAccount, peerUid, extra);
    }

    /**
     * The peer ends the call it invited this client to.
     */
    public void peerEndsInvite(String channelID, String peerAccount, int peerUid, String extra) {
        callback.onInviteEndByPeer(channelID, peerAccount, peerUid, extra);
    }

    /**
     * The peer leaves the channel this client is in, e.g. the caller hangs up an accepted call.
     */
    public void peerLeavesChannel(String peerAccount, int peerUid) {
        callback.onChannelUserLeaved(peerAccount, peerUid);
    }

    /**
     * Clears all state and the callback (tests share the one process-wide client).
     */
    public void reset() {
        callback = null;
        online = false;
        account = null;
        token = null;
        joinedChannel = null;
        loginCount = 0;
        logoutCount = 0;
        channelsLeft.clear();
        invitesSent.clear();
        invitesEnded.clear();
        refusalsSent.clear();
        invitesAccepted.clear();
    }

    // ---- what the app told it ----

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getJoinedChannel() {
        return joinedChannel;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public int getLogoutCount() {
        return logoutCount;
    }

    public List<String> getChannelsLeft() {
        return new ArrayList<>(channelsLeft);
    }

    /**
     * The last invite sent, or null.
     */
    public Invite getLastInviteSent() {
        synchronized (invitesSent) {
            return invitesSent.isEmpty() ? null : invitesSent.get(invitesSent.size() - 1);
        }
    }

    public List<Invite> getInvitesEnded() {
        return new ArrayList<>(invitesEnded);
    }

    public List<Invite> getRefusalsSent() {
        return new ArrayList<>(refusalsSent);
    }

    public List<Invite> getInvitesAccepted() {
        return new ArrayList<>(invitesAccepted);
    }
}
