/*
 * Shows one elder's health profile and pages of monitoring charts. onCreate binds the views, reads
 * the user id and token from stored preferences and the elder id from the launching intent, and
 * then sends two signed requests, one for sleep and breathing data and one for blood pressure
 * data. Each request runs on the IO scheduler and delivers its result on the main thread. On a 200
 * code, the blood response fills the profile text, the disease views and an animated score. The
 * sleep response adds three chart fragments after the blood fragment and only then attaches the
 * pager and the tabs. Saved edits from the edit screen come back through onActivityResult.
 */
package com.mellevan.children.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.adapter.HealthMonitorPagerAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.fragment.HealthBodyMovementDataFragment;
import com.mellevan.children.fragment.HealthBooldDataFragment;
import com.mellevan.children.fragment.HealthBreatheDataFragment;
import com.mellevan.children.fragment.HealthSleepDataFragment;
import com.mellevan.children.model.BloodData;
import com.mellevan.children.model.SleepAndBreatheData;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.util.StringUtils;
import com.mellevan.children.widget.CompatToolbar;
import com.mellevan.children.widget.ProgressView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthDataActivity extends BaseActivity {

    /**
     * The generated binder assigns all of these views during ButterKnife.bind in onCreate, so none
     * of them is usable before that call.
     */
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.tv_healthdata_familyname)
    TextView tvHealthdataFamilyname;
    @Bind(R.id.tv_hd_age)
    TextView tvHdAge;
    @Bind(R.id.tv_healthdata_blood)
    TextView tvHealthdataBlood;
    @Bind(R.id.tv_healthdata_stature)
    TextView tvHealthdataStature;
    @Bind(R.id.tv_healthdata_weight)
    TextView tvHealthdataWeight;
    @Bind(R.id.tv_healthdata_waistline)
    TextView tvHealthdataWaistline;
    /**
     * The blood callback animates this view's progress from 0 up to the health score.
     */
    @Bind(R.id.pb_healthdata_healthscore)
    ProgressView pbHealthdataHealthscore;
    @Bind(R.id.tv_healthrecord_healthscore)
    TextView tvHealthrecordHealthscore;
    @Bind(R.id.tv_healthdata_disease)
    TextView tvHealthdataDisease;
    @Bind(R.id.tv_healthdata_disease1)
    TextView tvHealthdataDisease1;
    @Bind(R.id.tv_healthdata_disease2)
    TextView tvHealthdataDisease2;
    @Bind(R.id.tv_healthdata_disease3)
    TextView tvHealthdataDisease3;
    @Bind(R.id.tv_healthdata_disease4)
    TextView tvHealthdataDisease4;
    @Bind(R.id.tv_healthdata_normal)
    TextView tvHealthdataNormal;
    @Bind(R.id.tv_healthdata_abnormal)
    TextView tvHealthdataAbnormal;
    @Bind(R.id.tv_healthdata_height)
    TextView tvHealthdataHeight;
    @Bind(R.id.tv_healthdata_low)
    TextView tvHealthdataLow;
    /**
     * The tabs have no pages until a sleep and breathing response with code 200 arrives, because
     * only then does the pager get an adapter.
     */
    @Bind(R.id.tl_healthdata)
    TabLayout tlHealthdata;
    @Bind(R.id.vp_healthdata)
    ViewPager vpHealthdata;

    /**
     * Index 0 holds the blood fragment, added in initData; the three fragments from the sleep
     * response are appended after it.
     */
    private List<Fragment> fragments;
    /**
     * The user id, token and elder id are copied into the parameters of both requests.
     */
    private String userId;
    private String token;
    private String elderId;
    /**
     * Each successful blood response appends its blood bean here.
     */
    private List<BloodData.DataBean.BooldBean> bloodBeans;
    /**
     * The two subscribers are kept in fields so each load can remove the previous one before
     * creating a new subscriber.
     */
    private Subscriber bloodCallback;
    private Subscriber sleepBreatheCallback;
    /**
     * Created empty and only ever read by the log call in the sleep callback.
     */
    private List<SleepAndBreatheData.DataBean> sleepBeans;
    private String healthScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data);
        // Binding must come before initData, which sets text and listeners on the toolbar views.
        ButterKnife.bind(this);
        // Both lists are created before the loads start, because the sleep callback logs both of
        // them and the blood callback adds to one.
        sleepBeans = new ArrayList<>();
        bloodBeans = new ArrayList<>();
        // initData must run before the loads, because they read the token and ids it sets and
        // append to the fragments list it creates.
        initData();
        loadSleepAndBreatheData();
        loadBloodData();

    }

    /**
     * 获取从上一个Activity传送过来的数据
     */
    private void initData() {
        userId = PrefsStore.getUserId();
        token = PrefsStore.getToken();

        Intent intent = getIntent();
        // The key matches the one written by start().
        elderId = intent.getStringExtra("elderid");
        btnTollbarRight.setVisibility(View.VISIBLE);
        btnTollbarRight.setText("档案编辑");
        toolbar.setMainTitle("健康数据");
        // The navigation icon closes the screen without returning a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragments = new ArrayList<>();
        HealthBooldDataFragment booldDataFragment = new HealthBooldDataFragment();
        Bundle booldBundle = new Bundle();
        // The blood fragment receives the elder id under the same key as the intent extra.
        booldBundle.putString("elderid", elderId);
        booldDataFragment.setArguments(booldBundle);

        fragments.add(booldDataFragment);
    }


    /**
     * 加载睡眠和呼吸数据
     */
    private void loadSleepAndBreatheData() {
        removeSubscription(sleepBreatheCallback);

        HashMap<String, String> params = new HashMap<String, String>();
        // The endpoint path travels inside the parameter map, so RequestSigner.signParams signs it
        // together with the token and ids.
        params.put("method", "/yihui/getData");
        params.put("token", token);
        params.put("userid", userId);
        params.put("elderid", elderId);

        removeSubscription(sleepBreatheCallback);
        sleepBreatheCallback = new Subscriber<SleepAndBreatheData>() {
            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the pager stays empty and the tabs stay blank.
                Log.e("HealthDataActivity", "获取睡眠和呼吸数据失败" + e);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SleepAndBreatheData sleepAndBreatheData) {
                int code = sleepAndBreatheData.getCode();
                // Any other code is ignored silently, so no pages are added.
                if (code == 200) {
                    Log.e("HealthDataActivity", "获取睡眠和呼吸数据成功");
                    SleepAndBreatheData.DataBean data = sleepAndBreatheData.getData();
                    List<SleepAndBreatheData.DataBean.BodyMovementBean> bodyMovement = data.getBodyMovement();
                    List<SleepAndBreatheData.DataBean.SleepQualityBean> sleepQuality = data.getSleepQuality();
                    // Null lists become empty lists so the fragments always get an argument to
                    // read.
                    if (bodyMovement == null) {
                        bodyMovement = new ArrayList<>();
                    }
                    if (sleepQuality == null) {
                        sleepQuality = new ArrayList<>();
                    }
                    HealthBodyMovementDataFragment movementDataFragment = new HealthBodyMovementDataFragment();
                    Bundle bodyBundle = new Bundle();
                    // The cast assumes the list returned by the model is Serializable at runtime;
                    // if it is not, the cast throws a ClassCastException here.
                    bodyBundle.putSerializable("bodyMovement", (Serializable) bodyMovement);
                    movementDataFragment.setArguments(bodyBundle);

                    HealthBreatheDataFragment breatheDataFragment = new HealthBreatheDataFragment();
                    Bundle breatheBundle = new Bundle();
                    // A list of its own for the breathing page.
                    breatheBundle.putSerializable("bodyMovement", new ArrayList<>(bodyMovement));
                    breatheDataFragment.setArguments(breatheBundle);

                    HealthSleepDataFragment sleepDataFragment = new HealthSleepDataFragment();
                    Bundle sleepBundle = new Bundle();
                    sleepBundle.putSerializable("sleepQuality", (Serializable) sleepQuality);
                    sleepDataFragment.setArguments(sleepBundle);

                    // The resulting page order is blood, body movement, breathing and sleep.
                    fragments.add(movementDataFragment);
                    fragments.add(breatheDataFragment);
                    fragments.add(sleepDataFragment);
                    // The adapter is built only after all four fragments are in the list.
                    HealthMonitorPagerAdapter adapter = new HealthMonitorPagerAdapter(getSupportFragmentManager()
                            , fragments);
                    Log.e("HealthDataActivity", sleepBeans.toString() + bloodBeans.toString());
                    vpHealthdata.setAdapter(adapter);
                    // setupWithViewPager creates one tab per adapter page, using the adapter's
                    // page titles.
                    tlHealthdata.setupWithViewPager(vpHealthdata);
                }
            }
        };
        // The subscriber is registered through addSubscription before the request starts, pairing
        // with the removeSubscription calls above.
        addSubscription(sleepBreatheCallback);

        // Signing and the network call run on the IO scheduler, and onNext runs on the main
        // thread, where setting views is allowed.
        apiService.getSleepAndBreatheData(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sleepBreatheCallback);
    }

    /**
     * 加载血压数据
     */
    private void loadBloodData() {
        removeSubscription(bloodCallback);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "/health/getBloodList");
        params.put("token", token);
        params.put("userid", userId);
        params.put("elderid", elderId);

        removeSubscription(bloodCallback);
        bloodCallback = new Subscriber<BloodData>() {
            @Override
            public void onError(Throwable e) {
                Log.e("HealthDataActivity", "获取血压数据失败,,,,,,," + e);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(BloodData bloodData) {
                int code = bloodData.getCode();
                if (code == 200) {
                    Log.e("HealthDataActivity", "获取血压数据成功");
                    BloodData.DataBean data = bloodData.getData();
                    BloodData.DataBean.BooldBean boold = data.getBoold();
                    // Data is appended, not replaced, so loading again would add a second entry.
                    bloodBeans.add(boold);
                    BloodData.DataBean.HealthDataBean healthData = data.getHealthData();
                    int abnormalCount = boold.getAbnormal_count();
                    int highPressureVal = boold.getHigh_pressure_val();
                    int lowPressureVal = boold.getLow_pressure_val();
                    int normalCount = boold.getNormal_count();

                    int age = healthData.getAge();
                    String booldType = healthData.getBooldType();
                    String height = healthData.getHeight();
                    String name = healthData.getName();
                    double waist = healthData.getWaist();
                    double weight = healthData.getWeight();
                    healthData.getRalation();

                    // The name and age views are updated only when a value is present; otherwise
                    // they keep their layout text.
                    if (!TextUtils.isEmpty(name)) {
                        tvHealthdataFamilyname.setText("姓名:" + name);
                    }
                    if (age > 0) {
                        tvHdAge.setText("年龄:" + age + "岁");
                    }
                    healthScore = healthData.getHealth_score();
                    // Animates the progress view from 0 up to the score over 2000 ms. For example,
                    // "85" makes the view run 0 to 85 in two seconds. A missing or unreadable score
                    // runs to 0.
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0.0f, StringUtils.toInt(healthScore));
                    valueAnimator.setDuration(2000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // getAnimatedValue returns a Float that is truncated toward zero, so
                            // 84.7 sets a progress of 84.
                            float currentValue = (float) valueAnimator.getAnimatedValue();
                            pbHealthdataHealthscore.setCurrentProgress((int) currentValue);
                        }
                    });
                    valueAnimator.start();
                    List<String> chronic_disease = healthData.getChronic_disease();
                    // Concatenating with an empty string turns each int into its decimal text, so
                    // 3 shows as "3".
                    tvHealthdataAbnormal.setText(abnormalCount + "");
                    tvHealthdataLow.setText(lowPressureVal + "" );
                    tvHealthdataHeight.setText(highPressureVal + "" );
                    tvHealthdataNormal.setText(normalCount + "");
                    // Empty becomes "无", and "其他" is shown as is; any other type gets "型"
                    // appended, so "A" shows "血型:  A型".
                    if (TextUtils.isEmpty(booldType)) {
                        tvHealthdataBlood.setText("血型:  无");
                    } else {
                        if ("其他".equals(booldType)){
                            tvHealthdataBlood.setText("血型:  "  + booldType );
                        }else {
                            tvHealthdataBlood.setText("血型:  " + booldType + "型");
                        }
                    }
                    // Height arrives as a string and is shown unchanged with "(cm)" after it.
                    if (TextUtils.isEmpty(height)) {
                        tvHealthdataStature.setText("身高:  无" );
                    } else {
                        tvHealthdataStature.setText("身高:  " + height  +"(cm)");
                    }
                    // Zero is treated as unknown; 62.5 would show as "体重:  62.5(kg)".
                    if (weight == 0){
                        tvHealthdataWeight.setText("体重:  无");
                    }else {
                        tvHealthdataWeight.setText("体重:  " + weight  +"(kg)");
                    }
                    if (waist == 0){
                        tvHealthdataWaistline.setText("腰围:  无");
                    }else {
                        tvHealthdataWaistline.setText("腰围:  " + waist  + "(cm)");
                    }

                    // Sizes 1 to 4 fill that many disease views in order. An empty list or one
                    // with more than four items matches no case, so all four views keep their
                    // current text.
                    if (chronic_disease != null){
                        switch (chronic_disease.size()){
                            case 1:
                                tvHealthdataDisease1.setText(chronic_disease.get(0));
                                break;
                            case 2:
                                tvHealthdataDisease1.setText(chronic_disease.get(0));
                                tvHealthdataDisease2.setText(chronic_disease.get(1));
                                break;
                            case 3:
                                tvHealthdataDisease1.setText(chronic_disease.get(0));
                                tvHealthdataDisease2.setText(chronic_disease.get(1));
                                tvHealthdataDisease3.setText(chronic_disease.get(2));
                                break;
                            case 4:
                                tvHealthdataDisease1.setText(chronic_disease.get(0));
                                tvHealthdataDisease2.setText(chronic_disease.get(1));
                                tvHealthdataDisease3.setText(chronic_disease.get(2));
                                tvHealthdataDisease4.setText(chronic_disease.get(3));
                                break;
                        }

                    }
                }
            }
        };
        addSubscription(bloodCallback);

        apiService.getBloodList(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bloodCallback);
    }

    /**
     * This is the entry point for opening the screen. The elder id is stored under the same
     * "elderid" key that initData reads.
     */
    public static void start(Activity activity, String elderId) {
        Intent intent = new Intent(activity, HealthDataActivity.class);
        intent.putExtra("elderid", elderId);
        activity.startActivity(intent);
    }

    /**
     * The annotation is read by ButterKnife, but the generated binder wires the click directly.
     * The switch acts only on the toolbar's right button.
     */
    @OnClick(R.id.btn_tollbar_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tollbar_right:
                EditRecordActivity.start(this, elderId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The four returned values are all strings
        // and are written without the empty or zero checks used in the blood callback. The "其他"
        // blood type gets the same "型" rule as that callback.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String bloodType = data.getStringExtra("bloodType");
            if ("其他".equals(bloodType)){
                tvHealthdataBlood.setText("血型:  "  + bloodType);
            }else {
                tvHealthdataBlood.setText("血型:  "  + bloodType + "型");
            }
            String waistline = data.getStringExtra("waistline");
            tvHealthdataWaistline.setText("腰围:  " + waistline + "(cm)");
            String weight = data.getStringExtra("weight");
            tvHealthdataWeight.setText("体重:  "  + weight + "(kg)");
            String height = data.getStringExtra("height");
            tvHealthdataStature.setText("身高:  "  + height + "(cm)");
        }
    }
}
