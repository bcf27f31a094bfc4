/*
 * Stand-in for the base library's activity helper: opens pages with their arguments under the
 * extra "bundle" and reads them back.
 */
package com.jd.yocial.baselib.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class ActivityHelper {
    private static final String KEY_BUNDLE = "bundle";
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void openActivity(Class<? extends Activity> cls) {
        openActivity(cls, null, 0);
    }

    public void openActivity(Class<? extends Activity> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtra(KEY_BUNDLE, bundle);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        activity.startActivity(intent);
    }

    /**
     * An empty key reads the default "bundle" extra.
     */
    public Bundle getExtraBundle(String key) {
        return activity.getIntent().getBundleExtra(TextUtils.isEmpty(key) ? KEY_BUNDLE : key);
    }
}
