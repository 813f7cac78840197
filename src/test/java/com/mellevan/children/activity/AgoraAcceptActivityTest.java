/*
 * Drives an incoming video call from start to finish: a simulated invite arrives while
 * FamilyDetailActivity is in front, the accept screen opens 200 ms later, and each test then
 * accepts, refuses or hangs up, or has the caller end or leave. Every activity built through open
 * is kept in screens and torn down in tearDown, so a test that closes a screen itself removes it
 * from the list first. Time is moved forward on the main looper with idle, which is why delayed
 * steps are checked at exact millisecond marks.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.util.CallStateManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

/** An incoming video call, from the signalling callback of the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class AgoraAcceptActivityTest {

    /**
     * The channel the invite carries; it is expected back in the accept intent, in the joined
     * channel and among the channels left.
     */
    private static final String CHANNEL = "10001_1700000000000";
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Controllers of every screen a test opened, destroyed in order in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private AgoraAPIOnlySignal signal;
    private FamilyDetailActivity family;

    @Before
    public void setUp() throws Exception {
        // This test needs no signalling login, so the poll is kept off.
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
        signal = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "");
        // The family screen is the one in front when the call rings, so the accept intent is
        // started from it.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class)
                .putExtra("friendid", "10001").putExtra("nickname", "王家机顶盒");
        family = open(FamilyDetailActivity.class, detail);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // pause, stop and destroy in lifecycle order, so no screen outlives its test.
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static void idle(long ms) {
        // idleFor advances the looper clock and runs every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The set-top box of family 10001 calls; the accept screen opens 200 ms later. */
    private AgoraAcceptActivity ring() {
        signal.peerInvites(CHANNEL, "10001", 77, "{\"name\":\"王家机顶盒\"}");
        // At 199 ms nothing has been started yet, at 200 ms the accept intent has;
        // peekNextStartedActivity leaves it queued, getNextStartedActivity takes it.
        idle(199);
        assertNull(shadowOf(family).peekNextStartedActivity());
        idle(1);
        Intent intent = shadowOf(family).getNextStartedActivity();
        assertEquals(AgoraAcceptActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CHANNEL, intent.getStringExtra("channel"));
        assertEquals("10001", intent.getStringExtra("account"));
        // The invite's extra reaches the accept screen unchanged.
        assertEquals("{\"name\":\"王家机顶盒\"}", intent.getStringExtra("extra"));
        return open(AgoraAcceptActivity.class, intent);
    }

    @Test
    public void acceptedCallJoinsAfterTheCameraIsGrantedAndHangUpLeaves() throws Exception {
        AgoraAcceptActivity accept = ring();
        RtcEngine engine = RtcEngine.getCurrent();
        // While the accept screen rings, CallStateManager reports RING.
        assertEquals(CallStateManager.CallState.RING, CallStateManager.getInstance().getState());
        TextView name = (TextView) accept.findViewById(R.id.tv_accept_name);
        TestSupport.waitUntil(() -> "王家机顶盒".equals(name.getText().toString()));

        // No camera permission yet: it is asked for; a refusal only tells the user.
        accept.findViewById(R.id.ib_accept_accept).performClick();
        // The accept screen asks with request code 12, and the results below are delivered by hand
        // with that code.
        assertEquals(12, shadowOf(accept).getLastRequestedPermission().requestCode);
        accept.onRequestPermissionsResult(12, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开摄像头权限", ShadowToast.getTextOfLatestToast());
        // After a denial no invite has been accepted.
        assertTrue(signal.getInvitesAccepted().isEmpty());

        idle(1000);
        accept.findViewById(R.id.ib_accept_accept).performClick();
        // This time the grant is recorded before the result arrives, so the screen goes ahead with
        // the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        accept.onRequestPermissionsResult(12, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        // Accepting joins the signalling channel and accepts the invite from 10001 at once; the
        // media engine joins only after its channel key has arrived, hence the wait.
        assertEquals(CHANNEL, signal.getJoinedChannel());
        assertEquals("10001", signal.getInvitesAccepted().get(0).account);
        TestSupport.waitUntil(() -> engine.isInChannel());
        assertEquals(CHANNEL, engine.getChannel());
        assertFalse(engine.getChannelKey().isEmpty());

        // The uid 77 that came with the invite becomes the remote video canvas on that peer's
        // first frame.
        engine.remoteFirstFrame(77);
        assertEquals(77, engine.getRemoteCanvas().uid);

        accept.findViewById(R.id.ib_accept_over).performClick();
        // Hanging up leaves both the media channel and the signalling channel and finishes the
        // screen.
        assertFalse(engine.isInChannel());
        assertTrue(signal.getChannelsLeft().contains(CHANNEL));
        assertTrue(accept.isFinishing());
    }

    @Test
    public void screenClosedBeforeTheChannelKeyArrivesJoinsNothing() throws Exception {
        AgoraAcceptActivity accept = ring();
        RtcEngine engine = RtcEngine.getCurrent();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        accept.findViewById(R.id.ib_accept_accept).performClick();
        // Taken out of screens so tearDown doesn't destroy it a second time; it is destroyed right
        // after accepting, before the key request has answered.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // A real sleep gives the background key request time to finish; idle(0) then runs whatever
        // it posted, which must not join.
        Thread.sleep(500);
        idle(0);
        assertFalse(engine.isInChannel());
    }

    @Test
    public void callerLeavingAfterANewerScreenClosedClosesTheCall() throws Exception {
        AgoraAcceptActivity accept = ring();
        // a newer screen (a notification's) opens over the call and closes again
        ActivityController<?> call = screens.get(screens.size() - 1);
        // Mirrors a newer screen covering the call: the call pauses, the newer screen resumes and
        // then pauses, the call resumes, and only then is the newer screen destroyed.
        call.pause();
        ActivityController<MainActivity> newer = Robolectric.buildActivity(MainActivity.class).setup();
        newer.pause();
        call.resume();
        newer.stop().destroy();
        signal.peerLeavesChannel("10001", 77);
        // The caller leaving must still finish the call screen after this interleaving.
        assertTrue(accept.isFinishing());
    }

    @Test
    public void refuseSendsRejectAndCloses() throws Exception {
        AgoraAcceptActivity accept = ring();
        accept.findViewById(R.id.ib_accept_refuse).performClick();
        AgoraAPIOnlySignal.Invite refusal = signal.getRefusalsSent().get(0);
        assertEquals(CHANNEL, refusal.channel);
        assertEquals("10001", refusal.account);
        // The refusal's extra is JSON whose type is reject.
        assertEquals("reject", new JSONObject(refusal.extra).getString("type"));
        assertTrue(accept.isFinishing());
    }

    @Test
    public void peerEndingTheCallClosesTheScreen() {
        AgoraAcceptActivity accept = ring();
        // The caller ending its invite closes the accept screen straight away.
        signal.peerEndsInvite(CHANNEL, "10001", 77, "");
        assertTrue(accept.isFinishing());
    }

    @Test
    public void secondInviteWhileRingingIsRefusedBusy() throws Exception {
        AgoraAcceptActivity accept = ring();
        signal.peerInvites("10002_1700000000001", "10002", 78, "");
        // Well past the 200 ms delay, so a second accept screen would already have been started
        // had the invite not been refused.
        idle(1000);
        AgoraAPIOnlySignal.Invite refusal = signal.getRefusalsSent().get(0);
        assertEquals("10002", refusal.account);
        assertEquals("busy", new JSONObject(refusal.extra).getString("type"));
        // Neither the ringing screen nor the family screen starts anything for the second call.
        assertNull(shadowOf(accept).getNextStartedActivity());
        assertNull(shadowOf(family).getNextStartedActivity());
    }
}
