/*
 * Tests the health data screen for one elder against seeded server data. It covers the profile
 * fields, the normal and abnormal reading counts, the animated health score, the blood chart for
 * today, 7, 14 and 30 days, the three monitor charts and the toolbar's way to the editor. open()
 * builds the screen and waits for its network replies. chart() turns a fragment's LineChart into a
 * comparable string, and day() builds the MM-dd labels relative to today, so the expected strings
 * follow the clock. Two further tests drive the blood fragment with the answer still pending and a
 * local server whose score field is empty.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.adapter.HealthMonitorPagerAdapter;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.fragment.HealthBooldDataFragment;
import com.mellevan.children.widget.ProgressView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** One elder's profile, counts, score and charts, and the way to the editor. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
    }

    /**
     * Opened by class name so the same intent shape works from other tests, such as the editor's,
     * which call this helper.
     */
    static HealthDataActivity open(String elderId) throws Exception {
        Intent intent = new Intent().setClassName("com.mellevan.children", HealthDataActivity.class.getName())
                .putExtra("elderid", elderId);
        final HealthDataActivity a = Robolectric.buildActivity(HealthDataActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.vp_healthdata);
        // The pager adapter and a name after the bare "姓名:" label both come from replies, so both
        // are awaited.
        TestSupport.waitUntil(() -> pager.getAdapter() != null && !text(a, R.id.tv_healthdata_familyname).equals("姓名:"));
        return a;
    }

    static String text(HealthDataActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** "x labels|values of set 0|values of set 1..." of the chart in the fragment's view. */
    private static String chart(Fragment f) {
        LineData data = ((LineChart) f.getView().findViewById(R.id.lineChart)).getData();
        // Output looks like "x1,x2|label:v1,v2|label:v1,v2"; values are cast to int, so 66.5 would
        // appear as 66.
        StringBuilder s = new StringBuilder(String.join(",", data.getXVals()));
        for (ILineDataSet set : data.getDataSets()) {
            s.append("|").append(set.getLabel()).append(":");
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Each entry's x index must equal its position, so a gap or reordering in the data
                // fails here rather than shifting the string.
                assertEquals(i, set.getEntryForIndex(i).getXIndex());
                s.append(i == 0 ? "" : ",").append((int) set.getEntryForIndex(i).getVal());
            }
        }
        return s.toString();
    }

    private static String day(int daysAgo) {
        // The seeded readings are dated relative to today, and the chart labels use MM-dd, so the
        // expected labels are built the same way.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    /** The blood fragment's chart page now shown. */
    private static Fragment shownBloodPage(Fragment blood) {
        // The blood fragment shows one chart page at a time and hides the others, so the first
        // visible child is the current page, or null before any is added.
        for (Fragment f : blood.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void showsProfileCountsScoreAndSeedReadingsInEveryChart() throws Exception {
        HealthDataActivity a = open("20001");
        assertEquals("姓名:王建国 年龄:73岁 血型:  A型 身高:  168(cm) 体重:  66.5(kg) 腰围:  88.0(cm) 高血压 糖尿病 ",
                text(a, R.id.tv_healthdata_familyname) + " " + text(a, R.id.tv_hd_age) + " " + text(a, R.id.tv_healthdata_blood)
                        + " " + text(a, R.id.tv_healthdata_stature) + " " + text(a, R.id.tv_healthdata_weight)
                        + " " + text(a, R.id.tv_healthdata_waistline) + " " + text(a, R.id.tv_healthdata_disease1)
                        + " " + text(a, R.id.tv_healthdata_disease2) + " " + text(a, R.id.tv_healthdata_disease3));
        // 10 readings, 2 abnormal (146/92, 150/95/104); the newest is 132/84; score 100 - 2 * 5
        assertEquals("8 2 132 84", text(a, R.id.tv_healthdata_normal) + " " + text(a, R.id.tv_healthdata_abnormal)
                + " " + text(a, R.id.tv_healthdata_height) + " " + text(a, R.id.tv_healthdata_low));
        // The score bar animates toward its value; 3 s of looper time lets it reach 90 (100 − 2 ×
        // 5).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(90, ((ProgressView) a.findViewById(R.id.pb_healthdata_healthscore)).getCurrentProgress());

        // blood tab: today, then 7 / 14 / 30 days (the newest 7 of the eight older readings, then all, oldest first)
        final ViewPager pager = (ViewPager) a.findViewById(R.id.vp_healthdata);
        HealthMonitorPagerAdapter adapter = (HealthMonitorPagerAdapter) pager.getAdapter();
        final Fragment blood = adapter.getItem(0);
        TestSupport.waitUntil(() -> shownBloodPage(blood) != null);
        // Today's two readings, with sets in the order heart rate, low pressure, high pressure.
        assertEquals(day(0) + " 07:30," + day(0) + " 12:10|心率:78,72|低压:92,84|高压:146,132", chart(shownBloodPage(blood)));
        LineChart today = shownBloodPage(blood).getView().findViewById(R.id.lineChart);
        // Index 1 is the second point, and dataset 2 is the third set, high pressure, so the
        // marker reads the 12:10 time and 132.
        today.highlightValue(1, 2); // a tap on the second high-pressure point shows its time and value
        assertEquals(day(0) + " 12:10\n132", ((TextView) today.getMarkerView().findViewById(R.id.tv_marker_content)).getText().toString());
        String newest7 = day(15) + " 08:00," + day(12) + " 07:40," + day(8) + " 08:10," + day(5) + " 08:20," + day(3) + " 07:50,"
                + day(2) + " 08:05," + day(1) + " 08:00|心率:69,71,76,68,74,104,70|低压:81,83,88,80,85,95,82|高压:127,130,138,126,135,150,128";
        // The full list is the 7-day list with the oldest reading, 20 days back with values
        // 67/79/124, put in front of each row.
        String all = day(20) + " 07:55," + newest7.replace("|心率:", "|心率:67,").replace("|低压:", "|低压:79,").replace("|高压:", "|高压:124,");
        // The 14-day and 30-day buttons both show all eight older readings, as asserted here.
        String[] expected = {newest7, all, all};
        int[] buttons = {R.id.rb_healthdata_7day, R.id.rb_healthdata_14day, R.id.rb_healthdata_30day};
        for (int i = 0; i < buttons.length; i++) {
            blood.getView().findViewById(buttons[i]).performClick();
            // The button handler redraws through posted work, so the looper is idled before the
            // chart is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], chart(shownBloodPage(blood)));
        }

        // the monitor tabs, oldest reading first
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tl_healthdata);
        assertEquals("血压监测 体动监测 呼吸心率 深浅睡眠", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        // Selecting the last tab runs the pager so that all monitor fragments have views to read
        // charts from.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        String times = day(1) + " 01:00," + day(1) + " 03:00," + day(1) + " 05:00," + day(0) + " 01:00," + day(0) + " 03:00,"
                + day(0) + " 05:00";
        assertEquals(times + "|体动:4320,3830,6070,4740,3550,5860", chart(adapter.getItem(1)));
        assertEquals(times + "|心率:61,60,70,62,58,66|呼吸:15,14,18,15,14,17", chart(adapter.getItem(2)));
        assertEquals(day(4) + "," + day(3) + "," + day(2) + "," + day(1) + "," + day(0)
                + "|深度睡眠:100,120,80,110,95|轻度睡眠:250,230,300,240,260", chart(adapter.getItem(3)));
        // a page whose view is rebuilt (as when it comes back from the back stack) draws the same chart
        FragmentManager pages = a.getSupportFragmentManager();
        // Detach and attach rebuild each page's view; the chart drawn after must match the one
        // before.
        for (int i = 1; i <= 3; i++) {
            String drawn = chart(adapter.getItem(i));
            pages.beginTransaction().detach(adapter.getItem(i)).commitNow();
            pages.beginTransaction().attach(adapter.getItem(i)).commitNow();
            assertEquals(drawn, chart(adapter.getItem(i)));
        }

        // the toolbar button opens the editor for this elder
        a.findViewById(R.id.btn_tollbar_right).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditRecordActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("20001", next.intent.getStringExtra("elderid"));
        // The editor is started for a result with request code 1, which the editor test relies on
        // to pass its result back.
        assertEquals(1, next.requestCode);
    }

    @Test
    public void bloodTabTappedOrScreenLeftBeforeTheAnswer() throws Exception {
        Intent intent = new Intent().setClassName("com.mellevan.children", HealthDataActivity.class.getName())
                .putExtra("elderid", "20001");
        ActivityController<HealthDataActivity> screen = Robolectric.buildActivity(HealthDataActivity.class, intent).setup();
        // A separate blood fragment, outside the pager, whose request is still pending because the
        // paused looper has not run.
        HealthBooldDataFragment blood = new HealthBooldDataFragment();
        Bundle args = new Bundle();
        args.putString("elderid", "20001");
        blood.setArguments(args);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, blood).commitNow();
        // the main looper is paused, so no answer has arrived yet
        blood.getView().findViewById(R.id.rb_healthdata_7day).performClick();
        // Tapping 7 days before data exists leaves today selected.
        assertTrue(((RadioButton) blood.getView().findViewById(R.id.rb_healthdata_today)).isChecked());

        // the answer is dropped, not drawn into the gone fragment (its callback logs under this tag;
        // the pager's own blood page got its answer during setup)
        int answered = ShadowLog.getLogsForTag("HealthBooldData").size();
        screen.destroy(); // pause() and stop() would turn the looper, and the answer could arrive before
        // Gives the network reply time to be posted to the main looper, so the idle below would
        // deliver it if it were still listened for.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answered, ShadowLog.getLogsForTag("HealthBooldData").size());
    }

    @Test
    public void unreadableScoreRunsToZero() throws Exception {
        // a server whose blood answer has an empty health score; other requests get code 500
        String bloodAnswer = "{\"code\":200,\"data\":{\"boold\":{\"normal_count\":3,\"today_blood_data\":[],"
                + "\"other_blood_data\":[]},\"healthData\":{\"name\":\"王建国\",\"age\":73,\"health_score\":\"\"}}}";
        // Port 0 picks a free port; the handler reads the whole request body so it can route on
        // its content.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) {
                request.write(b);
            }
            // Only a request whose body names getBloodList gets the blood answer; everything else
            // gets code 500, so the other parts of the screen fail.
            byte[] answer = (request.toString("UTF-8").contains("getBloodList") ? bloodAnswer : "{\"code\":500}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            // Points the app's API base URL at this server for the rest of the test.
            PrefsStore.putString(PrefsStore.KEY_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Intent intent = new Intent().setClassName("com.mellevan.children", HealthDataActivity.class.getName())
                    .putExtra("elderid", "20001");
            final HealthDataActivity a = Robolectric.buildActivity(HealthDataActivity.class, intent).setup().get();
            // A normal count of "3" shows the blood answer was applied, and the 3 s idle lets the
            // score animation finish.
            TestSupport.waitUntil(() -> text(a, R.id.tv_healthdata_normal).equals("3"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("姓名:王建国", text(a, R.id.tv_healthdata_familyname));
            // An empty health_score string leaves the bar at 0 instead of breaking the rest of the
            // screen, since the name still shows.
            assertEquals(0, ((ProgressView) a.findViewById(R.id.pb_healthdata_healthscore)).getCurrentProgress());
        } finally {
            // Stops with no delay in finally, so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
