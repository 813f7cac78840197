/*
 * Shared base for the app's screens: each screen obtains the signaling client, creates the RTC
 * engine and registers a signaling callback when it is created. Except on the login, register,
 * password and welcome screens, it also starts a timer that checks every 2 seconds whether
 * signaling is online; if it is not, the timer fetches a signaling token from the server and logs
 * in again. Callbacks route call events to RtcEventRelay or EventForwarder according to the
 * incoming-call flag. While a call is open, new invites are refused as busy; otherwise they open
 * the accept screen. A token-expired reply forces a logout. The class also offers toast, loading
 * and alert helpers and a subscriber registry that onDestroy cancels.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

import cn.jpush.android.api.JPushInterface;

import com.mellevan.children.R;
import com.mellevan.children.application.AppConfig;
import com.mellevan.children.application.BaseApplication;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.lifecycle.LifecycleHelper;
import com.mellevan.children.model.AgoraTokenData;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.network.ApiService;
import com.mellevan.children.util.ActivityLifecycleTracker;
import com.mellevan.children.util.EventForwarder;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.util.RtcEventRelay;
import com.mellevan.children.util.SubscriptionManager;
import com.mellevan.children.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.zhy.autolayout.AutoLayoutActivity;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AutoLayoutActivity {
    private AlertDialog leftServiceDialog;
    private LoadingDialog loadingDialog;
    private Toast toast;
    public AgoraAPIOnlySignal signalClient; // 声网登录
    private Subscriber loginSubscriber;
    private String token;
    private String userId;
    public RtcEngine rtcEngine;// 声网视频引擎
    public ApiService apiService = ApiClient.getInstance().getApiService();
    public BaseApplication application = BaseApplication.getInstance();
    private CompositeSubscription subscription;
    private LifecycleHelper lifecycleHelper;
    AlertDialog logoutDialog;
    private String acceptActivityName = "com.mellevan.children.activity.AgoraAcceptActivity";
    /**
     * Fully qualified names compared in onCreate with the top activity's class name; a screen
     * matching any of these five does not start the online poll.
     */
    private String loginActivityName = "com.mellevan.children.activity.LoginActivity";
    private String modifyPasswordActivityName = "com.mellevan.children.activity.ModifyPasswardActivity";
    private String modifyPasswordTwoActivityName = "com.mellevan.children.activity.ModifyPawwsardTwoActivity";
    private String registerActivityName = "com.mellevan.children.activity.RegisterActivity";
    private String welcomeActivityName = "com.mellevan.children.activity.WelcomeActivity";


    // 订阅管理
    private SubscriptionManager subscriptions = new SubscriptionManager();
    // Screens alive that hold the shared engine; the last one to close destroys it.
    private static int engineHolders = 0;

    /**
     * Handler() with no Looper binds to the thread that constructs the activity, which Android
     * does on the main thread, so runnables posted from signaling callbacks run there.
     */
    private ActivityHandler handler = new ActivityHandler(this);// 执行在主线程的handler






    /**
     * Holds the activity only through a weak reference and defines no message handling of its own,
     * so it only runs posted runnables.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per screen; every later re-login from the poll reuses these two values rather
        // than reading preferences again.
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        lifecycleHelper = new LifecycleHelper(this);
        // All three lifecycle hooks are empty; the helper is kept only so onDestroy can release
        // it.
        lifecycleHelper.setListener(new LifecycleHelper.LifecycleListener() {

            @Override
            public void onBackground() {
            }

            @Override
            public void onForeground() {
            }

            @Override
            public void onStopped() {
            }
        });
        // Must come before the poll is scheduled, because pollTask reads signalClient on the timer
        // thread.
        initAgora();
        String currentActivityName = getCurrentActivityName();
        Log.e("BaseActivity", "当前activity  = " + currentActivityName + "ThreadMain:" + Thread.currentThread().getName());
        if (!loginActivityName.equals(currentActivityName) && !registerActivityName.equals(currentActivityName)
                && !modifyPasswordActivityName.equals(currentActivityName) && !modifyPasswordTwoActivityName.equals(currentActivityName)
                && !welcomeActivityName.equals(currentActivityName)) {
            // Delay 0 and period 2000 ms: the first check runs at once on the Timer's background
            // thread, then every 2 seconds until a token-expired reply or onDestroy cancels the
            // timer.
            timer.schedule(pollTask, 0, 2000);
        }
        // 设置页面统计的场景
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

    }

    /**
     * Asks the system for the single most recent task and returns its top activity's class name;
     * get(0) throws if no task is returned.
     */
    private String getCurrentActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningTasks(1).get(0).topActivity.getClassName();
    }


    /**
     * 声网登录
     *
     * @param token
     * @param account
     */
    private void loginAgora(String token, final String account) {
        // The map is signed by RequestSigner before sending; userid and account both carry the
        // same account value.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/videoCall/login");
        params.put("token", token);
        params.put("userid", account);
        params.put("account", account);  // 声网登录时需要用到的参数
        // 取消前一次订阅
        removeSubscription(loginSubscriber);
        // Because the previous subscriber was cancelled just above, only the newest request's
        // reply is handled when the poll fires again before an answer arrives.
        loginSubscriber = new Subscriber<AgoraTokenData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("BaseActivity", "loginAgora失败" + e);
            }

            @Override
            public void onNext(AgoraTokenData data) {
                // 200 means a signaling token was issued and is used to log in unless it is empty;
                // 300 means the session expired; any other code is ignored.
                int code = data.getCode();
                if (code == 200) {
                    Log.e("BaseActivity", "loginAgora成功");
                    String tkn = data.getData().getToken();
                    if (!TextUtils.isEmpty(tkn)) {
                        signalClient.login2("YOUR_AGORA_APP_ID", account, tkn, 0, "", 60, 5);
                    }
                } else if (code == 300) {
                    Log.e("BaseActivity", "token过期");
                    // Stopping the timer first keeps later polls from calling loginAgora again and
                    // getting another expired reply and logout every 2 seconds.
                    timer.cancel();
                    logout();
                }

            }
        };
        addSubscription(loginSubscriber);
        // The request runs on the IO scheduler and the reply is delivered on the main thread, as
        // logout's dialog needs, even though the poll calls this method from the timer thread.
        apiService.getAgoraToken(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginSubscriber);

    }


    /**
     * 初始化声网
     */
    private void initAgora() {
        signalClient = AgoraAPIOnlySignal.getInstance(this, "YOUR_AGORA_APP_ID");// 替换自己的Ag key
        // If creation throws, rtcEngine stays null; onChannelUserLeaved checks for null before
        // using it.
        try {
            //创建并初始化RtcEngine实例
            rtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", new RtcEventCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Incremented even when engine creation failed, which keeps it paired with the
        // unconditional decrement in onDestroy.
        engineHolders++;
        // Each activity that extends this class installs a new callback on creation, and again
        // in onResume when it comes back in front of a closed screen.
        signalClient.callbackSet(new AgoraSignalCallback());
    }


    /**
     * 声网视频回调
     */
    class RtcEventCallback extends IRtcEngineEventHandler {

        // 加入频道
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.e("BaseActivity", "加入频道成功 频道号是 = " + channel + ",uid = " + uid);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            // totalDuration comes from the stats the engine passes in when the channel is left.
            Log.e("BaseActivity", "onLeaveChannel离开成功通话时长" + stats.totalDuration);
            // Only the caller's screen has a relay listener (it uploads the call record); the
            // accept screen leaves with the incoming-call flag set.
            if (!AppConfig.isIncomingCallOpen()) {
                RtcEventRelay.onLeaveChannel(stats);
            }
        }

        // 错误信息
        @Override
        public void onError(int err) {
            super.onError(err);
            Log.e("BaseActivity", "onError" + err);
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // Routes the first decoded remote frame by call direction: EventForwarder gets it when
            // the incoming-call flag is set, otherwise RtcEventRelay gets it together with
            // elapsed.
            Log.e("BaseActivity", "第一帧画面回调" + AppConfig.isIncomingCallOpen());
            if (AppConfig.isIncomingCallOpen()) {// 主被动呼叫标志，呼出false,呼叫true
                Log.e("BaseActivity", "AgoraInviteUtils onInviteReceived");
                EventForwarder.onFirstRemoteVideoDecoded(uid);
            } else {
                Log.e("BaseActivity", "onCalluserFirstRemoteVideoDecoded");
                RtcEventRelay.onFirstRemoteVideoDecoded(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            Log.e("BaseActivity", "有人离开视频频道" + uid);
            Log.e("BaseActivity", "是否是被叫" + AppConfig.isIncomingCallOpen());
            // Both branches only log; the else-if condition is just the negation of the first
            // test.
            if (AppConfig.isIncomingCallOpen()) {// 主被动呼叫标志，呼出false,呼叫true
                Log.e("BaseActivity", "AgoraInviteUtils.onUserOffline");
            } else if (!AppConfig.isIncomingCallOpen()) {
                Log.e("BaseActivity", "AgoraCallUtils.onUserOffline");
            }
        }
    }

    /**
     * 声网信号
     */

    class AgoraSignalCallback extends NativeAgoraAPI.CallBack {
        @Override
        public void onLoginSuccess(int uid, int fd) {
            // The uid from a successful signaling login is saved in preferences under the key uid.
            PrefsStore.putInt("uid", uid);
            Log.e("BaseActivity", "登录成功" + uid);
        }

        @Override
        public void onLogout(int ecode) {
            Log.e("BaseActivity", "退出登录");
        }


        @Override
        public void onReconnecting(int nretry) {
            super.onReconnecting(nretry);
            Log.e("BaseActivity", "重新连接次数" + nretry);
        }

        @Override
        public void onReconnected(int fd) {
            super.onReconnected(fd);
        }

        @Override
        public void onLoginFailed(int ecode) {
            Log.e("BaseActivity", "登录失败 , " + ecode);
        }

        @Override
        public void onChannelJoined(String channelID) {
            Log.e("BaseActivity", "onChannelJoined加入频道回调" + channelID);
        }

        @Override
        public void onChannelJoinFailed(String channelID, final int ecode) {

            Log.e("BaseActivity", "频道" + channelID + "  ,错误" + ecode);
        }


        @Override
        public void onChannelUserLeaved(String account, int uid) {
            Log.e("BaseActivity", account + "离开该频道");
            // Compared with the user id read from preferences now, not the cached userId field; a
            // peer leaving ends the call and finish() closes the activity that created this
            // callback instance.
            if (!account.equals(PrefsStore.getUserId())) {
                if (rtcEngine != null) {
                    rtcEngine.stopPreview();
                    rtcEngine.leaveChannel();// 挂断
                }
                finish();
            }

        }

        @Override
        public void onChannelUserList(final String[] accounts, final int[] uids) {
            for (int i = 0; i < accounts.length; i++) {
                // Masking with 0xFFFFFFFFL reads the signed int as unsigned, so uid -1 becomes
                // 4294967295; masking again inside the log changes nothing.
                long uid = uids[i] & 0xFFFFFFFFL;
                Log.e("BaseActivity", accounts[i] + ":" + (uid & 0xFFFFFFFFL));
            }
        }

        @Override
        public void onChannelUserJoined(String account, int uid) {
            super.onChannelUserJoined(account, uid);
            Log.e("BaseActivity", "onChannelUserJoined当有用户加入频道触发此回调" + account + "进入频道");
        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            super.onChannelLeaved(channelID, ecode);
            Log.e("BaseActivity", "onChannelLeaved离开频道回调 " + channelID + " , " + ecode);
        }

        @Override
        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
            super.onInviteReceivedByPeer(channelID, account, uid);
            Log.e("BaseActivity", "onInviteReceivedByPeer当呼叫被对方收到时触发");
        }

        @Override
        public void onInviteReceived(final String channel, final String account, int uid, final String extra) {
            super.onInviteReceived(channel, account, uid, extra);
            Log.e("BaseActivity", "onInviteReceived当收到呼叫邀请触发" + channel + "," + account);
            // When the app is in the background, its task is brought to the front before the
            // invite is handled.
            if (!ActivityLifecycleTracker.isForeground()) {// 前台后台判断
                Log.e("BaseActivity", "在后台");
                bringAppToFront(getApplication());
            }
            Log.e("BaseActivity", "是否执行到这一步");
            // If either the incoming or the outgoing call flag is set, the invite is refused with
            // the JSON message {"type":"busy"}; no accept screen is opened.
            if (AppConfig.isIncomingCallOpen() || AppConfig.isOutgoingCallOpen() == true) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "busy");
                    String msg = jsonObject.toString();
                    signalClient.channelInviteRefuse(channel, account, 0, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (AppConfig.isOutgoingCallOpen() == false && AppConfig.isIncomingCallOpen() == false) {
                Log.e("BaseActivity", "打开accept界面 thread:" + Thread.currentThread().getName());// 当前线程
                // Posted on handler with a 200 ms delay; the accept screen receives channel,
                // account and extra as intent extras.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("BaseActivity", "打开accept界面 Handler thread:" + Thread.currentThread().getName());
                        Intent intent = new Intent(BaseActivity.this, AgoraAcceptActivity.class);
                        intent.putExtra("channel", channel);
                        intent.putExtra("account", account);
                        intent.putExtra("extra", extra);
                        startActivity(intent);
                    }
                }, 200);
            }

        }


        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
            super.onInviteFailed(channelID, account, uid, ecode, extra);
            Log.e("BaseActivity", "onInviteFailed呼叫失败回调");
            // Failed, accepted and refused invites go to RtcEventRelay, but an invite ended by the
            // peer goes to EventForwarder.
            RtcEventRelay.onInviteFailed(channelID, account, uid, extra);
        }

        @Override
        public void onInviteAcceptedByPeer(final String channelID, final String account, final int uid, final String extra) {
            super.onInviteAcceptedByPeer(channelID, account, uid, extra);
            Log.e("BaseActivity", "onInviteAcceptedByPeer当呼叫被对方接受时触发");
            RtcEventRelay.onInviteAcceptedByPeer(channelID, account, uid, extra);
        }

        @Override
        public void onInviteRefusedByPeer(final String channelID, final String account, final int uid, final String extra) {
            super.onInviteRefusedByPeer(channelID, account, uid, extra);
            Log.e("BaseActivity", "onInviteRefusedByPeer 对方已拒绝呼叫回调");
            RtcEventRelay.onInviteRefusedByPeer(channelID, account, uid, extra);
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
            super.onInviteEndByPeer(channelID, account, uid, extra);
            Log.e("BaseActivity", "onInviteEndByPeer 当呼叫被对方结束时触发");
            EventForwarder.onInviteEndByPeer(channelID, account, uid, extra);
        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
            super.onInviteEndByMyself(channelID, account, uid);
            Log.e("BaseActivity", "onInviteEndByMyself当呼叫被自己结束时触发。");
        }
    }

    /**
     * 显示长时间toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示短时间toast
     *
     * @param msg
     */
    public void showShortToast(String msg) {
        // One Toast is reused, so a rapid second call replaces the shown text instead of queueing
        // another toast; the application context is used.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 显示加载进度
     *
     * @param loadingContent
     */
    public void showLoadingDialog(String loadingContent) {
        // The dialog is created once with the first text and later calls only change its text;
        // showing is skipped while the activity is finishing.
        if (loadingDialog == null) {
            if (!this.isFinishing()) {
                loadingDialog = LoadingDialog.createDialog(this, loadingContent, false, null);
                loadingDialog.show();
            }
        } else {
            loadingDialog.setLoadingText(loadingContent);
            if (!this.isFinishing()) {
                loadingDialog.show();
            }
        }

    }

    /**
     * 取消加载进度
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 弹出对话框
     *
     * @param message
     */
    public void showAlertDialog(String message) {
        // A null message is shown as an empty dialog that only the confirm button closes.
        if (message == null) {
            message = "";
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create()
                .show();
    }


    /**
     * 退出服务对话框
     *
     * @param context
     * @param title   标题
     */
    public void showLeftServiceDialog(final Activity context, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.edit_AlertDialog_style);
        View view = View.inflate(context, R.layout.dialog_left_service,
                null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView tvTitle = (TextView) view
                .findViewById(R.id.tv_dialog_title);
        Button btnSure = (Button) view.findViewById(R.id.btn_dialog_sure);
        Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        tvTitle.setText(title);
        // Both listeners read leftServiceDialog when clicked, so the field must be assigned before
        // the dialog is shown, as it is below.
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.finish();
                leftServiceDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftServiceDialog.dismiss();
            }
        });
        leftServiceDialog = builder.create();
        leftServiceDialog.show();
    }

    /**
     * 强制在线踢出应用登录页面
     */
    public synchronized void logout() {
        // Leaves signaling, clears the login state and every stored preference except userid, and
        // stops both push services before showing the notice.
        signalClient.logout();// 退出声网
        application.clearLogin();
        PrefsStore.clearExcept("userid");
        JPushInterface.stopPush(getApplicationContext());
        application.pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // The dialog is built once per activity; later calls reshow it only if it is not already
        // showing.
        if (logoutDialog == null) {
            logoutDialog = new AlertDialog.Builder(BaseActivity.this).setMessage("您的账号在其他设备登录，请重新登录")
                    .setPositiveButton("确定", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Dismissing the notice opens the login screen in a fresh task and
                            // clears the existing task.
                            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            BaseActivity.this.startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }).show();
        } else if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }

    }

    /**
     * Subscribers added here are cancelled together by unsubscribeAll in onDestroy.
     */
    public void addSubscription(Subscriber obj) {
        subscriptions.addSubscription(obj);
    }

    public void removeSubscription(Subscriber obj) {
        subscriptions.unsubscribe(obj);
    }

    protected void unsubscribeAll() {
        subscriptions.unsubscribeAll();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers a fresh callback whose outer instance is this resumed activity, so finish()
        // and startActivity in the callbacks act on it.
        signalClient.callbackSet(new AgoraSignalCallback());
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled here as well as on a token-expired reply; Timer.cancel may be
        // called more than once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        lifecycleHelper.release();
        // Static call that does not use this activity's rtcEngine field. Every screen shares the
        // one engine, so only the last screen alive destroys it.
        if (--engineHolders == 0) {
            RtcEngine.destroy();
        }
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
        if (subscription != null) {
            Log.e("onDestroy", "onDestroy---------->" + subscription.isUnsubscribed() + "");
            subscription.unsubscribe();// 在销毁时取消该订阅
            Log.e("onDestroy", "onDestroy---------->" + subscription.isUnsubscribed() + "");
        }
        // Cancels every subscriber added through addSubscription, including a pending
        // signaling-login request.
        unsubscribeAll();
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Declared below onCreate but still ready in time, because Java runs field initializers in
     * textual order before the constructor body, so timer and pollTask exist before onCreate.
     */
    private Timer timer = new Timer();
    // 定时检查声网是否在线，不在线则重新登录
    TimerTask pollTask = new TimerTask() {

        @Override
        public void run() {
            // Runs on the timer thread; a result of 0 is treated as offline and starts a new login
            // with the cached token and userId.
            int online = signalClient.isOnline();
            Log.e("BaseActivity", "是否在线  " + online + "   是否在前台" + ActivityLifecycleTracker.isForeground());


            if (online == 0) {
                loginAgora(token, userId);
            }


        }


    };


    /**
     * 将本应用所在的任务移到前台，找不到时启动MainActivity
     */
    private void bringAppToFront(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 running tasks and moves the first whose top activity belongs to this
        // package to the front, then returns.
        for (ActivityManager.RunningTaskInfo taskInfo : manager.getRunningTasks(100)) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                // 找到栈顶是本app的任务
                Log.e("BaseActivity", "看到积分   =  " + taskInfo.topActivity.getClassName());// 当前栈顶的Activity
                manager.moveTaskToFront(taskInfo.id, 0);
                return;
            }
        }
        Log.e("BaseActivity", "不看到积分");
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed here because the caller passes the application context, which cannot
        // start an activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


}
