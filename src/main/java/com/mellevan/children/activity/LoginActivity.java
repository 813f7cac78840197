/*
 * Signs a user in with a phone number and password. A tap on the login button validates both
 * fields, then asks the server whether the phone exists. Only code 3016 from that check goes on to
 * the login request; 200 and 3012 show toasts, and other codes show nothing. A 200 login answer
 * puts the user id and token on the application, turns on push and sign-in tracking, and saves the
 * phone, sign flag and head picture in PrefsStore. It then opens MainActivity with the user id
 * read when this screen was created.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.Logindata;
import com.mellevan.children.util.PasswordEncoder;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.ll_login_root)
    LinearLayout ll_login_root; // 父布局
    @Bind(R.id.et_password)
    EditText password;
    @Bind(R.id.et_usernumber)
    EditText etPhone;
    @Bind(R.id.rel_content)
    RelativeLayout rel_content;

    private Subscriber loginCall;
    private String phone;
    /**
     * Read once in onCreate, before any login on this screen. It is passed to MainActivity
     * unchanged as preUserId.
     */
    private String preUserId;
    private PushAgent pushAgent;
    private Subscriber existCall;

    @OnClick(R.id.tv_register)
    void toRegister() {
        RegisterActivity.launch(this);
    }

    @OnClick(R.id.modify_passward)
    void modify() {
        ModifyPasswardActivity.launch(this, false);
    }

    @OnClick(R.id.btn_login)
    void login() {
        // Stored in a field as well. Inside requestLogin, the parameter named phone shadows this
        // field.
        phone = etPhone.getText().toString().trim();
        // Trimmed as well, so a password made only of spaces counts as empty in validateInput.
        final String mPassword = password.getText().toString().trim();
        if (validateInput(phone, mPassword))
            checkRegistered(phone, mPassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        pushAgent = PushAgent.getInstance(this);
        fillSavedPhone();
        // Holds whatever PrefsStore had before this login, so a successful login replaces what is
        // stored without changing this field.
        preUserId = PrefsStore.getUserId();
        Log.e("LoginActivity", "userid = " + preUserId);
    }

    private void fillSavedPhone() {
        String phone = PrefsStore.getString("telephone", "");
        // An empty saved value leaves the phone box as the layout made it.
        if (!TextUtils.isEmpty(phone) && !phone.equals("")) {
            etPhone.setText(phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches do the same reset: request 42 with result 9527 fills in the phone the
        // register screen returns, request 25 with RESULT_OK the saved one.
        if (requestCode == 42 && resultCode == 9527 && data != null) {
            // Nothing changes unless the userid extra is non-empty. The box then shows that extra,
            // the password is cleared and focus moves to it.
            if (!TextUtils.isEmpty(data.getStringExtra("userid"))) {
                etPhone.setText(data.getStringExtra("userid"));
                password.setText("");
                password.requestFocus();
            }
        } else if (requestCode == 25 && resultCode == RESULT_OK && null != data) {
            if (!TextUtils.isEmpty(data.getStringExtra("userid"))) {
                // This branch only checks that the extra is non-empty. It then reloads the saved
                // telephone rather than using the extra's value.
                etPhone.setText(PrefsStore.getString("telephone", ""));
                password.setText("");
                password.requestFocus();
            }
        }
    }

    private void requestLogin(final String phone, final String mPassword) {
        showLoadingDialog("登录中...");
        removeSubscription(loginCall);
        showLoadingDialog("登录中请稍后");
        // The password goes into the map only after PasswordEncoder.encode. The phone goes in as
        // typed, after trimming.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/user/login");
        map.put("telephone", phone);
        map.put("password", PasswordEncoder.encode(mPassword));

        removeSubscription(loginCall);
        loginCall = new Subscriber<BaseResponse<Logindata>>() {

            @Override
            public void onCompleted() {
                // The default branch of onNext never closes the loading dialog itself; this call
                // does, once the stream finishes.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("LoginActivity", "登录失败  " + throwable);
                dismissLoadingDialog();
                showShortToast("登录失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse<Logindata> logindataBaseResponse) {
                switch (logindataBaseResponse.getCode()) {
                    case 200:
                        dismissLoadingDialog();
                        showShortToast("登录成功");
                        String token = logindataBaseResponse.getData().getToken();
                        String userId = logindataBaseResponse.getData().getUserid();
                        String headpic = logindataBaseResponse.getData().getHeadpic();
                        Log.e("LoginActivity", "userid  =  " + userId + ",,,preuserid = " + preUserId);
                        // Stores the new id and token on the application object. MainActivity
                        // starts only after this and the PrefsStore writes below.
                        application.setUserInfo(userId, token);
                        // Both callbacks are empty, and the login flow does not wait on them, so
                        // it goes on whether enabling succeeds or not.
                        application.pushAgent.enable(new IUmengCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(String s, String s1) {
                            }
                        });
                        MobclickAgent.onProfileSignIn(userId);
                        JPushInterface.resumePush(LoginActivity.this.getApplicationContext());
                        // This saved number is what fillSavedPhone and onActivityResult
                        // pre-fill later.
                        PrefsStore.putString("telephone", phone);
                        PrefsStore.putBoolean("sign", true);
                        PrefsStore.putString("headpic", headpic);
                        // The previous user id travels in the bundle as preUserId. finish then
                        // takes the login screen off the back stack, so back does not return to
                        // it.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("preUserId", preUserId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        // Every code other than 200 gets this same fixed dialog; the server's
                        // message is not shown.
                        new AlertDialog.Builder(LoginActivity.this)
                                .setMessage("账号或者密码错误,请重新填写")
                                .setPositiveButton("确定", null)
                                .show();
                        break;
                }
            }
        };
        addSubscription(loginCall);
        apiService.login(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(loginCall);
    }

    /**
     * The password is held in this closure until the exist check answers; only a 3016 answer
     * passes it on to requestLogin.
     */
    private void checkRegistered(final String phone, final String mPassword) {
        removeSubscription(existCall);
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/user/exist");
        map.put("telephone", phone);
        removeSubscription(existCall);
        existCall = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("LoginActivity", "获取手机是否注册失败" + throwable);
                showShortToast("登录失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                switch (baseResponse.getCode()) {
                    // Code 200 stops here with a toast telling the user to register first. It
                    // never leads to login.
                    case 200:
                        Log.e("LoginActivity", "获取手机是否注册成功");
                        showShortToast("该手机未注册,请先去注册");
                        break;
                    // 3012 shows the server's own message. Codes not listed match no case, so the
                    // user sees no toast and no dialog.
                    case 3012:
                        showShortToast(baseResponse.getMsg());
                        break;
                    case 3016:
                        requestLogin(phone, mPassword);
                        break;
                }
            }
        };
        addSubscription(existCall);
        apiService.userExist(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(existCall);
    }

    /**
     * Checks the phone before the password, so only one toast shows, for the first empty field.
     */
    private boolean validateInput(String phone, String mPassword) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(mPassword)) {
            showToast("请输入密码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Passes no extras, so the phone box can only be filled from PrefsStore.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, LoginActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, both gaining and losing. It hands
        // ViewUtils.adjustForKeyboard the root, the content layout and the ids rl_icon, rl_icon1
        // and btn_login.
        ViewUtils.adjustForKeyboard(ll_login_root, rel_content, R.id.rl_icon, R.id.rl_icon1, R.id.btn_login, LoginActivity.this);
    }

}
