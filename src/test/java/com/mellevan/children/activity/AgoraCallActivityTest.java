/*
 * Exercises the outgoing video call screen under Robolectric against a stub server, using
 * signalling and engine objects that record what the screen sends and let the test act as the
 * called peer. Setup stores an avatar URL for the user and logs in again through the login screen.
 * It then opens the call screen from the family detail's video button, so the intent carries a
 * freshly made channel name. Each test moves the paused main looper's clock with idle() to walk
 * the screen's timers. It then checks the signalling log, the CallStateManager state and the call
 * records that /call/add left on the server.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.model.CallHistoryData;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.CallStateManager;
import com.mellevan.children.util.RequestSigner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The outgoing video call placed from a family's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class AgoraCallActivityTest {

    /**
     * Record ids the server starts with; newCalls drops these, so only records written by the call
     * under test remain.
     */
    private static final List<String> SEEDED_CALLS = Arrays.asList("60001", "60002", "60003", "60004");
    private StubServer server;
    private ActivityController<AgoraCallActivity> controller;
    private AgoraAPIOnlySignal signal;
    private AgoraCallActivity call;
    private String channel;

    @Before
    public void setUp() throws Exception {
        // This test needs no signalling login, so the poll is kept off; the calls it adds stay on
        // a server of its own.
        TestSupport.startApp(LoginActivity.class);
        server = TestSupport.startOwnServer();
        TestSupport.login();
        // the user has an avatar on the server and logs in through the login screen, which keeps it
        Map<String, String> update = TestSupport.session("/user/update");
        update.put("headpic", server.getBaseUrl() + "files/avatar-30001.png");
        ApiClient.getInstance().getApiService().updateUser(RequestSigner.signParams(update)).toBlocking().first();
        // Logging in through the screen makes the app read the stored avatar, which later appears
        // in the invite's extra JSON.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.type(login, TestSupport.PHONE, TestSupport.PASSWORD);
        TestSupport.waitUntil(login::isFinishing);
        // Kept so the test can read the invites, refusals and left channels the screen produced
        // and can deliver the peer's replies.
        signal = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "");
        Intent intent = TestSupport.openFromFamilyDetail("10001", R.id.family_detail_video);
        // Saved to compare against the invite, the joined signalling channel and the engine's
        // channel.
        channel = intent.getStringExtra("channel");
        // setup() runs create, start and resume, so the call's timers count from this moment.
        controller = Robolectric.buildActivity(AgoraCallActivity.class, intent).setup();
        call = controller.get();
    }

    @After
    public void tearDown() {
        // Driving the screen through its remaining lifecycle lets it release the engine and
        // signalling before the next test's setup.
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due,
        // which is how the tests walk the call timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /**
     * Type 0, page 1 and a page size of 100 read the whole history in one page, as long as the
     * seeded and new records stay under 100.
     */
    private static List<CallHistoryData.DataBean> callsOnServer() {
        Map<String, Integer> paging = new HashMap<>();
        paging.put("type", 0);
        paging.put("cp", 1);
        paging.put("ps", 100);
        return ApiClient.getInstance().getApiService().getCallHistory(RequestSigner.signParams(TestSupport.session("/call/get")), paging)
                .toBlocking().first().getData();
    }

    /** The call records /call/add made during this test. */
    private List<CallHistoryData.DataBean> newCalls() {
        List<CallHistoryData.DataBean> rows = new ArrayList<>();
        for (CallHistoryData.DataBean row : callsOnServer()) {
            // The record id comes back as an array; only its first element is matched against the
            // seeded ids.
            if (!SEEDED_CALLS.contains(row.getVCallRecordId()[0])) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Waits for the one record of an unanswered call (type 3: not answered, no duration). */
    private void waitForUnansweredRecord() throws Exception {
        // Polls because /call/add is sent off the main thread; exactly one new record is expected
        // per call.
        TestSupport.waitUntil(() -> newCalls().size() == 1);
        assertEquals(3, newCalls().get(0).getType());
        assertEquals("王家机顶盒", newCalls().get(0).getDevicename());
    }

    @Test
    public void answeredCallJoinsTheChannelAndRecordsItsDuration() throws Exception {
        RtcEngine engine = RtcEngine.getCurrent();
        FrameLayout remote = (FrameLayout) call.findViewById(R.id.remote_video_view_container);
        // Before any invite, the local preview runs and the remote container already holds one
        // view. The title shows the friend id, and the state is CONNECTING.
        assertTrue(engine.isPreviewing());
        assertEquals(1, remote.getChildCount());
        assertEquals("10001", ((TextView) call.findViewById(R.id.tv_call_name)).getText().toString());
        assertEquals(CallStateManager.CallState.CONNECTING, CallStateManager.getInstance().getState());

        // At 2900 ms nothing has been sent and at 3000 ms the invite exists, which pins the invite
        // delay to 3 s after the screen opened.
        idle(2900);
        assertNull(signal.getLastInviteSent());
        idle(100);
        AgoraAPIOnlySignal.Invite invite = signal.getLastInviteSent();
        assertEquals(channel, invite.channel);
        assertEquals("10001", invite.account);
        assertEquals(channel, signal.getJoinedChannel());
        // The invite's extra JSON carries the caller type "child", the avatar URL stored in setUp
        // and a 10 s timeout.
        JSONObject extra = new JSONObject(invite.extra);
        assertEquals("child", extra.getString("userType"));
        assertEquals(server.getBaseUrl() + "files/avatar-30001.png", extra.getString("url"));
        assertEquals(10, extra.getInt("timeout"));

        // Accepting shows the call timer and puts the local video view in its container at once,
        // while joining the media channel happens asynchronously.
        signal.peerAcceptsInvite("");
        assertEquals(View.VISIBLE, call.findViewById(R.id.timer).getVisibility());
        assertEquals(1, ((FrameLayout) call.findViewById(R.id.local_video_view_container)).getChildCount());
        TestSupport.waitUntil(() -> engine.isInChannel());
        assertEquals(channel, engine.getChannel());
        // Joining needs a non-empty channel key, which the screen obtains before calling into the
        // engine.
        assertFalse(engine.getChannelKey().isEmpty());

        // another screen opened over the call (a notification) and closed leaves the engine
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertNotNull(RtcEngine.getCurrent());

        // The remote uid's first frame binds the canvas to uid 4242 and replaces the placeholder,
        // so the container still holds one view.
        engine.remoteFirstFrame(4242);
        assertEquals(4242, engine.getRemoteCanvas().uid);
        assertEquals(1, remote.getChildCount());

        // 65 s of talk becomes the duration "01:05" (65 = 1 × 60 + 5), and type 1 marks an
        // answered call.
        idle(65000);
        call.findViewById(R.id.ib_call_refuse).performClick();
        assertFalse(engine.isInChannel());
        assertTrue(call.isFinishing());
        TestSupport.waitUntil(() -> newCalls().size() == 1);
        assertEquals(1, newCalls().get(0).getType());
        assertEquals("01:05", newCalls().get(0).getDuration());
    }

    @Test
    public void busyReplyShowsBusyAfterThreeSecondsAndClosesFiveSecondsLater() throws Exception {
        idle(3000);
        // A busy refusal leaves the signalling channel at once and records the call. The busy
        // state only shows 3 s later, and the screen finishes 5 s after that.
        signal.peerRefusesInvite("{\"type\":\"busy\"}");
        assertTrue(signal.getChannelsLeft().contains(channel));
        waitForUnansweredRecord();
        idle(3000);
        assertEquals(CallStateManager.CallState.PEER_BUSY, CallStateManager.getInstance().getState());
        assertFalse(call.isFinishing());
        idle(5000);
        assertTrue(call.isFinishing());
    }

    @Test
    public void rejectReplyShowsRejectThenCloses() throws Exception {
        idle(3000);
        signal.peerRefusesInvite("{\"type\":\"reject\"}");
        waitForUnansweredRecord();
        idle(3000);
        assertEquals(CallStateManager.CallState.PEER_REJECT, CallStateManager.getInstance().getState());
        idle(5000);
        assertTrue(call.isFinishing());
    }

    @Test
    public void noAnswerEndsTheInviteAtFiveLeftAndClosesAtZero() throws Exception {
        // No end-invite at 22 s but one by 23 s. The state then becomes NO_RESPONSE, and the
        // screen finishes 5 s later.
        idle(3000 + 19000);
        assertTrue(signal.getInvitesEnded().isEmpty());
        idle(1000);
        assertEquals("10001", signal.getInvitesEnded().get(0).account);
        assertEquals(CallStateManager.CallState.NO_RESPONSE, CallStateManager.getInstance().getState());
        waitForUnansweredRecord();
        assertFalse(call.isFinishing());
        idle(5000);
        assertTrue(call.isFinishing());
    }

    @Test
    public void refuseBeforeAnswerEndsTheInviteAndBackDoesNothing() throws Exception {
        idle(3000);
        // Back is ignored, and an incoming invite meanwhile is refused as busy.
        assertTrue(call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Arrives while the outgoing invite is still open; the screen answers it with a refusal
        // whose extra type is "busy" and keeps the call screen open.
        signal.peerInvites("10002_1700000000000", "10002", 78, "");
        assertEquals("busy", new JSONObject(signal.getRefusalsSent().get(0).extra).getString("type"));
        assertFalse(call.isFinishing());

        // Hanging up before an answer ends the invite on the call's channel, leaves that channel,
        // stops the preview and still writes one unanswered record.
        call.findViewById(R.id.ib_call_refuse).performClick();
        assertEquals(channel, signal.getInvitesEnded().get(0).channel);
        assertTrue(signal.getChannelsLeft().contains(channel));
        assertFalse(RtcEngine.getCurrent().isPreviewing());
        assertTrue(call.isFinishing());
        waitForUnansweredRecord();
    }

    @Test
    public void failedInviteIsEndedAndTheChannelLeft() {
        idle(3000);
        // An invite failure reported by signalling is treated like a hang-up: the invite is ended
        // and the channel left.
        signal.peerInviteFails(1, "");
        assertEquals(channel, signal.getInvitesEnded().get(0).channel);
        assertTrue(signal.getChannelsLeft().contains(channel));
    }
}
