/*
 * Stand-in for the share service's share kinds.
 */
package com.jd.yocial.baselib.widget.share;

public enum ShareStyle {
    INVITE
}
