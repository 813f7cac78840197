/*
 * Drives the call history screen under Robolectric against a per-test stub server, after a login
 * that every test starts from. The helpers seed and delete call records through the app's own API
 * service and block on its observable, so the server holds them before the screen opens.
 * openFromMain reaches the screen through the main screen's click, so the launch intent is the
 * app's own. Answers arrive asynchronously, so tests poll the list's adapter with
 * TestSupport.waitUntil. The swipe tests must measure and lay out the list before they can touch
 * its rows.
 */
package com.mellevan.children.activity.left;

import static com.mellevan.children.activity.left.MessageCentreActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.LoginActivity;
import com.mellevan.children.activity.MainActivity;
import com.mellevan.children.adapter.CallHistoryAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.CallHistoryData;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.RequestSigner;
import com.mellevan.children.util.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Call history in pages of 20, refresh, load more, empty placeholder, swipe to delete. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryActivityTest {
    /**
     * Stopped in tearDown; the failed refresh test also stops it early so that the next request
     * fails.
     */
    private StubServer server;
    private String userId;

    /**
     * The app starts first, then the server; login runs once the server is up, and the id it
     * returns is kept as the caller for addCall.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        server = TestSupport.startOwnServer();
        userId = TestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records a call of the logged-in user to a family through the app's ApiService; status 1 answered, 2 not. */
    private BaseResponse addCall(String called, int status) {
        // The session parameters are signed together with caller and called; the record map goes
        // as a separate argument with a fixed duration of 30.
        HashMap<String, String> params = TestSupport.session("/call/add");
        params.put("caller", userId);
        params.put("called", called);
        HashMap<String, Integer> record = new HashMap<>();
        record.put("duration", 30);
        record.put("status", status);
        // toBlocking().first() waits for the single answer, so the record exists before any screen
        // opens, and an error surfaces here rather than in a later assertion.
        return ApiClient.getInstance().getApiService().addCallRecord(RequestSigner.signParams(params), record)
                .toBlocking().first();
    }

    /**
     * Deletes all given ids in one signed request; emptyFirstPageShowsThePlaceholder passes the
     * ids whose deletion empties the history.
     */
    private BaseResponse deleteCalls(String... ids) {
        return ApiClient.getInstance().getApiService().deleteCallHistory(RequestSigner.signParams(TestSupport.session("/call/delete")), ids)
                .toBlocking().first();
    }

    /**
     * The click on the main screen only queues an intent in the shadow; that intent is checked and
     * then used to build and set up the call history activity.
     */
    private static CallHistoryActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_call_history).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CallHistoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallHistoryActivity.class, intent).setup().get();
    }

    /**
     * -1 tells "no adapter yet" apart from an empty adapter; leavingBeforeTheFirstAnswerIgnoresIt
     * relies on this.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void pagesOfTwentyLoadMoreUntilEmptyAndRefresh() throws Exception {
        // unanswered and answered calls to 外婆家 in turn: 21 rows of their own
        for (int i = 0; i < 21; i++) {
            // i % 2 == 0 gives status 2 for i = 0, 2, …, 20 and status 1 otherwise: 11 unanswered
            // and 10 answered, alternating so that no two unanswered calls sit next to each other
            // and get grouped into one row.
            assertEquals(200, addCall("10002", i % 2 == 0 ? 2 : 1).getCode());
        }
        CallHistoryActivity activity = openFromMain();
        final ListView list = activity.findViewById(R.id.smlv_callhistroy);
        MaterialRefreshLayout refresh = activity.findViewById(R.id.refresh_callhistory);
        // Newest first, so the first page of 20 holds only calls added here; with the 4 rows
        // already present, the history has 25.
        TestSupport.waitUntil(() -> rows(list) == 20);
        assertEquals("外婆家", rowText(list, 0, R.id.tv_callhistroy_themeName));

        refresh.autoRefreshLoadMore();
        // Load more appends the remaining 5 rows (21 added plus 4 existing is 25), which puts the
        // oldest at index 24.
        TestSupport.waitUntil(() -> rows(list) == 25);
        // the oldest seeded call: an answered call to 王家机顶盒, its first two elders as tags
        assertEquals("王家机顶盒", rowText(list, 24, R.id.tv_callhistroy_themeName));
        assertEquals("05:25", rowText(list, 24, R.id.tv_callhistroy_duration));
        assertEquals("王建国", rowText(list, 24, R.id.tv_callhistroy_family1));
        assertEquals("李秀英", rowText(list, 24, R.id.tv_callhistroy_family2));

        // A third page comes back empty: the screen shows the toast, turns load more off and keeps
        // its 25 rows.
        refresh.autoRefreshLoadMore();
        TestSupport.waitUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isLoadMore());
        assertEquals(25, rows(list));

        // Refresh goes back to page one and replaces the 25 rows by 20; the wait also checks
        // isRefreshing, so the assertions run only after the refresh has finished.
        refresh.autoRefresh();
        TestSupport.waitUntil(() -> rows(list) == 20 && !refresh.isRefreshing());
        assertTrue(refresh.isLoadMore());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_callhistory_null).getVisibility());
    }

    /** A finger put on row position and moved left by dx pixels, then lifted. */
    private static void swipeLeft(ListView list, int position, int dx) {
        // position is an adapter position; subtracting the first visible one gives the child
        // index, which needs a laid-out list.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share the row's middle y. The down is at x 900 and each move goes 20 px
        // further left: for dx 60, the moves fall at 880, 860 and 840 and the up at 840.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int x = 880; x >= 900 - dx; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 900 - dx, y, 0));
    }

    @Test
    public void swipeShowsDeleteWhichRemovesTheRowOnTheServer() throws Exception {
        CallHistoryActivity activity = openFromMain();
        final ListView list = activity.findViewById(R.id.smlv_callhistroy);
        // The 4 rows are the history present before this test adds anything.
        TestSupport.waitUntil(() -> rows(list) == 4);
        // The time of row 2 identifies that row once the delete shifts it up to position 1.
        String third = rowText(list, 2, R.id.tv_callhistroy_time);
        // Without an exact measure and layout the list has no child views, so getChildAt and the
        // touch events would have nothing to hit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        ViewGroup row = (ViewGroup) list.getChildAt(1);
        swipeLeft(list, 1, ViewUtils.dpToPx(60));
        // The row's second child holds the delete button. After a 60 dp drag the row is scrolled
        // by the button's full 90 dp width, so a partial drag opens the menu completely.
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals(delete.getWidth(), row.getScrollX());
        assertEquals(ViewUtils.dpToPx(90), delete.getWidth());
        delete.performClick();
        // The adapter drops the row once the delete is answered; the refresh afterwards still
        // shows 3 rows with the same row at 1, so the server removed it too.
        TestSupport.waitUntil(() -> rows(list) == 3);
        assertEquals(third, rowText(list, 1, R.id.tv_callhistroy_time));
        ((MaterialRefreshLayout) activity.findViewById(R.id.refresh_callhistory)).autoRefresh();
        TestSupport.waitUntil(() -> rows(list) == 3);
        assertEquals(third, rowText(list, 1, R.id.tv_callhistroy_time));
    }

    @Test
    public void consecutiveUnansweredCallsShowAsOneRowWhoseDeleteRemovesThemAll() throws Exception {
        // Two unanswered calls in a row to the same target, with nothing added between them.
        assertEquals(200, addCall("10001", 2).getCode());
        assertEquals(200, addCall("10001", 2).getCode());
        CallHistoryActivity activity = openFromMain();
        final ListView list = activity.findViewById(R.id.smlv_callhistroy);
        // 5 rows, not 6: the 4 existing rows plus one row for both new calls, whose name carries
        // the count in brackets.
        TestSupport.waitUntil(() -> rows(list) == 5);
        // newest first; the seeded call of today may be later in the day than these two
        int grouped = rowText(list, 0, R.id.tv_callhistroy_themeName).equals("王家机顶盒(2)") ? 0 : 1;
        assertEquals("王家机顶盒(2)", rowText(list, grouped, R.id.tv_callhistroy_themeName));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        ViewGroup row = (ViewGroup) list.getChildAt(grouped);
        swipeLeft(list, grouped, ViewUtils.dpToPx(60));
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // One delete on the grouped row takes the adapter from 5 rows down to 4.
        TestSupport.waitUntil(() -> rows(list) == 4);
        // the server lost both records: a reload shows the four seeded rows
        MaterialRefreshLayout refresh = activity.findViewById(R.id.refresh_callhistory);
        refresh.autoRefresh();
        // The wait is on isRefreshing rather than on a row count, because the count is already 4
        // and would pass before the reload.
        TestSupport.waitUntil(() -> !refresh.isRefreshing());
        assertEquals(4, rows(list));
        // With the grouped calls gone, the last row is the seeded call to the same target, shown
        // plain without a count.
        assertEquals("王家机顶盒", rowText(list, 3, R.id.tv_callhistroy_themeName));
    }

    @Test
    public void emptyFirstPageShowsThePlaceholder() throws Exception {
        // The delete is sent before the screen opens, so the first page comes back empty.
        assertEquals(200, deleteCalls("60001", "60002", "60003", "60004").getCode());
        CallHistoryActivity activity = openFromMain();
        final View placeholder = activity.findViewById(R.id.ll_callhistory_null);
        // An empty first page hides the refresh layout, shows the placeholder and still gives the
        // no-more-data toast.
        TestSupport.waitUntil(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_callhistory).getVisibility());
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRefreshKeepsTheListInStep() throws Exception {
        CallHistoryActivity activity = openFromMain();
        final ListView list = activity.findViewById(R.id.smlv_callhistroy);
        MaterialRefreshLayout refresh = activity.findViewById(R.id.refresh_callhistory);
        TestSupport.waitUntil(() -> rows(list) == 4);
        // With the server stopped, the refresh request fails, and the wait is for the failure to
        // end the refresh indicator.
        server.stop();
        refresh.autoRefresh();
        TestSupport.waitUntil(() -> !refresh.isRefreshing());
        // the rows the list view lays out are the adapter's (else a swipe-delete indexes past them)
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void leavingBeforeTheFirstAnswerIgnoresIt() throws Exception {
        // Created, started and resumed without setup's visible step, then destroyed at once,
        // before the first page's answer can arrive.
        ActivityController<CallHistoryActivity> controller = Robolectric.buildActivity(CallHistoryActivity.class).create().start().resume();
        controller.pause().stop().destroy();
        // The sleep gives the request time to be answered, and idle then runs whatever it posted
        // to the main looper; an adapter still unset (-1) shows that a late answer does not fill a
        // destroyed screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, rows(controller.get().findViewById(R.id.smlv_callhistroy)));
    }

    @Test
    public void recycledRowOfACallWithoutDurationShowsNone() {
        // No server is involved: the adapter is built directly on two rows parsed from JSON, the
        // second one without a duration.
        Gson gson = new Gson();
        CallHistoryAdapter adapter = new CallHistoryAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{\"devicename\":\"外婆家\",\"count\":1,\"type\":1,\"tags\":[],\"duration\":\"05:25\"}", CallHistoryData.DataBean.class),
                gson.fromJson("{\"devicename\":\"外婆家\",\"count\":1,\"type\":3,\"tags\":[]}", CallHistoryData.DataBean.class)));
        View row = adapter.getView(0, null, null);
        // Passing row as the convert view reuses the view bound to the first item, so the 05:25 it
        // held must be cleared.
        adapter.getView(1, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_callhistroy_duration)).getText().toString());
    }

    @Test
    public void staleTokenLogsOut() throws Exception {
        // A token the server does not hold makes the screen's first request answer with the logout
        // dialog.
        PrefsStore.putString("token", "replaced-by-another-login");
        Robolectric.buildActivity(CallHistoryActivity.class).setup();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备登录，请重新登录",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
