/*
 * Shows one family's detail screen: start packs the family id and name into the intent, and
 * onCreate reads them back into fields, titles the toolbar and routes six rows to onClick. onClick
 * opens the screen that matches the tapped row, always passing the family id. The remark row is
 * the only one opened for a result. onActivityResult then replaces both the title and the stored
 * nickname, so a video call placed afterwards carries the new name.
 */
package com.mellevan.children.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.widget.CompatToolbar;

/**
 * One family (a set-top box group) from the family list: its name in the title, and rows to its
 * health records, members, relation, leave-message, video call and remark screens.
 */
public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to know that a result came from the remark
     * screen.
     */
    private static final int REQUEST_REMARK = 101;

    private CompatToolbar toolbar;
    private String friendId;
    private String nickname;

    /**
     * The extra keys "friendid" and "nickname" must match the ones onCreate reads back.
     */
    public static void start(Activity activity, String friendid, String nickname) {
        Intent intent = new Intent(activity, FamilyDetailActivity.class);
        intent.putExtra("friendid", friendid);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail);
        // Both extras are null when the screen is started other than through start(), and every
        // row then passes a null id on.
        friendId = getIntent().getStringExtra("friendid");
        nickname = getIntent().getStringExtra("nickname");
        toolbar = (CompatToolbar) findViewById(R.id.toolbar);
        toolbar.setMainTitle(nickname);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Every id here needs a case in onClick, and a row left out of this array never reacts to
        // taps. findViewById returns null for an id missing from the layout, which would throw on
        // the next line.
        int[] rows = {R.id.family_detail_health, R.id.family_detail_member, R.id.family_detail_relation,
                R.id.family_detail_message, R.id.family_detail_video, R.id.family_detail_remark};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_detail_health:
                HealthRecordListActivity.start(this, friendId);
                break;
            case R.id.family_detail_member:
                MemberActivity.launch(this, friendId);
                break;
            case R.id.family_detail_relation:
                RelationActivity.start(this, friendId);
                break;
            case R.id.family_detail_message:
                LeaveMessageActivity.start(this, friendId);
                break;
            case R.id.family_detail_video:
                // A new channel for every call: the caller's id and the time it was placed.
                Intent intent = new Intent(this, AgoraCallActivity.class);
                // For example, user id "42" placing a call at millisecond 123456 gives channel
                // "42_123456". With no stored user id the channel starts with "_".
                intent.putExtra("channel", PrefsStore.getUserId() + "_" + System.currentTimeMillis());
                intent.putExtra("nickname", nickname);
                intent.putExtra("friendid", friendId);
                // Both fall back to empty strings when nothing was stored, so the call screen
                // always receives a non-null value.
                intent.putExtra("headpic", PrefsStore.getString("headpic", ""));
                intent.putExtra("myNickname", PrefsStore.getString("myNickname", ""));
                startActivity(intent);
                break;
            case R.id.family_detail_remark:
                UpdateFriendNickNameActivity.startForResult(this, friendId, REQUEST_REMARK);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 备注修改成功后更新标题
        if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK && data != null) {
            nickname = data.getStringExtra("nickname");
            toolbar.setMainTitle(nickname);
        }
    }
}
