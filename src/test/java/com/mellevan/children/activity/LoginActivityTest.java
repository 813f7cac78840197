/*
 * Checks the login screen against the test server: a successful login that stores the session and
 * opens the main screen, and the toast or dialog shown for empty fields, an unregistered phone and
 * a wrong password. It also checks how the form scrolls when the keyboard covers its lower part.
 * The helpers type into both fields and press the button, and read the message of the newest
 * showing dialog. The keyboard case wraps the inflated layout in a root view that reports a
 * shortened visible frame.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.util.ViewUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and the answers to empty fields, an unknown phone and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Sets both fields even when a value is empty, so each attempt replaces whatever the previous
     * attempt typed.
     */
    static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_usernumber)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog exists, when it is hidden, or when it has no standard message
        // view, so callers can assert that no dialog is up.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    @Test
    public void logsInStoresSessionAndOpensMain() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        // A previous user id, which the login passes on to the main screen as preUserId.
        PrefsStore.putString("userid", "30009");
        // Push is stopped first, so the later check shows that the login turned it back on.
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Keyboard down: ViewUtils.adjustForKeyboard finds rl_icon, rl_icon1 and btn_login and shows the header.
        login.findViewById(R.id.rl_icon).setVisibility(View.INVISIBLE);
        // Focus and a global layout pass let the keyboard handling run and restore the header that
        // was hidden just above.
        login.onWindowFocusChanged(true);
        login.findViewById(R.id.ll_login_root).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_icon).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.rl_icon1).getVisibility());
        // The phone is typed with spaces around it, and the number saved for the next open equals
        // the bare phone, so the spaces are trimmed.
        type(login, " " + TestSupport.PHONE + " ", TestSupport.PASSWORD);
        // The login screen finishes once the answer is handled, which marks completion.
        TestSupport.waitUntil(() -> login.isFinishing());

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("30009", main.getStringExtra("preUserId"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The stored id now belongs to the logged-in user and replaces the one put in before.
        assertEquals("30001", PrefsStore.getUserId());
        assertEquals(32, PrefsStore.getToken().length());
        assertTrue(PrefsStore.getBoolean("sign", false));
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));

        // The next open fills in the phone saved under "telephone".
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TestSupport.PHONE, ((EditText) again.findViewById(R.id.et_usernumber)).getText().toString());
    }

    @Test
    public void answersEmptyFieldsUnknownPhoneAndWrongPassword() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A whitespace-only phone counts as empty, so the phone prompt shows even though a
        // password was typed.
        type(login, "  ", "abc123");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(() -> true);
        type(login, TestSupport.PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(() -> true);

        // An unregistered number is answered by a toast only, and the check below confirms that no
        // dialog came with it.
        type(login, "13900000099", "abc123");
        TestSupport.waitUntil(() -> "该手机未注册,请先去注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialogMessage());

        type(login, TestSupport.PHONE, "abc124");
        // A wrong password is answered by a dialog instead, and no session is stored.
        TestSupport.waitUntil(() -> "账号或者密码错误,请重新填写".equals(dialogMessage()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PrefsStore.getToken());
    }

    @Test
    public void keyboardUpScrollsTheFormByTheButtonsPlaceOnScreen() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final int keyboard = 250;
        // Overriding getWindowVisibleDisplayFrame makes the root report its visible area as 250 px
        // shorter than itself, as a shown keyboard would.
        FrameLayout root = new FrameLayout(login) { // the login layout, with the keyboard over its lower part
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, getRootView().getWidth(), getRootView().getHeight() - keyboard);
            }
        };
        LayoutInflater.from(login).inflate(R.layout.activity_login, root, true);
        login.setContentView(root);
        // Running the looper lets layout happen, so the button's position on screen is real.
        shadowOf(Looper.getMainLooper()).idle();
        View button = root.findViewById(R.id.btn_login);
        int[] onScreen = new int[2];
        button.getLocationOnScreen(onScreen);
        assertFalse(ViewUtils.hasNavigationBar(login));
        ViewUtils.adjustForKeyboard(root, (ViewGroup) root.findViewById(R.id.rel_content), R.id.rl_icon, R.id.rl_icon1, R.id.btn_login, login);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // Worked example: with a 1920 px display and the button's bottom at 1800, belowButton is
        // 1920 − 1800 − 35 = 85, so the expected scroll is 250 − 85 = 165. This expectation
        // assumes no navigation bar, as asserted above.
        int belowButton = login.getWindowManager().getDefaultDisplay().getHeight() - (onScreen[1] + button.getHeight()) - 35;
        assertEquals(keyboard - belowButton, root.getScrollY());
        // With the keyboard up, the second header becomes visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_icon1).getVisibility());
    }
}
