// Stand-in for the Agora RTC SDK's RtcEngine (not served): a camera and a media channel in
// memory. It keeps what the app sets (video on, profile, preview, canvases, channel joined with
// its key, speaker settings) and reports join and leave to the handler given to create(). No
// camera or network is touched; a test reads the state through the getters and plays the remote
// side through getHandler() or the remote* helpers.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private static RtcEngine current;

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private boolean destroyed = false;
    private boolean videoEnabled = false;
    private int videoProfile = -1;
    private boolean swapWidthAndHeight = false;
    private boolean previewing = false;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private int cameraSwitchCount = 0;
    private boolean videoHighQuality = false;
    private boolean defaultRouteToSpeakerphone = false;
    private boolean speakerphoneEnabled = false;
    private int speakerphoneVolume = -1;
    private String channel;
    private String channelKey;
    private String optionalInfo;
    private int joinUid;
    private boolean inChannel = false;
    private long joinedAt;
    private int joinCount = 0;
    private int leaveCount = 0;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /**
     * A new engine that reports to the given handler; it becomes the current one.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        current = new RtcEngine(appId, handler);
        return current;
    }

    /**
     * Destroys the current engine.
     */
    public static synchronized void destroy() {
        if (current != null) {
            current.destroyed = true;
            current = null;
        }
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
        videoEnabled = true;
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        this.videoProfile = profile;
        this.swapWidthAndHeight = swapWidthAndHeight;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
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
        cameraSwitchCount++;
        return 0;
    }

    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        videoHighQuality = preferFrameRateOverImageQuality;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        defaultRouteToSpeakerphone = defaultToSpeaker;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    public int setSpeakerphoneVolume(int volume) {
        speakerphoneVolume = volume;
        return 0;
    }

    /**
     * Joins at once and reports onJoinChannelSuccess with the uid given.
     */
    public int joinChannel(String channelKey, String channelName, String optionalInfo, int optionalUid) {
        this.channelKey = channelKey;
        this.channel = channelName;
        this.optionalInfo = optionalInfo;
        this.joinUid = optionalUid;
        this.inChannel = true;
        this.joinedAt = SystemClock.elapsedRealtime();
        joinCount++;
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
        leaveCount++;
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

    public IRtcEngineEventHandler getHandler() {
        return handler;
    }

    /**
     * The first frame of the remote user's video arrives.
     */
    public void remoteFirstFrame(int remoteUid) {
        handler.onFirstRemoteVideoDecoded(remoteUid, 640, 360, 0);
    }

    /**
     * The remote user drops out of the media channel.
     */
    public void remoteOffline(int remoteUid) {
        handler.onUserOffline(remoteUid, 0);
    }

    // ---- what the app set ----

    public String getAppId() {
        return appId;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public int getVideoProfile() {
        return videoProfile;
    }

    public boolean isSwapWidthAndHeight() {
        return swapWidthAndHeight;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public VideoCanvas getLocalCanvas() {
        return localCanvas;
    }

    public VideoCanvas getRemoteCanvas() {
        return remoteCanvas;
    }

    public int getCameraSwitchCount() {
        return cameraSwitchCount;
    }

    public boolean isVideoHighQuality() {
        return videoHighQuality;
    }

    public boolean isDefaultRouteToSpeakerphone() {
        return defaultRouteToSpeakerphone;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public int getSpeakerphoneVolume() {
        return speakerphoneVolume;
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

    public String getOptionalInfo() {
        return optionalInfo;
    }

    public int getJoinUid() {
        return joinUid;
    }

    public boolean isInChannel() {
        return inChannel;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }
}
