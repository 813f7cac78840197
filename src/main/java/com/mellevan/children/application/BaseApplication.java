/*
 * Process entry point: onCreate stores the instance that PrefsStore relies on, then switches off
 * automatic activity timing. It then registers push with two providers and installs the lifecycle
 * tracker. The login helpers only read and write PrefsStore keys, and the instance holds no
 * session state of its own.
 */
package com.mellevan.children.application;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mellevan.children.util.ActivityLifecycleTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Application class: sets up analytics, push and the foreground tracker, and holds the login.
 * The user id is read with PrefsStore.getUserId(): a getUserId() here would clash with the hidden
 * int Context.getUserId() of the platform.
 */
public class BaseApplication extends Application {

    /**
     * null until onCreate runs. PrefsStore dereferences it, so nothing may touch preferences
     * before this application is created.
     */
    private static BaseApplication instance;
    public PushAgent pushAgent;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything later in start-up can reach the instance.
        instance = this;
        // 页面统计由各Fragment的onPageStart/onPageEnd完成
        MobclickAgent.openActivityDurationTrack(false);
        // 推送
        pushAgent = PushAgent.getInstance(this);
        // Registration is asynchronous, and the callback only logs, so a failure does not affect
        // start-up.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e("BaseApplication", "友盟推送注册成功 " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("BaseApplication", "友盟推送注册失败 " + s + " " + s1);
            }
        });
        JPushInterface.init(this);
        // 前后台判断
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * Stores the login that /user/login returned.
     */
    public void setUserInfo(String userId, String token) {
        // Writes go through apply, so the next read sees them at once and they reach disk in the
        // background.
        PrefsStore.putString("userid", userId);
        PrefsStore.putString("token", token);
    }

    public String getToken() {
        return PrefsStore.getToken();
    }

    /**
     * Ends the session: the token and the "sign" flag go, the user id stays (LoginActivity
     * compares it with the next login).
     */
    public void clearLogin() {
        // The token becomes the empty string rather than being removed, so getToken returns ""
        // either way.
        PrefsStore.putString("token", "");
        PrefsStore.putBoolean("sign", false);
        MobclickAgent.onProfileSignOff();
    }
}
