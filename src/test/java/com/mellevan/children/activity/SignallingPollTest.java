/*
 * Drives the family detail screen and watches the signalling singleton. The checks are that the
 * base screen's poll logs it in, logs in again after a drop, stops and sends the user to login
 * when the token it read has been replaced, ignores an answer that comes after the screen closed,
 * and never runs on the login screen. setUp starts the app and logs in before each test. Screens
 * opened through open are recorded so tearDown can end them. Answers come in real time, so the
 * tests wait with waitUntil or sleep and then idle the main looper.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.mellevan.children.TestSupport;
import com.mellevan.children.application.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import io.agora.AgoraAPIOnlySignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The 2 s signalling login poll of BaseActivity, and the logout when the token is stale. */
@RunWith(RobolectricTestRunner.class)
public class SignallingPollTest {

    /**
     * Every controller that open builds, so tearDown can take each one through pause, stop and
     * destroy whatever the test asserted.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The tests read this instance's online state, account, token and login and logout counts to
     * see what the poll did.
     */
    private AgoraAPIOnlySignal signal;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(FamilyDetailActivity.class);
        TestSupport.login();
        signal = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type) {
        // Every screen gets the same friend id and nickname extras, so open serves both the detail
        // screen and the login screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("friendid", "10001").putExtra("nickname", "王家机顶盒");
        // setup runs the whole lifecycle up to resume before open returns, and the tests then wait
        // for the poll the screen starts.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Test
    public void logsInToSignallingWhileOffline() throws Exception {
        open(FamilyDetailActivity.class);
        // The poll's login is waited for rather than slept for, and the account it used is the
        // user id that TestSupport.login stored.
        TestSupport.waitUntil(() -> signal.isOnline() == 1);
        assertEquals("30001", signal.getAccount());
        assertFalse(signal.getToken().isEmpty());
        // The signalling connection drops: the next poll (2 s later) logs in again.
        signal.logout();
        // Waiting for online again, rather than sleeping 2 s, lets the next tick come whenever the
        // timer fires.
        TestSupport.waitUntil(() -> signal.isOnline() == 1);
    }

    @Test
    public void staleTokenStopsThePollAndLogsOut() throws Exception {
        FamilyDetailActivity family = open(FamilyDetailActivity.class);
        TestSupport.waitUntil(() -> signal.isOnline() == 1);
        // The same account logs in elsewhere: the token this screen read is now answered with 300.
        TestSupport.login();
        // The drop is what makes the next poll log in again, and it sends the token read before
        // the second login.
        signal.logout();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备登录，请重新登录",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The stale answer clears the token and the sign flag but keeps the user id.
        assertEquals("", PrefsStore.getToken());
        assertFalse(PrefsStore.getBoolean("sign", false));
        assertEquals("30001", PrefsStore.getUserId());
        // The logout count after the stale answer is the baseline that the end of the test
        // compares against.
        int logouts = signal.getLogoutCount();

        dialog.dismiss();
        // Idling runs whatever the dismiss left queued on the main looper before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(family).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // New-task together with clear-task empties the task, so back from the login screen cannot
        // return to this one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The poll has stopped: no further request answers 300 and logs out again.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // 2.5 s is longer than one 2 s poll period, so an unchanged count shows that no later
        // request was answered and logged out.
        assertEquals(logouts, signal.getLogoutCount());
    }

    @Test
    public void screenClosedBeforeTheLoginAnswerIgnoresIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class)
                .putExtra("friendid", "10001").putExtra("nickname", "王家机顶盒");
        // The lifecycle steps are called one by one and the controller is kept out of screens,
        // because this test destroys the screen itself.
        ActivityController<FamilyDetailActivity> family = Robolectric.buildActivity(FamilyDetailActivity.class, intent)
                .create().start().resume();
        // the first poll's answer is on its way; the screen closes before the main thread takes it
        Thread.sleep(500);
        family.pause().stop().destroy();
        // The 200 ms lets the answer reach the main looper's queue, idling then hands it over
        // after destroy, and a login count of 0 shows it was dropped.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, signal.getLoginCount());
    }

    @Test
    public void noPollOnTheLoginScreen() throws Exception {
        // Marking login as the top screen keeps the poll off, just as the other tests do by
        // starting the app on LoginActivity.
        TestSupport.setTopScreen(LoginActivity.class);
        open(LoginActivity.class);
        // One second is longer than the 500 ms after which the first poll's answer is already
        // under way in the closed-screen test, so a poll here would have logged in by now.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, signal.getLoginCount());
    }
}
