/*
 * Shows the details of a family member passed in by the launching Intent and lets the user send a
 * request to add that member. onCreate inflates the layout, binds the views, reads the stored
 * token and user id, and fills the toolbar and two text views from the "nickname" and "elderid"
 * extras. Tapping the comment row opens the nickname editor for the same elderid. Tapping the add
 * button builds and signs a parameter map, then calls the add-friend API off the main thread and
 * handles the reply on the UI thread.
 */
package com.mellevan.children.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.HashMap;

/**
 * 申请添加家庭详情
 */

public class FriendDetailActivity extends BaseActivity {
    @Bind(R.id.btn_frienddetail_add)
    Button button;

    @Bind(R.id.lt_main_title)
    TextView ltMainTitle;
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.tv_frienddetail_name)
    TextView tvFrienddetailName;
    @Bind(R.id.tv_frienddetail_userid)
    TextView tvFrienddetailUserid;
    @Bind(R.id.iv_frienddetail_code)
    ImageView ivFrienddetailCode;
    @Bind(R.id.ll_frienddetail_comment)
    LinearLayout llFrienddetailComment;
    @Bind(R.id.ll_frienddetail_source)
    LinearLayout llFrienddetailSource;
    @Bind(R.id.tl_main_tablayout)
    TabLayout tlMainTablayout;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;

    /**
     * Holds the subscriber for the latest add request. It is null until the first tap and is
     * replaced on each later tap.
     */
    private Subscriber addFriendObserver;
    /**
     * The token and user id are read once in onCreate, so later changes in PrefsStore are not seen
     * by this screen.
     */
    private String token;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frienddetail);
        // Must run after setContentView so the ids exist, and before initViews, which uses the
        // bound fields.
        ButterKnife.bind(this);
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        initViews();
    }

    private void initViews() {
        toolbar.setMainTitle("家庭详情");
        btnTollbarRight.setVisibility(View.VISIBLE);
        btnTollbarRight.setText("解除绑定");
        btnTollbarRight.setTextColor(getResources().getColor(R.color.color_999999));
        // If an extra is missing, getStringExtra returns null and the TextView shows empty text.
        tvFrienddetailName.setText(getIntent().getStringExtra("nickname"));
        tvFrienddetailUserid.setText(getIntent().getStringExtra("elderid"));

        // The toolbar's back arrow closes this screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @OnClick({R.id.btn_tollbar_right, R.id.ll_frienddetail_comment, R.id.btn_frienddetail_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_frienddetail_comment://跳转至修改备注页面
                // The editor gets the elderid extra this screen was opened with, not the text
                // shown on screen.
                UpdateFriendNickNameActivity.start(this, getIntent().getStringExtra("elderid"));
                break;
            case R.id.btn_frienddetail_add:
                addFriend();
                break;
        }
    }

    private void addFriend() {
        // The values are read again from the Intent rather than from the text views, so the
        // request carries exactly what the caller passed.
        String nickname = getIntent().getStringExtra("nickname");
        String elderId = getIntent().getStringExtra("elderid");
        Log.e("FriendDatail", nickname + " , " + elderId);
        HashMap<String, String> map = new HashMap<>();
        // "method" names the server endpoint. All five entries go through RequestSigner.signParams
        // together before sending.
        map.put("method", "/friend/addFriend");
        map.put("nickname", nickname);
        map.put("elderid", elderId);
        // token and userid are the values cached in onCreate, not read fresh.
        map.put("token", token);
        map.put("userid", userId);

        // The old observer is detached before a new one replaces it for this request; the new one is
        // registered so onDestroy cancels it.
        removeSubscription(addFriendObserver);
        addFriendObserver = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing failure ends here with a generic toast, and the screen
                // stays open so the user can try again.
                showShortToast("添加失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                int code = baseResponse.getCode();
                // On 200, the main screen opens first, then the toast shows, then this screen
                // closes. On 3022, the user stays here with a notice. Other codes show nothing; errors
                // show a notice.
                if (code == 200) {
                    MainActivity.start(FriendDetailActivity.this);
                    showShortToast("添加成功");
                    finish();

                } else if (code == 3022) {
                    showShortToast("该账户已添加");

                }
            }
        };
        // The subscriber is registered before subscribe, so it is tracked from the moment the
        // request starts.
        addSubscription(addFriendObserver);
        // subscribeOn(io) runs the call on the I/O pool. observeOn(mainThread) delivers onNext and
        // onError on the UI thread, where the toasts, starting MainActivity and finish must run.
        apiService.addFriend(RequestSigner.signParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(addFriendObserver);
    }
}
