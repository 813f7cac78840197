/*
 * Edits the remark name for one elder and saves it to the server. The elder id arrives as the
 * elderid extra, through start or startForResult, and is shown after the account label. Tapping
 * the toolbar's right button checks the trimmed text and posts a signed
 * /friend/updateFriendNickName request. On code 200 it returns the name to the caller, stores it
 * in PrefsStore and closes.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class UpdateFriendNickNameActivity extends BaseActivity {

    @Bind(R.id.lt_main_title)
    TextView ltMainTitle;
    @Bind(R.id.tl_main_tablayout)
    TabLayout tlMainTablayout;
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.et_updatename_comment)
    EditText etUpdatenameComment;
    @Bind(R.id.tv_update_account)
    TextView tvUpdateAccount;
    /**
     * Replaced on each save tap; the previous subscriber is passed to removeSubscription first.
     */
    private Subscriber updateSubscriber;
    private String elderId;
    /**
     * Written on each save tap and read later in onNext, so a reply reports the text of the most
     * recent tap.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_friend_nick_name);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Null when the activity is started without the elderid extra; the same extra is read
        // again for the label below.
        elderId = this.getIntent().getStringExtra("elderid");
        toolbar.setMainTitle("修改备注");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFriendNickNameActivity.this.finish();
            }
        });
        btnTollbarRight.setText("保存");
        btnTollbarRight.setVisibility(View.VISIBLE);
        tvUpdateAccount.setText("机顶盒账号" + this.getIntent().getStringExtra("elderid"));
    }

    public static void start(Activity mContext, String elderid) {

        Intent intent = new Intent(mContext, UpdateFriendNickNameActivity.class);

        intent.putExtra("elderid", elderid);
        mContext.startActivity(intent);
    }

    /**
     * The caller gets the saved name under "nickname" with RESULT_OK in onActivityResult only when
     * the screen is started through this method; start delivers no result.
     */
    public static void startForResult(Activity mContext, String elderid, int requestCode) {

        Intent intent = new Intent(mContext, UpdateFriendNickNameActivity.class);

        intent.putExtra("elderid", elderid);
        mContext.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.btn_tollbar_right)
    public void onViewClicked() {
        nickname = etUpdatenameComment.getText().toString().trim();
        // trim runs first, so text made only of spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(nickname)) {
            showShortToast("备注不能为空");
            return;
        }

        Log.e("UpdateFriendNickName",elderId);

        // method selects the endpoint, and userid and token from PrefsStore identify the caller;
        // RequestSigner.signParams prepares the map for updateFriendNickName.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/friend/updateFriendNickName");
        map.put("nickname", nickname);
        map.put("userid", PrefsStore.getUserId());
        map.put("token", PrefsStore.getToken());
        map.put("elderid", elderId);

        // On the first tap the field is still null when it is passed to removeSubscription.
        removeSubscription(updateSubscriber);
        updateSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                // Errors only show a toast; the screen stays open so the user can tap save again.
                showShortToast("保存失败，请稍后再试");
            }

            // Only code 200 and errors give feedback. Other codes leave the screen open with no
            // message.
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.getCode() == 200) {
                    showShortToast("修改成功");
                    // The launching intent is reused as the result data, so its elderid extra
                    // travels back along with the new nickname.
                    Intent intent = getIntent();
                    intent.putExtra("nickname",nickname);
                    setResult(RESULT_OK,intent);
                    // Also saved to PrefsStore under "nickname" before the screen closes.
                    PrefsStore.putString("nickname",nickname);
                    finish();
                }
            }
        };
        addSubscription(updateSubscriber);
        // The request runs on io and the reply comes back on the main thread, where the toast,
        // setResult and finish are called.
        apiService.updateFriendNickName(RequestSigner.signParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(updateSubscriber);

    }
}
