/*
 * Helpers the screen tests share: one stub server started on first use, start-up that points the
 * app's server setting at it and prepares the host state, login through the app's own API client,
 * and a polling wait that drains the Robolectric main looper. A typical setUp calls startApp,
 * optionally startOwnServer, and then login, so the setting already names a running server when
 * the session is made. session builds request fields on the state login stores.
 */
package com.mellevan.children;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mellevan.children.activity.FamilyDetailActivity;
import com.mellevan.children.application.BaseApplication;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.Logindata;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.PasswordEncoder;
import com.mellevan.children.util.RequestSigner;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import io.agora.AgoraAPIOnlySignal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Shared set-up for the screens' tests: the stub server, the host's state, waiting for answers. */
public final class TestSupport {
    /**
     * Credentials of the user the stub server is seeded with; login sends PASSWORD only after
     * PasswordEncoder has encoded it.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";
    /**
     * Shared by every test class in the run; created once, on the first call to server().
     */
    private static StubServer server;

    private TestSupport() {
    }

    /** One stub server for the whole test run, started in-process on a free port. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the stub pick a free port; synchronized together with the null check
            // keeps a single instance.
            server = StubServer.start(0);
        }
        return server;
    }

    /**
     * Points the app's server-address setting at the stub server, resets the signalling stand-in and
     * makes the given screen the top of the task, as the phone reports it to BaseActivity.
     */
    public static void startApp(Class<?> topScreen) throws Exception {
        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, server().getBaseUrl());
        AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "").reset();
        // The top screen is what BaseActivity reads from the task list; tests pass LoginActivity
        // to keep the signalling poll off.
        setTopScreen(topScreen);
        // ButterKnife's click debouncer is re-armed by a message the last test's looper reset dropped.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // Passing null as the target works because the field is static; setAccessible is needed
        // because it isn't public.
        debounce.setBoolean(null, true);
    }

    public static void setTopScreen(Class<?> screen) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, screen);
        task.baseActivity = task.topActivity;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The ActivityManager shadow then reports exactly this one task, whose top and base are
        // both the given screen.
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /**
     * A freshly seeded stub server of the caller's own, for tests that change the server's state
     * (binding groups, adding elders): the setting points at it. stop() it after the test.
     */
    public static StubServer startOwnServer() throws Exception {
        // Each call starts a separate server and redirects the setting away from the shared one,
        // which keeps running.
        StubServer own = StubServer.start(0);
        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, own.getBaseUrl());
        return own;
    }

    /** Logs the seeded user in through the app's own ApiService and stores the session as LoginActivity does. */
    public static String login() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/user/login");
        params.put("telephone", PHONE);
        params.put("password", PasswordEncoder.encode(PASSWORD));
        BaseResponse<Logindata> response = ApiClient.getInstance().getApiService()
                .login(RequestSigner.signParams(params)).toBlocking().first();
        // Stores the session in the application and sets the preference keys, as after a
        // successful login.
        BaseApplication.getInstance().setUserInfo(response.getData().getUserid(), response.getData().getToken());
        PrefsStore.putBoolean("sign", true);
        PrefsStore.putString("telephone", PHONE);
        return response.getData().getUserid();
    }

    /** The request fields of the logged-in session for method, to which a test adds its own before signing. */
    public static HashMap<String, String> session(String method) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", method);
        // Token and user id come from PrefsStore, so this gives a usable session only after login.
        params.put("token", PrefsStore.getToken());
        params.put("userid", PrefsStore.getUserId());
        return params;
    }

    /** Opens the family screen of groupId as a family row does, taps its row rowId and returns the intent the tap started. */
    public static Intent openFromFamilyDetail(String groupId, int rowId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class);
        intent.putExtra("friendid", groupId);
        intent.putExtra("nickname", groupId);
        // setup runs the activity through create, start and resume, so its views exist before the
        // click.
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, intent).setup().get();
        detail.findViewById(rowId).performClick();
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // one or null.
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each round drains the main looper and then checks the condition before the deadline, so
        // a condition that already holds returns even late; otherwise the loop sleeps 10 ms and
        // tries again.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
