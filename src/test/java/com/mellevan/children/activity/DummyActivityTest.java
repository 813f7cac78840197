/*
 * Checks that DummyActivity.launch starts DummyActivity from a given activity and that the started
 * screen finishes during its own setup.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellevan.children.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DummyActivity.launch starts a screen that finishes at once. */
@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {

    @Test
    public void launchStartsAScreenThatFinishesAtOnce() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        // A bare Activity, only created, is enough to launch from, and its shadow captures the
        // started intent.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).create().get();
        DummyActivity.launch(from);
        Intent launched = shadowOf(from).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), launched.getComponent().getClassName());
        // Building the screen from the captured intent runs its whole setup, after which it must
        // already be finishing.
        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, launched).setup().get();
        assertTrue(dummy.isFinishing());
    }
}
