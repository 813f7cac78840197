/*
 * Lets the user type a message to the group given in the intent and send it to the server. A
 * TextWatcher keeps the counter showing the current length against maxLength. The send button
 * trims the text and refuses an empty message; sendMessage then posts it with the saved token and
 * user id. Leaving by the toolbar arrow or the back key goes through showLeftServiceDialog instead
 * of closing at once.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

public class LeaveMessageActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.et_leavemessage_content)
    EditText etLeavemessageContent;
    @Bind(R.id.tv_leavemessage_count)
    TextView tvLeavemessageCount;
    @Bind(R.id.btn_leavemessage_sure)
    Button btnLeavemessageSure;
    private String friendId;
    private String userId;
    /**
     * Used only as the right-hand number of the counter text, for example 37/200.
     */
    private int maxLength = 200;
    private Subscriber sendCall;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        ButterKnife.bind(this);
        // initData sets friendId, userId and token, which sendMessage reads later.
        initData();
        initCounter();
    }

    private TextWatcher createCountWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts every character of the text after the change, including spaces that
                // onViewClicked will trim. Typing three letters then two spaces shows 5/200.
                int currentLength = charSequence.length();
                tvLeavemessageCount.setText(currentLength + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    /**
     * The counter text changes only when the box changes. Before the first edit it shows whatever
     * the layout sets.
     */
    private void initCounter() {
        etLeavemessageContent.addTextChangedListener(createCountWatcher());
    }

    private void initData() {
        friendId = getIntent().getStringExtra("friendid");
        userId = PrefsStore.getUserId();
        token = PrefsStore.getToken();
        toolbar.setMainTitle("在线留言");
        // The toolbar arrow and the back key both show this dialog, so both ways out ask first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeftServiceDialog(LeaveMessageActivity.this, "您未提交留言,是否确认退出编辑");

            }
        });
    }

    @OnClick(R.id.btn_leavemessage_sure)
    public void onViewClicked() {
        // After trimming, a box holding only spaces counts as empty and gets the toast, and the
        // content sent never has leading or trailing whitespace.
        String content = etLeavemessageContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast("留言不能为空,请重新输入");
            return;
        }
        sendMessage(content);
    }

    private void sendMessage(final String content) {
        Log.e("LeaveMessageActivity", "内容  = " + content + ",,friendID =" + friendId + ",,,userid = " + userId);
        // The previous send is handed to removeSubscription before a new Subscriber replaces the
        // field.
        removeSubscription(sendCall);
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/onlineMessage/add");
        map.put("token", token);
        map.put("userid", userId);
        map.put("groupid", friendId);
        // friendId arrives as the friendid extra but is sent under the key groupid.
        map.put("content", content);
        removeSubscription(sendCall);
        sendCall = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("LeaveMessageActivity", "上传在线留言失败," + throwable);
                showShortToast("留言失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Only code 200 clears the box and shows the success toast. Other codes and
                // failures keep the text so it can be sent again, and show why it was not sent.
                if (baseResponse.getCode()==200) {
                    Log.e("LeaveMessageActivity","上传在线留言成功");
                    etLeavemessageContent.setText("");
                    showShortToast("留言成功");
                } else {
                    showShortToast(baseResponse.getMsg());
                }
            }
        };
        addSubscription(sendCall);
        // The callbacks come back on the main thread, where the box is cleared and the toasts are
        // shown.
        apiService.addOnlineMessage(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(sendCall);
    }

    /**
     * The group id is stored under the friendid extra, which initData reads back.
     */
    public static void start(Activity activity, String friendId) {
        Intent intent = new Intent(activity, LeaveMessageActivity.class);
        intent.putExtra("friendid", friendId);
        activity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event, so holding back does not stack
        // dialogs. All other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
           showLeftServiceDialog(this,"您未提交留言,是否确认退出编辑");
           return true; // the dialog decides; the default handling would close the screen on key-up
        }
        return super.onKeyDown(keyCode, event);
    }
}
