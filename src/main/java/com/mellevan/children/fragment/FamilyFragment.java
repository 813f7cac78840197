/*
 * Shows the signed-in user's family list from the server in a RecyclerView, with an empty-state
 * layout and pull-to-refresh. loadFamilyList builds the request from the stored token and user id.
 * It puts a fresh subscriber into MainActivity's shared familyListSubscriber field and subscribes
 * it to the signed request. The subscriber's callbacks then update the bound views on the main
 * thread. A load starts on view creation, on every resume and on each pull, and onDestroyView
 * releases the current subscriber before the views are unbound.
 */
package com.mellevan.children.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellevan.children.R;
import com.mellevan.children.activity.FamilyDetailActivity;
import com.mellevan.children.activity.MainActivity;
import com.mellevan.children.adapter.FamilyAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.FriendListData2;
import com.mellevan.children.util.RequestSigner;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FamilyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.rv_fragment_family)
    RecyclerView rvFragmentFamily;
    @Bind(R.id.ll_fragment_family_null)
    LinearLayout llFragmentFamilyNull;
    @Bind(R.id.srl_fragment_refresh)
    SwipeRefreshLayout srlFragmentRefresh;
    /**
     * Replaced by a new adapter on each successful load that returns a non-empty list.
     */
    private FamilyAdapter adapter;
    /**
     * Set by loadFamilyList and null until the first load, which is why onDestroyView checks it
     * before use.
     */
    private MainActivity activity;
    /**
     * Rebuilt from scratch on each load, so no key from an earlier request carries over.
     */
    private HashMap<String, String> requestParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family, container, false);
        ButterKnife.bind(this, view);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        srlFragmentRefresh.setOnRefreshListener(this);
        // The spinner is shown before the load starts; onError and every onNext branch turn it off
        // again.
        srlFragmentRefresh.setRefreshing(true);
        // onResume follows onCreateView, so on first display two loads start. The second passes
        // the first one's subscriber to removeSubscription before replacing it.
        loadFamilyList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still in flight would otherwise answer into the unbound views.
        if (activity != null) {
            activity.removeSubscription(activity.familyListSubscriber);
        }
        ButterKnife.unbind(this);
    }

    private void loadFamilyList() {
        String token = PrefsStore.getToken();
        String userId = PrefsStore.getUserId();

        requestParams = new HashMap<>();
        requestParams.put("method", "/friend/getFriendList2");
        requestParams.put("token", token);
        requestParams.put("userid", userId);

        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        // familyListSubscriber is one shared field on the activity. The old subscriber is passed to
        // removeSubscription before this load overwrites it.
        activity.removeSubscription(activity.familyListSubscriber);
        activity.familyListSubscriber = new Subscriber<FriendListData2>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner stops and the user is told. The list and the placeholder
                // stay as they were.
                Log.e("FamilyFragment", "获取家庭列表失败" + e);
                srlFragmentRefresh.setRefreshing(false);
                Toast.makeText(getActivity(), "获取家庭列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(FriendListData2 friendListData2) {
                int code = friendListData2.getCode();
                // Only code 200 updates the views. Code 300 only stops the spinner; other codes
                // stop it and show the server's message.
                if (code == 200) {
                    Log.e("FamilyFragment", "获取家庭列表成功");
                    final List<FriendListData2.DataBean> friends = friendListData2.getData();
                    Log.e("FamilyFragment", friends.toString());
                    if (friends.size() == 0) {
                        llFragmentFamilyNull.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the list's space in the layout while the placeholder
                        // shows.
                        rvFragmentFamily.setVisibility(View.INVISIBLE);
                    } else {
                        llFragmentFamilyNull.setVisibility(View.GONE);
                        rvFragmentFamily.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are attached on each load, so the list
                        // shows exactly this response's friends.
                        adapter = new FamilyAdapter(getActivity(), friends);
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rvFragmentFamily.setLayoutManager(manager);
                        rvFragmentFamily.setAdapter(adapter);
                        adapter.setOnItemClickListener(new FamilyAdapter.FamilyItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                // position indexes the same friends list handed to this adapter,
                                // so the clicked row maps to its friend's id and nickname.
                                FriendListData2.DataBean dataBean = friends.get(position);
                                String nickname = dataBean.getNickname();
                                String friendid = dataBean.getFriendid();
                                FamilyDetailActivity.start(getActivity(), friendid, nickname);
                            }
                        });
                    }
                    srlFragmentRefresh.setRefreshing(false);
                } else if (code == 300) {
                    srlFragmentRefresh.setRefreshing(false);
                } else {
                    srlFragmentRefresh.setRefreshing(false);
                    Toast.makeText(getActivity(), friendListData2.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Network work runs on the io scheduler and the callbacks come back on the main thread.
        // The view updates in onNext and onError rely on this.
        activity.apiService.getFriendList(RequestSigner.signParams(requestParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity.familyListSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause.
        MobclickAgent.onPageStart("FamilyFragment");
        Log.e("FamilyFragment", "onstart");
        srlFragmentRefresh.setRefreshing(true);
        loadFamilyList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FamilyFragment");
    }

    @Override
    public void onRefresh() {
        // The pull gesture already shows the spinner, so only the load is started here.
        loadFamilyList();
    }
}
