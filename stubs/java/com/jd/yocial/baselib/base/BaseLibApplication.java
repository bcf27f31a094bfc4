/*
 * Stand-in for the base library's Application: keeps AppManager's activity stack.
 */
package com.jd.yocial.baselib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BaseLibApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // A new process starts with an empty stack.
        AppManager.getInstance().clear();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
