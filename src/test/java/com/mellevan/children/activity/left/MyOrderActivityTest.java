/*
 * Logs in, taps the main screen's orders entry, checks that the queued intent targets the orders
 * screen, then starts that screen from the intent and checks its empty-state text.
 */
package com.mellevan.children.activity.left;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.LoginActivity;
import com.mellevan.children.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders, opened from the main screen, shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Test
    public void opensFromMainAndShowsItsPage() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
        // The text is read right after setup, with no wait for any answer.
        assertEquals("暂无订单", ((TextView) activity.findViewById(R.id.tv_myorder_empty)).getText().toString());
    }
}
