/*
 * Drives MyReceiver through real broadcasts under Robolectric and asserts what the app does in
 * response. push() sends an intent with a JPush action and extra, then runs the main looper so the
 * receiver has handled it before the asserts. One test expects a notification-opened broadcast to
 * start MainActivity in a new task with the JSON extra copied over. The other listens on
 * LocalBroadcastManager and expects custom messages to be forwarded there depending on the static
 * MainActivity.isForeground flag, which leaveMain resets after every test.
 */
package com.mellevan.children.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.mellevan.children.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush broadcasts reach MyReceiver through the manifest; it opens Main or passes messages on. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a push broadcast the way the JPush service does: the action, the app's package as category. */
    private void push(String action, String key, String value) {
        Intent intent = new Intent(action).addCategory(app.getPackageName()).putExtra(key, value);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the queued broadcast and runs whatever the receiver
        // posted; without it the asserts would find nothing started or forwarded yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveMain() {
        // isForeground is static, so a test that leaves it true would change how the next test's
        // broadcasts are handled.
        MainActivity.isForeground = false;
    }

    @Test
    public void openedNotificationStartsMainAsNewTaskWithTheExtras() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"type\":\"1\"}");
        // getNextStartedActivity takes the next recorded start off Robolectric's queue, or gives
        // null when there is none, as used again after the registration broadcast.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Starting an activity from a receiver's non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK; masking checks that one bit whatever other flags are set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("{\"type\":\"1\"}", main.getStringExtra("cn.jpush.android.EXTRA"));
    }

    @Test
    public void customMessageIsPassedOnOnlyWhileMainIsInFrontWithNonEmptyJsonExtras() {
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"));
        // Each extra is sent twice, first with Main in the background and then in front, so three
        // extras give six sends but at most three forwards.
        String[] extras = {"{\"k\":\"v\"}", "{}", "not json"};
        for (String extra : extras) {
            Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                    .putExtra("cn.jpush.android.MESSAGE", "hello").putExtra("cn.jpush.android.EXTRA", extra);
            MainActivity.isForeground = false;
            app.sendBroadcast(intent);
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity.isForeground = true;
            app.sendBroadcast(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three forwards means one per foreground send and none from the background ones.
        assertEquals(3, got.size());
        assertEquals("hello", got.get(0).getStringExtra("message"));
        assertEquals("{\"k\":\"v\"}", got.get(0).getStringExtra("extras"));
        // An empty object "{}" is forwarded without an extras entry.
        assertNull(got.get(1).getStringExtra("extras"));
        // Text that is not JSON also loses its extras entry, yet the message itself still gets
        // through.
        assertNull(got.get(2).getStringExtra("extras"));
        assertEquals("hello", got.get(2).getStringExtra("message"));

        // Other actions are only logged.
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "r1");
        // A registration broadcast neither starts an activity nor forwards anything, so the count
        // stays at three.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(3, got.size());
    }
}
