/*
 * Passes error and debug messages straight to Android's Log under the given tag and adds nothing
 * of its own.
 */
package com.zalsalin.beforemarriage.jpush;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
