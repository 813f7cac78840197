// Stand-in for the Umeng push SDK's UmengNotifyClickActivity (not served): the screen a push
// notification click opens. It hands the intent that started it (the message JSON under the extra
// "body") to onMessage, which the app overrides.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            onMessage(intent);
        }
    }

    /**
     * Called with the notification's intent.
     */
    public void onMessage(Intent intent) {
    }
}
