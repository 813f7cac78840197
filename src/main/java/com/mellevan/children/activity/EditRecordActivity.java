/*
 * Lets the user view and edit one elder's health record: blood type, height, weight and waist.
 * onCreate binds the views, reads the elder id from the launch intent and the token and user id
 * from PrefsStore, then loadRecord requests the stored record and prefills the fields. One
 * TextWatcher, shared by all four fields, shows or hides the TextView beside each field as its
 * text changes, and the blood type is chosen from a picker over bloodTypes. Tapping save checks
 * the fields, posts them, and on success returns them to the caller through setResult.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.EditRecordData;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.HashMap;

public class EditRecordActivity extends BaseActivity implements TextWatcher {


    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.et_editrecord_blood)
    TextView etEditrecordBlood;
    @Bind(R.id.et_editrecord_stature)
    EditText etEditrecordStature;
    @Bind(R.id.et_editrecord_weight)
    EditText etEditrecordWeight;
    @Bind(R.id.tv_editrecord_blood)
    TextView tvEditrecordBlood;
    @Bind(R.id.et_editrecord_waistline)
    EditText etEditrecordWaistline;
    @Bind(R.id.tv_editrecord_stature)
    TextView tvEditrecordStature;
    @Bind(R.id.tv_editrecord_waistline)
    TextView tvEditrecordWaistline;
    @Bind(R.id.tv_editrecord_weight)
    TextView tvEditrecordWeight;
    @Bind(R.id.ll_edit_record_blood)
    LinearLayout llEditRecordBlood;

    private String token;
    private Subscriber loadCall;
    private String userId;
    private String elderId;
    private Subscriber saveCall;
    /**
     * Picker entries in display order. The picker's selected position indexes straight into this
     * list, so this order is what the user sees and picks from.
     */
    private ArrayList<String> bloodTypes=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eidt_record);
        ButterKnife.bind(this);
        // initViews must run before loadRecord, because it fills elderId, token and
        // userId, which the load request sends.
        initViews();
        initBloodTypes();
        loadRecord();
    }

    private void initBloodTypes() {
        bloodTypes.add("A");
        bloodTypes.add("B");
        bloodTypes.add("AB");
        bloodTypes.add("O");
        bloodTypes.add("其他");
    }

    private void initViews() {

        Intent intent = getIntent();
        // The key matches the one start() writes. If the activity is opened without it, elderId is
        // null.
        elderId = intent.getStringExtra("elderid");

        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();

        btnTollbarRight.setVisibility(View.VISIBLE);
        btnTollbarRight.setText("保存");
        toolbar.setMainTitle("档案编辑");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //添加文本改变监听
        etEditrecordBlood.addTextChangedListener(this);
        etEditrecordStature.addTextChangedListener(this);
        etEditrecordWeight.addTextChangedListener(this);
        etEditrecordWaistline.addTextChangedListener(this);

        // TYPE_CLASS_PHONE brings up a phone-style keypad for the three measurement fields. It
        // does not hold the text to a number format, so saveRecord sends whatever string was
        // typed.
        etEditrecordStature.setInputType(InputType.TYPE_CLASS_PHONE);
        etEditrecordWeight.setInputType(InputType.TYPE_CLASS_PHONE);
        etEditrecordWaistline.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @OnClick({R.id.ll_edit_record_blood, R.id.btn_tollbar_right})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by the view binder. Any other id falls through the
        // switch and does nothing.
        switch (view.getId()) {
            case R.id.ll_edit_record_blood:
                showBloodTypePicker();
                break;
            case R.id.btn_tollbar_right:
                saveRecord();
                break;
        }
    }


    /**
     * Launches with request code 1. The caller's onActivityResult therefore sees requestCode 1
     * and, after a successful save, RESULT_OK with the edited values as extras.
     */
    public static void start(Activity activity,String elderId) {
        Intent intent = new Intent(activity, EditRecordActivity.class);
        intent.putExtra("elderid",elderId);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 保存档案
     */
    private void saveRecord() {

        // All four values are trimmed, so a field holding only spaces counts as empty in the check
        // below.
        final String bloodType = etEditrecordBlood.getText().toString().trim();
        final String waistline = etEditrecordWaistline.getText().toString().trim();
        final String weight = etEditrecordWeight.getText().toString().trim();
        final String height = etEditrecordStature.getText().toString().trim();

        if (TextUtils.isEmpty(bloodType)||TextUtils.isEmpty(waistline)||TextUtils.isEmpty(weight)||TextUtils.isEmpty(height)){
            showShortToast("数据不能为空,请重新输入");
            return;
        }

        // These keys are what the request carries: waistline goes out under "waist", and the
        // picker's text goes out unchanged under "bloodType", e.g. "AB".
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/health/addHealth");
        params.put("token", token);
        params.put("userid", userId);

        params.put("elderid",elderId);
        params.put("bloodType",bloodType);

        params.put("height",height);
        params.put("weight",weight);

        params.put("waist",waistline);


        // saveCall only points to the latest subscriber. The old one is handed to
        // removeSubscription before it is replaced, and it is null on the first save.
        removeSubscription(saveCall);
        saveCall = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("EditRecordActivity", "上传老人数据失败,," + e);
                showShortToast("保存失败，请稍后再试");

            }

            @Override
            public void onNext(BaseResponse response) {
                // Only codes 200 and 300 are acted on. Any other code leaves the screen open with
                // no message; the error callback says the save failed.
                int code = response.getCode();
                if (code == 200) {

                    Log.e("EditRecordActivity", "上传老人数据成功,,");

                    showShortToast("修改成功");
                    // The launch intent is reused, so it still carries elderid alongside the four
                    // new extras when it goes back to the caller.
                    Intent intent = getIntent();
                    intent.putExtra("bloodType",bloodType);
                    intent.putExtra("waistline",waistline);
                    intent.putExtra("weight",weight);
                    intent.putExtra("height",height);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if (code==300){
                    // finish is not called on this path, so the activity stays open with the
                    // entered values.
                    LoginActivity.start(EditRecordActivity.this);
                }
            }
        };
        addSubscription(saveCall);
        // The request runs on the IO scheduler and the callbacks run on the main thread, where the
        // toast, setResult and finish may touch the UI.
        apiService.addHealth(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveCall);
    }

    /**
     * This fetches the stored record and prefills the fields with it.
     */
    public void loadRecord() {
        // Uses the same identity fields as the save request with a different method. Nothing from
        // the form is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/health/getHealthList");
        params.put("token", token);
        params.put("userid", userId);
        params.put("elderid",elderId);
        removeSubscription(loadCall);
        loadCall = new Subscriber<EditRecordData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showShortToast("获取档案失败，请稍后再试");
            }

            @Override
            public void onNext(EditRecordData editRecordData) {
                // Only code 200 fills the form. Any other code leaves the fields as they are, with
                // no message.
                if (editRecordData.getCode() == 200) {
                    EditRecordData.DataBean data = editRecordData.getData();


                    // height arrives as a string while waist and weight arrive as doubles, so the
                    // checks below test them differently.
                    String booldType = data.getBooldType();
                    String height = data.getHeight();
                    double waist = data.getWaist();
                    double weight = data.getWeight();

                    Log.e("EditRecordActivity","booldType = "+booldType+",,,height = "+height +",,waist = "+waist+",,weight = "+weight);

                    if (!TextUtils.isEmpty(booldType)) {

                        // setText on any field triggers onTextChanged, so each label appears as
                        // its field is filled in.
                        etEditrecordBlood.setText(booldType);
                    }
                    if (!TextUtils.isEmpty(height)) {

                        etEditrecordStature.setText(height);
                        etEditrecordStature.setSelection(etEditrecordStature.getText().length());
                    }
                    // A weight of 0.0 is treated as not recorded, and the field stays blank.
                    // Otherwise the double becomes text through string concatenation: 35.5 becomes
                    // "35.5" and 40 becomes "40.0". setSelection then puts the cursor after the
                    // last character.
                    if (weight != 0.0) {
                        etEditrecordWeight.setText(weight + "");
                        etEditrecordWeight.setSelection(etEditrecordWeight.getText().length());

                    }
                    if (waist != 0.0) {
                        etEditrecordWaistline.setText(waist + "");
                        etEditrecordWaistline.setSelection(etEditrecordWaistline.getText().length());
                    }
                }
            }
        };
        addSubscription(loadCall);
        apiService.getHealthList(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadCall);
    }

    /**
     * Left empty because only onTextChanged is needed. TextWatcher requires all three methods.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Every label is recomputed from all four fields on each change, not just the field that
        // changed, so s, start, before and count go unused.
        String blood = etEditrecordBlood.getText().toString().trim();
        String waistline = etEditrecordWaistline.getText().toString().trim();
        String weight = etEditrecordWeight.getText().toString().trim();
        String height = etEditrecordStature.getText().toString().trim();

        // The blood label is hidden both when the field is empty and when it holds "其他", the last
        // picker entry. For example, "AB" shows it and "其他" hides it.
        if (TextUtils.isEmpty(blood)) {
            tvEditrecordBlood.setVisibility(View.GONE);
        } else if (blood.equals("其他")) {
            tvEditrecordBlood.setVisibility(View.GONE);
        } else {
            tvEditrecordBlood.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(waistline)) {
            tvEditrecordWaistline.setVisibility(View.GONE);
        } else {
            tvEditrecordWaistline.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(weight)) {
            tvEditrecordWeight.setVisibility(View.GONE);
        } else {
            tvEditrecordWeight.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(height)) {
            tvEditrecordStature.setVisibility(View.GONE);
        } else {
            tvEditrecordStature.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds a new picker on every tap of the blood row. The picker has one column, so only
     * options1 matters: position 2 selects bloodTypes.get(2), "AB", which is written into the
     * blood field and so fires the watcher.
     */
    private void showBloodTypePicker() {

        //单列血型选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String bloodType = bloodTypes.get(options1);
                etEditrecordBlood.setText(bloodType);
            }
        })
                .setTitleText("选择血型")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        // Passing a single list gives one column. Tapping outside does not dismiss the picker,
        // because setOutSideCancelable is false above.
        pvOptions.setPicker(bloodTypes);
        pvOptions.show();
    }

}
