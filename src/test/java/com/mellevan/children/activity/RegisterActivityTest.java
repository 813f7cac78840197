/*
 * Covers sign-up under Robolectric against the shared stub server: Login's register link opens the
 * screen for a result, the user asks for an SMS code, enters it with a password, and the phone
 * comes back to Login. Phone and password rules are checked on the device before any request,
 * while the server decides whether a phone is registered, over its daily code limit or sent a
 * wrong code. One test destroys the screen while each kind of request is still in flight and
 * checks that the late answers change nothing. The click helper waits for the tap debouncer after
 * tapping, while tap idles first and returns at once, so an answer cannot land before the screen
 * is destroyed.
 */
package com.mellevan.children.activity;

import static com.mellevan.children.activity.LoginActivityTest.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.left.MessageDetailActivity;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.RequestSigner;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing up from Login's register link, and the rules and answers it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void set(RegisterActivity register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /**
     * Returns the code button's label, which reads 获取验证码 when idle and ends with 秒后重发 while
     * counting down.
     */
    private static String codeButton(RegisterActivity register) {
        return ((Button) register.findViewById(R.id.btn_get_ver_code)).getText().toString();
    }

    private static void click(RegisterActivity register, int id) throws Exception {
        register.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true); // lets the click debouncer re-arm
    }

    @Test
    public void registersAndLoginFillsInThePhone() throws Exception {
        final String phone = "13900000001";
        TestSupport.startApp(LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_password)).setText("old");
        login.findViewById(R.id.tv_register).performClick();
        // Register is started for a result; the request intent is kept so the result can be
        // delivered against it later.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), forResult.intent.getComponent().getClassName());

        TestSupport.setTopScreen(RegisterActivity.class);
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forResult.intent).setup().get();
        set(register, R.id.et_phone, phone);
        click(register, R.id.btn_get_ver_code);
        TestSupport.waitUntil(() -> "验证码已发送，请耐心等待短信通知".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(codeButton(register).endsWith("秒后重发"));
        // Advancing the main looper 61 seconds runs the whole countdown out and restores the idle
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton(register));

        set(register, R.id.et_authCode, TestSupport.server().lastCode(phone));
        set(register, R.id.et_password, "abc1234");
        click(register, R.id.btn_submit);
        TestSupport.waitUntil(() -> register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The screen answers with result code 9527 and the phone in the "userid" extra.
        assertEquals(9527, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals(phone, result.getStringExtra("userid"));

        // Delivering that result to Login fills in the phone and empties the password field.
        shadowOf(login).receiveResult(forResult.intent, 9527, result);
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_usernumber)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void checksPhoneAndPasswordAndAnswersServerCodes() throws Exception {
        TestSupport.startApp(RegisterActivity.class);
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With no phone typed, a toast appears and no request is made.
        click(register, R.id.btn_get_ver_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits, twelve digits, and eleven starting with 2 are all rejected on the device.
        for (String wrong : new String[]{"1390000000", "139000000001", "23900000001"}) {
            // Clearing toasts first stops the previous toast from satisfying the check.
            ShadowToast.reset();
            set(register, R.id.et_phone, wrong);
            click(register, R.id.btn_get_ver_code);
            assertEquals(wrong, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        }

        // Registered already: the server's message, and no countdown.
        set(register, R.id.et_phone, TestSupport.PHONE);
        click(register, R.id.btn_get_ver_code);
        TestSupport.waitUntil(() -> "该手机号码已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The label stays idle, so no countdown started.
        assertEquals("获取验证码", codeButton(register));

        // Past the day's number of codes (5) the limit dialog shows.
        String phone = "13900000002";
        // Five code requests sent straight through the API use up the phone's daily allowance
        // before the screen asks for a sixth.
        for (int i = 0; i < 5; i++) {
            HashMap<String, String> params = new HashMap<>();
            params.put("method", "/user/request_ver_code");
            params.put("telephone", phone);
            ApiClient.getInstance().getApiService().requestVerCode(RequestSigner.signParams(params)).toBlocking().first();
        }
        set(register, R.id.et_phone, phone);
        click(register, R.id.btn_get_ver_code);
        // String.valueOf turns a missing dialog message into "null", so the wait keeps polling
        // instead of throwing.
        TestSupport.waitUntil(() -> String.valueOf(dialogMessage()).startsWith("当日该手机号码申请验证码次数超过上限"));

        set(register, R.id.et_authCode, "000000");
        // " abc12" is six characters, long enough, so only its leading space rejects it; "abc12"
        // has 5 characters and "abcdefgh123456789" has 17.
        String[][] rules = {{"abc 123", "密码中不可含有空格"}, {" abc12", "密码中不可含有空格"},
                {"abc12", "密码太短，请设置6-16位的密码"}, {"abcdefgh123456789", "密码太长，请设置6-16为的密码"}};
        for (String[] rule : rules) {
            set(register, R.id.et_password, rule[0]);
            click(register, R.id.btn_submit);
            assertEquals(rule[0], rule[1], ShadowToast.getTextOfLatestToast());
        }

        // A wrong code (server 3013) fails the registration.
        set(register, R.id.et_password, "abc123");
        click(register, R.id.btn_submit);
        TestSupport.waitUntil(() -> "注册失败，请稍后再试".equals(dialogMessage()));
        // The failure leaves the screen open.
        assertFalse(register.isFinishing());
    }

    /** A tap taken at once (the debouncer re-armed first), with no answer let in after it. */
    private static void tap(RegisterActivity register, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        register.findViewById(id).performClick();
    }

    /** Gives a request the screen no longer waits for the time to answer. */
    private static void settle() throws Exception {
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void leavingStopsTheRequestsAndTheCountdownAndAFailedCheckIsShown() throws Exception {
        TestSupport.startApp(RegisterActivity.class);
        // The exists check answers after the screen closed: no code is asked for.
        ActivityController<RegisterActivity> checking = Robolectric.buildActivity(RegisterActivity.class).setup();
        set(checking.get(), R.id.et_phone, "13900000021");
        // Tapping without waiting leaves the exists check unanswered when the screen is destroyed
        // on the next line.
        tap(checking.get(), R.id.btn_get_ver_code);
        checking.pause().stop().destroy();
        settle();
        // No code was issued for the phone, so the late answer did not go on to request one.
        assertNull(TestSupport.server().lastCode("13900000021"));

        // The code request answers after the screen closed: nothing shows.
        ActivityController<RegisterActivity> asking = Robolectric.buildActivity(RegisterActivity.class).setup();
        // The code request is started directly, skipping the exists check.
        asking.get().sendVerificationCode("13900000022");
        asking.pause().stop().destroy();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The countdown stops with the screen.
        ActivityController<RegisterActivity> counting = Robolectric.buildActivity(RegisterActivity.class).setup();
        final RegisterActivity register = counting.get();
        set(register, R.id.et_phone, "13900000023");
        tap(register, R.id.btn_get_ver_code);
        TestSupport.waitUntil(() -> codeButton(register).endsWith("秒后重发"));
        counting.pause().stop().destroy();
        String shown = codeButton(register);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The label captured after destroy is unchanged 61 looper seconds later, so the countdown
        // stopped with the screen.
        assertEquals(shown, codeButton(register));

        // The registration answers after the screen closed: no toast, no result.
        String phone = "13900000024";
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/user/request_ver_code");
        params.put("telephone", phone);
        // A code is requested through the API so the registration below has a valid one without
        // any screen's help.
        ApiClient.getInstance().getApiService().requestVerCode(RequestSigner.signParams(params)).toBlocking().first();
        ActivityController<RegisterActivity> submitting = Robolectric.buildActivity(RegisterActivity.class).setup();
        set(submitting.get(), R.id.et_phone, phone);
        set(submitting.get(), R.id.et_authCode, TestSupport.server().lastCode(phone));
        set(submitting.get(), R.id.et_password, "abc1234");
        // Cleared so a toast from the earlier parts cannot pass for one from this answer.
        ShadowToast.reset();
        tap(submitting.get(), R.id.btn_submit);
        submitting.pause().stop().destroy();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The late answer neither showed a toast nor finished the destroyed screen.
        assertFalse(submitting.get().isFinishing());

        // No server: the failed exists check is shown.
        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, "http://127.0.0.1:1/");
        // The server address now points where nothing listens, so the exists check fails and a
        // dialog reports it.
        RegisterActivity offline = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(offline, R.id.et_phone, "13900000025");
        tap(offline, R.id.btn_get_ver_code);
        TestSupport.waitUntil(() -> "获取验证码失败，请稍后再试".equals(dialogMessage()));
    }

    @Test
    public void agreementRowOpensTheAgreementPage() throws Exception {
        TestSupport.startApp(RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Tapping the agreement row starts exactly one screen, the detail page, carrying the
        // agreement title and the agreement page under the stub server's base URL.
        register.findViewById(R.id.ll_register).performClick();
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《医养用户协议》", page.getStringExtra("message"));
        assertEquals(TestSupport.server().getBaseUrl() + "resources/about/userAgreement.html", page.getStringExtra("url"));
        assertNull(shadowOf(register).getNextStartedActivity());

        // logged out, the page's signalling poll runs with an empty session: the page stays, with no logout dialog
        TestSupport.setTopScreen(MessageDetailActivity.class);
        ActivityController<MessageDetailActivity> detail = Robolectric.buildActivity(MessageDetailActivity.class, page).setup();
        // Two and a half seconds of real time, idling the looper every 10 ms, give the page's poll
        // time to run before the checks.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(detail.get().isFinishing());
        detail.pause().stop().destroy();
    }
}
