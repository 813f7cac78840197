// Stand-in for the Agora RTC SDK's RtcEngine (not served): a camera and a media channel in
// memory. It keeps what the app sets (preview, remote canvas, channel joined with its key) and
// reports join and leave to the handler given to create(). No camera or network is touched; a
// test reads the state through the getters and plays the remote side through remoteFirstFrame().
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private boolean previewing = false;
    private VideoCanvas remoteCanvas;
    private String channel;
    private String channelKey;
    private boolean inChannel = false;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * A new engine that reports to the given handler; it becomes the current one.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        // Declares no checked exception here, while the SDK's create declares throws Exception.
        current = new RtcEngine(handler);
        return current;
    }

    /**
     * Destroys the current engine.
     */
    public static synchronized void destroy() {
        current = null;
    }

    /**
     * The engine made by the latest create(), or null after destroy().
     */
    public static synchronized RtcEngine getCurrent() {
        return current;
    }

    /**
     * A plain surface to draw a stream into.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        // Returns 0, Agora's success code, without changing any state, as do most setters below.
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        // The canvas is ignored here; the SDK's engine draws the local camera into its view.
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        // No camera exists to switch; the SDK flips between front and back cameras.
        return 0;
    }

    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        // Routing and volume calls are ignored here; the SDK changes the audio output.
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setSpeakerphoneVolume(int volume) {
        return 0;
    }

    /**
     * Joins at once and reports onJoinChannelSuccess with the uid given.
     */
    public int joinChannel(String channelKey, String channelName, String optionalInfo, int optionalUid) {
        this.channelKey = channelKey;
        this.channel = channelName;
        this.inChannel = true;
        this.joinedAt = SystemClock.elapsedRealtime();
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        }
        return 0;
    }

    /**
     * Leaves the channel; when one was joined the handler gets onLeaveChannel with the seconds
     * spent in it as totalDuration.
     */
    public int leaveChannel() {
        if (inChannel) {
            inChannel = false;
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            if (handler != null) {
                handler.onLeaveChannel(stats);
            }
        }
        return 0;
    }

    // ---- the remote side, for tests ----

    /**
     * The first frame of the remote user's video arrives.
     */
    public void remoteFirstFrame(int remoteUid) {
        handler.onFirstRemoteVideoDecoded(remoteUid, 640, 360, 0);
    }

    // ---- what the app set ----

    public boolean isPreviewing() {
        return previewing;
    }

    public VideoCanvas getRemoteCanvas() {
        return remoteCanvas;
    }

    /**
     * The channel last joined (kept after leaving).
     */
    public String getChannel() {
        return channel;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public boolean isInChannel() {
        return inChannel;
    }
}
