/*
 * Stand-in for the base library's logger: Android's log.
 */
package com.jd.yocial.baselib.util;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
