/*
 * Exercises the main screen against the test server: its two tabs, the family list with its rows
 * and empty placeholders, the entries that start other screens, and the foreground flag that
 * follows resume and pause. Other cases register a fresh user to see the empty state and then the
 * bound family after a manual refresh. They also check that the refresh spinner stops on a stale
 * token or an unreachable server, and that destroying the screen mid-load unsubscribes the list
 * request. Every case treats the fragment's spinner stopping as the sign that the list request was
 * answered.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.left.AccountActivity;
import com.mellevan.children.activity.left.CallHistoryActivity;
import com.mellevan.children.activity.left.MessageCentreActivity;
import com.mellevan.children.activity.left.MyOrderActivity;
import com.mellevan.children.activity.left.SettingActivity;
import com.mellevan.children.application.BaseApplication;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.fragment.FamilyFragment;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.Logindata;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.network.ApiService;
import com.mellevan.children.util.PasswordEncoder;
import com.mellevan.children.util.RequestSigner;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen, its two tabs, the family list and the entries to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens Main and waits until the family list has answered (the spinner stopped). */
    private static MainActivity openMain(ActivityController<MainActivity> controller) throws Exception {
        // setup() runs create, start and resume, which starts the first family-list request.
        final MainActivity main = controller.setup().get();
        final SwipeRefreshLayout spinner = main.findViewById(R.id.srl_fragment_refresh);
        TestSupport.waitUntil(() -> !spinner.isRefreshing());
        return main;
    }

    private static String rowText(MainActivity main, int row, int id) {
        RecyclerView list = main.findViewById(R.id.rv_fragment_family);
        // Rows exist only after layout, and with the list unscrolled a child's index equals its
        // row position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static FamilyFragment familyFragment(MainActivity main) {
        // Takes the first fragment the activity holds to be the family fragment.
        return (FamilyFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void listsFamiliesOpensDetailAndEveryEntry() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = openMain(controller);
        // The flag is true after resume, and the end of this test shows it turns false on pause.
        assertTrue(MainActivity.isForeground);
        assertNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        assertEquals("爱家人", tabs.getTabAt(0).getText());
        assertEquals("尽孝心", tabs.getTabAt(1).getText());
        // The filial tab has nothing for this user, so its placeholder shows. The family list has
        // rows, so its own placeholder is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fragment_filial_null).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_fragment_family_null).getVisibility());

        assertEquals("王家机顶盒", rowText(main, 0, R.id.tv_fragmentfamily_themeName));
        assertEquals("视频连接", rowText(main, 0, R.id.tv_fragmentfamily_state));
        assertEquals("外婆家", rowText(main, 1, R.id.tv_fragmentfamily_themeName));
        assertEquals("离线", rowText(main, 1, R.id.tv_fragmentfamily_state));
        ((RecyclerView) main.findViewById(R.id.rv_fragment_family)).getChildAt(1).performClick();
        // getNextStartedActivity removes the Intent it returns, so each later check sees only the
        // screen started by its own click.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10002", detail.getStringExtra("friendid"));
        assertEquals("外婆家", detail.getStringExtra("nickname"));

        // entries and screens are parallel arrays: a click on entries[i] must start screens[i].
        int[] entries = {R.id.main_account, R.id.main_message_centre, R.id.main_call_history,
                R.id.main_my_order, R.id.main_setting, R.id.main_add_account};
        Class<?>[] screens = {AccountActivity.class, MessageCentreActivity.class, CallHistoryActivity.class,
                MyOrderActivity.class, SettingActivity.class, AddAccountActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        controller.pause();
        assertFalse(MainActivity.isForeground);
    }

    @Test
    public void newUserSeesPlaceholderAndRefreshShowsBoundFamily() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        // A user of its own, with no family yet.
        ApiService api = ApiClient.getInstance().getApiService();
        // Eight digits from the clock keep the number new on each run. For example, nanoTime
        // 123456789012 gives 123456789012 % 100000000 = 56789012 and the phone 13956789012, and
        // %08d pads smaller remainders with leading zeros.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "/user/request_ver_code");
        params.put("telephone", phone);
        // A code must be requested before registering, and the test server keeps the last code
        // sent to each phone for lastCode to return.
        api.requestVerCode(RequestSigner.signParams(params)).toBlocking().first();
        params = new HashMap<>();
        params.put("method", "/user/register");
        params.put("telephone", phone);
        params.put("password", PasswordEncoder.encode("abc123"));
        params.put("ver_code", TestSupport.server().lastCode(phone));
        BaseResponse<Logindata> user = api.register(RequestSigner.signParams(params)).toBlocking().first();
        // The new session is stored directly, without going through the login screen.
        BaseApplication.getInstance().setUserInfo(user.getData().getUserid(), user.getData().getToken());

        MainActivity main = openMain(Robolectric.buildActivity(MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fragment_family_null).getVisibility());
        // With no family, the list is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rv_fragment_family).getVisibility());

        params = TestSupport.session("/friend/addRelation");
        params.put("elderid", "20005");
        // 200 is the success code, and the family bound here must appear after the refresh.
        assertEquals(200, api.addRelation(RequestSigner.signParams(params)).toBlocking().first().getCode());
        final SwipeRefreshLayout spinner = main.findViewById(R.id.srl_fragment_refresh);
        // Calling onRefresh directly doesn't turn the spinner on, so it is set by hand. The wait
        // then shows that the answer handling cleared it.
        spinner.setRefreshing(true);
        familyFragment(main).onRefresh();
        TestSupport.waitUntil(() -> !spinner.isRefreshing());
        assertEquals(View.GONE, main.findViewById(R.id.ll_fragment_family_null).getVisibility());
        assertEquals("赵家机顶盒", rowText(main, 0, R.id.tv_fragmentfamily_themeName));
    }

    @Test
    public void spinnerStopsOnStaleTokenAndWhenServerIsUnreachable() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
        MainActivity main = openMain(Robolectric.buildActivity(MainActivity.class));
        // 300: the spinner stops, the rows stay.
        PrefsStore.putString("token", "stale");
        final SwipeRefreshLayout spinner = main.findViewById(R.id.srl_fragment_refresh);
        spinner.setRefreshing(true);
        familyFragment(main).onRefresh();
        TestSupport.waitUntil(() -> !spinner.isRefreshing());
        // The rows from the first load are kept.
        assertEquals("王家机顶盒", rowText(main, 0, R.id.tv_fragmentfamily_themeName));

        // No answer at all: the spinner stops and no placeholder shows.
        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, "http://127.0.0.1:1/");
        MainActivity offline = openMain(Robolectric.buildActivity(MainActivity.class));
        // The placeholder stays hidden because no empty answer ever arrived.
        assertEquals(View.GONE, offline.findViewById(R.id.ll_fragment_family_null).getVisibility());
    }

    @Test
    public void leavingBeforeTheListAnswersCancelsTheLoad() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = openMain(controller);
        // Starts another request, which is still in flight when the screen goes away.
        familyFragment(main).onRefresh();
        controller.pause().stop().destroy(); // before the answer is taken
        // Destroying the screen must unsubscribe the list subscriber, so a late answer no longer
        // reaches it.
        assertTrue(main.familyListSubscriber.isUnsubscribed());
        // Gives a late answer time to arrive and the main looper a turn to run it. The test passes
        // only if nothing throws.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
