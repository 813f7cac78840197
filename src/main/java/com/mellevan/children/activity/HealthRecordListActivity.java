/*
 * Shows the health records for one group. onCreate binds the views, reads the group id from the
 * intent and the saved token and user id, then asks the server for the elder list. loadElderList
 * runs again on each pull-to-refresh: it passes the previous Subscriber to removeSubscription,
 * then registers a new one with addSubscription. The request runs on an IO thread and answers on
 * the main thread. There, a 200 response installs a fresh adapter, and tapping an item opens
 * HealthDataActivity for that elder.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.mellevan.children.R;
import com.mellevan.children.adapter.HealthRecordAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.HealthElderListData;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.HashMap;
import java.util.List;

public class HealthRecordListActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.rv_healthrecord)
    RecyclerView rvHealthrecord;
    @Bind(R.id.refresh_healthrecord)
    MaterialRefreshLayout refreshHealthrecord;
    private String userId;
    private String friendId;
    /**
     * Holds the current list request so the next loadElderList can hand it to removeSubscription
     * before starting another. On the first load it is still null.
     */
    private Subscriber elderListCall;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        ButterKnife.bind(this);
        // Must run before loadElderList. It sets friendId, token and userId, which the request map
        // reads. In the other order the first request would carry nulls.
        initViews();
        loadElderList();
    }

    private void initViews() {
        friendId = getIntent().getStringExtra("friendid");
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        toolbar.setMainTitle("健康档案");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each pull starts a new request. Only onError and onNext call finishRefresh, so a request
        // that never calls back leaves the refresh indicator showing.
        refreshHealthrecord.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadElderList();
            }

        });
    }

    private void loadElderList() {
        removeSubscription(elderListCall);
        // The map holds the method path plus token, userid and groupid. It goes through
        // RequestSigner.signParams before getElderList sends it.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/health/getElderList2");
        map.put("token", token);
        map.put("userid", userId);
        map.put("groupid", friendId);

        elderListCall = new Subscriber<HealthElderListData>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                refreshHealthrecord.finishRefresh();
                Log.e("health", "失败    ,   " + throwable);
            }

            @Override
            public void onNext(HealthElderListData healthElderListData) {
                // Any code other than 200 leaves the current list in place; the refresh ends on
                // every answer.
                refreshHealthrecord.finishRefresh();
                if (healthElderListData.getCode() == 200) {
                    // The click listener below captures this list, so a tapped position indexes
                    // straight into it. A later successful refresh brings a new adapter with its
                    // own list.
                    final List<HealthElderListData.DataBean> elders = healthElderListData.getData();
                    HealthRecordAdapter recordAdapter = new HealthRecordAdapter(HealthRecordListActivity.this, elders);
                    // The layout manager and the adapter are both replaced on every 200 answer,
                    // instead of updating the old adapter in place.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HealthRecordListActivity.this, LinearLayoutManager.VERTICAL, false);
                    rvHealthrecord.setLayoutManager(linearLayoutManager);
                    rvHealthrecord.setAdapter(recordAdapter);
                    recordAdapter.setOnItemClickListener(new HealthRecordAdapter.HealthRecordItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            HealthDataActivity.start(HealthRecordListActivity.this,elders.get(position).getElderid());
                        }
                    });
                }
            }
        };
        // Registered before subscribe, so it is tracked from the moment the request can start.
        addSubscription(elderListCall);
        // subscribeOn keeps the network call off the main thread. observeOn brings the callbacks
        // back to it, which the refresh layout and RecyclerView updates need.
        apiService.getElderList(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(elderListCall);
    }

    /**
     * Callers must supply the group id. It is read back in initViews as friendId.
     */
    public static void start(Activity activity, String friendId) {
        Intent intent = new Intent(activity, HealthRecordListActivity.class);
        intent.putExtra("friendid", friendId);
        activity.startActivity(intent);
    }
}
