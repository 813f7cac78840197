// Stand-in for the JPush client SDK's JPushInterface (not served): a push switch kept per
// process. No push service is reached; a test sends JPush's documented broadcasts itself (e.g.
// cn.jpush.android.intent.NOTIFICATION_OPENED to MyReceiver).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static volatile boolean stopped = false;

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
