/*
 * Shows and edits the signed-in user's profile: nickname, address, area and avatar, with phone and
 * user id shown read-only. onCreate restores any pending camera photo path, binds the views and
 * requests the profile; a 200 response fills the fields and caches nickname and avatar in
 * PrefsStore. Changing the avatar runs a chain of activity results: the gallery (request 11) or
 * camera (request 1) yields a file, cropImage hands it to ClipHeaderActivity (request 102), and
 * the cropped image is uploaded, keeping the server path in headpicPath. Save sends the text
 * fields, plus headpicPath when set, and closes the screen on success; response code 300 calls
 * logout.
 */
package com.mellevan.children.activity.left;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.mellevan.children.R;
import com.mellevan.children.activity.BaseActivity;
import com.mellevan.children.application.AppConfig;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.util.AssetTextReader;
import com.mellevan.children.util.BitmapUtils;
import com.mellevan.children.util.PasswordEncoder;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.model.AccountData;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.JsonBean;
import com.mellevan.children.model.UpLoadImageData;
import com.mellevan.children.widget.CircleTransform;
import com.mellevan.children.widget.CompatToolbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * 我的账户页面
 */
public class AccountActivity extends BaseActivity {

    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.iv_account_icon)
    ImageView ivAccountIcon;
    @Bind(R.id.ll_account_icon)
    LinearLayout llAccountIcon;
    @Bind(R.id.et_account_name)
    EditText etAccountName;
    @Bind(R.id.ll_account_account)
    LinearLayout llAccountAccount;
    @Bind(R.id.ll_account_phone)
    LinearLayout llAccountPhone;
    @Bind(R.id.et_account_address)
    EditText etAccountAddress;
    @Bind(R.id.content_account)
    LinearLayout contentAccount;
    @Bind(R.id.ll_account_name)
    LinearLayout llAccountName;
    @Bind(R.id.tv_account_account)
    TextView tvAccountAccount;
    @Bind(R.id.tv_account_phone)
    TextView tvAccountPhone;
    @Bind(R.id.tv_account_area)
    TextView tvAccountArea;
    @Bind(R.id.ll_account_area)
    LinearLayout llAccountArea;

    /**
     * The detail and update requests keep their subscriber here so that a repeat call removes the
     * previous one through removeSubscription before subscribing a new one.
     */
    private Subscriber userDetailSubscriber;
    private Subscriber updateSubscriber;
    private Subscriber uploadSubscriber;
    /**
     * The avatar source dialog; its button listeners dismiss it through this field, so it must be
     * assigned before they can be clicked.
     */
    private AlertDialog dialog;
    private ImageCaptureManager photoHelper;// 照相
    /**
     * The photo path of a camera request, kept in the saved state for a screen recreated while the
     * camera app is open (its photoHelper is then null).
     */
    private String photoPath;
    /**
     * Server path of the last avatar upload that returned 200; it stays null until then, and only
     * a non-empty value is sent as headpic on save.
     */
    private String headpicPath;
    /**
     * token and userId are read once in initView and reused by all three requests.
     */
    private String token;
    private String userId;
    /**
     * Picker data as three aligned levels: cityList.get(i) holds the city names of
     * provinceList.get(i), and areaList.get(i).get(j) the areas of that city, so the three picked
     * indices address all three lists together.
     */
    private ArrayList<JsonBean> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path saved in onSaveInstanceState, so a camera result can still be
        // cropped after the screen was recreated.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.activity_account);
        // Binding must come before initView, which uses toolbar and btnTollbarRight; token and
        // userId are read there before the detail request needs them.
        ButterKnife.bind(this);
        initView();
        loadUserDetail();//用户详细信息
    }

    private void initView() {
        token = PrefsStore.getToken();
        userId = PrefsStore.getUserId();
        toolbar.setMainTitle("我的账户");
        btnTollbarRight.setVisibility(View.VISIBLE);
        btnTollbarRight.setText("保存");
        // The toolbar back arrow does not finish directly; like the hardware back key, it asks for
        // confirmation first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeftServiceDialog(AccountActivity.this, "您还未保存信息,是否确认退出");
            }
        });
    }


    /**
     * Requests the profile with signed parameters; the call runs on the io scheduler and the
     * subscriber's callbacks run on the main thread, where they touch the views.
     */
    public void loadUserDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/user/detail");
        map.put("token", token);
        map.put("userid", userId);
        // Dropping the earlier subscriber first means a repeated call cannot let an older response
        // overwrite the fields.
        removeSubscription(userDetailSubscriber);
        userDetailSubscriber = new Subscriber<BaseResponse<AccountData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                try {
                    throw e;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                showShortToast("获取用户信息失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse<AccountData> accountData) {
                int code = accountData.getCode();
                // 200 fills the form, and 300 calls logout; any other code leaves the fields
                // unchanged and shows no message.
                if (code == 200) {
                    String address = accountData.getData().getAddress();
                    // A null field is shown as an empty text; the nickname is cached only when it
                    // is non-null.
                    if (address == null) {
                        etAccountAddress.setText("");
                    } else {
                        etAccountAddress.setText(address);
                    }
                    String area = accountData.getData().getArea();
                    if (area == null) {
                        tvAccountArea.setText("");
                    } else {
                        tvAccountArea.setText(area);
                    }
                    String nickname = accountData.getData().getNickname();
                    if (nickname == null) {
                        etAccountName.setText("");
                    } else {
                        etAccountName.setText(nickname);
                        //存储我的昵称
                        PrefsStore.putString("myNickname", nickname);
                    }
                    String headpic = accountData.getData().getHeadpic();
                    // The avatar value is cached even when null or empty; an empty value loads the
                    // default image instead, and both are drawn as circles.
                    PrefsStore.putString("headpic", headpic);
                    if (TextUtils.isEmpty(headpic)) {
                        //头像为空,使用默认头像
                        Glide.with(AccountActivity.this).load(R.mipmap.image_account_default).transform(new CircleTransform(AccountActivity.this)).into(ivAccountIcon);
                    } else {
                        //头像不为空,请求头像地址
                        Glide.with(AccountActivity.this).load(headpic).transform(new CircleTransform(AccountActivity.this)).into(ivAccountIcon);
                    }
                    String telephone = accountData.getData().getTelephone();
                    // Phone and user id are display-only TextViews, and updateUserInfo never sends
                    // them back.
                    tvAccountPhone.setText(telephone);
                    String userid = accountData.getData().getUserid();
                    tvAccountAccount.setText(userid);
                } else if (code == 300) {
                    logout();
                }
            }
        };
        addSubscription(userDetailSubscriber);
        apiService.getUserDetail(RequestSigner.signParams(map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(userDetailSubscriber);
    }

    /**
     * Launched for result with request code 1 in the caller's own request-code space, unrelated to
     * the camera code 1 used inside this screen.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, AccountActivity.class);
        activity.startActivityForResult(starter, 1);
    }


    /**
     * One handler for the three debounced clicks, told apart by view id.
     */
    @OnClick({R.id.ll_account_icon, R.id.ll_account_area, R.id.btn_tollbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_account_icon://头像选择
                Log.e("AccountActivity", "点击了头像");
                //底部弹出框模拟PopupWindow
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.edit_AlertDialog_style);
                View addPicView = View.inflate(this, R.layout.dialog_accounticon_switch, null);
                builder.setView(addPicView);
                builder.setCancelable(true);
                Button btnPhoto = (Button) addPicView.findViewById(R.id.btn_dialog_account_photo);
                Button btnCamera = (Button) addPicView.findViewById(R.id.btn_dialog_account_camera);
                Button btnCancel = (Button) addPicView.findViewById(R.id.btn_dialog_account_cancel);
                btnPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//从相册获取
                        PhotoPickerIntent intent = new PhotoPickerIntent(AccountActivity.this);
                        intent.setSelectModel(SelectModel.SINGLE);
                        intent.setShowCarema(false);
                        ImageConfig imageConfig = new ImageConfig();
                        // The picker opens in single-select mode with its own camera entry hidden;
                        // the choice returns through onActivityResult with request code 11.
                        imageConfig.minWidth = 76;
                        intent.setImageConfig(imageConfig);
                        AccountActivity.this.startActivityForResult(intent, 11);
                        dialog.dismiss();
                    }
                });
                btnCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//拍照
                        // Below API 23 the camera permission comes from the manifest at install
                        // time, so the camera opens without a runtime check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(AccountActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 222 is matched in onRequestPermissionsResult, which
                                // opens the camera once permission is granted; the early return
                                // skips dismiss, so the dialog stays open behind the prompt.
                                ActivityCompat.requestPermissions(AccountActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                                return;
                            } else {
                                openCamera();
                            }
                        } else {
                            openCamera();
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//取消
                        dialog.dismiss();
                    }
                });
                // The dialog is created and stored before show, so the button listeners above can
                // always dismiss it.
                dialog = builder.create();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                break;
            case R.id.ll_account_area:
                // The area data is loaded first because the picker reads provinceList, cityList
                // and areaList as soon as it is built.
                loadAreaData();// 加载解析城市数据
                showAreaPicker();
                break;
            case R.id.btn_tollbar_right://保存修改信息
                updateUserInfo();
                break;
        }
    }

    /**
     * Sends the current text of the form and, when an avatar was uploaded on this screen, its
     * server path.
     */
    private void updateUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/user/update");
        map.put("token", token);
        map.put("userid", userId);
        map.put("nickname", etAccountName.getText().toString());
        map.put("area", tvAccountArea.getText().toString());
        map.put("address", etAccountAddress.getText().toString());
        // Without a new upload, headpic is left out of the request.
        if (!TextUtils.isEmpty(headpicPath))
            map.put("headpic", headpicPath);
        removeSubscription(updateSubscriber);
        updateSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showShortToast("保存失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.e("Account",baseResponse.getMsg());
                int code = baseResponse.getCode();
                // On 200, the nickname and any new avatar path are cached locally and the screen
                // closes; 300 calls logout, and other codes only log the message.
                if (code == 200) {
                    showShortToast("修改成功");
                    //存储我的昵称
                    PrefsStore.putString("myNickname", etAccountName.getText().toString());
                    if (!TextUtils.isEmpty(headpicPath)) PrefsStore.putString("headpic", headpicPath);
                    Log.e("AccountActivity","headpic   " + headpicPath);
                    finish();
                } else if (code == 300) {
                    logout();
                }
            }
        };
        addSubscription(updateSubscriber);
        apiService.updateUser(RequestSigner.signParams(map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(updateSubscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the picker, camera or crop
        // leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            Uri uri;
            String path;
            switch (requestCode) {
                // 102 is the crop result from cropImage; its data URI is the cropped image that
                // gets uploaded.
                case 102:
                    uri = data.getData();
                    Log.e("AccountActivity", "Uri  =  " + uri.toString());
                    uploadImage(uri);
                    break;
                case 11:
                    // The picker runs in single-select mode, so only the first entry of the result
                    // list is used.
                    List<String> photos = data.getStringArrayListExtra("select_result");
                    path = photos.get(0);
                    uri = Uri.fromFile(new File(path));
                    cropImage(uri);
                    break;
                case 1:
                    // photoHelper is null when the screen was recreated while the camera app was
                    // open; the path restored in onCreate is used instead.
                    if (photoHelper == null) {
                        if (photoPath != null) {
                            cropImage(Uri.fromFile(new File(photoPath)));
                        }
                        break;
                    }
                    // The photo is added to the gallery before cropping, and is skipped if the
                    // helper holds no current path.
                    if (photoHelper.getCurrentPhotoPath() != null) {
                        photoHelper.galleryAddPic();
                        path = photoHelper.getCurrentPhotoPath();
                        uri = Uri.fromFile(new File(path));
                        cropImage(uri);
                    }
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 222:
                // An empty grant array counts as denied and only shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a path held by a live photoHelper is saved; photoPath itself is not written back
        // here.
        if (photoHelper != null) {
            outState.putString("photoPath", photoHelper.getCurrentPhotoPath());
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        try {
            // The helper is reused, so its current photo path is the one that onActivityResult
            // reads after the camera returns with request code 1.
            if (photoHelper == null) {
                photoHelper = new ImageCaptureManager(this);
            }
            startActivityForResult(photoHelper.dispatchTakePictureIntent(), 1);
        } catch (IOException e) {
            // An IOException from preparing the capture intent shows a short message instead of
            // opening the camera.
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 兼容返回键，安卓物理键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event counts; a held key repeats with a higher count and falls
        // through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            showLeftServiceDialog(this, "您还未保存信息,是否确认退出");
            return true; // the dialog decides; the default handling would close the screen on key-up
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null URI does nothing; otherwise the image goes to ClipHeaderActivity with a side length
     * of 200, and the result returns as request 102.
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipHeaderActivity.class);
        intent.setData(uri);
        intent.putExtra("side_length", 200);
        startActivityForResult(intent, 102);
    }

    /**
     * 上传头像到服务器
     *
     * @param uri
     */
    private void uploadImage(final Uri uri) {
        try {
            // The image is decoded in full from the content resolver and re-encoded by BitmapUtils
            // before being sent as the file part.
            Bitmap bitmap = MediaStore.Images.Media
                    .getBitmap(this.getContentResolver(), uri);
            long timeMillis = System.currentTimeMillis();
            // The upload is multipart, so it does not go through RequestSigner: the sign is built
            // here from the method path, the current time and the app version, and the same time
            // and version are also sent as their own form fields.
            String sign = PasswordEncoder.encode("/image/upload" + timeMillis
                    + AppConfig.version + "YOUR_SIGN_SECRET");
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("token", token)
                    .addFormDataPart("userid", userId)
                    .addFormDataPart("sign", sign)
                    .addFormDataPart("method", "/image/upload")
                    .addFormDataPart("version", AppConfig.version)
                    .addFormDataPart("time", String.valueOf(timeMillis));
            RequestBody fileBody = RequestBody.create(MediaType.parse("image*/"), BitmapUtils.bitmapToBytes(bitmap));
            // A random UUID gives each upload a distinct file name.
            builder.addFormDataPart("file", UUID.randomUUID() + ".png", fileBody);

            uploadSubscriber = new Subscriber<UpLoadImageData>() {
                @Override
                public void onCompleted() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("AccountActivity", "上传图片接口失败" + e);
                    dismissLoadingDialog();
                    showShortToast("上传失败,请重试");
                }

                @Override
                public void onNext(UpLoadImageData upLoadImageData) {
                    if (upLoadImageData.getCode() == 200) {
                        // Only a 200 response sets headpicPath and redraws the avatar; the profile
                        // itself changes on the server only after Save.
                        headpicPath = upLoadImageData.getData().getPath();
                        Glide.with(AccountActivity.this).load(headpicPath).centerCrop().transform(new CircleTransform(AccountActivity.this)).into(ivAccountIcon);
                        showShortToast("上传成功");
                    } else if (upLoadImageData.getCode() == 300) {
                        logout();
                    }
                }
            };
            addSubscription(uploadSubscriber);
            apiService.uploadImage(builder.build()).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(uploadSubscriber);

        } catch (FileNotFoundException e) {
            // A failure to read or decode the image is only printed, and no upload or message
            // follows.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击空白处收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden if the focused view is an EditText and the touch lies
        // outside it, and the event still goes on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and only reach onTouchEvent when no view consumed
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在当前获得焦点的输入框之外
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText counts; any other focus, or none, returns false and keeps the
        // keyboard open.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict: with left 100 and width 300, right is 400, so a touch at x
            // 400 counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        //如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 选择省市区
     */
    private void showAreaPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                // When the province name equals the city name, the city is left out of the text,
                // so province A, city A, area B gives "AB", while province A, city C, area B gives
                // "ACB".
                if (provinceList.get(options1).getPickerViewText().equals(cityList.get(options1).get(options2))) {
                    tx = provinceList.get(options1).getPickerViewText() + areaList.get(options1).get(options2).get(options3);
                    Log.e("Account1", tx);
                } else {
                    tx = provinceList.get(options1).getPickerViewText() + cityList.get(options1).get(options2) + areaList.get(options1).get(options2).get(options3);
                    Log.e("Account2", tx);
                }
                tvAccountArea.setText(tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK).setContentTextSize(20)
                .setOutSideCancelable(false).build();
        // The three lists must be index-aligned, since the picker uses the first level's position
        // to pick the second and third levels.
        pvOptions.setPicker(provinceList, cityList, areaList);//三级联动效果
        pvOptions.show();
    }

    /**
     * Reads province.json from the assets and builds the city and area lists in the same order as
     * the provinces.
     */
    private void loadAreaData() {
        String JsonData = new AssetTextReader().readAssetText(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseJsonBeans(JsonData);//用Gson 转成实体
        provinceList = jsonBean;
        for (int j = 0; j < jsonBean.size(); j++) {//遍历省份，添加到市列表
            ArrayList<String> cityName = new ArrayList<>();
            ArrayList<ArrayList<String>> city_AreaList = new ArrayList<>();//该省的城市列表（第二级）
            for (int c = 0; c < jsonBean.get(j).getCityList().size(); c++) {//遍历城市，添加到区域列表
                String name = jsonBean.get(j).getCityList().get(c).getName();
                cityName.add(name);
                ArrayList<String> city_AreaName = new ArrayList<>();//添加该城市所有地区数据
                //如果无地区数据，添加空字符串
                if (jsonBean.get(j).getCityList().get(c).getArea() == null ||
                        jsonBean.get(j).getCityList().get(c).getArea().size() == 0) {
                    // A city without areas gets one empty entry, so the third picker column is
                    // never empty and areaList.get(i).get(j).get(0) exists for every city.
                    city_AreaName.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(j).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = jsonBean.get(j).getCityList().get(c).getArea().get(d);
                        city_AreaName.add(AreaName);
                    }
                }
                city_AreaList.add(city_AreaName);
            }
            cityList.add(cityName);
            areaList.add(city_AreaList);
        }
    }

    /**
     * Each array element is turned into a JsonBean through its JSON text; if parsing fails, the
     * elements read so far are returned, and an unreadable file gives an empty list.
     */
    public ArrayList<JsonBean> parseJsonBeans(String result) {
        ArrayList<JsonBean> cityBeanList = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                cityBeanList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityBeanList;
    }


    /**
     * This override, like onStop, only forwards to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
