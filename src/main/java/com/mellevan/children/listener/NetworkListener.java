/*
 * Single callback carrying the current network availability as a boolean.
 */
package com.mellevan.children.listener;

/**
 * NetWorkReceiver reports here whether a network is available.
 */
public interface NetworkListener {

    void onNetworkChanged(boolean available);
}
