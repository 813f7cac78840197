/*
 * Only inflates activity_my_order. It extends AppCompatActivity rather than BaseActivity, so none
 * of that base class's members are available here.
 */
package com.mellevan.children.activity.left;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mellevan.children.R;

public class MyOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
    }
}
