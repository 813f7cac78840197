/*
 * A screen that finishes as soon as it is created, after BaseActivity's setup has run; launch
 * starts it in a new task, clearing anything above an existing instance.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 启动后立即结束的空Activity
 */

public class DummyActivity extends BaseActivity {
    public static void launch(Activity activity){
        Intent intent=new Intent(activity,DummyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

}
