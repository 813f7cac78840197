// Stand-in for the Umeng push SDK's PushAgent (not served): one per process, it keeps whether
// push is enabled and answers every call at once with success. No push service is reached.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private final String packageName;
    private volatile boolean enabled = true;

    private PushAgent(Context context) {
        this.packageName = context.getApplicationContext() != null
                ? context.getApplicationContext().getPackageName() : context.getPackageName();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Registers the device; the callback gets its token.
     */
    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            // The token comes from the package name alone, so every device and run gets the same
            // one, unlike a real token, which the push service issues per device.
            callback.onSuccess("umeng-stub-" + packageName);
        }
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
