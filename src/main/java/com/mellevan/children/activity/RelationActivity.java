/*
 * Shows and edits the signed-in user's relation to the device holder of one group. On creation it
 * reads the group id from the launching intent and the token and user id from PrefsStore, asks the
 * server for the current relation, and fills the screen from the reply. Tapping the relation row
 * reads the choices from the relation.json asset and opens a picker that writes the pick into
 * tvRelationRelation. Save sends whatever that view holds back to the server. Both requests run on
 * the I/O scheduler and report their results on the main thread.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.JsonBean;
import com.mellevan.children.model.RelationData;
import com.mellevan.children.util.AssetTextReader;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RelationActivity extends BaseActivity {
    @Bind(R.id.tv_relation)
    TextView tvRelation;
    @Bind(R.id.tv_relation_name)
    TextView tvRelationName;
    @Bind(R.id.ll_relation)
    LinearLayout llRelation;
    @Bind(R.id.tv_relation_relation)
    TextView tvRelationRelation;
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    /**
     * Subscriber of the pending getRelation request, kept so that a later load can hand the old
     * one to removeSubscription.
     */
    private Subscriber relationCall;
    //Intent传值
    private String groupId;
    private String token;
    private String userId;
    private Subscriber changeRelationCall;
    /**
     * Starts empty and is replaced from the asset each time the relation row is tapped; the
     * picker's listener indexes into it by the chosen position.
     */
    private ArrayList<JsonBean> relationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);
        ButterKnife.bind(this);
        // initViews must run before loadRelation, because the request reads the token, userId and
        // groupId that initViews sets.
        initViews();
        loadRelation();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Null if the activity was started without this extra.
        groupId = intent.getStringExtra("groupid");

        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();

        toolbar.setMainTitle("设备关系");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelationActivity.this.finish();
            }
        });
        // On this screen the toolbar's right button acts as Save.
        btnTollbarRight.setVisibility(View.VISIBLE);
        btnTollbarRight.setText("保存");
        tvRelationName.setText("设备关系");
    }

    /**
     * Sets the "groupid" extra that initViews reads, so the two keys must stay the same.
     */
    public static void start(Activity mContext, String groupId) {
        Intent intent = new Intent(mContext, RelationActivity.class);
        intent.putExtra("groupid", groupId);
        mContext.startActivity(intent);
    }

    @OnClick({R.id.ll_relation, R.id.btn_tollbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //选择关系
            case R.id.ll_relation:
                // The list is read before the picker is built, because setPicker takes
                // relationList as it stands at that moment.
                loadRelationList();
                showRelationPicker();
                break;
            case R.id.btn_tollbar_right:
                //保存关系
                String relation = tvRelationRelation.getText().toString().trim();
                if (TextUtils.isEmpty(relation)) {
                    showShortToast("关系不能为空,请重新选择");
                } else {
                    // 1.编辑请求参数
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("method", "/member/changeRelation");
                    hashMap.put("token", token);
                    hashMap.put("userid", userId);
                    hashMap.put("groupid", groupId);
                    hashMap.put("relation", relation);

                    // 2.发送网络请求
                    removeSubscription(changeRelationCall);
                    changeRelationCall = new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                            Log.e("RelationActivity", "修改与机主的关系失败" + e);
                            showShortToast("保存失败，请稍后再试");
                        }
                        @Override
                        public void onNext(BaseResponse response) {
                            // Only code 200 gives feedback; any other code ends without a message,
                            // and transport failures go to onError.
                            if (response.getCode() == 200) {
                                Log.e("RelationActivity", "修改与机主的关系成功");
                                showShortToast("保存成功");
                            }
                        }
                    };
                    addSubscription(changeRelationCall);
                    // subscribeOn(io) keeps the network call off the UI thread, and
                    // observeOn(mainThread) delivers the callbacks on the thread where toasts and
                    // views may be used.
                    apiService.changeRelation(RequestSigner.signParams(hashMap))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(changeRelationCall);
                }

                break;
        }
    }

    private void showRelationPicker() {
        /**
         * 关系选择
         */
        OptionsPickerView relationPicker = new OptionsPickerView.Builder(RelationActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 is the index in the single-level list, so it points into relationList
                // as it was loaded just before the picker was shown.
                String tx = relationList.get(options1).getPickerViewText();
                // The colour is set along with the text so a picked value looks the same as one
                // filled in by loadRelation's onNext.
                tvRelationRelation.setTextColor(getResources().getColor(R.color.color_333333));
                tvRelationRelation.setText(tx);
            }
        })
                .setTitleText("关系选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();//一级数据
        // Only one level of data is supplied, which is why onOptionsSelect ignores option2 and
        // options3.
        relationPicker.setPicker(relationList);
        relationPicker.show();
    }

    private void loadRelationList() {
        AssetTextReader assetTextReader = new AssetTextReader();
        String relationJson = assetTextReader.readAssetText(RelationActivity.this, "relation.json");
        // The field gets a fresh list on every tap rather than being added to, so repeated taps do
        // not duplicate entries.
        relationList = parseRelations(relationJson);
    }

    /**
     * Turns JSON array text into JsonBean entries in array order; an array of three objects gives
     * three entries. Any exception, such as text that is not an array or an element that is not an
     * object, is caught and logged. The entries parsed before the failure are returned, so bad
     * input yields an empty or partial list rather than null.
     */
    public ArrayList<JsonBean> parseRelations(String result) {//Gson 解析
        // This local list shadows the field; only the caller's assignment puts the result into the
        // field.
        ArrayList<JsonBean> relationList = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                relationList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relationList;
    }

    //获取当前与机主的关系
    public void loadRelation() {
        // 1.编辑请求参数
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("method", "/member/getRelation");
        hashMap.put("token", token);
        hashMap.put("userid", userId);
        hashMap.put("groupid", groupId);

        // 2.发送网络请求
        removeSubscription(relationCall);
        relationCall = new Subscriber<RelationData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showShortToast("获取关系失败，请稍后再试");
            }

            @Override
            public void onNext(RelationData response) {
                // With code 200 and an empty relation, tvRelationRelation is left empty with a
                // hint, so Save refuses until a choice is made. A non-empty relation is shown in
                // both the sentence and the value view.
                if (response.getCode() == 200) {
                    String relation = response.getData().getRelation();
                    if (TextUtils.isEmpty(relation)) {
                        tvRelation.setText("您与设备(户主)的关系,当前暂无关系,请选择关系");
                        tvRelationRelation.setHint("选择与机主的关系");

                    } else {
                        tvRelation.setText("您与设备(户主)的关系,当前关系为" + relation);
                        tvRelationRelation.setTextColor(getResources().getColor(R.color.color_333333));
                        tvRelationRelation.setText(relation);

                    }
                }
            }
        };
        // The subscriber is registered before subscribe, so it is already tracked when the request
        // starts.
        addSubscription(relationCall);
        apiService.getRelation(RequestSigner.signParams(hashMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(relationCall);

    }

}
