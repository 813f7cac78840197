/*
 * Checks that the notification click screen, given a body whose display type is notification,
 * starts MainActivity and finishes itself. Both happen within the single setup call, with no
 * looper idling.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clicked Umeng notification opens Main and the click screen finishes. */
@RunWith(RobolectricTestRunner.class)
public class UmengNotifyActivityTest {

    @Test
    public void notificationMessageOpensMainAndFinishes() {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), UmengNotifyActivity.class)
                .putExtra("body", "{\"display_type\":\"notification\"}");
        // setup runs the lifecycle synchronously, so the started intent and the finishing state
        // are already recorded when it returns.
        UmengNotifyActivity activity = Robolectric.buildActivity(UmengNotifyActivity.class, click).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
