/*
 * Lets a user set a new password for the phone number handed over by launch. onCreate binds the
 * views, sets up the toolbar and reads the number from the intent. The submit button calls sub,
 * which checks the two entries and passes the first to resetPassword. resetPassword posts a signed
 * request. On code 200 it clears stored preferences and login state, logs out, turns off push and
 * restarts at the login screen in a fresh task. The toolbar home button and the Back key both open
 * the same exit-confirmation dialog.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.util.PasswordEncoder;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;
import com.umeng.message.IUmengCallback;

import java.util.HashMap;

public class ModifyPawwsardTwoActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.et_password)
    EditText password;
    @Bind(R.id.et_password_two)
    EditText passwordtwo;
    /**
     * Keeps the current reset request's subscriber so the next request can remove it from the
     * tracked subscriptions before replacing it.
     */
    private Subscriber resetSubscriber;
    private String phone;
    @OnClick(R.id.btn_submit)
    void sub() {
        // Both entries are trimmed, so the space check below only catches inner spaces: " abc def
        // " becomes "abc def" and is rejected, while " abcdef " becomes "abcdef" and passes.
        String pwd = password.getText().toString().trim();
        String pwdAgain= passwordtwo.getText().toString().trim();
        // The checks run in order and the first failure returns. Length is tested only on the
        // first entry; the match check comes last. For example, "abcdef" against "abcdeg" passes
        // the length checks and then stops at the mismatch dialog.
        if (pwd.contains(" ")) {
            showToast("密码中不可含有空格");
            return;
        } else if (pwd.length()<6) {
            showToast("密码太短，请设置6-16位的密码");
            return;
        } else if (pwd.length()>16) {
            showToast("密码太长，请设置6-16为的密码");
            return;
        }else   if (!pwd.equals(pwdAgain)){
            showAlertDialog("两个密码不一致");
            return;
        }
        resetPassword(pwd,phone);
    }

    /**
     * Starts the screen for a result with request code 25. The number travels as the "phone"
     * extra, which readPhone reads back in onCreate.
     */
    public static void launch(Activity act, String phone) {
        Intent it = new Intent(act, ModifyPawwsardTwoActivity.class);
        it.putExtra("phone",phone);
        act.startActivityForResult(it, 25);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypasswardtwo);
        ButterKnife.bind(this);
        toolbar.setMainTitle("设置新密码");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readPhone();
    }

    private void readPhone() {
        Intent it = getIntent();
      phone = it.getStringExtra("phone");

    }

    /**
     * Only the encoded form of the password goes into the parameters, and RequestSigner signs the
     * whole map before the call.
     */
    private void resetPassword(String pwd,String telephone) {
        showLoadingDialog("注册中请稍后");
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/user/reset_password");
        params.put("telephone", telephone);
        params.put("password", PasswordEncoder.encode(pwd));
        // The previous subscriber is removed before the field is overwritten, so a repeated submit
        // leaves only one reset subscriber registered.
        removeSubscription(resetSubscriber);
        resetSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                new AlertDialog.Builder(ModifyPawwsardTwoActivity.this)
                        .setMessage("修改密码失败，请稍后再试")
                        .setPositiveButton("确定", null)
                        .show();
            }

            @Override
            public void onNext(BaseResponse resp) {
                // Only 200 counts as success. Any other code shows the server message in an alert
                // and leaves the screen open so the user can try again.
                switch (resp.getCode()) {
                    case 200:
                        showShortToast("修改密码成功");

                        // Local state is torn down in full before navigating: preferences, login
                        // state, the signal client session, the push agent (its result is ignored)
                        // and JPush.
                        PrefsStore.clearAll();
                        application.clearLogin();
                       signalClient.logout();
                        application.pushAgent.disable(new IUmengCallback() {

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(String s, String s1) {

                            }
                        });
                        JPushInterface.stopPush(getApplicationContext());
                        Intent it = new Intent(ModifyPawwsardTwoActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // the login screen becomes the only one; finish also ends this screen.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(it);
                        finish();
                        break;
                    default:

                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of passing null to the dialog.
                        showAlertDialog( ""+resp.getMsg());
                        break;
                }
            }
        };
        addSubscription(resetSubscriber);
        // The request runs on the io scheduler and its callbacks arrive on the main thread, which
        // lets them show dialogs and toasts.
        apiService.resetPassword(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resetSubscriber);

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                Log.e("tag","android.R.id.home");
                // Home shows the same exit-confirmation dialog as the Back key, but the superclass
                // handler is still called after it.
                showLeftServiceDialog(this,"您还未修改密码,是否确认退出");
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the dialog to the first event of a held Back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showLeftServiceDialog(this,"您还未修改密码,是否确认退出");
            return true; // the dialog decides; the default handling would close the screen on key-up
        }
        return super.onKeyDown(keyCode, event);
    }
}
