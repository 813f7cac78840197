// Stand-in for AutoLayout's AutoLayoutActivity (not served): the base of the app's screens. The
// real one scales layouts to the design size; here it is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
