/*
 * Checks the family detail screen's navigation: each row starts its screen with the family id
 * under that screen's extra key. The video button starts the call screen with a channel name and
 * the nicknames. A result from the remark screen replaces the title.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.application.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A family's detail screen opens each of its screens with the family's id. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest {

    @Test
    public void opensEachScreenOfTheFamilyAndTakesTheNewRemark() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        String userId = TestSupport.login();
        // The caller's own nickname is read from prefs and passed to the call screen as
        // "myNickname".
        PrefsStore.putString("myNickname", "王小明");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class)
                .putExtra("friendid", "10001").putExtra("nickname", "王家机顶盒");
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, start).setup().get();
        TextView title = detail.findViewById(R.id.lt_main_title);
        assertEquals("王家机顶盒", title.getText().toString());

        // Parallel arrays: rows[i] must start screens[i] with the family id under idKeys[i], and
        // the remark screen is the one that reads it as "elderid".
        int[] rows = {R.id.family_detail_health, R.id.family_detail_member, R.id.family_detail_relation,
                R.id.family_detail_message, R.id.family_detail_remark};
        Class<?>[] screens = {HealthRecordListActivity.class, MemberActivity.class, RelationActivity.class,
                LeaveMessageActivity.class, UpdateFriendNickNameActivity.class};
        String[] idKeys = {"friendid", "friendid", "groupid", "friendid", "elderid"};
        for (int i = 0; i < rows.length; i++) {
            detail.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen its own click started.
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("10001", next.getStringExtra(idKeys[i]));
        }

        detail.findViewById(R.id.family_detail_video).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(AgoraCallActivity.class.getName(), call.getComponent().getClassName());
        // The channel name is the logged-in user id, an underscore and a suffix; only the prefix
        // is fixed.
        assertTrue(call.getStringExtra("channel").startsWith(userId + "_"));
        assertEquals("王家机顶盒", call.getStringExtra("nickname"));
        assertEquals("10001", call.getStringExtra("friendid"));
        // No head picture was passed to the detail screen, so the call intent carries an empty
        // headpic.
        assertEquals("", call.getStringExtra("headpic"));
        assertEquals("王小明", call.getStringExtra("myNickname"));

        // The remark screen answers with the new name: it becomes the title.
        detail.findViewById(R.id.family_detail_remark).performClick();
        // The loop already took the first remark intent, so this second click yields a fresh
        // start-for-result intent to answer.
        Intent remark = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(remark, Activity.RESULT_OK, new Intent().putExtra("nickname", "老家"));
        assertEquals("老家", title.getText().toString());
    }
}
