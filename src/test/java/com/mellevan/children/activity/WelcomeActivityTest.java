/*
 * Drives the launch screen while stepping Robolectric's main looper clock to pin its one-second
 * move to the next screen. The move goes to MainActivity when the stored sign flag is true and to
 * LoginActivity otherwise. nextScreen pops the intent the screen started from its shadow and gives
 * null while none has started yet.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mellevan.children.application.PrefsStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch screen moves on after one second, to login or to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static String nextScreen(WelcomeActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensLoginAfterOneSecondWithoutStoredLogin() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing has started at 900 ms, and the further 100 ms up to 1000 ms starts login, which
        // bounds the delay on both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextScreen(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensMainWhenSignIsStored() {
        // The flag is stored before the screen is built, so it is already in place when the screen
        // makes its choice.
        PrefsStore.putBoolean("sign", true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }
}
