/*
 * First step of a password change: the user proves a phone number with an SMS code and then moves
 * on to ModifyPawwsardTwoActivity with that phone. The "flag" extra chooses the phone's source,
 * either the stored telephone shown in a text view or a typed number. The get-code button checks
 * the number's format and asks the server whether it is registered. Only a 3016 reply then
 * requests a code and starts a 60 second countdown that keeps the button disabled. Submit sends
 * the phone and the code for checking.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswardActivity extends BaseActivity {

    /**
     * true selects the stored telephone and hides the phone input; false shows the input instead.
     */
    public static void launch(Activity from, boolean flag) {
        Intent intent = new Intent(from, ModifyPasswardActivity.class);
        intent.putExtra("flag", flag);
        from.startActivity(intent);
    }

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.tv_modifypsw_phone)
    TextView tvModifypswPhone;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @OnClick(R.id.btn_submit)
    void sub()
    {

        // No local checks here: the chosen phone and the typed code go to the server as they are,
        // even when empty.
        if (loggedIn) {
            verifyCode(tvModifypswPhone.getText().toString(), authcode.getText().toString());

        } else {
            verifyCode(phonenumber.getText().toString(), authcode.getText().toString());
        }

    }
    @OnClick(R.id.btn_get_ver_code)
    void getcode()
    {
        String phone = null;
        if (loggedIn) {
            phone = tvModifypswPhone.getText().toString().trim();
        } else {
            phone = phonenumber.getText().toString().trim();

        }
        // An empty number after trimming stops before any request.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        // Requires the whole string to be a 1 followed by exactly ten digits. An 11-digit number
        // starting with 1 passes; ten digits, a leading + or a space inside fail.
        Pattern p = Pattern.compile("[1]{1}[0-9]{10}");
        Matcher matcher = p.matcher(phone);
        if (!matcher.matches()) {
            showToast("请输入正确的手机号码");
            return;
        }
        checkPhoneRegistered(phone);
    }
    @Bind(R.id.et_phone)
    EditText phonenumber;
    @Bind(R.id.et_authCode)
    EditText authcode;
    @Bind(R.id.btn_get_ver_code)
    Button btnGetVerCode;

    /**
     * Shared by requestVerCode and verifyCode; each call replaces it with its own subscriber.
     */
    private Subscriber codeSubscriber;
    private Subscriber existSubscriber;
    private boolean loggedIn;


    /**
     * 计时器，重发验证码
     */
    private ResendCountDownTimer resendTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassward);
        ButterKnife.bind(this);
        toolbar.setMainTitle("修改密码");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initPhoneField();
    }

    private void initPhoneField() {
        // Defaults to false when the extra is absent.
        loggedIn = getIntent().getBooleanExtra("flag", false);
        if (loggedIn) {
            String telephone = PrefsStore.getString("telephone", "");

            tvModifypswPhone.setVisibility(View.VISIBLE);
            phonenumber.setVisibility(View.GONE);
            // When no telephone is stored, the text view keeps its layout text, and getcode's
            // empty check then decides.
            if (!TextUtils.isEmpty(telephone)) {
                tvModifypswPhone.setText(telephone);
            }


        } else {
            tvModifypswPhone.setVisibility(View.GONE);
            phonenumber.setVisibility(View.VISIBLE);
        }
        // 60 * 1000 ms gives a 60 second countdown with a tick every 1000 ms; it only starts from
        // checkPhoneRegistered.
        resendTimer = new ResendCountDownTimer(60 * 1000, 1000);
    }


    public void requestVerCode(String phone) {
        // The dialog is dismissed in onCompleted or onError, whichever ends the request.
        showLoadingDialog("获取中...");

        //添加请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/user/request_ver_code");
        map.put("telephone", phone);

        //网络请求返回值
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
                new AlertDialog.Builder(ModifyPasswardActivity.this).setMessage("获取验证码失败，请稍后再试").setPositiveButton("确定", null).show();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                int code = baseResponse.getCode();
                Log.e("code", "" + code);
                switch (code) {
                    case 200:
                        showShortToast("验证码已发送，请耐心等待短信通知");
                        authcode.requestFocus();
                        break;
                    // 3014 means the number hit its daily limit for code requests.
                    case 3014:
                        new AlertDialog.Builder(ModifyPasswardActivity.this).setMessage("当日该手机号码申请验证码次数超过上限，请明天再试。\n如有疑问请联系客服").setPositiveButton("确定", null).show();
                        break;
                    default:
                        // RxJava 1's subscribe wraps the subscriber so an exception thrown in
                        // onNext is passed to onError. Any other code therefore ends in the
                        // generic failure dialog.
                        throw new IllegalArgumentException("");
                }
            }
        };
        addSubscription(codeSubscriber);

        apiService.requestVerCode(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(codeSubscriber);
    }

    private void verifyCode(final String phone, String authcode) {
        showLoadingDialog("验证验证码中...");

        //添加请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/user/valid_ver_code");
        map.put("telephone", phone);
        map.put("ver_code", authcode);
        codeSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                Log.e("e", "" + e.getMessage());
                new AlertDialog.Builder(ModifyPasswardActivity.this).setMessage("验证验证码失败，请稍后再试").setPositiveButton("确定", null).show();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                int code = baseResponse.getCode();
                Log.e("code", "" + code);
                switch (code) {
                    case 200:
                        // The checked phone is passed on, and this screen finishes so back does
                        // not return to it.
                        ModifyPawwsardTwoActivity.launch(ModifyPasswardActivity.this,phone);
                        finish();
                        break;

                    default:
                        // Any non-200 code shows the server's message; concatenating with "" turns
                        // a null message into the text "null".
                        new AlertDialog.Builder(ModifyPasswardActivity.this).setMessage(""+baseResponse.getMsg()).setPositiveButton("确定", null).show();
                        break;
                }
            }
        };
        addSubscription(codeSubscriber);

        apiService.validVerCode(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(codeSubscriber);


    }
    private void checkPhoneRegistered(final String telephonenum) {
        //添加请求参数
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("method", "/user/exist");
        parameters.put("telephone", telephonenum);

        //网络请求
        existSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onError(Throwable throwable) {
                new AlertDialog.Builder(ModifyPasswardActivity.this).setMessage("获取验证码失败，请稍后再试").setPositiveButton("确定", null).show();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(final BaseResponse baseResponse) {
                switch (baseResponse.getCode()) {
                    case 200:
                        //"账号不存在，未注册"
                        showShortToast("该手机未注册，请先去注册");
                        break;

                    case 3012:
                        showShortToast(baseResponse.getMsg());
                        break;

                    case 3016:
                        //"账号存在"
                        requestVerCode(telephonenum);
                        // The countdown starts together with the code request, not after its
                        // reply, so the button stays disabled for 60 seconds even if sending
                        // fails.
                        resendTimer.start();
                        break;
                }
            }

        };
        addSubscription(existSubscriber);
        apiService.checkUserExist(RequestSigner.signParams(parameters))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(existSubscriber);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 25 is passed up unchanged and this screen closes.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All three ids finish the screen, and super still handles the item afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.home:
                finish();
                break;
            case R.id.homeAsUp:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    public class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the button on every tick. The seconds come from integer division: 59999 ms
            // left shows a red 59 followed by 秒后重发.
            setCodeButtonEnabled(false);
            btnGetVerCode.setTextColor(Color.BLACK);
            btnGetVerCode.setText(Html.fromHtml("<font color=\"#FF0000\">" + millisUntilFinished / 1000 + "</font>" + "秒后重发"));
        }

        @Override
        public void onFinish() {
            // Restores the button's label, background and clickability when the 60 seconds run
            // out.
            setCodeButtonEnabled(true);
        }
    }
    private void setCodeButtonEnabled(boolean enabled) {
        if (enabled) {
            btnGetVerCode.setText("获取验证码");
            btnGetVerCode.setBackgroundResource(R.mipmap.bg_authcode);
            btnGetVerCode.setClickable(true);
        } else {
            // The disabled state leaves the text alone; onTick writes the remaining seconds.
            btnGetVerCode.setClickable(false);
            btnGetVerCode.setBackgroundResource(R.mipmap.bg_waitforcode);
        }
    }

}
