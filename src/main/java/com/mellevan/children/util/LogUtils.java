/*
 * Writes a message to the Android error log under the given tag.
 */
package com.mellevan.children.util;

import android.util.Log;

public class LogUtils {

    /**
     * Print into log.e
     */
    public static void logError(String TAG, String str) {
        Log.e(TAG, str);
    }
}
