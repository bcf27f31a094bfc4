/*
 * Stand-in for the points service (not rebuilt): a completed task is logged.
 */
package com.jd.yocial.baselib.support;

import com.jd.yocial.baselib.util.LogUtils;

public class UserHelper {

    public static void completeUserPointsTask(int taskType, int taskId, int points) {
        LogUtils.d("UserHelper", String.format("points task %s/%s: %s", taskType, taskId, points));
    }
}
