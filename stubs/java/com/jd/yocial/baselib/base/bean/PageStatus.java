/*
 * Stand-in for the base library's page states that drive the loading dialog.
 */
package com.jd.yocial.baselib.base.bean;

public enum PageStatus {
    DialogShowStatus,
    DialogHideStatus
}
