/*
 * Checks NetWorkReceiver by calling its onReceive directly while Robolectric's ConnectivityManager
 * shadow reports a different active network each time. Every value the receiver passes to its
 * NetworkListener is recorded and compared at the end. Calling onReceive directly skips broadcast
 * dispatch, so no looper has to be run.
 */
package com.mellevan.children.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellevan.children.listener.NetworkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A connectivity broadcast tells the listener whether a network is available. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkReceiverTest {

    @Test
    public void reportsWhetherANetworkIsAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<Boolean> reports = new ArrayList<>();
        NetWorkReceiver receiver = new NetWorkReceiver(new NetworkListener() {
            @Override
            public void onNetworkChanged(boolean available) {
                reports.add(available);
            }
        });
        // The same intent serves all three calls; only the shadow's active network changes, so
        // each report has to follow from that network and not from the intent.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Connected Wi-Fi with isAvailable true must report true.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, change);
        // A disconnected Wi-Fi with isAvailable false must report false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(context, change);
        // No active network at all must also report false rather than fail on the null info.
        shadowOf(manager).setActiveNetworkInfo(null);
        receiver.onReceive(context, change);

        // One report per onReceive, in call order.
        assertEquals(Arrays.asList(true, false, false), reports);
    }
}
