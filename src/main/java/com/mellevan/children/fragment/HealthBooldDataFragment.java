/*
 * Shows a person's blood readings as four chart pages (today, 7, 14 and 30 days) stacked in one
 * container and switched by a radio group. onCreate reads the elder id, and onCreateView binds the
 * views, reads the user id and token, and starts one signed request. The request's subscriber is
 * registered with the host activity so it can be removed later. When a code-200 answer reaches the
 * main thread, the lists are reversed and showCharts builds the four pages and opens the first.
 * After that, button clicks call showPage, which hides the current page and shows the chosen one;
 * currentPage and fragments are the state these steps share.
 */
package com.mellevan.children.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.activity.HealthDataActivity;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BloodData;
import com.mellevan.children.util.RequestSigner;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HealthBooldDataFragment extends Fragment {

    @Bind(R.id.rb_healthdata_today)
    RadioButton rbHealthdataToday;
    @Bind(R.id.rb_healthdata_7day)
    RadioButton rbHealthdata7day;
    @Bind(R.id.rb_healthdata_14day)
    RadioButton rbHealthdata14day;
    @Bind(R.id.rb_healthdata_30day)
    RadioButton rbHealthdata30day;
    @Bind(R.id.rg_healthdata)
    RadioGroup rgHealthdata;
    @Bind(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Index into fragments of the visible page; it starts at 0, matching the today page that
     * showCharts adds first.
     */
    private int currentPage;
    /**
     * Null until the first successful answer arrives; then it holds the pages in button order:
     * today, 7, 14, 30.
     */
    private Fragment[] fragments;

    private String userId;
    private String token;
    private String elderId;
    /**
     * Cast from getActivity, so the host must be a HealthDataActivity or loadUserInfo throws
     * ClassCastException.
     */
    private HealthDataActivity activity;
    /**
     * The one request in flight; each loadBloodData removes the old subscriber from the activity
     * before replacing it.
     */
    private Subscriber<BloodData> bloodSubscriber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments must not be null here; if the "elderid" key is missing, elderId is null and
        // is sent as such.
        elderId = arguments.getString("elderid");
        Log.e("adapter", "elderid  = " + elderId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_healthdata, container, false);
        ButterKnife.bind(this, view);

        // loadUserInfo must run first, because it sets activity, token and userId, which
        // loadBloodData reads.
        loadUserInfo();
        loadBloodData();

        // Marks the today button before any data arrives; setChecked fires no click, so no page
        // switch happens here.
        rbHealthdataToday.setChecked(true);
        return view;
    }

    private void loadUserInfo() {
        activity = (HealthDataActivity) getActivity();
        userId = PrefsStore.getUserId();
        token = PrefsStore.getToken();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The answer would draw into this view; onCreateView asks again.
        activity.removeSubscription(bloodSubscriber);
        ButterKnife.unbind(this);
    }

    /**
     * Runs from onNext on the main thread. The today page gets today's list, while the other three
     * pages share other_blood_data and differ only in the first argument (7, 14 or 30).
     */
    private void showCharts(List<BloodData.DataBean.BooldBean.BloodDataBean> today_blood_data, List<BloodData.DataBean.BooldBean.BloodDataBean> other_blood_data) {

        HealthrecordgraphFragment today = HealthrecordgraphFragment.newInstance(0, today_blood_data);
        HealthrecordgraphFragment seven = HealthrecordgraphFragment.newInstance(7, other_blood_data);
        HealthrecordgraphFragment fourteen = HealthrecordgraphFragment.newInstance(14, other_blood_data);
        HealthrecordgraphFragment thirty = HealthrecordgraphFragment.newInstance(30, other_blood_data);

        fragments = new Fragment[]{today, seven, fourteen, thirty};

        FragmentTransaction fm = getChildFragmentManager().beginTransaction();
        // A freshly made page is never added yet, so the add is committed and
        // executePendingTransactions attaches it at once, before showPage hides or shows pages.
        if (today.isAdded() == false) {
            fm.add(R.id.fl_container, today).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } else {
            fm.show(today);
        }
        // With currentPage already at 0, this call changes nothing; it moves to today only when
        // another page was current.
        showPage(0);
    }

    /**
     * Hides the current page and adds the target on first use, so each page is attached at most
     * once. Passing the current index does nothing. Before showCharts has built the pages, the
     * today button stays checked, as that is the page showCharts opens.
     */
    private void showPage(int index) {
        if (fragments == null) {
            rbHealthdataToday.setChecked(true);
            return;
        }
        // Example: on today (0), a tap on the 7-day button gives index 1, so page 0 is hidden,
        // page 1 is added on first use and shown, and currentPage becomes 1. Tapping 7-day again
        // finds the indexes equal and does nothing.
        if (currentPage != index) {

            FragmentTransaction fm = getChildFragmentManager().beginTransaction();
            fm.hide(fragments[currentPage]);

            if (fragments[index].isAdded() == false) {
                fm.add(R.id.fl_container, fragments[index]).show(fragments[index]);
            } else {
                fm.show(fragments[index]);
            }
            // commitAllowingStateLoss lets the switch happen even after state is saved;
            // executePendingTransactions applies it before currentPage is updated.
            fm.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            currentPage = index;
        }
    }

    @OnClick({R.id.rb_healthdata_today,R.id.rb_healthdata_7day, R.id.rb_healthdata_14day, R.id.rb_healthdata_30day})
    public void onViewClicked(View view) {
        // Button ids map to indexes in fragments order; any other id falls through and changes
        // nothing.
        switch (view.getId()) {
            case R.id.rb_healthdata_today:
                showPage(0);
                break;
            case R.id.rb_healthdata_7day:
                showPage(1);
                break;
            case R.id.rb_healthdata_14day:
                showPage(2);
                break;
            case R.id.rb_healthdata_30day:
                showPage(3);
                break;
        }
    }

    public void loadBloodData() {

        // The map goes through RequestSigner before it is sent; "method" carries the endpoint
        // path.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "/health/getBloodList");
        params.put("token", token);
        params.put("userid", userId);
        params.put("elderid", elderId);

        // Removing the earlier subscriber first means a repeated call leaves only one request
        // registered with the activity.
        activity.removeSubscription(bloodSubscriber);
        bloodSubscriber = new Subscriber<BloodData>() {

            @Override
            public void onError(Throwable e) {
                // A failure is only logged, so the pages stay unbuilt and the today button stays
                // checked.
                Log.e("HealthBooldData", "获取血压数据失败" + e);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(BloodData bloodData) {
                // Any code other than 200 is ignored, with the same result as an error.
                if (bloodData.getCode() == 200) {
                    Log.e("HealthBooldData", "获取血压数据成功");
                    BloodData.DataBean.BooldBean boold = bloodData.getData().getBoold();
                    List<BloodData.DataBean.BooldBean.BloodDataBean> today_blood_data = boold.getToday_blood_data();
                    List<BloodData.DataBean.BooldBean.BloodDataBean> other_blood_data = boold.getOther_blood_data();

                    /***将数据时间调转一下顺序****/

                    Collections.reverse(today_blood_data);
                    // The reversal works in place on the lists held by bloodData, and a null list
                    // throws here.
                    Collections.reverse(other_blood_data);

                    showCharts(today_blood_data, other_blood_data);
                }
            }

        };
        activity.addSubscription(bloodSubscriber);

        // The call runs on an io thread, and results come back on the main thread, because onNext
        // builds fragments and touches views.
        activity.apiService.getBloodList(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bloodSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name, so the analytics page session opens in onResume
        // and closes in onPause.
        MobclickAgent.onPageStart("HealthBooldData");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthBooldData");
    }
}
