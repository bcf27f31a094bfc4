/*
 * Stand-in for the base library's router: deep links open the activity that answers the URL, with
 * its query parameters and is_deep_link_flag=true as extras.
 */
package com.jd.yocial.baselib.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jd.yocial.baselib.util.LogUtils;

public class RouterManger {
    public static final String STUDENT_AUTH_URL = "yocial://student_auth";

    public static void route(String url, Context context) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtra("is_deep_link_flag", true);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            LogUtils.d("RouterManger", "no page answers " + url);
        } else {
            context.startActivity(intent);
        }
    }

    public static void jumpToStudentAuth(Context context) {
        route(STUDENT_AUTH_URL, context);
    }
}
