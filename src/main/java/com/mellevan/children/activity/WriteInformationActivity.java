/*
 * Collects an elder's name, gender, ID card number and optional phone, and submits them as an
 * addElder request for the group id passed in through start. The save button becomes active only
 * after a form-state callback reports the required fields filled. A save is sent only if the ID
 * card passed validation, which the focus listener signals by showing the age row. Gender comes
 * from a three-option picker, and a touch outside a focused text field clears its focus and hides
 * the keyboard, which also runs the ID card check.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.listener.FormStateListener;
import com.mellevan.children.util.FormValidator;
import com.mellevan.children.util.IdCardUtils;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 填写资料页面
 */
public class WriteInformationActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.et_writeinformation_name)
    EditText etWriteinformationName;
    @Bind(R.id.tv_writeinformation_sex)
    TextView tvWriteinformationSex;
    @Bind(R.id.rl_writeinformation_sex)
    RelativeLayout rlWriteinformationSex;
    @Bind(R.id.et_writetinformation_card)
    EditText etWritetinformationCard;
    @Bind(R.id.tv_writeinformation_age)
    TextView tvWriteinformationAge;
    @Bind(R.id.rl_writeinformation_age)
    RelativeLayout rlWriteinformationAge;
    @Bind(R.id.et_writeinformation_phone)
    EditText etWriteinformationPhone;
    @Bind(R.id.btn_writeinformation_save)
    Button btnWriteinformationSave;
    @Bind(R.id.activity_write_information)
    LinearLayout activityWriteInformation;
    /**
     * Read from the "groupid" extra in initViews and sent unchanged with the request; it is null
     * if the screen was started without the extra.
     */
    private String groupId;
    private boolean saveEnabled;
    private List<String> genderOptions;
    /**
     * Kept so it can be handed to addSubscription; each save replaces it with a new subscriber.
     */
    private Subscriber<BaseResponse> submitCallback;

    /**
     * The extra key "groupid" must match the one initViews reads.
     */
    public static void start(Activity sourceActivity, String id) {
        Intent intent = new Intent(sourceActivity, WriteInformationActivity.class);
        intent.putExtra("groupid", id);
        sourceActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_information);
        ButterKnife.bind(this);
        initViews();
        initGenderOptions();

    }

    private void initGenderOptions() {
        genderOptions = new ArrayList<>();
        genderOptions.add("男");
        genderOptions.add("女");
        genderOptions.add("其他");
    }

    private void initViews() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupid");
        toolbar.setMainTitle("填写资料");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupValidation();

        // Acts only when the field loses focus with text in it. A valid number shows the age row
        // with the computed age, which is the flag the save click checks. An invalid one hides the
        // row and shows a toast. Gaining focus or leaving the field empty changes nothing, so the
        // row keeps its last state.
        etWritetinformationCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {//输入完成身份证号码，显示年龄栏
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String card = etWritetinformationCard.getText().toString();
                if (!hasFocus && !TextUtils.isEmpty(card)) {
                    if (IdCardUtils.isValid(card)) {
                        rlWriteinformationAge.setVisibility(View.VISIBLE);
                        int age = IdCardUtils.getAge(card);
                        tvWriteinformationAge.setText(age+"");
                    } else {
                        rlWriteinformationAge.setVisibility(View.GONE);
                        showShortToast("身份证不合法");
                    }
                }
            }
        });
    }


    private void setupValidation() {
        // Name, gender text and ID card are the watched fields; the phone is left out, and
        // submitElder sends it only when it is not empty. The listener is set through a static
        // setter, and its allFilled flag drives updateSaveButton.
        new FormValidator.ButtonBinder(btnWriteinformationSave)
                .bindFields(etWriteinformationName, tvWriteinformationSex, etWritetinformationCard);
        FormValidator.setListener(new FormStateListener() {
            @Override
            public void onFieldsFilledChanged(boolean allFilled) {
                updateSaveButton(allFilled);
            }
        });
    }

    private void updateSaveButton(boolean allFilled) {
        // All fields filled enables saving; clicks are ignored while saveEnabled is false.
        if (allFilled) {
            saveEnabled = true;
            btnWriteinformationSave.setBackgroundResource(R.drawable.write_button_bg);
        } else {
            saveEnabled = false;
            btnWriteinformationSave.setBackgroundResource(R.drawable.write_button_unbg);
        }
    }

    @OnClick({R.id.rl_writeinformation_sex, R.id.btn_writeinformation_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_writeinformation_sex:
                showGenderPicker();
                break;

            case R.id.btn_writeinformation_save:
                // Both gates must pass: the form state and the visible age row. If the card field
                // had focus, the touch-down in dispatchTouchEvent cleared it first, so the card
                // check has already run by the time the click arrives.
                if (saveEnabled) {
                    if (rlWriteinformationAge.getVisibility() == View.VISIBLE) {
                        submitElder();
                    } else {
                        showShortToast("身份证不合法");
                    }
                }
                break;
        }
    }

    private void submitElder() {
        // Besides the form values, the map carries the method path plus the token and user id from
        // PrefsStore; the age is the text the focus listener derived from the ID card.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/friend/addElder");
        params.put("token", PrefsStore.getToken());
        params.put("userid", PrefsStore.getUserId());
        params.put("name", etWriteinformationName.getText().toString());
        params.put("gender", tvWriteinformationSex.getText().toString());
        params.put("idno", etWritetinformationCard.getText().toString());
        String phone = etWriteinformationPhone.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            params.put("phoneNumber", phone);
        }
        params.put("groupid", groupId);
        params.put("age", tvWriteinformationAge.getText().toString());
        submitCallback = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("WriteInformation", "添加老人失败" + e);
                // Any error from the call lands here instead of in onNext, and the screen stays
                // open.
                showAlertDialog("保存失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Code 200 closes the screen. Any other code shows the server message. Errors show
                // a notice the same way.
                switch (baseResponse.getCode()) {
                    case 200:
                        Log.e("WriteInformation", "添加老人成功");
                        finish();
                        break;

                    default:
                        showAlertDialog(baseResponse.getMsg());
                        break;
                }
            }
        };
        addSubscription(submitCallback);

        // The map goes through RequestSigner.signParams before the call. The request runs on the
        // io scheduler and results arrive on the main thread, so the subscriber can show dialogs
        // and finish the activity directly.
        apiService.addElder(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(submitCallback);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On touch-down, a focused EditText that the touch falls outside loses focus and the
        // keyboard is hidden; the event is then dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isTouchOutsideEditText(v, event)) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return super.dispatchTouchEvent(event);
        } else {
            // Other actions follow the usual path: the window gets the event first, and
            // onTouchEvent runs only if no view consumed it.
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in the
     * window; any other view gives false. The bounds are strict, so a touch on the edge counts as
     * outside. Example: a field at (40, 200) sized 300 by 60 spans x 40 to 340 and y 200 to 260,
     * so a touch at (100, 230) is inside and one at (100, 300) is outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int location[] = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + v.getWidth(), bottom = top + v.getHeight();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击Edittext区域
                Log.e("WriteInformation", "点击输入框");
                return false;
            } else {
                //点击的是其他区域
                return true;
            }
        }
        return false;
    }

    private void showGenderPicker() {
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the chosen position in genderOptions, e.g. 1 gives "女"; the other
                // indices are unused because only one list is set.
                String gender = genderOptions.get(options1);
                tvWriteinformationSex.setText(gender);
            }
        }).setTitleText("选择性别")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        pvCustomOptions.setPicker(genderOptions);
        pvCustomOptions.show();
    }
}
