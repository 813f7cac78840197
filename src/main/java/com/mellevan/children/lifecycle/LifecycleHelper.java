/*
 * Watches one activity through application-wide lifecycle callbacks: the constructor registers the
 * callback, and each event is filtered by identity against the stored activity before it goes to
 * the listener. Events are dropped while no listener is set. release must be called to unregister,
 * or the application keeps the callback and, through it, the activity.
 */
package com.mellevan.children.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports one activity's resume (onForeground), pause (onBackground) and stop (onStopped) to a
 * listener until release.
 */
public class LifecycleHelper {

    private Activity activity;
    private LifecycleListener listener;

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity a) {
            // A reference comparison, so only the exact instance given to the constructor counts,
            // not another instance of the same class.
            if (a == activity && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a == activity && listener != null) {
                listener.onStopped();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    };

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public void release() {
        activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        // After release no event reaches the listener, and setListener alone cannot resume
        // delivery, because the callback is unregistered.
        listener = null;
    }

    /**
     * Calls follow the activity's own order: onForeground on resume, onBackground on pause,
     * onStopped on stop.
     */
    public interface LifecycleListener {
        void onBackground();

        void onForeground();

        void onStopped();
    }
}
