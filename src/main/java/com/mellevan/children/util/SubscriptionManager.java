/*
 * Collects Rx subscriptions so they can be ended together.
 */
package com.mellevan.children.util;

import android.util.Log;

import rx.Subscription;

import java.util.ArrayList;

public class SubscriptionManager {
    ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();

    public void addSubscription(Subscription s) {
        subscriptions.add(s);
    }

    public void unsubscribeAll() {
        // The list is not cleared, and unsubscribe skips null and already ended entries, so a
        // repeat call only ends entries still active.
        for (Subscription s : subscriptions) {
            unsubscribe(s);
        }
    }

    public void unsubscribe(Subscription s) {
        if ((s != null) && !s.isUnsubscribed()) {
            Log.e("unsubscribe",s.toString());
            s.unsubscribe();
        }
    }
}
