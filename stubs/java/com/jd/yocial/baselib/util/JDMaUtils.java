/*
 * Stand-in for the analytics service (not rebuilt): each event is logged under the tag "JDMa".
 */
package com.jd.yocial.baselib.util;

import android.content.Context;

public class JDMaUtils {
    public static final String TAG = "JDMa";

    public static void sendClickData(Context context, String eventId, String pageId, String pageName, String params) {
        LogUtils.d(TAG, String.format("click %s %s %s %s", eventId, pageId, pageName, params));
    }

    public static void sendPagePv(Context context, String pageId, String pageName, String params) {
        LogUtils.d(TAG, String.format("pv %s %s %s", pageId, pageName, params));
    }
}
