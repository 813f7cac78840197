/*
 * Drives the elder health-record list through the real app against the test server: each case logs
 * in, opens one family's detail screen, taps its health row and builds the screen that the click
 * asked for. The list test lays the RecyclerView out before reading its bound rows. It then
 * refreshes through the pull-to-refresh layout and follows a row tap to the next screen. Two cases
 * check that a refresh ends when the server is unreachable or answers another code, and one binds
 * the adapter directly to check a row without a score.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.adapter.HealthRecordAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.HealthElderListData;
import com.mellevan.children.widget.ProgressView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health records of a family, opened from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    @Before
    public void setUp() throws Exception {
        // Login needs the app started first, so every test runs with a session.
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
    }

    /** Taps the health row of the family's detail screen and starts the screen it asks for. */
    private static HealthRecordListActivity openFromFamilyDetail(String groupId) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class)
                .putExtra("friendid", groupId).putExtra("nickname", "外婆家");
        // setup() takes the detail screen through create, start and resume, so its views and click
        // handlers exist before the tap.
        FamilyDetailActivity family = Robolectric.buildActivity(FamilyDetailActivity.class, start).setup().get();
        family.findViewById(R.id.family_detail_health).performClick();
        // The click only records the started Intent. Building the next activity from that Intent
        // carries over exactly the extras the detail screen put in it.
        Intent next = shadowOf(family).getNextStartedActivity();
        return Robolectric.buildActivity(HealthRecordListActivity.class, next).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates row views only during layout. Without measuring it and laying it
        // out at a fixed size, findViewByPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(View row) {
        // Joins the name, the disease text and the score bar's current progress with single
        // spaces, so one string comparison covers all three.
        return ((TextView) row.findViewById(R.id.tv_healthrecord_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_healthrecord_disease)).getText() + " "
                + ((ProgressView) row.findViewById(R.id.pb_healthrecord_healthscore)).getCurrentProgress();
    }

    @Test
    public void listsTheEldersRefreshesAndOpensHealthDataOfARow() throws Exception {
        HealthRecordListActivity activity = openFromFamilyDetail("10002");
        final RecyclerView list = activity.findViewById(R.id.rv_healthrecord);
        // The adapter is set only when the list answer arrives, so its presence marks the end of
        // the first load.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Read before the animation ends, getCurrentProgress would give an in-between value
        // instead of the final score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the score bars' animation
        // 3 chronic diseases and two abnormal readings (score 90); none and all normal
        assertEquals("李德福 3种 90", rowText(row(list, 0)));
        assertEquals("张桂兰 去完善 100", rowText(row(list, 1)));

        final MaterialRefreshLayout refresh = activity.findViewById(R.id.refresh_healthrecord);
        RecyclerView.Adapter before = list.getAdapter();
        refresh.autoRefresh();
        TestSupport.waitUntil(() -> !refresh.isRefreshing());
        // A new adapter instance means the refresh rebuilt the list rather than leaving the old
        // one in place, which shows the reload ran.
        assertTrue(list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1).performClick();
        // Row 1 is the second elder, so the extra must carry that elder's id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HealthDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20004", next.getStringExtra("elderid"));
    }

    @Test
    public void refreshEndsWhenTheServerCannotBeReached() throws Exception {
        int closedPort;
        // Binding to port 0 lets the system choose a free port. The socket closes on leaving the
        // block, so nothing listens on that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Set before the screen opens, so its first load fails too.
        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, "http://127.0.0.1:" + closedPort + "/");
        HealthRecordListActivity activity = openFromFamilyDetail("10002");
        final MaterialRefreshLayout refresh = activity.findViewById(R.id.refresh_healthrecord);
        refresh.autoRefresh();
        // Checked at once so that the wait below proves the flag went from on to off.
        assertTrue(refresh.isRefreshing());
        TestSupport.waitUntil(() -> !refresh.isRefreshing());
        // Neither the first load nor the refresh got an answer, so no adapter was ever set.
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_healthrecord)).getAdapter());
    }

    @Test
    public void refreshEndsOnAnOtherCode() throws Exception {
        PrefsStore.putString("token", "stale"); // the server answers 300
        HealthRecordListActivity activity = openFromFamilyDetail("10002");
        final MaterialRefreshLayout refresh = activity.findViewById(R.id.refresh_healthrecord);
        refresh.autoRefresh();
        assertTrue(refresh.isRefreshing());
        // Passes only if the refresh indicator is cleared after a non-success answer.
        TestSupport.waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void rowWithoutAScoreShowsZero() {
        // The score is an empty string in the JSON, and the expected row text shows that it binds
        // as progress 0.
        HealthElderListData.DataBean elder = new Gson().fromJson("{\"name\":\"张桂兰\",\"health_score\":\"\"}",
                HealthElderListData.DataBean.class);
        HealthRecordAdapter adapter = new HealthRecordAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(elder));
        // A plain FrameLayout parent and view type 0 are all the adapter needs to inflate a row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("张桂兰 去完善 0", rowText(holder.itemView));
    }
}
