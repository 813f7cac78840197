/*
 * Shows a list of system messages fetched from the server, filtered by the integer "type" extra
 * from start(), and lets the user act on them one at a time or in batches. Tapping a row sends a
 * read request for that message and, when it succeeds, opens its detail page. The toolbar button
 * turns on an edit mode in which rows are checked through the adapter's shared check-state map,
 * and the bottom bar marks the checked messages as read or deletes them. The adapter reports check
 * counts back through onCountChanged, which switches the bottom actions between enabled and greyed
 * out. Each successful operation leaves edit mode and reloads the list through loadMessages.
 */
package com.mellevan.children.activity.left;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.activity.BaseActivity;
import com.mellevan.children.adapter.SystemMessageAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.SystemMessageData;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements SystemMessageAdapter.SystemMessageCountListener {

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.tv_message_selector)
    TextView tvMessageSelector;
    @Bind(R.id.tv_message_state)
    TextView tvMessageState;
    @Bind(R.id.tv_message_delete)
    TextView tvMessageDelete;
    @Bind(R.id.ll_message_edit)
    LinearLayout llMessageEdit;
    @Bind(R.id.lv_systemmessage)
    ListView lvSystemmessage;
    private SystemMessageAdapter messageAdapter;
    /**
     * Row data shared with the adapter; an index here is the same index used in the adapter's
     * check-state map and in ListView positions.
     */
    private List<SystemMessageData.DataBean> messages = new ArrayList<>();
    /**
     * Flipped on every tap of the select-all label; the action taken is decided by comparing
     * checkedCount with the list size.
     */
    private boolean allSelected = false;
    private boolean initialized = false;
    /**
     * Held in a field because the dialog's button listeners are created before it and dismiss it
     * through this reference.
     */
    private AlertDialog confirmDialog;

    /**
     * One subscriber per kind of request; each call to loadMessages or sendOperation replaces the
     * matching field.
     */
    private Subscriber<SystemMessageData> messageListCallback;
    private Subscriber<BaseResponse> operationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);
        initialized = true;
        initToolbar();
        loadMessages(true);
    }

    private void initToolbar() {
        btnTollbarRight.setText("编辑");
        btnTollbarRight.setVisibility(View.VISIBLE);
        toolbar.setMainTitle("系统消息");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the full message list. When init is true, or no adapter exists yet, a new adapter is
     * built on the returned list. Otherwise the existing list is cleared and refilled in place.
     * Called from onCreate, onPause and after a successful batch operation.
     */
    private void loadMessages(final boolean init) {
        final String message_token = PrefsStore.getToken();
        final String message_userid = PrefsStore.getUserId();
        Intent intent = getIntent();
        // A missing extra gives 0, so the request is still sent with type "0".
        int type = intent.getIntExtra("type", 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", message_token);
        params.put("userid", message_userid);
        params.put("method", "/message/get_message_list");
        params.put("type", type+"");
        HashMap<String, Integer> pagingParams = new HashMap<>();
        pagingParams.put("cp", 1);
        // The paging map sends 1 for cp and Integer.MAX_VALUE for ps.
        pagingParams.put("ps", Integer.MAX_VALUE);
        // The old subscriber goes to removeSubscription before the field is overwritten, and the
        // new one goes to addSubscription before subscribing.
        removeSubscription(messageListCallback);
        messageListCallback = new Subscriber<SystemMessageData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("SystemMessage", "调用失败 , " + e);
            }

            @Override
            public void onNext(SystemMessageData systemMessageData) {
                int code = systemMessageData.getCode();
                // 200 is the only code that updates the list, and 300 logs the user out. For any
                // other code, and on onError, nothing changes apart from a log line.
                if (code == 200) {
                    Log.e("SystemMessage", systemMessageData.getMsg());
                    List<SystemMessageData.DataBean> data = systemMessageData.getData();
                    // Only the first load, or a reload that comes before any adapter exists,
                    // creates the adapter. Later loads clear and refill the same list object
                    // rather than reassign it, so the list handed to the adapter stays the one
                    // being updated.
                    if (init || messageAdapter == null) {
                        messages = data;
                        messageAdapter = new SystemMessageAdapter(messages, SystemMessageActivity.this);
                        messageAdapter.setCountListener(SystemMessageActivity.this);
                        lvSystemmessage.setAdapter(messageAdapter);
                    } else {
                        if (messages != null) {
                            messages.clear();
                            messages.addAll(data);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                    // Set again on every successful load. The click position indexes messages
                    // directly, which holds because the adapter was built on this list.
                    lvSystemmessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            sendOperation("/message/read", true, position);
                        }
                    });
                } else if(code == 300) {
                    logout();
                }
            }
        };
        addSubscription(messageListCallback);
        // The request is signed and runs on the IO scheduler, and results come back on the main
        // thread, so onNext can touch views directly.
        apiService.getMessageList(RequestSigner.signParams(params), pagingParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageListCallback);
    }

    /**
     * Entry point for other screens; the type passed here is what loadMessages reads back from the
     * intent.
     */
    public static void start(Activity context,int type) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_message_selector, R.id.tv_message_state, R.id.tv_message_delete, R.id.btn_tollbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_message_selector:
                // Both branches end the same way: if every row is already checked the selection is
                // cleared, otherwise all rows are checked. For example, with 4 messages and 1
                // checked, either branch calls selectAll.
                allSelected = !allSelected;
                // The select-all label acts only in edit mode. This line reads messageAdapter
                // without a null check, so it relies on the list having loaded.
                if (messageAdapter.selectMode) {
                    if (allSelected) {
                        if (messageAdapter.checkedCount == messages.size()) {
                            clearSelection();
                        } else {
                            selectAll();
                        }
                    } else {
                        if (messageAdapter.checkedCount != messages.size()) {
                            selectAll();
                        } else {
                            clearSelection();
                        }
                    }
                }
                break;
            case R.id.tv_message_state:
                // Batch read of the checked rows. Position 0 is ignored because isRead is false.
                sendOperation("/message/read", false, 0);
                break;
            case R.id.tv_message_delete:
                // Each tap builds a new confirmation dialog and replaces confirmDialog. Delete is
                // sent only from the confirm button.
                AlertDialog.Builder builder = new AlertDialog.Builder(SystemMessageActivity.this, R.style.edit_AlertDialog_style);// 自定义对话框
                View dialogView = View.inflate(SystemMessageActivity.this, R.layout.dialog_left_service, null);//对话框显示的布局
                builder.setView(dialogView);
                builder.setCancelable(true);
                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
                Button btn_sure = (Button) dialogView.findViewById(R.id.btn_dialog_sure);
                Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
                tv_title.setText("是否确认删除选中消息？");
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 确认
                        sendOperation("/message/delete", false, 0);
                        confirmDialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = builder.create();
                confirmDialog.show();
                break;
            case R.id.btn_tollbar_right:
                // Entering edit mode starts from a clean state with no rows checked. Leaving it
                // hides the action bar but keeps the check states. Before the first list load
                // there is nothing to edit.
                if (messageAdapter == null) {
                    break;
                }
                messageAdapter.selectMode = !messageAdapter.selectMode;
                if (messageAdapter.selectMode) {
                    btnTollbarRight.setText("完成");
                    clearSelection();
                    llMessageEdit.setVisibility(View.VISIBLE);
                } else {
                    btnTollbarRight.setText("编辑");
                    llMessageEdit.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause triggers a reload with init false, so the list is refilled in place, for
        // example while the detail screen is being opened.
        loadMessages(false);
    }

    /**
     * 向服务器发送请求。
     * <p>如果参数<code>isRead</code>为<code>true</code>,则根据参数<code>position</code>
     * 在本地数据列表{@link #messages} 中获取<code>List<DataBean>.messageid</code>。将messageid加到请求参数中
     * 向服务器发送请求。
     * </p>
     *
     * @param method   请求方法，如 “/message/read”。
     * @param isRead   在“单个消息已读”操作中，此参数为<code>true</code>。
     * @param position 如果<code>isRead</code>为<code>true</code>，向服务器发送已读请求时，
     *                 根据此索引标记对应的消息。
     */
    private void sendOperation(final String method, final boolean isRead, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("token", PrefsStore.getToken());
        params.put("userid", PrefsStore.getUserId());
        removeSubscription(operationCallback);
        operationCallback = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("SystemMessageActivity", "调用失败" + e);
            }

            @Override
            public void onNext(BaseResponse response) {
                int code = response.getCode();
                if (code == 200) {
                    Log.e("SystemMessageActivity", "消息调用成功");
                    // The method is matched against the same literals callers pass in, so a new
                    // operation string needs its own branch here or its success does nothing.
                    if (method == "/message/read") {
                        if (isRead) {
                            // The detail page opens only after the server accepts the read, using
                            // the URL of the row that was tapped.
                            MessageDetailActivity.start(SystemMessageActivity.this, messages.get(position).getUrl(), "消息详情");
                        } else {
                            // selectMode is toggled, not set. A batch read is only reachable from
                            // edit mode, so this turns it off. The read action is then greyed out
                            // and the list reloads to show the new read states.
                            messageAdapter.selectMode = !messageAdapter.selectMode;
                            tvMessageState.setTextColor(getResources().getColor(R.color.color_999999));
                            tvMessageState.setClickable(false);
                            btnTollbarRight.setText("编辑");
                            llMessageEdit.setVisibility(View.GONE);
                            loadMessages(false);
                        }
                        Log.e("SystemMessageActivity", response.getMsg() + "已读");
                    } else if (method == "/message/delete") {
                        // Same exit from edit mode as the batch read, but it greys out the delete
                        // action before reloading.
                        messageAdapter.selectMode = !messageAdapter.selectMode;
                        Log.e("SystemMessageActivity", response.getMsg() + "删除");
                        tvMessageDelete.setTextColor(getResources().getColor(R.color.color_999999));
                        tvMessageDelete.setClickable(false);
                        btnTollbarRight.setText("编辑");
                        llMessageEdit.setVisibility(View.GONE);
                        loadMessages(false);
                    }
                } else if(code == 300) {
                    logout();
                }
            }
        };
        addSubscription(operationCallback);
        // A single read sends one message id taken by position. A batch sends the ids collected
        // from the check-state map.
        if (isRead) {
            apiService
                    .postOperation(RequestSigner.signLegacyParams(params), messages.get(position).getMessageid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(operationCallback);
        } else {
            apiService
                    .postBatchOperation(RequestSigner.signLegacyParams(params), getSelectedMessageIds(isRead))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(operationCallback);
        }
    }

    /**
     * 用户选择批量对消息进行操作时（未读转已读或删除消息），从 {@link #messages } 中获取选中的所有消息的messageid
     * @return {@link List<DataBean>.messageid[]}
     */
    @NonNull
    private String[] getSelectedMessageIds(boolean isRead) {
        String[] messageIds = new String[SystemMessageAdapter.getCheckStates().size()];
        for (int i = 0; i < messageIds.length; i++) {
            if (SystemMessageAdapter.getCheckStates().get(i)) {
                messageIds[i] = messages.get(i).getMessageid();
                Log.e("SystemMessageActivity", "messageid = " + messageIds[i]);
            }
        }
        Log.e("SystemMessageActivity", "messageIds =   " + messageIds.toString());
        return messageIds;
    }


    /**
     * Rebuilds the check-state map with a false entry for every row index, so selectAll and
     * getSelectedMessageIds find a value at each index. It then resets the count and greys out
     * both actions.
     */
    private void clearSelection() {
        SystemMessageAdapter.getCheckStates().clear();
        for (int i = 0; i < messages.size(); i++) {
            SystemMessageAdapter.getCheckStates().put(i, false);
            // Inside the loop, so the count is reset only when there is at least one message.
            messageAdapter.checkedCount = 0;
        }
        tvMessageDelete.setTextColor(getResources().getColor(R.color.color_999999));
        tvMessageState.setTextColor(getResources().getColor(R.color.color_999999));
        tvMessageSelector.setText("全选");
        tvMessageState.setClickable(false);
        tvMessageDelete.setClickable(false);
        messageAdapter.notifyDataSetChanged();

    }

    /**
     * Marks every unchecked row as checked and sets checkedCount to the list size. With 3 messages
     * of which 1 is checked, the two unchecked entries become true and the count becomes 3. It
     * depends on clearSelection having filled an entry for each index.
     */
    private void selectAll() {
        for (int i = 0; i < messages.size(); i++) {
            if (!SystemMessageAdapter.getCheckStates().get(i)) {
                SystemMessageAdapter.getCheckStates().put(i, true);
                messageAdapter.checkedCount = messages.size();
            }
        }
        // Setting the label to "取消全选" matches what onCountChanged shows when the count equals the
        // list size.
        tvMessageSelector.setText("取消全选");
        tvMessageDelete.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        tvMessageState.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        tvMessageState.setClickable(true);
        tvMessageDelete.setClickable(true);
        messageAdapter.notifyDataSetChanged();
    }


    /**
     * Compares against messages.size(), not position. The full-selection test comes before the
     * zero test, so an empty list (0 checked of 0) shows "取消全选" with the actions enabled.
     */
    @Override
    public void onCountChanged(int checkedCount, int position) {
        // A partial selection, such as 2 of 5, keeps the label as "全选" but enables both actions.
        if ((checkedCount > 0) && (checkedCount < messages.size())) {
            tvMessageSelector.setText("全选");
            tvMessageDelete.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
            tvMessageState.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
            tvMessageState.setClickable(true);
            tvMessageDelete.setClickable(true);
        } else if (checkedCount == messages.size()) {
            tvMessageSelector.setText("取消全选");
            tvMessageDelete.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
            tvMessageState.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
            tvMessageState.setClickable(true);
            tvMessageDelete.setClickable(true);
        } else if (checkedCount == 0) {
            tvMessageSelector.setText("全选");
            tvMessageDelete.setTextColor(getResources().getColor(R.color.color_999999));
            tvMessageDelete.setClickable(false);
            tvMessageState.setTextColor(getResources().getColor(R.color.color_999999));
            tvMessageState.setClickable(false);
        }
    }
}
