/*
 * Stand-in for the base library's success and failure toasts: plain Android toasts.
 */
package com.jd.yocial.baselib.widget.view;

import com.jd.yocial.baselib.util.ToastUtil;

public class Toasts {

    public static void success(String text) {
        ToastUtil.showToast(text);
    }

    public static void fail(String text) {
        ToastUtil.showToast(text);
    }
}
