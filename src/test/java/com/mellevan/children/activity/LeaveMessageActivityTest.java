/*
 * Opens the leave-message screen from family 10001's detail screen with a logged-in session. The
 * tests check the character counter, the refusal of a blank message, and a successful send that
 * clears the field. They also check the confirmation dialog that both the toolbar up arrow and the
 * back key show before the screen may close.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leaving a message for a family: counter, blank check, sending, and the leave confirmation. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageActivityTest {

    private LeaveMessageActivity activity;
    private EditText content;
    private TextView count;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
        Intent intent = TestSupport.openFromFamilyDetail("10001", R.id.family_detail_message);
        // Guards the fixture: the tapped detail row must lead to this screen, or every test would
        // drive the wrong activity.
        assertEquals(LeaveMessageActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(LeaveMessageActivity.class, intent).setup().get();
        content = (EditText) activity.findViewById(R.id.et_leavemessage_content);
        count = (TextView) activity.findViewById(R.id.tv_leavemessage_count);
    }

    /**
     * Returns the title of the newest dialog and fails the test if that dialog isn't showing.
     */
    private static String confirmTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    @Test
    public void countsAndSendsMessage() throws Exception {
        content.setText("今晚回家吃饭");
        // The counter follows every text change and counts each character: six here, and the blank
        // test below shows that spaces count too.
        assertEquals("6/200", count.getText().toString());
        activity.findViewById(R.id.btn_leavemessage_sure).performClick();
        // Sending is asynchronous, so the test waits for the success toast before checking that
        // the field and the counter were reset.
        TestSupport.waitUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", content.getText().toString());
        assertEquals("0/200", count.getText().toString());
    }

    @Test
    public void blankMessageIsRefused() {
        content.setText("   ");
        assertEquals("3/200", count.getText().toString());
        activity.findViewById(R.id.btn_leavemessage_sure).performClick();
        assertEquals("留言不能为空,请重新输入", ShadowToast.getTextOfLatestToast());
        // Refused input stays in the field, spaces included.
        assertEquals("   ", content.getText().toString());
    }

    @Test
    public void upArrowAndBackAskBeforeLeaving() {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        View up = null;
        // The navigation button is an ImageButton child of the toolbar. The loop keeps the last
        // ImageButton it finds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        up.performClick();
        assertEquals("您未提交留言,是否确认退出编辑", confirmTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancel only closes the dialog, and the activity stays open.
        assertFalse(activity.isFinishing());

        // Both the down and the up event are dispatched, as a real back press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("您未提交留言,是否确认退出编辑", confirmTitle());
        assertFalse(activity.isFinishing());
        // Only the confirm button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertTrue(activity.isFinishing());
    }
}
