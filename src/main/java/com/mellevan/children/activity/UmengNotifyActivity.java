/*
 * Handles a Umeng notification click: after the base class processes the message, a non-null
 * intent opens the main screen and closes this one.
 */
package com.mellevan.children.activity;

import android.content.Intent;

import com.umeng.message.UmengNotifyClickActivity;

public class UmengNotifyActivity extends UmengNotifyClickActivity {


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        if (intent != null) {
            String body = intent.getStringExtra("body");
            MainActivity.start(this);
            finish();
        }
    }
}
