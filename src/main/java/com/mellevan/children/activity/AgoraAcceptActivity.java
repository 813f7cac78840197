/*
 * Incoming video call screen that wakes and unlocks the device, shows the caller and lets the user
 * accept, refuse or later hang up. onCreate reads the channel, the caller account and the stored
 * credentials, asks the server for the caller's nickname, and starts a camera preview behind
 * hidden video areas. Accepting starts the timer, joins and accepts through signalClient, then
 * requests a channel key; a successful reply joins the rtcEngine channel, and the remote picture
 * appears when onFirstRemoteVideoDecoded fires. Refusing, hanging up or the peer ending the invite
 * all finish the screen, and onDestroy then releases the engine, the wake lock, the keyguard lock
 * and the ringing state.
 */
package com.mellevan.children.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mellevan.children.R;
import com.mellevan.children.listener.CallListener;
import com.mellevan.children.model.CallerInfoData;
import com.mellevan.children.model.ChannelKeyData;
import com.mellevan.children.util.CallStateManager;
import com.mellevan.children.util.EventForwarder;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.application.AppConfig;
import com.mellevan.children.application.PrefsStore;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallListener, so the call layer can report the first decoded remote frame and an
 * invite ended by the peer.
 */
public class AgoraAcceptActivity extends BaseActivity implements CallListener
{
    @Bind(R.id.remote_video_view_container)
    FrameLayout remoteVideoViewContainer;
    @Bind(R.id.local_video_view_container)
    FrameLayout localVideoViewContainer;
    @Bind(R.id.iv_accept_cameraswitch)
    ImageView ivAcceptCameraswitch;
    @Bind(R.id.iv_accept_bg)
    ImageView ivAcceptBg;
    @Bind(R.id.iv_accept_icon)
    ImageView ivAcceptIcon;
    @Bind(R.id.tv_accept_name)
    TextView tvAcceptName;
    @Bind(R.id.tv_accept_text)
    TextView tvAcceptText;
    @Bind(R.id.ib_accept_refuse)
    ImageButton ibAcceptRefuse;
    @Bind(R.id.ib_accept_over)
    ImageButton ibAcceptOver;
    @Bind(R.id.ib_accept_accept)
    ImageButton ibAcceptAccept;
    @Bind(R.id.activity_agora_accept)
    RelativeLayout activityAgoraAccept;
    @Bind(R.id.ll_accept)
    LinearLayout llAccept;
    /**
     * channelName and callerAccount come from the launching intent and identify this call in every
     * signalClient call and server request.
     */
    private String channelName;
    private String extraData;

    private String callerAccount;
    /**
     * userId and token are read from PrefsStore and added to both server requests, which
     * RequestSigner signs before sending.
     */
    private String  userId;
    private String token;
    /**
     * Each request keeps its current subscriber in a field so that a repeated request can hand the
     * old one to removeSubscription first.
     */
    private Subscriber callerInfoCallback;
    @Bind(R.id.timer)
    Chronometer cTimer;
    private Subscriber channelKeyCallback;
    private EventForwarder callHelper;
    /**
     * These are created by setScreenLock(true) and used by setScreenLock(false), so the release
     * path depends on the acquire path having run.
     */
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager powerManager;
    private KeyguardManager keyguardManager;
    private boolean callAccepted=false;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.e("AgoraAcceptActivity","onCreate");
        //锁屏显示
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                              | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                              | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                              | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_agora_accept);
        ButterKnife.bind(this);
        // Besides the window flags, a wake lock and a disabled keyguard are taken here. Both are
        // given back in onDestroy.
        setScreenLock(true);
        callHelper = new EventForwarder(this);
        // The incoming-call flag and the RING state are set here and undone in onDestroy
        // through setIncomingCallOpen(false) and stopRinging.
        AppConfig.setIncomingCallOpen(true);
        CallStateManager.getInstance().setState(CallStateManager.CallState.RING);
        // initData must run before fetchCallerInfo, which sends the token, userId and
        // callerAccount read there.
        initData();
        // initViews hides the in-call controls and the video areas, so the preview started below
        // runs behind the waiting screen until acceptCall reveals it.
        initViews();
        fetchCallerInfo();
        //启动配置预览播放界面
        startVideo();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The call is over, so its engine is released even while other screens remain.
        RtcEngine.destroy();
        // Passing false releases the locks that setScreenLock(true) created in onCreate.
        setScreenLock(false);
        CallStateManager.getInstance().stopRinging();
        AppConfig.setIncomingCallOpen(false);
        Log.e("AgoraAcceptActivity","销毁");
    }

    private void setScreenLock(boolean isLock)
    {
        //点亮屏幕
        if (isLock) {
             // Because of ACQUIRE_CAUSES_WAKEUP, acquiring turns the display on at once instead of
             // only keeping it on. acquire is called with no timeout, so the lock is held until
             // release in the else branch.
             powerManager = (PowerManager) getSystemService( Context.POWER_SERVICE);
//            点亮屏幕的flag
            wakeLock = powerManager.newWakeLock( PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wakeLock.acquire();
//            解锁
             keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // While held, the keyguard lock hides a non-secure lock screen. reenableKeyguard in
            // the else branch restores it.
            keyguardLock = keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();
        }
        //恢复锁屏并释放唤醒锁
        else
            {
            // This branch expects keyguardLock and wakeLock to have been set by an earlier call
            // with true.
            keyguardLock.reenableKeyguard();
            wakeLock.release();
        }
    }

    /**
     * Puts the screen in its ringing state: accept, refuse and the waiting background are visible,
     * and the camera switch, the hang-up button and both video areas are hidden. acceptCall
     * reverses each of these settings.
     */
    private void initViews( )
    {
//        头像
        Glide.with(this).load("").placeholder(R.mipmap.icon_tv_default).into(ivAcceptIcon);
//        切换摄像头
        ivAcceptCameraswitch.setVisibility(View.INVISIBLE);
//        挂断
        ibAcceptOver.setVisibility(View.INVISIBLE);
//        摄像头界面
        localVideoViewContainer.setVisibility(View.INVISIBLE);
//        视频
        remoteVideoViewContainer.setVisibility(View.INVISIBLE);
//        接受电话
        ibAcceptAccept.setVisibility(View.VISIBLE);
//        拒绝
        ibAcceptRefuse.setVisibility(View.VISIBLE);
        llAccept.setVisibility(View.VISIBLE);
//        等待界面
        ivAcceptBg.setVisibility(View.VISIBLE);

    }

    /**
     * A missing intent extra leaves its field null, and channelName and callerAccount are later
     * sent as they are.
     */
    private void initData( )
    {
         userId = PrefsStore.getUserId();
        token = PrefsStore.getToken();
        channelName = getIntent().getStringExtra("channel");
        callerAccount = getIntent().getStringExtra("account");
        extraData = getIntent().getStringExtra("extra");
     }

    //配置视频并启动本地预览
    private void startVideo() {
        // configureVideo runs first, so video is already enabled with its profile when the local
        // preview starts.
        configureVideo();
        startLocalPreview();
    }

    /*************************
     *********屏蔽返回键********
     *************************/
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Returning true consumes the back key, so the screen can be left only by refusing,
        // hanging up or the peer ending the call. Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //配置本地预览
    private void startLocalPreview() {
//        CreateRendererView视频界面
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // setZOrderMediaOverlay puts this surface above ordinary SurfaceViews, such as the remote
        // video surface added later.
        surface.setZOrderMediaOverlay(true);
//        本地播放的界面
        localVideoViewContainer.addView(surface);
//        配置本地界面
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        rtcEngine.startPreview();
    }
    //启用视频并设置视频属性
    private void configureVideo()
    {
        rtcEngine.enableVideo();
        // The profile sets the sending resolution and frame rate. The false argument leaves width
        // and height unswapped.
        rtcEngine.setVideoProfile(Constants.VIDEO_PROFILE_480P_8, false);
    }


    @OnClick({R.id.iv_accept_cameraswitch, R.id.ib_accept_refuse, R.id.ib_accept_over, R.id.ib_accept_accept})
    public void onViewClicked( View view )
    {
        // A single handler serves the four views wired in the view binder, which it tells apart by
        // id.
        switch (view.getId())
        {
            case R.id.iv_accept_cameraswitch:
//               切换摄像头
            rtcEngine.switchCamera();
            break;
            // The refuse button is hidden once acceptCall runs, so this path runs before any
            // channel join. It only refuses the invite, sending {"type":"reject"} as the extra
            // text.
            case R.id.ib_accept_refuse:
//                拒绝
                //                停止铃声
                CallStateManager.getInstance().stopRinging();
//                新建一个json对象
                JSONObject json =   new JSONObject();
                try
                {
//                    设置拒绝类型
                    json.put("type","reject");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
//                将json对象转成字符串
                String s =json.toString();
//                发送拒绝消息
                signalClient.channelInviteRefuse(channelName,callerAccount,0,s);
                finish();
            break;
            // The hang-up button is visible only after accepting, so this path undoes what
            // acceptCall started: the media channel, the preview, the signalling channel and the
            // timer. onDestroy then releases the engine.
            case R.id.ib_accept_over:
//                点击挂断,离开频道
                rtcEngine.leaveChannel();
                //停止本地预览
                rtcEngine.stopPreview();
//                离开频道
                signalClient.channelLeave(channelName);
//               停止计时
                cTimer.stop();
                finish();
            break;
            // When the camera permission is missing on Android 6.0 and above, the request with
            // code 12 defers acceptCall to onRequestPermissionsResult.
            case R.id.ib_accept_accept:
//                6.0权限申请
//                判断版本是否在6.0以上
                if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.M ){
                    if( checkSelfPermission(
//                            检查是否申请了权限
                            Manifest.permission.CAMERA )
                            !=PackageManager.PERMISSION_GRANTED)
                    {
//                        申请摄像头权限(申请意图,权限列表,请求码)
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},12);
                    }
                    else
                    {
                        acceptCall();

                    }
                }

               else
                {
                    //接受电话
                    acceptCall();
                }

            break;
        }
    }

    /**
     * Switches the screen to in-call mode, joins the signalling channel and accepts the invite
     * from callerAccount. fetchChannelKey then joins the media channel only after the server
     * replies, so the timer starts before any media flows.
     */
    private void acceptCall( )
    {
        cTimer.setVisibility(View.VISIBLE);
        cTimer.setBase( SystemClock.elapsedRealtime());
//        Chronometer显示的时间,是从base开始
        int minutes = (int) ((SystemClock.elapsedRealtime() - cTimer.getBase()) / 1000 / 60);
        cTimer.setFormat("0" + String.valueOf(minutes) + ":%s");
        cTimer.start();
        this.callAccepted = true;
        CallStateManager.getInstance().stopRinging();
        ivAcceptCameraswitch.setVisibility(View.VISIBLE);
        ibAcceptOver.setVisibility(View.VISIBLE);
        localVideoViewContainer.setVisibility(View.VISIBLE);
        remoteVideoViewContainer.setVisibility(View.VISIBLE);
        ibAcceptAccept.setVisibility(View.INVISIBLE);
        ibAcceptRefuse.setVisibility(View.INVISIBLE);
        llAccept.setVisibility(View.INVISIBLE);
        ivAcceptBg.setVisibility(View.INVISIBLE);
        signalClient.channelJoin(channelName);
        signalClient.channelInviteAccept(channelName,callerAccount,0);
        rtcEngine.startPreview();
        this.fetchChannelKey(channelName);
    }
    /**
     *请求channelKey并加入频道
     */
    public void fetchChannelKey( final String channel)
    {
        // The uid defaults to 0 when none is stored. The same value is sent to the server as a
        // long and passed to joinChannel.
        final int uid = PrefsStore.getInt("uid",0);
        HashMap<String,String> params = new HashMap<String,String>( );
        params.put("method","/videoCall/get_channel_key");
        params.put("token",token);
        params.put("userid",userId);
        params.put("channel",channel);
        HashMap<String, Long> uidParams = new HashMap<String,Long>();
        uidParams.put("uid",(long)uid);

        // The previous subscriber goes to removeSubscription before the field is replaced, and the
        // new one is registered with addSubscription.
        removeSubscription(channelKeyCallback);
        channelKeyCallback = new Subscriber<ChannelKeyData>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError( Throwable e )
            {
                // A failed request leaves the call on screen without media, so the user is told.
                Log.e("AgoraAcceptActivity","调用获取channelkey的接口失败"+e);
                showShortToast("接听失败，请稍后再试");
            }

            @Override
            public void onNext( ChannelKeyData channelKeyData )
            {
                // Only code 200 joins the channel. Any other code shows the server's message.
                if (channelKeyData.getCode()==200)
                {
                    final String channelKey = channelKeyData.getData().getChannelKey();
                    Log.e("AgoraAcceptActivity","调用获取channelkey的接口"+ channelKeyData.getMsg()+"channelKey"+channelKey );
                    try
                    {
//                        调用加入频道的方法,在其方法中设置channelKey
                        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
                        rtcEngine.setEnableSpeakerphone(true);
                        rtcEngine.setSpeakerphoneVolume(250);
                        rtcEngine.joinChannel( channelKey, channel,"", uid);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        showShortToast("接听失败，请稍后再试");
                    }
                }
                else
                {
                    showShortToast(channelKeyData.getMsg());
                }
            }
        };
        addSubscription(channelKeyCallback);

        // The request runs on an io thread and its results arrive on the main thread, so onNext
        // and onError can safely touch views and call showShortToast.
        apiService.getChannelKey( RequestSigner.signParams(params),uidParams)
                .subscribeOn(Schedulers.io()).observeOn( AndroidSchedulers.mainThread()).subscribe(channelKeyCallback);
    }

    /**
     * Receives the remote user's uid. The view work is posted with runOnUiThread so it runs on the
     * main thread whichever thread delivers the callback.
     */
    @Override
    public void onFirstRemoteVideoDecoded( final int uid )
    {
//        显示远程界面
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e("AgoraAcceptActivity","onAcceptReceived");
                rtcEngine.setVideoQualityParameters(true);
                SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
                //            添加播放视频的界面
                remoteVideoViewContainer.addView(surface);
                //设置远程视频视图
                rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
        });
    }

    /**
     * Finishing here lets onDestroy release the engine, the locks and the ringing state, just as a
     * local hang-up does.
     */
    @Override
    public void onInviteEndByPeer( String channelID, String account, int uid, String extra )
    {
//       结束当前界面
        finish();
    }


    /**
     * Asks the server for the caller's details by callerAccount. Only a reply with code 200
     * changes the screen, by setting the nickname. Any other code leaves tvAcceptName unchanged,
     * and an error is only logged.
     */
    public void fetchCallerInfo()
    {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("method","/videoCall/getCallerInfo");
        params.put("token", token);
        params.put("userid", userId);
        params.put("caller_id", callerAccount);
        removeSubscription( callerInfoCallback );
        callerInfoCallback = new Subscriber<CallerInfoData>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError( Throwable e )
            {
                Log.e("AgoraAcceptActivity","获取主叫人信息失败"+e);

            }

            @Override
            public void onNext( CallerInfoData callerInfoData )
            {
                if (callerInfoData.getCode()==200)
                {
                    Log.e("AgoraAcceptActivity","获取主叫人信息成功");
                    String nickname = callerInfoData.getData().getNickname();
//                    显示名字
                    tvAcceptName.setText(nickname);
                }
            }
        };
        addSubscription(callerInfoCallback);
//     获取主叫人信息接口
        apiService.getCallerInfo(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(callerInfoCallback);
    }


    /**
     * 申请权限结果返回处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 12 matches the request made by the accept button. A grant continues with
        // acceptCall, just as when the permission was already held. A denial keeps the ringing
        // screen up and shows a toast.
        switch (requestCode) {
// requestCode即我们申请权限时传入的请求码,根据这个请求码判断是哪个权限申请的结果
            case 12:
                // grantResults数据即申请权限后返回的结果集合,当用户允许授权时这个集合有数据,且第一条数据为
//PERMISSION_GRANTED,回调权限申请的方法(如果有多个权限被申请,那么结果有多条数据)
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    acceptCall();
                } else {
// 用户拒绝授权,提示开启权限
                    showShortToast( "请打开摄像头权限" );
                }
                break;


            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults);
                break;
        }

    }
}
