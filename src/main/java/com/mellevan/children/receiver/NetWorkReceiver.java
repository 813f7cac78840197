/*
 * Reports connectivity changes to the NetworkListener given to its constructor. On a connectivity
 * broadcast it asks ConnectivityManager for the active network. It then calls
 * onNetworkChanged(true) only when a network exists and is available, and false in every other
 * case.
 */
package com.mellevan.children.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellevan.children.listener.NetworkListener;

public class NetWorkReceiver extends BroadcastReceiver {
    private NetworkListener listener;
    /**
     * Overwritten on each connectivity broadcast; it is null whenever there is no active network.
     */
    private NetworkInfo networkInfo;

    public NetWorkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                listener.onNetworkChanged(true);
            } else {
                listener.onNetworkChanged(false);
            }
        }
    }
}
