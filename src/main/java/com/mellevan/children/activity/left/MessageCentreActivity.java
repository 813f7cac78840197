/*
 * Shows the user's message categories in a list and keeps the edit bar's select, state and delete
 * labels in step with how many rows are selected. loadMessages builds a parameter map with token,
 * userid and method, then signs it. It runs the request on the IO scheduler and delivers the
 * result on the main thread. A 200 code replaces messages and installs a fresh adapter that
 * reports selection changes back through onCountChanged, and a 300 code calls the inherited
 * logout. Loading runs in onCreate and again in every onResume, so a first launch issues two
 * requests in a row. Tapping a row opens SystemMessageActivity for that row's type.
 */
package com.mellevan.children.activity.left;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellevan.children.R;
import com.mellevan.children.adapter.MessageCentreAdapter;
import com.mellevan.children.activity.BaseActivity;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.MessageData;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.HashMap;
import java.util.List;

public class MessageCentreActivity extends BaseActivity implements MessageCentreAdapter.MessageCountListener {

    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.tv_messagecentre_selector)
    TextView tvMessagecentreSelector;
    @Bind(R.id.tv_messagecentre_state)
    TextView tvMessagecentreState;
    @Bind(R.id.tv_messagecentre_delete)
    TextView tvMessagecentreDelete;
    @Bind(R.id.ll_messagecentre_edit)
    LinearLayout llMessagecentreEdit;
    @Bind(R.id.lv_messagecentre)
    ListView lvMessagecentre;
    private boolean editMode = false;
    /**
     * Holds the subscriber of the latest request so the next load can hand it to
     * removeSubscription before replacing it.
     */
    private Subscriber messageSubscriber;
    /**
     * Set from each 200 response. Row positions from the list and the adapter's selection count
     * both index this same list.
     */
    private List<MessageData.DataBean> messages;
    private HashMap<String, String> params;
    private MessageCentreAdapter messageAdapter;

    private String token;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_centre);
        ButterKnife.bind(this);
        initToolbar();
        loadMessages();
        lvMessagecentre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messages, which is the list the current adapter was built from,
                // so row and data line up.
                SystemMessageActivity.start(MessageCentreActivity.this, messages.get(position).getType());
            }
        });
    }


    private void loadMessages() {
        // A new map is built on each call, and token and userid are read again from PrefsStore, so
        // a login that changed between calls is used.
        params = new HashMap<>();
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        params.put("token", token);
        params.put("userid", userId);
        params.put("method", "/message/get_message_type");

        // The previous subscriber goes to removeSubscription before it is replaced. On the very
        // first call it is still null.
        removeSubscription(messageSubscriber);
        messageSubscriber = new Subscriber<MessageData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list keeps whatever adapter it already had. Only a log line and a
                // toast are produced.
                Log.e("message", "调用失败" + e);
                showShortToast("获取消息失败，请稍后再试");
            }

            @Override
            public void onNext(MessageData messageData) {
                int code = messageData.getCode();
                // Codes other than 200 and 300 fall through the switch with no effect.
                switch (code) {
                    case 200:
                        messages = messageData.getData();
                        Log.e("MessageCentreActivity", "获取消息成功");
                        // Every successful load builds a new adapter, so any selection held by the
                        // previous adapter is dropped.
                        messageAdapter = new MessageCentreAdapter(messages, MessageCentreActivity.this);
                        messageAdapter.setCountListener(MessageCentreActivity.this);
                        lvMessagecentre.setAdapter(messageAdapter);
                        break;
                    case 300:
                        logout();
                        break;
                }
            }
        };
        // The subscriber is registered with the base class before subscribe starts the request.
        addSubscription(messageSubscriber);
        // signParams receives the filled map. observeOn(mainThread) is what lets onNext touch the
        // ListView directly.
        apiService
                .getMessageType(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageSubscriber);
    }

    /**
     * 初始化头布局
     */
    private void initToolbar() {
        toolbar.setMainTitle("消息中心");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, MessageCentreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity comes back to the foreground, so returning from
        // SystemMessageActivity shows fresh server data.
        loadMessages();
    }

    /**
     * Compares selectedCount against messages.size(); position is not read. It is only called after a
     * 200 response, once messages is set.
     */
    @Override
    public void onCountChanged(int selectedCount, int position) {
        // If any category has a count of 0, the state label is greyed and made unclickable here.
        // Either of the first two branches below may turn it blue and clickable again.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getCount() == 0) {
                tvMessagecentreState.setTextColor(getResources().getColor(R.color.color_999999));
                tvMessagecentreState.setClickable(false);
            }
        }
        // With 5 messages, a selectedCount of 2 takes this branch, so the label reads "全选" and
        // delete and state become blue and clickable. A selectedCount of 5 takes the next branch,
        // and 0 takes the last. A negative count or one above the size matches no branch, and the
        // views stay unchanged.
        if (selectedCount > 0 && selectedCount < messages.size()) {
            tvMessagecentreSelector.setText("全选");
            tvMessagecentreDelete.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
            tvMessagecentreState.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
            tvMessagecentreState.setClickable(true);
            tvMessagecentreDelete.setClickable(true);
        } else if (selectedCount == messages.size()) {
            tvMessagecentreSelector.setText("取消全选");
            tvMessagecentreDelete.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
            tvMessagecentreState.setTextColor(getResources().getColor(R.color.color_bule_2968f0));

            tvMessagecentreState.setClickable(true);
            tvMessagecentreDelete.setClickable(true);
        } else if (selectedCount == 0) {
            tvMessagecentreSelector.setText("全选");
            tvMessagecentreDelete.setTextColor(getResources().getColor(R.color.color_999999));
            tvMessagecentreDelete.setClickable(false);
            tvMessagecentreState.setTextColor(getResources().getColor(R.color.color_999999));
            tvMessagecentreState.setClickable(false);
        }
    }
}
