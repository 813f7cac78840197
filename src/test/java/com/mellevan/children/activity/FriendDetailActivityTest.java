/*
 * Covers the friend detail screen against a stub server of its own: adding a family and editing
 * its remark through UpdateFriendNickNameActivity. openDetail builds the screen from extras alone.
 * Between clicks on the same kind of view the main looper is idled, because debounced click
 * listeners drop a second tap until it has run.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.application.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Add a family from its detail, and change its remark. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        server = TestSupport.startOwnServer(); // binds a group
        TestSupport.login();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks be taken again
        server.stop();
    }

    /** Nothing in the app starts this screen: it is started as its extras say. */
    private static FriendDetailActivity openDetail(String nickname, String elderid) {
        // Only "nickname" and "elderid" are read; the screen shows the nickname and the id as
        // given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("elderid", elderid);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    @Test
    public void addOpensMainAndAnAddedFamilyIsAnswered() throws Exception {
        final FriendDetailActivity detail = openDetail("赵家", "10003");
        assertEquals("赵家", ((TextView) detail.findViewById(R.id.tv_frienddetail_name)).getText().toString());
        assertEquals("10003", ((TextView) detail.findViewById(R.id.tv_frienddetail_userid)).getText().toString());
        // A successful add starts MainActivity, shows a success toast and finishes the detail
        // screen. The reply arrives off the main thread, so the test waits for it.
        detail.findViewById(R.id.btn_frienddetail_add).performClick();
        TestSupport.waitUntil(() -> detail.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A second add of the same id is answered with an "already added" toast, and the screen
        // stays open.
        final FriendDetailActivity again = openDetail("赵家", "10003");
        again.findViewById(R.id.btn_frienddetail_add).performClick();
        TestSupport.waitUntil(() -> "该账户已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void remarkFromDetailIsSavedAndReturned() throws Exception {
        FriendDetailActivity detail = openDetail("王家机顶盒", "10001");
        detail.findViewById(R.id.ll_frienddetail_comment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpdateFriendNickNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10001", intent.getStringExtra("elderid"));
        // Clears the debounce left by the tap above before the update screen's button is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        final UpdateFriendNickNameActivity update =
                Robolectric.buildActivity(UpdateFriendNickNameActivity.class, intent).setup().get();
        // The account line is built from the elder id with a fixed prefix.
        assertEquals("机顶盒账号10001", ((TextView) update.findViewById(R.id.tv_update_account)).getText().toString());
        EditText comment = (EditText) update.findViewById(R.id.et_updatename_comment);
        // A remark of only spaces is rejected before any request, with a toast saying it cannot be
        // empty.
        comment.setText("   ");
        update.findViewById(R.id.btn_tollbar_right).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        // Surrounding spaces are trimmed: "爷爷家" is returned in the result intent and stored in
        // prefs under "nickname".
        comment.setText(" 爷爷家 ");
        update.findViewById(R.id.btn_tollbar_right).performClick();
        TestSupport.waitUntil(() -> update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("爷爷家", shadowOf(update).getResultIntent().getStringExtra("nickname"));
        assertEquals("爷爷家", PrefsStore.getString("nickname", null));
    }
}
