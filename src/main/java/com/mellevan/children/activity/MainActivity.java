/*
 * Main screen: a ViewPager fed by FamilyFilialPagerAdapter shows the two tabs, and a fixed set of
 * entry views turn taps into screen launches through onClick. onResume and onPause keep the static
 * isForeground flag in step with visibility, so it is true only while this screen is resumed.
 * familyListSubscriber is shared state that lives on the activity, so a fragment's next
 * family-list load can reach and cancel the previous one.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import rx.Subscriber;

import com.mellevan.children.R;
import com.mellevan.children.activity.left.AccountActivity;
import com.mellevan.children.activity.left.CallHistoryActivity;
import com.mellevan.children.activity.left.MessageCentreActivity;
import com.mellevan.children.activity.left.MyOrderActivity;
import com.mellevan.children.activity.left.SettingActivity;
import com.mellevan.children.adapter.FamilyFilialPagerAdapter;
import com.mellevan.children.model.FriendListData2;
import com.mellevan.children.widget.CompatToolbar;

/**
 * 主界面: tabs 爱家人 / 尽孝心, and the entries to the screens nothing else opens
 * (account, message centre, call history, my orders, settings, add account).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True between onResume and onPause; MyReceiver forwards custom messages only then.
     */
    public static boolean isForeground = false;

    /**
     * The family list request of FamilyFragment, kept here so each load can cancel the last one.
     */
    public Subscriber<FriendListData2> familyListSubscriber;

    /**
     * Without an Activity context the new-task flag is needed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // An Application, Service or receiver context takes this branch, because it has no task
        // for the new screen to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CompatToolbar toolbar = (CompatToolbar) findViewById(R.id.toolbar);
        toolbar.setMainTitle(getString(R.string.main_title));
        toolbar.setNavigationIcon(null); // the root screen has nothing to go back to

        ViewPager viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tablayout);
        // Uses the support fragment manager, so the pages are support fragments. The adapter
        // supplies both the pages and, through its page titles, the tab labels.
        viewPager.setAdapter(new FamilyFilialPagerAdapter(getSupportFragmentManager()));
        // Builds one tab per adapter page and keeps tab selection and swiping in sync. It must
        // follow setAdapter, since the tabs are taken from the adapter present at this call.
        tabLayout.setupWithViewPager(viewPager);

        // Each id needs a case in onClick. findViewById returns null for an id missing from
        // activity_main, which would throw on the next line.
        int[] entries = {R.id.main_account, R.id.main_message_centre, R.id.main_call_history,
                R.id.main_my_order, R.id.main_setting, R.id.main_add_account};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed here are ignored, and every branch starts a new screen on top of
        // this one.
        switch (v.getId()) {
            case R.id.main_account:
                AccountActivity.start(this);
                break;
            case R.id.main_message_centre:
                MessageCentreActivity.start(this);
                break;
            case R.id.main_call_history:
                CallHistoryActivity.start(this);
                break;
            case R.id.main_my_order:
                // My orders has no start helper, so it is launched with a plain intent and no
                // extras.
                startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.main_setting:
                SettingActivity.start(this);
                break;
            case R.id.main_add_account:
                AddAccountActivity.launch(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so the flag turns true only once the activity is resumed.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so nothing that reads the flag during the pause sees it
        // still true.
        isForeground = false;
        super.onPause();
    }
}
