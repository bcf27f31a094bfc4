/*
 * Initializes the shared app configuration and then the network manager singleton at process
 * start, after the base application's own setup.
 */
package com.jd.campus.plugin.newtest.holder;

import com.jd.yocial.baselib.base.BaseLibApplication;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.net.NetWorkManager;

public class App extends BaseLibApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfigLib.init(this, false);
        NetWorkManager.getInstance().init();

    }
}
