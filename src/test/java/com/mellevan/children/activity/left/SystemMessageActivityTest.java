/*
 * Tests one type's system message list against a per-test stub server after a login. open builds
 * the screen with a type extra and waits until the first load has set an adapter. dotShown, like
 * rowText, reads a freshly bound row, so it sees the adapter's data. click idles the main looper
 * after each tap so the debouncer lets the next tap through. The edit test goes through one visit
 * in order: select all on and off, mark one row read, then delete twice, with each action closing
 * the edit bar and reloading the list from the server.
 */
package com.mellevan.children.activity.left;

import static com.mellevan.children.activity.left.MessageCentreActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The system messages of one type: read one, and the edit mode's select all, mark read and delete. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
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

    private static ActivityController<SystemMessageActivity> open(int type) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SystemMessageActivity.class);
        intent.putExtra("type", type);
        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup();
        final ListView list = controller.get().findViewById(R.id.lv_systemmessage);
        // setup starts the first load, and the adapter is set only once its answer arrives.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return controller;
    }

    private static boolean dotShown(ListView list, int position) {
        // The dot marks an unread message.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.iv_systemmessage_dot).getVisibility() == View.VISIBLE;
    }

    /** Clicks a view and lets the click debouncer re-arm. */
    private static void click(View view) {
        view.performClick();
        // Without this idle, the next click on a debounced view in the same test would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAMessageMarksItReadAndOpensItsPage() throws Exception {
        ActivityController<SystemMessageActivity> controller = open(1);
        SystemMessageActivity activity = controller.get();
        final ListView list = activity.findViewById(R.id.lv_systemmessage);
        // Type 1 has three messages: the first unread, the third read.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("血压提醒", rowText(list, 0, R.id.tv_messagecentre_name));
        assertTrue(dotShown(list, 0));
        assertFalse(dotShown(list, 2));

        // The detail page opens only after the tap's request, hence the wait before the intent is
        // taken.
        list.performItemClick(null, 0, 0);
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The url is the server's base url plus the message path, and the title extra is fixed.
        assertEquals(server.getBaseUrl() + "message/50003", detail.getStringExtra("url"));
        assertEquals("消息详情", detail.getStringExtra("message"));

        // leaving for the page reloads the list: the message is read now
        controller.pause();
        // The row count stays 3; only the first row's dot disappears.
        TestSupport.waitUntil(() -> !dotShown(list, 0));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void editTapAndPauseBeforeTheFirstLoadThenTheListShows() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SystemMessageActivity.class);
        intent.putExtra("type", 1);
        // create, start and resume without setup, so that the edit tap lands before the first
        // answer.
        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class, intent)
                .create().start().resume();
        SystemMessageActivity activity = controller.get();
        Button edit = activity.findViewById(R.id.btn_tollbar_right);
        edit.performClick();
        // The tap before the list has loaded leaves the button at 编辑, so edit mode did not start.
        assertEquals("编辑", edit.getText().toString());
        // The pause must not cancel the load: the list still gets its 3 rows.
        controller.pause();
        final ListView list = activity.findViewById(R.id.lv_systemmessage);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void editModeSelectsAllMarksReadAndDeletesAfterConfirm() throws Exception {
        SystemMessageActivity activity = open(1).get();
        final ListView list = activity.findViewById(R.id.lv_systemmessage);
        Button edit = activity.findViewById(R.id.btn_tollbar_right);
        TextView selector = activity.findViewById(R.id.tv_message_selector);
        TextView read = activity.findViewById(R.id.tv_message_state);
        TextView delete = activity.findViewById(R.id.tv_message_delete);
        assertEquals("编辑", edit.getText().toString());

        click(edit);
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_message_edit).getVisibility());
        // A fresh row bound by the adapter; its check box shows in edit mode, and clicking it
        // later selects row 1.
        CheckBox box = list.getAdapter().getView(1, null, list).findViewById(R.id.cb_messagecentre);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Mark read and delete stay unclickable until at least one row is selected.
        assertFalse(read.isClickable());
        assertFalse(delete.isClickable());

        click(selector);
        // Select all flips its text and enables both actions, and a second tap undoes both.
        assertEquals("取消全选", selector.getText().toString());
        assertTrue(read.isClickable() && delete.isClickable());
        click(selector);
        assertEquals("全选", selector.getText().toString());
        assertFalse(read.isClickable() || delete.isClickable());

        // check row 1 (版本更新, unread) and mark it read: the bar closes and the list reloads
        box.performClick();
        assertTrue(read.isClickable() && delete.isClickable());
        // One checked row enables the actions but leaves select all off.
        assertEquals("全选", selector.getText().toString());
        assertTrue(dotShown(list, 1));
        click(read);
        // Marking read ends edit mode and reloads the list; row 0 keeps its dot because it was not
        // checked.
        TestSupport.waitUntil(() -> !dotShown(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_message_edit).getVisibility());
        assertEquals("编辑", edit.getText().toString());
        assertTrue(dotShown(list, 0));

        // check rows 0 and 2, delete, confirm: they are gone
        click(edit);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_messagecentre).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.cb_messagecentre).performClick();
        click(delete);
        // Delete asks for confirmation first; the dialog closes on confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除选中消息？", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        assertFalse(dialog.isShowing());
        // Two of the three rows are gone, leaving only 版本更新.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("版本更新", rowText(list, 0, R.id.tv_messagecentre_name));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_message_edit).getVisibility());

        // a second delete in the same visit: check the row left, delete, confirm
        click(edit);
        // Row 0 is now the only row, so this shows that checking and deleting still work after a
        // first delete in the same visit.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_messagecentre).performClick();
        click(delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 0);
        // A new screen on the same type loads 0 rows, so the server deleted the messages too, not
        // only the adapter.
        assertEquals(0, open(1).get().<ListView>findViewById(R.id.lv_systemmessage).getAdapter().getCount());
    }
}
