package com.jd.yocial.baselib.util;

import android.util.Log;

/**
 * Stand-in for the base library's logger: Android's log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
