// Stand-in for the Umeng push SDK's UmengNotifyClickActivity (not served): the screen a push
// notification click opens. It hands the intent that started it (the message JSON under the extra
// "body") to onMessage, which the app overrides.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    public static final String EXTRA_BODY = "body";

    private String body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        deliver(intent);
    }

    private void deliver(Intent intent) {
        if (intent != null) {
            body = intent.getStringExtra(EXTRA_BODY);
            onMessage(intent);
        }
    }

    /**
     * Called with the notification's intent.
     */
    public void onMessage(Intent intent) {
    }

    /**
     * The last message body handed over, or null.
     */
    public String getBody() {
        return body;
    }
}
