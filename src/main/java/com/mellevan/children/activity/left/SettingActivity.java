/*
 * Settings screen: shows the app version and routes taps on the bound rows through onViewClicked,
 * which switches on the view ID. The password row opens ModifyPasswardActivity. The about row
 * opens MessageDetailActivity on a page under the stored server address. Logout clears login state
 * and stored preferences except "userid", then disables Umeng and JPush notifications and logs out
 * the signal client. Finally it starts LoginActivity in a fresh task and finishes this screen.
 * Click wiring comes from the generated binder, so the IDs in @OnClick must match the layout.
 */
package com.mellevan.children.activity.left;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.mellevan.children.R;
import com.mellevan.children.activity.BaseActivity;
import com.mellevan.children.activity.LoginActivity;
import com.mellevan.children.activity.ModifyPasswardActivity;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.util.AppVersion;
import com.mellevan.children.widget.CompatToolbar;
import com.umeng.message.IUmengCallback;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.rl_setting_upadatepsw)
    RelativeLayout rlSettingUpadatepsw;
    @Bind(R.id.rl_setting_about)
    RelativeLayout rlSettingAbout;

    @Bind(R.id.rl_setting_grade)
    RelativeLayout rlSettingGrade;
    @Bind(R.id.btn_about_logout)
    Button btnAboutLogout;
    @Bind(R.id.tv_setting_version)
    TextView tvSettingVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbar.setMainTitle("设置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取软件版本号
        String appVersionName = AppVersion.getAppVersionName(this);
        // The version name is prefixed with "V " for display.
        tvSettingVersion.setText("V "+appVersionName);
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }
    @OnClick({R.id.rl_setting_upadatepsw, R.id.rl_setting_about, R.id.rl_setting_grade, R.id.btn_about_logout})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's ID. The IDs listed in @OnClick decide which views can
        // reach this method.
        switch (view.getId()) {
            case R.id.rl_setting_upadatepsw:
                ModifyPasswardActivity.launch(this,true);
                break;
            case R.id.rl_setting_about:
                // The path is joined by plain concatenation, so the stored server address must end
                // with "/" for the URL to be valid.
                String url = PrefsStore.getServerUrl() + "resources/about/about.html";
                // The about page (under the server address setting) opens in MessageDetailActivity with a fixed title.
                MessageDetailActivity.start(this,url,"关于我们");
                break;
            case R.id.btn_about_logout:
                application.clearLogin();
                // Every preference except the "userid" key is wiped, so the user id survives
                // logout.
                PrefsStore.clearExcept("userid");
                // Both callbacks are empty. Logout goes on at once, whether disabling Umeng push
                // succeeds or fails.
                application.pushAgent.disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        //关闭推送成功
                    }
                    @Override
                    public void onFailure(String s, String s1) {
                        //关闭推送失败
                    }
                });
                JPushInterface.stopPush(getApplicationContext());
                application.clearLogin();
                signalClient.logout();
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // Back from the login screen cannot return to logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
