package com.mellevan.children.util;

import android.util.Log;

import observer.ResponseObserver;

import java.util.ArrayList;

public class SubscriptionManager {
    ArrayList<ResponseObserver> subscriptions = new ArrayList<ResponseObserver>();

    public void addSubscription(ResponseObserver s) {
        subscriptions.add(s);
    }

    /**
     * Observers stay in the list after this call. A later call skips them through the
     * isUnsubscribed check, and null entries are skipped.
     */
    public void unsubscribeAll() {
        for (ResponseObserver s : subscriptions) {
            unsubscribe(s);
        }
    }

    public void unsubscribe(ResponseObserver s) {
        if ((s != null) && !s.isUnsubscribed()) {
            Log.e("unsubscribe",s.toString());
            s.unsubscribe();
        }
    }
}
