package com.jd.yocial.baselib.base.bean;

/**
 * Stand-in for the base library's page states that drive the loading dialog.
 */
public enum PageStatus {
    DialogShowStatus,
    DialogHideStatus
}
