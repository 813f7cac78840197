/*
 * Checks the message centre list, reached from the main screen, against a per-test stub server
 * after a login. rowText is shared with the other list tests by static import; it binds a fresh
 * row from the adapter, so it reads the data rather than whatever child the list has on screen.
 * The main test goes from the centre into one type's message list and back, and relies on the
 * centre reloading its counts when it resumes.
 */
package com.mellevan.children.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.LoginActivity;
import com.mellevan.children.activity.MainActivity;
import com.mellevan.children.application.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The message centre lists the message types with their unread counts and opens one. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        server = TestSupport.startOwnServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of view id in row position, as the list's adapter binds it. */
    static String rowText(ListView list, int position, int id) {
        // A null convert view makes the adapter build a new row on every call, so the row does not
        // need to be laid out or on screen.
        TextView view = list.getAdapter().getView(position, null, list).findViewById(id);
        // A hidden view gives null, which the tests use to check that no unread count is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static Intent openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message_centre).performClick();
        // Returns the queued intent without checking it; callers assert its target themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsTypesWithUnreadCountsOpensTypeAndReloadsOnResume() throws Exception {
        Intent intent = openFromMain();
        assertEquals(MessageCentreActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageCentreActivity> controller = Robolectric.buildActivity(MessageCentreActivity.class, intent);
        MessageCentreActivity centre = controller.setup().get();
        final ListView list = centre.findViewById(R.id.lv_messagecentre);
        // The list has no adapter until the first answer arrives.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("系统消息", rowText(list, 0, R.id.tv_messagecentre_name));
        assertEquals("2", rowText(list, 0, R.id.tv_messagecentre_count));
        assertEquals("活动通知", rowText(list, 1, R.id.tv_messagecentre_name));
        assertEquals("本周六社区健康讲座：老年人如何控制血压。", rowText(list, 1, R.id.tv_messagecentre_text));
        assertEquals("1", rowText(list, 1, R.id.tv_messagecentre_count));

        // Position 1 is the second type, and the centre passes its type number, 2, in the intent.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));

        // the user reads the unread 活动通知 message there, then comes back
        controller.pause();
        // The centre is paused as a real switch would pause it; the message list is then built
        // from the intent the centre produced.
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get();
        final ListView rows = messages.findViewById(R.id.lv_systemmessage);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        // The detail page opens only after an asynchronous step, so waiting for its intent makes
        // sure the tap was handled before the centre resumes.
        rows.performItemClick(null, 0, 0);
        TestSupport.waitUntil(() -> shadowOf(messages).getNextStartedActivity() != null);
        controller.resume();
        // Resume reloads the list. The wait ends once row 1 shows no count, while row 0 keeps its
        // 2 unread.
        TestSupport.waitUntil(() -> list.getAdapter() != null && rowText(list, 1, R.id.tv_messagecentre_count) == null);
        assertEquals("2", rowText(list, 0, R.id.tv_messagecentre_count));
    }

    @Test
    public void staleTokenLogsOut() throws Exception {
        // A token the server does not accept turns the first load into the logout dialog.
        PrefsStore.putString("token", "replaced-by-another-login");
        MessageCentreActivity centre = Robolectric.buildActivity(MessageCentreActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备登录，请重新登录",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The logout also clears the sign flag, and the list never gets an adapter.
        assertFalse(PrefsStore.getBoolean("sign", false));
        assertEquals(null, ((ListView) centre.findViewById(R.id.lv_messagecentre)).getAdapter());
    }
}
