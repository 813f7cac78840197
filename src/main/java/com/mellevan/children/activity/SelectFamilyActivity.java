/*
 * Lists the elders of one group and lets the user link to one of them. start passes a group id and
 * a display name as extras; onCreate inflates and binds the layout, initViews shows both, and
 * loadElderList posts a signed /friend/searchGroup request. A 200 reply fills the list and
 * installs a row click handler that calls addElder, which posts /friend/addRelation for that
 * elder. On 200 it ticks the row's checkbox and closes the screen. The toolbar's right button
 * skips the list and opens WriteInformationActivity for the same group. Both requests run on the
 * io scheduler and are observed on the main thread.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.adapter.SelectFamilyAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.SelectFamilyData;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectFamilyActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.tv_selectfamily_name)
    TextView tvSelectfamilyName;
    @Bind(R.id.tv_selectfamily_account)
    TextView tvSelectfamilyAccount;
    @Bind(R.id.lv_selectfamily)
    ListView lvSelectfamily;
    @Bind(R.id.activity_select_famliy)
    LinearLayout activitySelectFamliy;
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    private List<String> elderNames = new ArrayList<>();
    /**
     * Group id read from the launch intent; loadElderList sends it to the server and onViewClicked
     * passes it on.
     */
    private String groupId;
    /**
     * Kept in fields so each request's subscriber can be handed to addSubscription; each addElder
     * call replaces addRelationSubscriber.
     */
    private Subscriber elderSubscriber;
    private Subscriber addRelationSubscriber;
    /**
     * 跳转
     *
     * @param mContext
     * @param groupid
     * @param name
     */
    public static void start(Activity mContext, String groupid, String name) {

        // The extra keys "groupid" and "name" must match the ones initViews reads back.
        Intent intent = new Intent(mContext, SelectFamilyActivity.class);

        intent.putExtra("groupid", groupid);

        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_family);
        // Order matters: views exist only after setContentView, fields are bound only after bind,
        // and loadElderList needs the groupId that initViews sets.
        ButterKnife.bind(this);
        initViews();
        loadElderList();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // groupId stays null when the activity is opened without the groupid extra.
        groupId = this.getIntent().getStringExtra("groupid");
        String name = this.getIntent().getStringExtra("name");
        tvSelectfamilyName.setText(name);
        tvSelectfamilyAccount.setText("机顶盒号:"+groupId);
        toolbar.setMainTitle("选择家人");

        // The back arrow only closes this screen, with no result set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectFamilyActivity.this.finish();
            }
        });

        btnTollbarRight.setVisibility(View.VISIBLE);
        btnTollbarRight.setText("添加家人");
    }

    /**
     * 加载老人列表
     */
    private void loadElderList() {
        // The dialog is dismissed on every reply and on an error. Any other code than 200 shows the
        // server's message.
        showLoadingDialog("");
        // method names the server endpoint, and token and userid from PrefsStore identify the
        // caller; RequestSigner.signParams turns the map into what getSelectFamily sends.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/friend/searchGroup");
        map.put("groupid", groupId);
        map.put("token", PrefsStore.getToken());
        map.put("userid", PrefsStore.getUserId());
        elderSubscriber = new Subscriber<SelectFamilyData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                Log.e("SelectFamilyActivity","获取机顶盒下老人列表失败"+error);
                dismissLoadingDialog();
                showShortToast("获取老人列表失败，请稍后再试");
            }

            @Override
            public void onNext(SelectFamilyData selectFamilyData) {
                switch (selectFamilyData.getCode()) {
                    case 200:
                        dismissLoadingDialog();
                        Log.e("SelectFamilyActivity","获取机顶盒下老人列表成功");
                        SelectFamilyData.DataBean data = selectFamilyData.getData();
                        String groupName = data.getGroupName();
                        // Declared final so the item click listener below can read it. List
                        // positions index straight into it because the adapter is built from the
                        // same list.
                        final List<SelectFamilyData.DataBean.ElderListBean> elderList = data.getElderList();
                        String groupId = data.getGroupId();
                        SelectFamilyAdapter adapter = new SelectFamilyAdapter(SelectFamilyActivity.this, elderList);
                        lvSelectfamily.setAdapter(adapter);

                        lvSelectfamily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // The row position is passed on as well, so addElder can find the
                                // clicked row after the server replies.
                                addElder(elderList.get(position).getElderId(), elderList.get(position).getElderName(), position);

                            }
                        });

                        break;
                    default:
                        dismissLoadingDialog();
                        showShortToast(selectFamilyData.getMsg());
                        break;
                }
            }
        };
        addSubscription(elderSubscriber);
        // Work runs on the io scheduler and replies arrive on the main thread, which onNext and
        // onError need in order to touch the dialog, the list and toasts.
        apiService.getSelectFamily(RequestSigner.signParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(elderSubscriber);
    }

    /**
     * 添加老人
     *
     * @param elderId   老人id
     * @param elderName 老人名字
     */
    private void addElder(String elderId, final String elderName, final  int position) {
        // No group id is sent and no loading dialog is shown, so nothing needs dismissing on reply
        // or error.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/friend/addRelation");
        map.put("token", PrefsStore.getToken());
        map.put("userid", PrefsStore.getUserId());
        map.put("elderid", elderId);
        addRelationSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                Log.e("SelectFamilyActivity","添加老人接口失败" + error);
                showShortToast("添加失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Code 200 marks the row and closes the screen, 3022 shows the server's message,
                // and any other code is ignored without feedback.
                switch (baseResponse.getCode()) {
                    case 200:
                        Log.e("SelectFamilyActivity","添加老人接口调用成功");
                        Log.e("SelectFamilyActivity","点击条目");
                        // Children are counted from the first visible row. The instanceof checks
                        // also reject null: a row scrolled off screen is skipped without ticking.
                        View childAt = lvSelectfamily.getChildAt(position - lvSelectfamily.getFirstVisiblePosition());

                        // tick the checkbox of the selected row
                        if (childAt instanceof RelativeLayout) {

                            // Example: for position 7 with row 5 at the top of the list, child 2
                            // is the one examined.
                            Log.e("SelectFamilyActivity","进入判断1");
                            RelativeLayout rowLayout = (RelativeLayout) childAt;

                            // The CheckBox is expected to be the row's second child, at index 1;
                            // any other view there leaves the row unticked.
                            View secondChild = rowLayout.getChildAt(1);
                            if (secondChild instanceof CheckBox) {
                                Log.e("SelectFamilyActivity","进入判断2");
                                CheckBox checkBox = (CheckBox) secondChild;

                                checkBox.setChecked(true);
                            }
                        }
                        // The screen closes right after the tick, whether or not a visible row was
                        // found.
                        finish();
                        break;
                    case 3022:
                        showShortToast(baseResponse.getMsg());
                        break;
                    default:
                        break;
                }
            }
        };
        addSubscription(addRelationSubscriber);
        apiService.addRelation(RequestSigner.signParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(addRelationSubscriber);
    }

    @OnClick(R.id.btn_tollbar_right)
    public void onViewClicked() {
        // Passes the same groupId and closes this screen, so going back from the next screen does
        // not return here.
        WriteInformationActivity.start(this,groupId);
        finish();
    }
}
