/*
 * Shows the members of a group passed in the launch intent and lets the user give each a relation
 * label from a list read from an asset. All labels are sent back in one save request. onCreate
 * reads the token and user id, then requests the member list. On success the members list is
 * filled and handed to a new adapter, whose row taps load the relation options and open a picker.
 * Each pick updates the adapter and the row, sets relationChanged and colours the save button.
 * onViewClicked sends only once relationChanged is true.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mellevan.children.R;
import com.mellevan.children.adapter.MemberAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.JsonBean;
import com.mellevan.children.model.MemberData;
import com.mellevan.children.util.AssetTextReader;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    /**
     * Label view of the most recently picked row; it is looked up again on every pick.
     */
    private TextView selectedRelationView;

    @OnClick(R.id.btn_tollbar_right)
    public void onViewClicked() {
        // relationChanged only ever turns true, so after a save that did not close the screen,
        // another tap sends every relation again. The flag also guarantees memberAdapter exists
        // here, since the picker that sets it is reachable only through the adapter's row
        // listener.
        if (relationChanged) {
            // Builds one entry per loaded member. The relation is the one the adapter shows for
            // the member, picked or loaded, whether or not its row is on screen.
            JSONArray jsonArray = new JSONArray();
            // Index i is used both for members and for the adapter, which was built over this same
            // list, so each userid is paired with its own row's relation.
            for (int i = 0; i < members.size(); i++) {
                try {
                    String userid = members.get(i).getUserid();
                    String relation = memberAdapter.getRelation(i);
                    Log.e("menber", relation + ",,,,,," + userid);
                    JSONObject entry = new JSONObject();
                    entry.put("memberid", userid);
                    entry.put("relation", relation);
                    Log.e("member", entry.toString());
                    jsonArray.put(entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            HashMap<String, String> parameters = new HashMap<String, String>();
            //添加请求参数

            parameters.put("method", "/member/edit_relation");
            parameters.put("token", token);
            parameters.put("userid", userId);
            // data carries the array as text, one object per member with memberid and relation
            // keys; the map is signed by RequestSigner before sending.
            parameters.put("data", jsonArray.toString());
            Log.e("member", jsonArray.toString());
            // The earlier save subscriber is passed to removeSubscription before the field is
            // overwritten with a new one.
            removeSubscription(saveSubscriber);
            saveSubscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showShortToast("保存失败，请稍后再试");
                }

                @Override
                public void onNext(BaseResponse response) {
                    int code = response.getCode();
                    // Only code 200 closes the screen. Any other code or an error keeps the user
                    // here with the edited labels; an error also says the save failed.
                    if (code == 200) {
                        showShortToast("修改成功");
                        finish();
                    }
                }
            };
            addSubscription(saveSubscriber);
            // The request runs on the io scheduler, and callbacks come back on the main thread
            // because they show toasts and call finish().
            apiService.editRelation(RequestSigner.signParams(parameters))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(saveSubscriber);
        }
    }

    /**
     * The id travels under the "friendid" key; loadMembers reads it back and sends it as groupid.
     */
    public static void launch(Activity from, String id) {
        Intent intent = new Intent(from, MemberActivity.class);
        intent.putExtra("friendid", id);
        from.startActivity(intent);
    }

    /**
     * Replaced by loadRelationData on every row tap, before the picker reads it.
     */
    private ArrayList<JsonBean> relationList = new ArrayList<>();
    @Bind(R.id.rv_member)
    RecyclerView rvMember;
    private Subscriber memberListSubscriber;
    private MemberAdapter memberAdapter;
    /**
     * The same list object is given to the adapter, and onNext appends to it.
     */
    private List<MemberData.DataBean> members = new ArrayList<>();
    @Bind(R.id.tv_member_number)
    TextView tvMemberNumber;
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    private Subscriber saveSubscriber;
    private boolean relationChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        ButterKnife.bind(this);
        // Must run before the member list request, which copies token and userId into its
        // parameters.
        initViews();
        loadMembers();
    }

    private String token;
    private String userId;

    private void initViews() {
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        toolbar.setMainTitle("家庭成员");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnTollbarRight.setVisibility(View.VISIBLE);
        // The save button starts grey; the first pick turns it blue.
        btnTollbarRight.setTextColor(getResources().getColor(R.color.color_999999));
        btnTollbarRight.setText("保存");
    }

    public void loadMembers() {
        // If the activity was started without the extra, groupid is put into the map as null.
        String friendid = getIntent().getStringExtra("friendid");

        //添加请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userid", userId);
        map.put("groupid", friendid);
        map.put("method", "/member/getMemberList2");

        //网络请求返回值
        removeSubscription(memberListSubscriber);
        memberListSubscriber = new Subscriber<MemberData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showShortToast("获取家庭成员失败，请稍后再试");
            }

            @Override
            public void onNext(MemberData memberData) {
                int code = memberData.getCode();

                if (code == 200) {
                    List<MemberData.DataBean> dataList = memberData.getData();
                    // Appends rather than replaces, so a second successful call to this public
                    // method would list each member twice.
                    members.addAll(dataList);

                    //设置成员数量
                    tvMemberNumber.setText("您有" + members.size() + "个家庭成员");

                    //设置列表数据
                    memberAdapter = new MemberAdapter(MemberActivity.this, members);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MemberActivity.this, LinearLayoutManager.VERTICAL, false);
                    rvMember.setLayoutManager(linearLayoutManager);
                    rvMember.setAdapter(memberAdapter);

                    //item点击事件
                    memberAdapter.setOnItemClickListener(new MemberAdapter.MemberItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            // The options are read from the asset again on each tap, so
                            // showRelationPicker always gets a freshly parsed list.
                            loadRelationData();
                            showRelationPicker(position);
                        }
                    });
                } else if (code == 300) {
                    LoginActivity.start(MemberActivity.this);
                }
            }
        };
        addSubscription(memberListSubscriber);

        apiService.getMemberList(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(memberListSubscriber);
    }

    /**
     * The chosen relation only changes the row label, the relation the adapter keeps for the row
     * and the save button state. Nothing is sent until save.
     */
    private void showRelationPicker(final int position) {
        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(MemberActivity.this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                btnTollbarRight.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
                relationChanged = true;
                //返回的分别是三个级别的选中位置
                String content = relationList.get(options1).getPickerViewText();
                memberAdapter.setRelation(position, content);
                // The tapped row, found by its adapter position: it is on screen while the picker is open.
                View memberItem = rvMember.getLayoutManager().findViewByPosition(position);
                selectedRelationView = (TextView) memberItem.findViewById(R.id.tv_memberitem_relation);
                selectedRelationView.setText(content);
            }


        }).setTitleText("关系选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).setOutSideCancelable(false).build();

        pvOptions.setPicker(relationList);
        pvOptions.show();
    }


    /**
     * Reads relation.json from the app's assets as text and replaces relationList with the parsed
     * entries.
     */
    private void loadRelationData() {
        AssetTextReader reader = new AssetTextReader();
        String jsonInfo = reader.readAssetText(MemberActivity.this, "relation.json");
        relationList = parseJsonBeans(jsonInfo);
    }

    /**
     * Parses the text as a JSON array and maps each element to a JsonBean with Gson. On any
     * exception the beans parsed so far are returned. Text that is not an array gives an empty
     * list, and an element that is not an object stops parsing there.
     */
    public ArrayList<JsonBean> parseJsonBeans(String jsonInfo) {
        ArrayList<JsonBean> relationList = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(jsonInfo);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                JsonBean jsonBean = gson.fromJson(object.toString(), JsonBean.class);
                relationList.add(jsonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relationList;
    }
}
