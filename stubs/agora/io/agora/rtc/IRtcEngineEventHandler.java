// Stand-in for the Agora RTC SDK's IRtcEngineEventHandler (not served): the engine events the app
// handles, all no-ops here. RtcEngine calls them on the thread that caused them.
package io.agora.rtc;

/**
 * Its RtcStats keeps only totalDuration; the SDK's holds more call statistics.
 */
public abstract class IRtcEngineEventHandler {

    /**
     * Call statistics handed over when the engine leaves a channel.
     */
    public static class RtcStats {
        // 通话时长，秒
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
