/*
 * Drives the family-members screen under Robolectric against a stub server, opening it the way the
 * family-detail screen does and checking the list rows, the save button and what the server holds
 * afterwards. Each test starts the app at Login and signs in first, so every request the screen
 * makes carries a session. The test that changes a relation on the shared server writes the seeded
 * value back at the end. The off-screen test runs on a server of its own, which is stopped in a
 * finally block. The last test drives the adapter alone, with no activity or server.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.adapter.MemberAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.MemberData;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.RequestSigner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The members of a family, their relations picked from relation.json and saved at once. */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
    }

    /**
     * Taps the member entry of the family-detail screen for the group, checks that the started
     * intent targets MemberActivity, and builds the activity from that same intent so it receives
     * the group id; setup() takes it through create, start and resume.
     */
    private static MemberActivity open(String groupId) {
        Intent intent = TestSupport.openFromFamilyDetail(groupId, R.id.family_detail_member);
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
    }

    /**
     * The row index counts the RecyclerView's attached child views, not adapter positions, so
     * after a scroll row 0 can be a later member.
     */
    private static TextView relationOfRow(RecyclerView list, int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.tv_memberitem_relation);
    }

    @Test
    public void listsMembersAndSavesPickedRelation() throws Exception {
        final MemberActivity activity = open("10001");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_member);
        // Group 10001 is seeded with three members; the list fills only after the server answers,
        // so the test waits for three child views.
        TestSupport.waitUntil(() -> list.getChildCount() == 3);
        assertEquals("您有3个家庭成员", ((TextView) activity.findViewById(R.id.tv_member_number)).getText().toString());
        assertEquals("王建国", ((TextView) list.getChildAt(0).findViewById(R.id.tv_memberitem_name)).getText().toString());
        assertEquals("儿子", relationOfRow(list, 1).getText().toString());

        Button save = (Button) activity.findViewById(R.id.btn_tollbar_right);
        // Save is drawn grey while no relation has changed and turns blue once one has, as the
        // steps below check.
        assertEquals(activity.getResources().getColor(R.color.color_999999), save.getCurrentTextColor());
        list.getChildAt(0).performClick();
        // Choosing the first option in every column of the picker that the row tap opened sets row
        // 0 to the first relation, which reads 父亲.
        OptionsPickerView.getLastShown().select(0, 0, 0);
        assertEquals("父亲", relationOfRow(list, 0).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.color_bule_2968f0), save.getCurrentTextColor());

        save.performClick();
        // The screen finishes only after the save is answered, so waiting for isFinishing ensures
        // the edit reached the server before it is queried directly.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> query = TestSupport.session("/member/getMemberList2");
        query.put("groupid", "10001");
        // Reads the list back with the same signed request the app sends, to show that row 0
        // changed on the server and row 1 kept its value.
        MemberData stored = ApiClient.getInstance().getApiService()
                .getMemberList(RequestSigner.signParams(query)).toBlocking().first();
        assertEquals("父亲", stored.getData().get(0).getRelation());
        assertEquals("儿子", stored.getData().get(1).getRelation());

        // put the seed back for the other tests sharing the stub server
        HashMap<String, String> restore = TestSupport.session("/member/edit_relation");
        restore.put("data", "[{\"memberid\":\"40001\",\"relation\":\"户主\"}]");
        assertEquals(200, ApiClient.getInstance().getApiService()
                .editRelation(RequestSigner.signParams(restore)).toBlocking().first().getCode());
    }

    @Test
    public void saveSendsNothingWhileNothingChanged() throws Exception {
        // Group 10002 has two members and nothing is picked, so save has no change to send.
        final MemberActivity activity = open("10002");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_member);
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        activity.findViewById(R.id.btn_tollbar_right).performClick();
        // Sleeping and then idling the main looper gives any request the click started time to
        // answer and post its result; only after that do the checks show the screen stayed open
        // and no toast appeared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleSessionOpensLogin() throws Exception {
        // A token the server does not accept is stored before the screen opens, so the member
        // request is refused and the app starts Login instead.
        PrefsStore.putString("token", "stale");
        final MemberActivity activity = open("10001");
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The count still reads zero, since no member list arrived.
        assertEquals("您有0个家庭成员", ((TextView) activity.findViewById(R.id.tv_member_number)).getText().toString());
    }

    @Test
    public void relationOfARowOffScreenIsPickedAndSaved() throws Exception {
        // With a server of its own this test can change a relation without writing it back; the
        // finally block stops it even when an assertion fails.
        StubServer own = TestSupport.startOwnServer();
        try {
            TestSupport.login();
            final MemberActivity activity = open("10001");
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_member);
            TestSupport.waitUntil(() -> list.getChildCount() == 3);
            // room for one row, scrolled to the last one
            list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, list.getChildAt(0).getHeight()));
            list.requestLayout();
            list.scrollToPosition(2);
            // Both conditions are awaited because the resize and the scroll each take effect on a
            // later layout pass.
            TestSupport.waitUntil(() -> list.getChildCount() == 1 && list.getChildAdapterPosition(list.getChildAt(0)) == 2);
            list.getChildAt(0).performClick();
            OptionsPickerView.getLastShown().select(0, 0, 0);
            // Idling the looper lets the row rebind with the picked relation before its text is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("父亲", relationOfRow(list, 0).getText().toString());

            activity.findViewById(R.id.btn_tollbar_right).performClick();
            TestSupport.waitUntil(activity::isFinishing);
            HashMap<String, String> query = TestSupport.session("/member/getMemberList2");
            query.put("groupid", "10001");
            List<MemberData.DataBean> stored = ApiClient.getInstance().getApiService()
                    .getMemberList(RequestSigner.signParams(query)).toBlocking().first().getData();
            // Joining the three relations into one string shows all of them in a single failure
            // message; only the third, the scrolled-to row, has changed.
            assertEquals("户主 儿子 父亲", stored.get(0).getRelation() + " " + stored.get(1).getRelation() + " "
                    + stored.get(2).getRelation());
        } finally {
            own.stop();
        }
    }

    @Test
    public void recycledRowShowsNoOldRelation() {
        // Two members parsed with Gson, the second with an empty relation, so binding it after the
        // first shows whether the second bind overwrites the text or keeps it.
        List<MemberData.DataBean> members = Arrays.asList(new Gson().fromJson(
                "[{\"name\":\"王建国\",\"relation\":\"户主\"},{\"name\":\"王小红\",\"relation\":\"\"}]",
                MemberData.DataBean[].class));
        MemberAdapter adapter = new MemberAdapter(RuntimeEnvironment.getApplication(), members);
        // One holder is bound twice, as a RecyclerView does when it recycles a row: first position
        // 0, then position 1, whose empty relation must leave the field empty.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_memberitem_relation)).getText().toString());
    }
}
