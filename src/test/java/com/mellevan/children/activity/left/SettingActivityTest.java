/*
 * Tests the settings screen opened from the main screen after a login. Its views are bound through
 * ButterKnife with a click debounce, so click idles the main looper before each tap and tearDown
 * idles once more; otherwise a second tap in the same test would be dropped. nextScreen only peeks
 * at the queued intent, so a test can check its target and then take the same intent to read its
 * extras. The logout test turns push and the call signalling on first, so that its checks show
 * logout turning them off.
 */
package com.mellevan.children.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.LoginActivity;
import com.mellevan.children.activity.MainActivity;
import com.mellevan.children.activity.ModifyPasswardActivity;
import com.mellevan.children.application.BaseApplication;
import com.mellevan.children.application.PrefsStore;

import io.agora.AgoraAPIOnlySignal;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings — version, change password, about page, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks be taken again
    }

    /** A tap on a ButterKnife-bound view (its clicks are taken again once the looper ran). */
    private void click(int id) {
        // Idling first lets the previous tap's debounce run out.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private String nextScreen() {
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsVersionAndOpensPasswordAndAboutPages() throws Exception {
        assertEquals("V 1.0", ((TextView) activity.findViewById(R.id.tv_setting_version)).getText().toString());

        click(R.id.rl_setting_upadatepsw);
        assertEquals(ModifyPasswardActivity.class.getName(), nextScreen());
        // Takes the intent that nextScreen only peeked at; from here the password screen gets flag
        // true.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("flag", false));

        click(R.id.rl_setting_about);
        assertEquals(MessageDetailActivity.class.getName(), nextScreen());
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals("关于我们", about.getStringExtra("message"));
        // the about page comes from the server the app is set to, which serves it
        String url = about.getStringExtra("url");
        assertEquals(TestSupport.server().getBaseUrl() + "resources/about/about.html", url);
        // A real HTTP request to that url confirms that the server serves the page.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void logoutClearsTheLoginButUseridAndOpensLoginAsNewTask() throws Exception {
        // push on, as LoginActivity leaves it
        JPushInterface.resumePush(activity);
        BaseApplication.getInstance().pushAgent.enable(null);
        // the call service online, as the signalling poll leaves it
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(activity, "");
        // Puts the signalling client online, so that isOnline() can be checked to drop to 0 after
        // logout.
        signal.login2("", "30001", "token", 0, "", 60, 5);
        click(R.id.btn_about_logout);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
        // Only the user id survives the logout; token and telephone go back to empty and sign goes
        // to false.
        assertEquals("30001", PrefsStore.getUserId());
        assertEquals("", PrefsStore.getToken());
        assertFalse(PrefsStore.getBoolean("sign", false));
        assertEquals("", PrefsStore.getString("telephone", ""));
        assertTrue(JPushInterface.isPushStopped(activity));
        assertFalse(BaseApplication.getInstance().pushAgent.isEnabled());
        assertEquals(0, signal.isOnline());
    }
}
