/*
 * Walks the two-step password change under Robolectric against the shared stub server: step one
 * asks for and checks an SMS code, step two sets the new password and signs the user out. The
 * first step opens either from Login with flag false, where the phone is typed, or with flag true
 * as from Settings, where the stored phone is shown instead. Tests that change a password first
 * create their own account through the same API the app uses, so the seeded login keeps its
 * password. Helpers build and sign the raw request maps the tests send directly, and a click
 * helper lets the tap debouncer re-arm before the next tap.
 */
package com.mellevan.children.activity;

import static com.mellevan.children.activity.LoginActivityTest.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.network.ApiService;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.PasswordEncoder;
import com.mellevan.children.util.RequestSigner;
import com.umeng.message.PushAgent;

import cn.jpush.android.api.JPushInterface;
import io.agora.AgoraAPIOnlySignal;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the password in two steps, from Login (phone typed) or Settings (stored phone). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    /**
     * Every map carries method, telephone and a password run through PasswordEncoder; the code
     * request passes an empty password, which is encoded like any other.
     */
    private static HashMap<String, String> params(String method, String phone, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("telephone", phone);
        params.put("password", PasswordEncoder.encode(password));
        return params;
    }

    /** A fresh account for phone with password abc123, so the seeded one keeps its password. */
    private static void newAccount(String phone) throws Exception {
        // Registering needs a code the server has issued, so a code is requested first and the one
        // the stub server last sent to that phone is copied into the register call.
        ApiService api = ApiClient.getInstance().getApiService();
        api.requestVerCode(RequestSigner.signParams(params("/user/request_ver_code", phone, ""))).toBlocking().first();
        HashMap<String, String> params = params("/user/register", phone, "abc123");
        params.put("ver_code", TestSupport.server().lastCode(phone));
        api.register(RequestSigner.signParams(params)).toBlocking().first();
    }

    private static void click(View view) throws Exception {
        view.performClick();
        TestSupport.waitUntil(() -> true); // lets the click debouncer re-arm
    }

    @Test
    public void changesPasswordFromLoginAndReturnsToLogin() throws Exception {
        final String phone = "13900000011";
        TestSupport.startApp(LoginActivity.class);
        newAccount(phone);
        TestSupport.login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.modify_passward).performClick();
        Intent first = shadowOf(login).getNextStartedActivity();
        // With true as the default, the check passes only when the extra is present and false,
        // which marks the Login path.
        assertFalse(first.getBooleanExtra("flag", true));

        TestSupport.setTopScreen(ModifyPasswardActivity.class);
        final ModifyPasswardActivity step1 = Robolectric.buildActivity(ModifyPasswardActivity.class, first).setup().get();
        ((EditText) step1.findViewById(R.id.et_phone)).setText(phone);
        click(step1.findViewById(R.id.btn_get_ver_code));
        TestSupport.waitUntil(() -> "验证码已发送，请耐心等待短信通知".equals(ShadowToast.getTextOfLatestToast()));
        // While the countdown runs, the button label ends with 秒后重发.
        assertTrue(((Button) step1.findViewById(R.id.btn_get_ver_code)).getText().toString().endsWith("秒后重发"));
        ((EditText) step1.findViewById(R.id.et_authCode)).setText(TestSupport.server().lastCode(phone));
        click(step1.findViewById(R.id.btn_submit));
        TestSupport.waitUntil(() -> step1.isFinishing());
        // Step one closes and hands the phone to step two in the "phone" extra.
        Intent second = shadowOf(step1).getNextStartedActivity();
        assertEquals(ModifyPawwsardTwoActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(phone, second.getStringExtra("phone"));

        TestSupport.setTopScreen(ModifyPawwsardTwoActivity.class);
        final ModifyPawwsardTwoActivity step2 = Robolectric.buildActivity(ModifyPawwsardTwoActivity.class, second).setup().get();
        // The logout count is read before submitting, so the check at the end counts exactly the
        // one logout this reset causes.
        int logouts = AgoraAPIOnlySignal.getInstance(step2, "").getLogoutCount();
        ((EditText) step2.findViewById(R.id.et_password)).setText("new1234");
        ((EditText) step2.findViewById(R.id.et_password_two)).setText("new1234");
        click(step2.findViewById(R.id.btn_submit));
        TestSupport.waitUntil(() -> step2.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(step2).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags: Login opens as the only screen of a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Signing out empties the token and stored phone, clears the sign flag, stops push,
        // disables the push agent and logs out of signalling once, as the following checks show.
        assertEquals("", PrefsStore.getToken());
        assertEquals("", PrefsStore.getString("telephone", ""));
        assertFalse(PrefsStore.getBoolean("sign", false));
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        assertFalse(PushAgent.getInstance(step2).isEnabled());
        assertEquals(logouts + 1, AgoraAPIOnlySignal.getInstance(step2, "").getLogoutCount());
        // A server login with the new password must return 200, proving the change reached the
        // server and not only the app's stored state.
        assertEquals(200, ApiClient.getInstance().getApiService()
                .login(RequestSigner.signParams(params("/user/login", phone, "new1234"))).toBlocking().first().getCode());
    }

    @Test
    public void fromSettingsUsesStoredPhoneAndAnswersUnknownPhoneAndWrongCode() throws Exception {
        TestSupport.startApp(ModifyPasswardActivity.class);
        // Opened with no extras, so the phone is typed into the field; this number has no account.
        ModifyPasswardActivity typed = Robolectric.buildActivity(ModifyPasswardActivity.class).setup().get();
        ((EditText) typed.findViewById(R.id.et_phone)).setText("13900000098");
        click(typed.findViewById(R.id.btn_get_ver_code));
        TestSupport.waitUntil(() -> "该手机未注册，请先去注册".equals(ShadowToast.getTextOfLatestToast()));
        // No code is issued for an unregistered phone, so lastCode stays null.
        assertNull(TestSupport.server().lastCode("13900000098"));

        final String phone = "13900000012";
        newAccount(phone);
        // With flag true the screen takes the phone from this stored preference instead of the
        // field.
        PrefsStore.putString("telephone", phone);
        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswardActivity.class)
                .putExtra("flag", true);
        ModifyPasswardActivity step1 = Robolectric.buildActivity(ModifyPasswardActivity.class, fromSettings).setup().get();
        TextView shown = step1.findViewById(R.id.tv_modifypsw_phone);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(phone, shown.getText().toString());
        assertEquals(View.GONE, step1.findViewById(R.id.et_phone).getVisibility());
        // The code issued while registering is kept, so the wait below ends only once the screen's
        // request has produced a new code for the stored phone.
        String oldCode = TestSupport.server().lastCode(phone);
        click(step1.findViewById(R.id.btn_get_ver_code));
        TestSupport.waitUntil(() -> !oldCode.equals(TestSupport.server().lastCode(phone)));
        ((EditText) step1.findViewById(R.id.et_authCode)).setText("x" + TestSupport.server().lastCode(phone));
        click(step1.findViewById(R.id.btn_submit));
        TestSupport.waitUntil(() -> "验证码错误".equals(dialogMessage()));
        // A wrong code keeps the user on step one: no second step is started.
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void secondStepChecksPasswordsAndAsksBeforeLeaving() throws Exception {
        TestSupport.startApp(ModifyPawwsardTwoActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPawwsardTwoActivity.class)
                .putExtra("phone", "13900000013");
        ModifyPawwsardTwoActivity step2 = Robolectric.buildActivity(ModifyPawwsardTwoActivity.class, intent).setup().get();
        // Each row holds the password, its repeat and the expected toast; "abc12" has 5
        // characters, below the 6 minimum, and "abcdefgh123456789" has 17, above the 16 maximum.
        String[][] rules = {{"abc 123", "abc 123", "密码中不可含有空格"}, {"abc12", "abc12", "密码太短，请设置6-16位的密码"},
                {"abcdefgh123456789", "abcdefgh123456789", "密码太长，请设置6-16为的密码"}};
        for (String[] rule : rules) {
            ((EditText) step2.findViewById(R.id.et_password)).setText(rule[0]);
            ((EditText) step2.findViewById(R.id.et_password_two)).setText(rule[1]);
            click(step2.findViewById(R.id.btn_submit));
            // The password serves as the failure message, naming the row that failed.
            assertEquals(rule[0], rule[2], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) step2.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) step2.findViewById(R.id.et_password_two)).setText("abc124");
        click(step2.findViewById(R.id.btn_submit));
        // A mismatch is reported in a dialog, not a toast; dismissing it keeps it from being taken
        // for the exit dialog fetched below.
        assertEquals("两个密码不一致", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // Up arrow, then the back key: both ask first; only the dialog's confirm closes the screen.
        shadowOf(step2).clickMenuItem(android.R.id.home);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还未修改密码,是否确认退出", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertFalse(step2.isFinishing());
        // Cancel closes the dialog and leaves the screen open.
        ask.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(ask.isShowing());
        // A full key press, down then up, is sent; the dialog shows again and the screen still
        // stays.
        step2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        step2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(step2.isFinishing());
        // Only the confirm button finishes the screen.
        ask.findViewById(R.id.btn_dialog_sure).performClick();
        assertTrue(step2.isFinishing());
    }

    @Test
    public void leavingStopsTheCountdownAndTheResetAndAFailedCheckIsShown() throws Exception {
        final String phone = "13900000014";
        TestSupport.startApp(ModifyPasswardActivity.class);
        newAccount(phone);
        // The controller is kept so the activity can later be taken through pause, stop and
        // destroy.
        ActivityController<ModifyPasswardActivity> counting = Robolectric.buildActivity(ModifyPasswardActivity.class).setup();
        final Button codeButton = counting.get().findViewById(R.id.btn_get_ver_code);
        ((EditText) counting.get().findViewById(R.id.et_phone)).setText(phone);
        click(codeButton);
        TestSupport.waitUntil(() -> codeButton.getText().toString().endsWith("秒后重发"));
        counting.pause().stop().destroy();
        // The label is captured right after destroy; advancing the looper 61 seconds, past the
        // whole countdown, must leave it unchanged, showing the timer stopped with the screen.
        String shown = codeButton.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(shown, codeButton.getText().toString());

        // The reset (its code checked) answers after step 2 closed: the session stays and Login does not open.
        HashMap<String, String> valid = params("/user/valid_ver_code", phone, "");
        valid.put("ver_code", TestSupport.server().lastCode(phone));
        // The code is checked on the server directly, as step one would do before step two.
        ApiClient.getInstance().getApiService().validVerCode(RequestSigner.signParams(valid)).toBlocking().first();
        // A fresh login stores a session that the late reset answer must not clear.
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPawwsardTwoActivity.class)
                .putExtra("phone", phone);
        ActivityController<ModifyPawwsardTwoActivity> resetting = Robolectric.buildActivity(ModifyPawwsardTwoActivity.class, intent).setup();
        ((EditText) resetting.get().findViewById(R.id.et_password)).setText("new1234");
        ((EditText) resetting.get().findViewById(R.id.et_password_two)).setText("new1234");
        // Submit is tapped with no wait, so the screen is destroyed before the answer arrives.
        resetting.get().findViewById(R.id.btn_submit).performClick();
        resetting.pause().stop().destroy();
        // One second of real time, idling the looper every 10 ms, gives the late answer time to
        // arrive and be delivered.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(resetting.get()).getNextStartedActivity());
        // The 32-character token is still stored, so the late answer did not sign the user out.
        assertEquals(32, PrefsStore.getToken().length());

        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, "http://127.0.0.1:1/"); // nothing listens there
        // With nothing answering, the code request fails and a dialog reports it.
        ModifyPasswardActivity offline = Robolectric.buildActivity(ModifyPasswardActivity.class).setup().get();
        ((EditText) offline.findViewById(R.id.et_phone)).setText(phone);
        click(offline.findViewById(R.id.btn_get_ver_code));
        TestSupport.waitUntil(() -> "获取验证码失败，请稍后再试".equals(dialogMessage()));
    }
}
