package com.jd.yocial.baselib.widget.share;

/**
 * Stand-in for the share service's share kinds.
 */
public enum ShareStyle {
    INVITE
}
