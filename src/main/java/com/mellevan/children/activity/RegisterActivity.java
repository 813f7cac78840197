/*
 * Registers a new account from a phone number, an SMS code and a password. Getting a code takes
 * two chained requests. getcode checks the number's format, checkPhoneRegistered asks the server,
 * and only on code 200 does sendVerificationCode request the SMS while a 60-second
 * CodeCountDownTimer locks the button. FormTextWatcher makes submit clickable only when all three
 * inputs are non-empty. submit checks the password, and registerAccount posts the signed
 * registration. On code 200 or 3016 it returns result 9527 with the phone as "userid". Each
 * request replaces its earlier subscriber in a field, and the timer is cancelled in onDestroy.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.activity.left.MessageDetailActivity;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.Logindata;
import com.mellevan.children.util.PasswordEncoder;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.et_phone)
    EditText phonenumber;
    @Bind(R.id.et_authCode)
    EditText authcode;
    @Bind(R.id.btn_get_ver_code)
    Button btnGetVerCode;
    @Bind(R.id.btn_submit)
    Button submit;
    @Bind(R.id.et_password)
    EditText password;


    /**
     * Created once in initViews and started again after each successful existence check; onDestroy
     * cancels it.
     */
    private CodeCountDownTimer countDownTimer;
    private Subscriber codeSubscriber;
    private Subscriber registerSubscriber;
    private Subscriber existCheckSubscriber;
    /**
     * Built once when the activity object is created, from the server URL stored at that moment.
     */
    private final String agreementUrl = PrefsStore.getServerUrl() + "resources/about/userAgreement.html";
    @Bind(R.id.ll_register)
    LinearLayout llRegister;


    public static void launch(Activity act) {
        Intent it = new Intent(act, RegisterActivity.class);
        // Request code 42. On success the caller gets result code 9527 with the phone number under
        // "userid".
        act.startActivityForResult(it, 42);
    }

    @OnClick(R.id.btn_get_ver_code)
    void getcode() {
        String phone = phonenumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {

            showToast("请输入手机号码");
            return;
        }
        // matches() needs the whole string to fit: a 1 followed by exactly ten digits. So
        // "12345678901" passes, while a ten-digit number or one starting with 2 is rejected.
        Pattern pattern = Pattern.compile("[1]{1}[0-9]{10}");
        Matcher match = pattern.matcher(phone);
        if (!match.matches()) {
            showToast("请输入正确的手机号码");
            return;
        }
        checkPhoneRegistered(phone);
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        // Unlike the phone and code, the password is not trimmed, so leading or trailing spaces
        // are caught by the space check below.
        String pwd = password.getText().toString();
        String phone = phonenumber.getText().toString().trim();
        String code = authcode.getText().toString().trim();


        // Only the password is checked here. The phone format and the code are left to the server.
        if (pwd.contains(" ")) {
            showToast("密码中不可含有空格");
            return;
        } else if (pwd.length() < 6) {
            showToast("密码太短，请设置6-16位的密码");
            return;
        } else if (pwd.length() > 16) {
            showToast("密码太长，请设置6-16为的密码");
            return;
        }
        registerAccount(pwd, phone, code);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        toolbar.setMainTitle("快速注册");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

    }


    private void initViews() {


        //创建一个计时器
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);


        // One watcher is shared by all three inputs, so any edit re-evaluates the whole form.
        FormTextWatcher formTextWatcher = new FormTextWatcher();
        phonenumber.addTextChangedListener(formTextWatcher);
        authcode.addTextChangedListener(formTextWatcher);
        password.addTextChangedListener(formTextWatcher);

    }

    //检查手机号码是否被注册
    private void checkPhoneRegistered(final String phone) {


        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/user/exist");
        params.put("telephone", phone);
        removeSubscription(existCheckSubscriber);
        existCheckSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                new AlertDialog.Builder(RegisterActivity.this)
                        .setMessage("获取验证码失败，请稍后再试")
                        .setPositiveButton("确定", null)
                        .show();
            }

            @Override
            public void onNext(BaseResponse resp) {
                switch (resp.getCode()) {
                    case 200:
                        // Only 200 sends the code and starts the countdown. 3016 and 3012 show the
                        // server message and leave the button usable. Other codes show nothing;
                        // a request error shows the code-request failure dialog.
                        sendVerificationCode(phone);
                        // The countdown starts as soon as the send request is issued and does not
                        // wait for its result, so the button stays locked for the full 60 s either
                        // way.
                        countDownTimer.start();
                        break;
                    case 3016:
                    case 3012:
                        showShortToast(resp.getMsg());

                        break;

                }
            }
        };
        addSubscription(existCheckSubscriber);
        apiService.checkExist(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(existCheckSubscriber);
    }

    //注册新账户
    private void registerAccount(String pwd, final String phone, String authCode) {
        // The loading dialog is dismissed in both onCompleted and onError.
        showLoadingDialog("注册中请稍后");
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/user/register");
        params.put("telephone", phone);
        params.put("password", PasswordEncoder.encode(pwd));
        // The code is sent as typed apart from trimming. Only the password goes through
        // PasswordEncoder.
        params.put("ver_code", authCode);
        removeSubscription(registerSubscriber);
        registerSubscriber = new Subscriber<BaseResponse<Logindata>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                new AlertDialog.Builder(RegisterActivity.this)
                        .setMessage("注册失败，请稍后再试")
                        .setPositiveButton("确定", null)
                        .show();
            }

            @Override
            public void onNext(BaseResponse<Logindata> resp) {
                // 200 and 3016 both finish with result 9527 and the same extra, so the caller
                // cannot tell them apart; 3016 also shows the server message.
                switch (resp.getCode()) {
                    case 200:
                        showShortToast("注册成功");
                        Intent mIntent = new Intent();
                        mIntent.putExtra("userid", phone);
                        setResult(9527, mIntent);
                        RegisterActivity.this.finish();

                        break;

                    case 3016:
                        showShortToast(resp.getMsg() + "");
                        Intent mIntent2 = new Intent();
                        mIntent2.putExtra("userid", phone);
                        setResult(9527, mIntent2);

                        RegisterActivity.this.finish();
                        break;
                    default:
                        // Under RxJava 1's subscribe, an exception thrown from onNext is passed to
                        // onError. Any other code therefore ends in the registration-failure
                        // dialog.
                        throw new IllegalArgumentException("");
                }
            }
        };
        addSubscription(registerSubscriber);
        apiService.register(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registerSubscriber);

    }

    //发送验证码
    public void sendVerificationCode(String phoneNumber) {
        // The loading dialog is dismissed in onCompleted or onError.
        showLoadingDialog("获取中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/user/request_ver_code");
        params.put("telephone", phoneNumber);
        removeSubscription(codeSubscriber);
        codeSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                Log.e("e", "" + e.getMessage());
                new AlertDialog.Builder(RegisterActivity.this)
                        .setMessage("获取验证码失败，请稍后再试")
                        .setPositiveButton("确定", null)
                        .show();
            }

            @Override
            public void onNext(BaseResponse resp) {

                int code = resp.getCode();
                Log.e("code", "" + code);
                switch (code) {
                    case 200:
                        showShortToast("验证码已发送，请耐心等待短信通知");
                        // Moving focus to the code field lets the user type the received code
                        // straight away.
                        authcode.requestFocus();
                        break;
                    case 3014:
                        new AlertDialog.Builder(RegisterActivity.this)
                                .setMessage("当日该手机号码申请验证码次数超过上限，请明天再试。" + "\n" + "如有疑问请联系客服")
                                .setPositiveButton("确定", null)
                                .show();
                        break;
                    default:
                        // As in registerAccount, the exception is routed to onError, so an unknown
                        // code shows the code-request failure dialog.
                        throw new IllegalArgumentException("");
                }
            }
        };
        addSubscription(codeSubscriber);
        apiService.requestVerCode(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codeSubscriber);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is destroyed.
        // The null check covers an onCreate that never reached initViews.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All three ids close the screen. The superclass handler is still called afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.home:
                finish();
                break;
            case R.id.homeAsUp:
                // 返回
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Disabling changes only clickability and background; onTick sets the countdown text itself.
     * Enabling also restores the original label.
     */
    private void updateCodeButton(boolean clickable) {
        if (clickable) {
            btnGetVerCode.setText("获取验证码");
            btnGetVerCode.setBackgroundResource(R.mipmap.bg_authcode);
            btnGetVerCode.setClickable(true);
        } else {
            btnGetVerCode.setClickable(false);
            btnGetVerCode.setBackgroundResource(R.mipmap.bg_waitforcode);
        }
    }

    /*
    验证码按钮定时器
    */
    public class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-applies the disabled state, so the button stays locked for the whole
            // countdown.
            updateCodeButton(false);
            // Integer division drops the fraction, so 45,500 ms shows as 45. The number is wrapped
            // in a red font tag that Html.fromHtml renders.
            String time = "<font color=\"#FF0000\">" + millisUntilFinished / 1000 + "</font>";
            btnGetVerCode.setTextColor(Color.BLACK);
            btnGetVerCode.setText(Html.fromHtml(time + "秒后重发"));
        }

        @Override

        public void onFinish() {
            // Restores the label, the background and clickability once the 60 s have run out.
            updateCodeButton(true);
        }
    }

    class FormTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Lengths are taken untrimmed, so a single space counts as filled.
            boolean phoneFilled = phonenumber.getText().length() > 0;
            boolean codeFilled = authcode.getText().length() > 0;
            boolean passwordFilled = password.getText().length() > 0;
            Log.e("Sign2", "" + phonenumber.getText().length() + authcode.getText().length() + password.getText().toString().length());
            // The non-short-circuit & evaluates all three flags, but the result is the same as
            // with &&.
            if (phoneFilled & codeFilled & passwordFilled) {
                submit.setClickable(true);
                submit.setBackgroundResource(R.mipmap.bg_button_login);
            } else {
                submit.setClickable(false);
                submit.setBackgroundResource(R.mipmap.bg_cannotregister);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @OnClick(R.id.ll_register)
    public void onViewClicked() {
        // Opens the user agreement page at agreementUrl, with the given title, in the message
        // detail screen.
        MessageDetailActivity.start(RegisterActivity.this, agreementUrl, "《医养用户协议》");
    }
}
