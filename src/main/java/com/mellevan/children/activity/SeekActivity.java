/*
 * Lets the user type a holder number, mirrors it into a tappable search row, and asks the server
 * whether that number is registered. A text watcher keeps elderId and the row in step with the
 * input, and tapping the row sends a searchElder request with the stored token and user id. On a
 * 200 reply the screen opens SelectFamilyActivity with the returned user id and nickname and
 * closes itself; any other code shows a not-registered message.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.SeekData;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.util.RequestSigner;

import java.util.HashMap;

public class SeekActivity extends BaseActivity {
    @Bind(R.id.et_seek_account)
    EditText etSeekAccount;
    @Bind(R.id.tv_seek_text)
    TextView tvSeekText;
    @Bind(R.id.tv_seek_cancel)
    TextView tvSeekCance;
    @Bind(R.id.ll_seek_seek)
    LinearLayout llSeekSeek;
    //机主ID
    private String elderId;
    private String token;
    private String userId;
    /**
     * Subscriber of the pending search, replaced on each tap of the search row.
     */
    private Subscriber searchCall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        //拿数据
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        etSeekAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Read from the view and trimmed on every change, so "  12 " is stored and shown
                // as "12"; input made only of spaces counts as empty.
                elderId = etSeekAccount.getText().toString().trim();
                if (!TextUtils.isEmpty(elderId)) {
                    llSeekSeek.setVisibility(View.VISIBLE);
                    tvSeekText.setText(elderId);
                }else {
                    // INVISIBLE rather than GONE keeps the row's space in the layout, so the
                    // screen does not shift when the box is cleared.
                    llSeekSeek.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, SeekActivity.class));
    }

    @OnClick({R.id.tv_seek_cancel, R.id.ll_seek_seek})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_seek_cancel:
                finish();
                break;
            case R.id.ll_seek_seek:
                // 1.编辑请求参数
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("method", "/friend/searchElder");
                hashMap.put("token", token);
                hashMap.put("userid", userId);
                // elderId holds the last trimmed input; the watcher only makes this row visible
                // while that value is non-empty.
                hashMap.put("elderid", elderId);

                // 2.发送网络请求
                removeSubscription(searchCall);
                searchCall = new Subscriber<BaseResponse<SeekData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("SeekActivity", "请求失败" + e);
                        showShortToast("搜索失败，请稍后再试");
                    }

                    @Override
                    public void onNext(BaseResponse<SeekData> response) {
                        if (response.getCode() == 200) {
                            String headpic = response.getData().getHeadpic();
                            String nickname = response.getData().getNickname();
                            String userid = response.getData().getUserid();
                            Log.e("SeekActivity", nickname + " , " + userid + " , " + headpic);
                            // The holder's id and nickname go to the next screen, and finishing
                            // here keeps Back from returning to the search.
                            SelectFamilyActivity.start(SeekActivity.this,userid,nickname);
                            SeekActivity.this.finish();
                        }else {
                            // Any code other than 200 is read as an unregistered number; network
                            // failures go to onError instead.
                            showShortToast("编号未注册");
                        }


                    }
                };
                addSubscription(searchCall);
                apiService.searchElder(RequestSigner.signParams(hashMap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(searchCall);
                break;
        }
    }
}
