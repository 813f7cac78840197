/*
 * Places an outgoing video call and shows it. onCreate starts a local camera preview in the large
 * container. Three seconds later countdownTimer joins the signaling channel and sends the invite,
 * then CallHandler ticks once per second through onCountdownTick until the peer answers or time
 * runs out. When the peer accepts, the preview moves to the small container, the chronometer
 * starts, and fetchChannelKey joins the RTC channel. A refusal schedules a busy or reject state
 * and then a close. The answered, peerBusy and countdownSeconds fields, the CallStateManager
 * singleton and the AppConfig outgoing-call flag tie these callbacks together, and
 * uploadCallRecord reports how the call ended.
 */
package com.mellevan.children.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mellevan.children.R;
import com.mellevan.children.application.AppConfig;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.listener.RtcEventListener;
import com.mellevan.children.model.AgoraExtraData;
import com.mellevan.children.model.AgoraRefuseExtraData;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.ChannelKeyData;
import com.mellevan.children.util.CallStateManager;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.util.RtcEventRelay;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives call events through RtcEventListener. Callbacks that touch views or fields hop to the
 * main thread with runOnUiThread.
 */
public class AgoraCallActivity extends BaseActivity implements RtcEventListener {

    /**
     * Message codes for CallHandler. MSG_PEER_BUSY and MSG_PEER_REJECT each lead to
     * MSG_CLOSE, which finishes the screen.
     */
    private static final int MSG_COUNTDOWN_TICK = 1;
    private static final int MSG_CLOSE = 2;
    private static final int MSG_PEER_BUSY = 3;
    private static final int MSG_PEER_REJECT = 4;

    @Bind(R.id.activity_agora_call)
    RelativeLayout activityAgoraCall;
    @Bind(R.id.timer)
    Chronometer cTimer;
    @Bind(R.id.remote_video_view_container)
    FrameLayout remoteVideoViewContainer;
    @Bind(R.id.local_video_view_container)
    FrameLayout localVideoViewContainer;
    @Bind(R.id.iv_call_cameraswitch)
    ImageView ivCallCameraswitch;
    @Bind(R.id.iv_call_icon)
    ImageView ivCallIcon;
    @Bind(R.id.tv_call_name)
    TextView tvCallName;
    @Bind(R.id.ll_call_other)
    LinearLayout llCallOther;
    @Bind(R.id.ib_call_refuse)
    ImageButton ibCallRefuse;
    /**
     * The single local preview renderer. It is created in setupLocalVideo, shown in
     * remoteVideoViewContainer while ringing, and moved to localVideoViewContainer on accept.
     */
    private SurfaceView videoView;
    /**
     * Read from prefs key uid (default 0) in initData. It must be loaded before setupLocalVideo,
     * which passes it to the local VideoCanvas.
     */
    private int uid;
    private String token;
    private String userId;
    private String channelName;
    private String nickname;
    private String friendId;
    /**
     * Set only in onInviteAcceptedByPeer. It decides which branch the refuse button takes: ending
     * an unanswered invite or leaving a live channel.
     */
    private boolean answered = false;
    private boolean peerBusy = false;
    /**
     * Counts down one per tick, starting after the 3 s delay. The first tick gives 24, the value 5
     * comes after 20 ticks (about 23 s after onCreate), and 0 after 25 ticks (about 28 s).
     */
    private int countdownSeconds = 25;

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper, where view changes are allowed.
     */
    private CallHandler callHandler = new CallHandler(this);

    private RtcEventRelay callHelper;

    /**
     * Held so the previous request's subscriber can be removed before a new one replaces it.
     */
    private Subscriber channelKeyCallback;
    private Subscriber callRecordCallback;
    private String headPic;
    private String myNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora_call);
        // Has to follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        callHelper = new RtcEventRelay(this);
        // Paired with setOutgoingCallOpen(false) in onDestroy, so it stays true for the whole life of this
        // screen.
        AppConfig.setOutgoingCallOpen(true);

        Log.e("AgoraCallActivity", "count = " + countdownSeconds);

        // Order matters here: initData loads uid and sets view visibility before setupLocalVideo
        // uses them, and the 3 s timer starts last.
        CallStateManager.getInstance().setState(CallStateManager.CallState.CONNECTING);
        initData();
        setupLocalVideo();
        countdownTimer.start();
    }


    /**
     * Starts the local preview before any channel is joined. While ringing, the preview fills the
     * remote container; onInviteAcceptedByPeer moves it into the small local container.
     */
    private void setupLocalVideo() {
        //启用视频
        rtcEngine.enableVideo();
        // 设置视频分辨率
        rtcEngine.setVideoProfile(Constants.VIDEO_PROFILE_360P, false);
        // 创建视频显示窗口
        videoView = RtcEngine.CreateRendererView(getBaseContext());
        videoView.setZOrderMediaOverlay(true);//true:表示本地窗口始终位于顶层，false:允许其它窗口位于顶层
        //本地显示的视频窗口
        remoteVideoViewContainer.addView(videoView);
        //设置本地视频显示
        rtcEngine.setupLocalVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        //开始视频预览画面
        rtcEngine.startPreview();
    }


    /**
     * Reads the session from prefs and the call target from intent extras, then shows the ringing
     * layout. The local container and camera switch stay hidden until the peer accepts. The icon
     * always shows the bundled default image; headPic is only sent to the peer in the invite
     * extra.
     */
    private void initData() {
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        uid = PrefsStore.getInt("uid", 0);
        channelName = getIntent().getStringExtra("channel");
        nickname = getIntent().getStringExtra("nickname");
        friendId = getIntent().getStringExtra("friendid");
        headPic = getIntent().getStringExtra("headpic");
        myNickname = getIntent().getStringExtra("myNickname");
        Log.e("AgoraCallActivity", "channel = " + channelName + ",,,nickname" + nickname + ",,,friendid = " + friendId);
        llCallOther.setVisibility(View.VISIBLE);
        localVideoViewContainer.setVisibility(View.INVISIBLE);
        ivCallCameraswitch.setVisibility(View.INVISIBLE);
        tvCallName.setText(nickname);
        Glide.with(this).load(R.mipmap.image_account_default).into(ivCallIcon);
    }



    /**
     * Runs once per second on the main thread through CallHandler. Only the values 5 and 0 or
     * below act. The tick is reposted regardless, so it stops only when onInviteAcceptedByPeer or onDestroy
     * clears the handler queue.
     */
    private void onCountdownTick() {
        countdownSeconds -= 1;
        Log.e("AgoraCallActivity", "count = " + countdownSeconds);

        // At 5 the invite is ended, the no-response state is shown and a status 2 record is
        // uploaded, but the screen stays open for the remaining ticks.
        if (countdownSeconds == 5) {
            CallStateManager.getInstance().reset();
            CallStateManager.getInstance().setState(CallStateManager.CallState.NO_RESPONSE);
            signalClient.channelInviteEnd(channelName, friendId, 0);
            signalClient.channelLeave(channelName);
            uploadCallRecord(friendId, channelName, 0, 2);

        } else if (countdownSeconds <= 0) {
            CallStateManager.getInstance().reset();
            rtcEngine.stopPreview();//停止渲染显示当地视频
            signalClient.channelInviteEnd(channelName, friendId, 0);
            signalClient.channelLeave(channelName);
            finish();//对方无响应
        }
    }

    @OnClick({R.id.iv_call_cameraswitch, R.id.ib_call_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call_cameraswitch:
                //切换摄像头
                rtcEngine.switchCamera();
                break;
            case R.id.ib_call_refuse:
                //如果没接通主动断开
                if (!answered) {
                    //断开通话的状态
                    uploadCallRecord(friendId, channelName, 0, 2);
                    // After a busy reply, onInviteRefusedByPeer has already left the signaling channel, so
                    // the invite is not ended again.
                    if (!peerBusy) {
                        //非忙碌
                        Log.e("AgoraCallActivity", "结束呼叫");

                        rtcEngine.stopPreview();//停止渲染显示当地视频
                        signalClient.channelInviteEnd(channelName, friendId, 0);
                        signalClient.channelLeave(channelName);
                        finish();
                    } else {
                        //对方忙碌
                        Log.e("AgoraCallActivity", "呼叫被解决对方忙碌");
                        finish();
                    }
                    cTimer.stop();
                } else {
                    // After an answer, leaving the RTC channel raises onLeaveChannel, which
                    // uploads the status 1 record with the call's duration.
                    rtcEngine.leaveChannel();//离开频道
                    rtcEngine.stopPreview();//停止渲染显示当地视频
                    signalClient.channelLeave(channelName);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the call can only be ended from the refuse button or by the
        // timeout paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//点击回退键无反应
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取ChannelKey
     *
     * @param channelName 频道
     * @param token       用户的token
     * @param userId      用户id
     */
    public void fetchChannelKey(final String channelName, String token, String userId) {
        // The uid is read from prefs again here. It is the uid used for the local canvas, so both
        // refer to the same local identity.
        final int localUid = PrefsStore.getInt("uid", 0);
        Map<String, String> signedParams = new HashMap<>();
        signedParams.put("method", "/videoCall/get_channel_key");
        signedParams.put("token", token);
        signedParams.put("userid", userId);
        signedParams.put("channel", channelName);

        Map<String, Long> params = new HashMap<>();
        params.put("uid", Long.valueOf(localUid));

        // The previous subscriber is dropped before it is replaced, so fetching more than once
        // leaves only the latest one tracked.
        removeSubscription(channelKeyCallback);
        channelKeyCallback = new Subscriber<ChannelKeyData>() {
            @Override
            public void onNext(ChannelKeyData channelKeyData) {
                // Only code 200 joins the channel. Any other code is silently ignored, which
                // leaves the call showing as connected with no media.
                if (channelKeyData.getCode() == 200) {
                    String channelKey = channelKeyData.getData().getChannelKey();
                    Log.e("AgoraCallActivity", "调用获取channelkey的接口" + channelKeyData.getMsg() + "channelKey" + channelKey);
                    try {
                        /**设置SDK扬声器接口*/
                        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
                        /**设置SDK音频扬声器状态*/
                        rtcEngine.setEnableSpeakerphone(true);
                        /**设置当前通话音量。这个方法可以在通话过程中设置扬声器的音量*/
                        rtcEngine.setSpeakerphoneVolume(250);
                        // The speaker settings are applied before joining, so audio goes to the
                        // loudspeaker from the start of the call.
                        rtcEngine.joinChannel(channelKey, channelName, "", localUid);//加入频道
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("AgoraCallActivity", "调用获取channelkey的接口失败" + e);
                showShortToast("接通失败，请稍后再试");
            }

            @Override
            public void onCompleted() {

            }
        };
        addSubscription(channelKeyCallback);
        //返回的是channelkey
        apiService.getChannelKey(RequestSigner.signParams(signedParams), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelKeyCallback);

    }


    /**
     * 呼叫是否成功的数据上传
     *
     * @param calledId  被呼叫方的id
     * @param channelId 频道的名字
     * @param duration  时长
     * @param status    状态
     */
    public void uploadCallRecord(String calledId, String channelId, int duration, int status) {
        // Each call sends a new record with this user as caller. Unanswered paths send duration 0
        // with status 2; onLeaveChannel sends status 1 with the stats duration.
        addSubscription(callRecordCallback);
        Map<String, String> signedParams = new HashMap<>();
        signedParams.put("method", "/call/add");
        signedParams.put("token", token);
        signedParams.put("userid", userId);
        signedParams.put("caller", userId);
        signedParams.put("called", calledId);
        signedParams.put("channel_id", channelId);
        Map<String, Integer> params = new HashMap<>();
        params.put("caller_type", 3);
        params.put("called_type", 2);
        params.put("duration", duration);
        params.put("status", status);

        // The old subscriber is removed before a new one is built, because each call to this
        // method overwrites the field.
        removeSubscription(callRecordCallback);
        callRecordCallback = new Subscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                if (response.getCode() == 200) {
                    Log.e("AgoraCallActivity", "上传数据成功" + "   空间发多少");

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("AgoraCallActivity", "长传通讯数据失败" + e);
            }

            @Override
            public void onCompleted() {

            }
        };

        // The request is sent on the io scheduler and its result is delivered on the main thread.
        // A failure is only logged, and the calling flow goes on either way.
        apiService.addCallRecord(RequestSigner.signParams(signedParams), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callRecordCallback);
    }

    /**
     * 延迟三秒后加入频道并发起呼叫
     */
    private CountDownTimer countdownTimer = new CountDownTimer(3000, 1000) {
        // Only onFinish acts. It fires once, 3000 ms after start() in onCreate, and the per-second
        // ticking is left to CallHandler.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The signaling channel is joined before the invite that names it is sent.
            signalClient.channelJoin(channelName);
            AgoraExtraData data = new AgoraExtraData();
            data.setName(myNickname);
            data.setUrl(headPic);
            data.setUserType("child");
            data.setTimeout(10);
            // The caller's name, picture and user type go to the peer as a JSON extra built by
            // Gson from AgoraExtraData.
            String extraJson = new Gson().toJson(data);
            Log.e("AgoraCallActivity", "附加字段" + extraJson);
            signalClient.channelInviteUser2(channelName, friendId, extraJson);
            //开始每秒倒计时
            callHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops an invite from going out if the screen closes within the
        // first 3 s.
        super.onDestroy();
        // The call is over, so its engine is released even while other screens remain.
        RtcEngine.destroy();

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        answered = false;
        // Clears pending ticks, busy/reject steps and closes, so none of them runs against a
        // finished screen.
        callHandler.removeCallbacksAndMessages(null);
        CallStateManager.getInstance().reset();
        AppConfig.setOutgoingCallOpen(false);
    }

    @Override
    public void onInviteAcceptedByPeer(String channel, String peer, int uid, String extra) {
        // The event may arrive off the main thread, so all field and view work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answered = true;
                // Stops the countdown, so the 5 and 0 thresholds can no longer end an answered
                // call.
                callHandler.removeCallbacksAndMessages(null);
                CallStateManager.getInstance().reset();
                llCallOther.setVisibility(View.INVISIBLE);
                cTimer.setVisibility(View.VISIBLE);
                // With the base set to now, minutes works out to (now - now) / 60000 = 0, so the
                // format becomes "00:%s". Five seconds in, the chronometer's "00:05" displays as
                // "00:00:05".
                cTimer.setBase(SystemClock.elapsedRealtime());//计时器清零
                int minutes = (int) ((SystemClock.elapsedRealtime() - cTimer.getBase()) / 1000 / 60);
                cTimer.setFormat("0" + String.valueOf(minutes) + ":%s");

                cTimer.start();//开始计时

                localVideoViewContainer.setVisibility(View.VISIBLE);
                ivCallCameraswitch.setVisibility(View.VISIBLE);
                // videoView has to be detached from the remote container first, because a View
                // with a parent cannot be added to another container.
                remoteVideoViewContainer.removeAllViews();
                localVideoViewContainer.addView(videoView);

                //呼叫已接通
                //如果用户同意连接获取channelkey
                fetchChannelKey(channelName, token, userId);
            }
        });
    }

    @Override
    public void onInviteRefusedByPeer(String channel, String peer, int uid, final String extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any refusal uploads a status 2 record and leaves the signaling channel straight
                // away.
                uploadCallRecord(friendId, channelName, 0, 2);
                signalClient.channelLeave(channelName);
                // The refusal extra is read as JSON, and its type picks the follow-up. A type
                // other than busy or reject schedules nothing, so the countdown alone ends the
                // screen.
                AgoraRefuseExtraData data = new Gson().fromJson(extra, AgoraRefuseExtraData.class);
                String type = data.getType();
                Log.e("AgoraCallActivity", "type = " + type);
                if ("busy".equals(type)) {
                    //对方忙碌
                    peerBusy = true;
                    // Busy sets peerBusy, so the refuse button skips ending the invite again. The
                    // state shows after 3 s and the screen closes 5 s after that, unless the
                    // countdown finishes first.
                    if (callHandler != null)
                        callHandler.sendEmptyMessageDelayed(MSG_PEER_BUSY, 3000);
                } else if ("reject".equals(type)) {
                    if (callHandler != null)
                        callHandler.sendEmptyMessageDelayed(MSG_PEER_REJECT, 3000);
                }
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh renderer bound to the remote uid replaces whatever the remote container
                // held, which removes the local preview from there if it was still attached.
                CallStateManager.getInstance().reset();
                //设置高质量
                rtcEngine.setVideoQualityParameters(true);
                //设置视频的渲染器
                SurfaceView videoView = RtcEngine.CreateRendererView(getBaseContext());
                remoteVideoViewContainer.removeAllViews();
                remoteVideoViewContainer.addView(videoView);

                rtcEngine.setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
        });
    }

    /**
     * Runs on the calling thread without runOnUiThread and only ends the invite and leaves
     * signaling. The screen is left to the countdown to close.
     */
    @Override
    public void onInviteFailed(String channel, String peer, int uid, String extra) {
        //断开丢失连接的状态
        signalClient.channelInviteEnd(channel, peer, 0);
        signalClient.channelLeave(channel);
    }

    @Override
    public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stats) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //上传通话时长
                uploadCallRecord(friendId, channelName, stats.totalDuration, 1);
            }
        });
    }


    /**
     * Static, holding the activity through a WeakReference, so queued delayed messages do not keep
     * a destroyed activity alive. If the activity has been collected, the message is ignored.
     */
    static class CallHandler extends Handler {
        private WeakReference<AgoraCallActivity> activityRef;

        public CallHandler(AgoraCallActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AgoraCallActivity callActivity = activityRef.get();
            if (callActivity == null) {
                return;
            }
            switch (msg.what) {
                case AgoraCallActivity.MSG_COUNTDOWN_TICK:
                    callActivity.onCountdownTick();
                    // Each tick reposts the next one 1000 ms later, giving a steady one-per-second
                    // loop until the queue is cleared.
                    callActivity.callHandler.sendEmptyMessageDelayed(AgoraCallActivity.MSG_COUNTDOWN_TICK, 1000);
                    break;
                case AgoraCallActivity.MSG_PEER_BUSY:
                    CallStateManager.getInstance().reset();
                    CallStateManager.getInstance().setState(CallStateManager.CallState.PEER_BUSY);
                    // The busy state stays visible for 5 s before MSG_CLOSE finishes the screen.
                    // The reject branch below follows the same steps with PEER_REJECT.
                    callActivity.callHandler.sendEmptyMessageDelayed(AgoraCallActivity.MSG_CLOSE, 5000);
                    break;
                case AgoraCallActivity.MSG_PEER_REJECT:
                    CallStateManager.getInstance().reset();
                    CallStateManager.getInstance().setState(CallStateManager.CallState.PEER_REJECT);
                    callActivity.callHandler.sendEmptyMessageDelayed(AgoraCallActivity.MSG_CLOSE, 5000);
                    break;
                case AgoraCallActivity.MSG_CLOSE:
                    // The preview is stopped before finishing only when an engine is present.
                    if (callActivity.rtcEngine != null) {
                        callActivity.rtcEngine.stopPreview();
                    }
                    callActivity.finish();
                    break;
            }
        }
    }
}
