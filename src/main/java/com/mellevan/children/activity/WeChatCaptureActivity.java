/*
 * Decodes a code from the camera and looks up the elder id it holds before moving on to family
 * selection. onCreate sets the layout and toolbar and caches the preview and scanner views;
 * onResume hands the base class's cameraManager to the scanner view. Each decode arrives in
 * dealDecode, which beeps and posts a signed /friend/searchElder request for the trimmed text. On
 * code 200 it opens SelectFamilyActivity with the returned userid as its group id and the nickname
 * as its name; failures resume scanning. Subscribers are tracked in a SubscriptionManager that
 * onDestroy empties.
 */
package com.mellevan.children.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.mellevan.children.R;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.network.ApiService;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.SeekData;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.util.SubscriptionManager;
import com.mellevan.children.widget.CompatToolbar;

import java.util.HashMap;

public class WeChatCaptureActivity extends BaseCaptureActivity {

    private static final String TAG = WeChatCaptureActivity.class.getSimpleName();
    private AutoScannerView scannerView;
    private SurfaceView previewView;
    private Toast toast;
    private Subscriber searchSubscriber;

    /**
     * This activity keeps its own ApiService and SubscriptionManager, which dealDecode uses and
     * onDestroy empties.
     */
    public ApiService apiService = ApiClient.getInstance().getApiService();
    private SubscriptionManager subscriptions = new SubscriptionManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wechat_capture);
        CompatToolbar toolbar = (CompatToolbar) findViewById(R.id.toolbar);
        toolbar.setMainTitle("二维码扫描");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        scannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume after super.onResume, so the scanner view uses the base class's
        // current cameraManager.
        scannerView.setCameraManager(cameraManager);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Returns the cached view, or looks it up when the field is still null.
        if(previewView != null){
            return previewView;
        }else{
            return (SurfaceView) findViewById(R.id.preview_view);
        }
    }

    @Override
    public void dealDecode(Result result, Bitmap barcode, float scaleFactor) {
        Log.e(TAG, "dealDecode ~~~~~ " + result.getText() + " " + barcode + " " + scaleFactor);
        playBeepSoundAndVibrate(true,false);
        // The trimmed decoded text is taken as the elder id to search for.
        final String elderId = result.getText().trim();


        String token = PrefsStore.getToken();
        String userid = PrefsStore.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "/friend/searchElder");
        map.put("token", token);
        map.put("userid", userid);
        map.put("elderid", elderId);
        // Any earlier search subscriber is passed to unsubscribe before it is replaced; on the
        // first decode the field is still null.
        subscriptions.unsubscribe(searchSubscriber);
        searchSubscriber = new Subscriber<BaseResponse<SeekData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                Log.e("SeekActivity", "请求失败" + error);
                showToast("搜索失败，请稍后再试");
                // Scanning also resumes after a failed request, so the user can try again.
                reScan();
            }

            @Override
            public void onNext(BaseResponse<SeekData> searchBaseResponse) {
                if (searchBaseResponse.getCode() == 200) {
                    String headpic = searchBaseResponse.getData().getHeadpic();
                    String nickname = searchBaseResponse.getData().getNickname();
                    String userid = searchBaseResponse.getData().getUserid();
                    Log.e("SeekActivity", nickname+" , "+userid+" , "+headpic);
                    // The found user's userid becomes SelectFamilyActivity's groupid extra and the
                    // nickname its name; headpic is only logged.
                    SelectFamilyActivity.start(WeChatCaptureActivity.this,userid,nickname);
                    // Closing the scanner means going back from family selection returns to the
                    // screen before it.
                    finish();
                } else {
                    // Every non-200 code is shown as an unregistered number. Scanning resumes only
                    // after an answer, so a pending lookup is not replaced by the next decode.
                    showToast("编号未注册");
                    reScan();
                }
            }
        };
        subscriptions.addSubscription(searchSubscriber);
        apiService.searchUser(RequestSigner.signParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(searchSubscriber);
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are dropped before the base class tears down.
        subscriptions.unsubscribeAll();
        super.onDestroy();
    }

    /**
     * 显示toast
     * @param title
     */
    public void showToast(String title) {
        // One Toast is reused, so later messages replace the text of the current one instead of
        // queuing new toasts.
        if(toast == null) {
            toast = Toast.makeText(this, title, Toast.LENGTH_SHORT);
        }else{
            toast.setText(title);
        }
        toast.show();
    }
}
