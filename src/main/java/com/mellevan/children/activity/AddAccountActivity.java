/*
 * Screen for adding an account, with two ways forward: tapping the code row opens a QR scanning
 * screen once camera permission is in place, and touching the account text field hands off to
 * SeekActivity. On Android 6.0 and above the camera permission is requested at runtime with
 * request code 1, and onRequestPermissionsResult resumes the scan when the permission comes back
 * granted. Every way forward out of this screen calls finish, so it does not stay on the back
 * stack behind the next screen.
 */
package com.mellevan.children.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class AddAccountActivity extends BaseActivity {

    @Bind(R.id.lt_main_title)
    TextView ltMainTitle;
    @Bind(R.id.tl_main_tablayout)
    TabLayout tlMainTablayout;
    @Bind(R.id.btn_tollbar_right)
    Button btnTollbarRight;
    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.et_account_account)
    EditText etAccountAccount;
    @Bind(R.id.ll_addaccount_code)
    LinearLayout llAddaccountCode;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_add_account );
        // Binding must come before initToolbar and the listener setup below, because the @Bind
        // fields stay null until it runs.
        ButterKnife.bind( this );
        initToolbar();
        llAddaccountCode.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
//                判断版本是否在6.0以上
                if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.M ){
                    if( ContextCompat.checkSelfPermission( AddAccountActivity.this,
//                            检查是否申请了权限
                            Manifest.permission.CAMERA )
                            !=PackageManager.PERMISSION_GRANTED)
                    {
//                        申请摄像头权限(申请意图,权限列表,请求码)
                        ActivityCompat.requestPermissions( AddAccountActivity.this,
                                new String[]{Manifest.permission.CAMERA},1);
                    }
                    else
                    {
//                        打开二维码扫描界面
                        openScanner();
                    }
                }
                else
                    {
//                    sdk版本低于23,不需要运行时申请权限，直接打开
                    openScanner();
                }

            }
        } );
            // The field works as a launcher rather than an input: a tap and a gain of focus both
            // open SeekActivity and close this screen.
            etAccountAccount.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    SeekActivity.start( AddAccountActivity.this );
                    finish();
                }
            } );
            etAccountAccount.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange( View v,boolean hasFocus )
                {
                    if (hasFocus) {
                        SeekActivity.start( AddAccountActivity.this );
                        finish();
                    }
                }
            });
    }
    /**
     * 打开二维码扫描界面
     */
    private void openScanner() {
        Intent intent = new Intent( this, WeChatCaptureActivity.class);
        startActivity( intent );
        // Because this screen finishes, pressing back in the scanner returns to the screen beneath
        // this one, not to this form.
        finish( );
    }
    private void initToolbar( ) {
        toolbar.setMainTitle("添加账号");
        // setSupportActionBar must run first, because getSupportActionBar returns null until a
        // toolbar has been set as the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Static entry point, so callers do not need to build the Intent themselves.
     */
    public static void launch( Activity context ) {
        context.startActivity( new Intent( context,AddAccountActivity.class ) );
    }

    /**
     * 申请权限结果返回处理
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Code 1 matches the request made by the code row's click listener. A grant leads to
        // openScanner, the same step taken when the permission was already held. A denial, or an
        // empty result array from an interrupted request, only shows a toast.
        switch (requestCode) {
// requestCode即我们申请权限时传入的请求码,根据这个请求码判断是哪个权限申请的结果
            case 1:// 摄像头权限申请返回
// grantResults数据即申请权限后返回的结果集合,当用户允许授权时这个集合有数据,且第一条数据为
//PERMISSION_GRANTED,回调权限申请的方法(如果有多个权限被申请,那么结果有多条数据)
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openScanner();
                } else {
// 用户拒绝授权,提示开启权限
                    showShortToast( "请打开摄像头权限" );
                }

                break;
            default:
                // super already ran above, for every request code.
                break;
        }

    }


}
