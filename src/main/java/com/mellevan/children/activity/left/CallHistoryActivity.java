/*
 * Shows the signed-in user's call records in a paged list whose rows can be swiped open to delete.
 * onCreate binds the views, initView reads the user id and token and wires the toolbar, the
 * refresh and load-more listener and the swipe menu, then loadCallHistory fetches page 1. Each
 * request runs on an IO thread and delivers its result on the main thread. The refresh listener
 * sets page and loadingMore, and these decide whether a result replaces dataList with a new
 * adapter or is appended to it. A row is removed locally only after the server answers a delete
 * with code 200.
 */
package com.mellevan.children.activity.left;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.mellevan.children.R;
import com.mellevan.children.activity.BaseActivity;
import com.mellevan.children.adapter.CallHistoryAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.util.ViewUtils;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.CallHistoryData;
import com.mellevan.children.widget.CompatToolbar;
import com.mellevan.children.widget.SwipeMenu;
import com.mellevan.children.widget.SwipeMenuCreator;
import com.mellevan.children.widget.SwipeMenuItem;
import com.mellevan.children.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallHistoryActivity extends BaseActivity {
    private static final String TAG = "CallHistoryActivity";
    private String userId;
    private String token;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.smlv_callhistroy)
    SwipeMenuListView rvCallhistroy;
    @Bind(R.id.refresh_callhistory)
    MaterialRefreshLayout refreshCallhistory;
    @Bind(R.id.ll_callhistory_null)
    LinearLayout llCallhistoryNull;
    /**
     * True while the current request is appending the next page; false when it replaces the list
     * from page 1.
     */
    private boolean loadingMore = false;
    private CallHistoryAdapter adapter;
    private Subscriber callHistorySubscriber;
    /**
     * One-based page number sent as "cp"; it is raised before a load-more and lowered again if
     * that load fails.
     */
    private int page = 1;
    /**
     * The list the adapter shows. A fresh load replaces it with the response list, so a new
     * adapter is then built in setupAdapter.
     */
    private List<CallHistoryData.DataBean> dataList = new ArrayList<CallHistoryData.DataBean>();
    private Subscriber deleteSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        ButterKnife.bind(this);
        initView();
        // The first load runs with page 1 and loadingMore false, so a non-empty result goes
        // through setupAdapter.
        loadCallHistory();
    }

    private void initView() {

        // Cached once here and used by loadCallHistory; deleteCallRecord reads its user id and
        // token again instead.
        userId = PrefsStore.getUserId();
        token = PrefsStore.getToken();
        toolbar.setMainTitle("通话记录");//设置主题
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置上拉下拉
        refreshCallhistory.setLoadMore(false);
        refreshCallhistory.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh drops the old rows and restarts from page 1, so the next result replaces
                // the list instead of being appended. The list shown is the one cleared, so it is
                // told at once.
                if (dataList != null) {
                    dataList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                loadingMore = false;
                loadCallHistory();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Example: with page 2 shown, pulling up requests page 3; if that fails, onError
                // sets page back to 2.
                page++;
                loadingMore = true;
                loadCallHistory();
            }
        });
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                // set item background
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                item.setWidth(ViewUtils.dpToPx(90.0F));
                // set a icon
                item.setIcon(R.mipmap.icon_shanc);
                // add to menu
                menu.addMenuItem(item);
            }
        };
        // set creator
        rvCallhistroy.setMenuCreator(swipeMenuCreator);
        rvCallhistroy.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.e(TAG, "点击删除");
                // position indexes dataList, which is the list the adapter shows.
                deleteCallRecord(position);

                return false;
            }
        });

    }

    public void loadCallHistory() {
        HashMap<String, String> stringParams = new HashMap<String, String>();
        stringParams.put("method", "/call/get");
        stringParams.put("token", token);
        stringParams.put("userid", userId);
        // type is always 0, cp is the current page and ps asks for 20 rows per page.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("type", 0);
        params.put("cp", page);
        params.put("ps", 20);
        // The earlier list subscriber is passed to removeSubscription before the field is
        // replaced; the new one is passed to addSubscription before it subscribes.
        removeSubscription(callHistorySubscriber);
        callHistorySubscriber = new Subscriber<CallHistoryData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "获取通话记录失败" + e);
                // A failed load-more asks for the same page again next time.
                if (loadingMore) {
                    page--;
                }
                // Both indicators are ended because the failed request may have come from either
                // gesture.
                refreshCallhistory.finishRefresh();
                refreshCallhistory.finishRefreshLoadMore();

            }

            @Override
            public void onNext(CallHistoryData callHistoryData) {
                final int code = callHistoryData.getCode();
                // 200 means success and 300 logs the user out; any other code leaves the list
                // unchanged and only ends the refresh and load-more indicators.
                if (code == 200) {
                    Log.e(TAG, "获取通话记录成功");
                    List<CallHistoryData.DataBean> listData = callHistoryData.getData();
                    // An empty page turns load-more off. On page 1 the whole list area is hidden
                    // and the empty placeholder is shown instead.
                    if (listData.size() == 0) {
                        refreshCallhistory.setLoadMore(false);
                        showShortToast("没有数据了");
                        refreshCallhistory.finishRefresh();
                        refreshCallhistory.finishRefreshLoadMore();
                        if (page == 1) {
                            refreshCallhistory.setVisibility(View.GONE);
                            llCallhistoryNull.setVisibility(View.VISIBLE);
                        }
                    } else {
                        refreshCallhistory.setLoadMore(true);
                        // Appends to the existing list and notifies the adapter that already wraps
                        // it.
                        if (loadingMore) {
                            Log.e(TAG, "加载更多");
                            dataList.addAll(listData);
                            adapter.notifyDataSetChanged();
                            refreshCallhistory.finishRefresh();
                            refreshCallhistory.finishRefreshLoadMore();
                        } else {
                            Log.e(TAG, "上拉刷新");
                            // The response list itself becomes dataList, and setupAdapter builds a
                            // fresh adapter around it.
                            dataList = listData;
                            setupAdapter();
                        }
                    }
                } else if (code == 300) {
                    logout();
                } else {
                    refreshCallhistory.finishRefresh();
                    refreshCallhistory.finishRefreshLoadMore();
                }
            }
        };
        addSubscription(callHistorySubscriber);
        apiService.getCallHistory(RequestSigner.signParams(stringParams), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callHistorySubscriber);
    }

    /**
     * 删除通话记录
     */
    private void deleteCallRecord(final int position) {
        HashMap<String, String> stringParams = new HashMap<String, String>();
        stringParams.put("method", "/call/delete");
        stringParams.put("token", application.getToken());
        stringParams.put("userid", PrefsStore.getUserId());
        // A row carries an array of record ids, and the whole array is sent in the delete request.
        String[] vCallRecordId = dataList.get(position).getVCallRecordId();
        for (int i = 0; i < vCallRecordId.length; i++) {
            Log.e(TAG, "vCallRecordId = " + vCallRecordId[i]);
        }
        removeSubscription(deleteSubscriber);
        deleteSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "删除通话记录失败" + e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.getCode() == 200) {
                    Log.e(TAG, "删除通话记录成功");
                    // Uses the position captured when the menu item was clicked; later rows shift
                    // down by one.
                    dataList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        addSubscription(deleteSubscriber);
        apiService.deleteCallHistory(RequestSigner.signParams(stringParams), dataList.get(position).getVCallRecordId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteSubscriber);
    }

    /**
     * 创建adapter
     */
    private void setupAdapter() {
        // The adapter holds dataList itself, so later addAll or remove calls on that list show up
        // after notifyDataSetChanged.
        adapter = new CallHistoryAdapter(this, dataList);
        rvCallhistroy.setAdapter(adapter);
        refreshCallhistory.finishRefresh();
        refreshCallhistory.finishRefreshLoadMore();
    }

    /**
     * Starts the screen with no extras; it gets the user id and token from PrefsStore.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CallHistoryActivity.class);
        activity.startActivity(intent);
    }
}
