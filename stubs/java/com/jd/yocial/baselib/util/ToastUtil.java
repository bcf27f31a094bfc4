/*
 * Stand-in for the base library's toast helper: an Android toast.
 */
package com.jd.yocial.baselib.util;

import android.widget.Toast;

import com.jd.yocial.baselib.config.AppConfigLib;

public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(AppConfigLib.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
