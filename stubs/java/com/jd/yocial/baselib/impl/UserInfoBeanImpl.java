/*
 * Stand-in for the sign-in service's user info (not rebuilt): the user is not student-authenticated.
 */
package com.jd.yocial.baselib.impl;

public class UserInfoBeanImpl {
    private static final UserInfoBeanImpl INSTANCE = new UserInfoBeanImpl();
    private final UserInfo info = new UserInfo();

    public static UserInfoBeanImpl getInstance() {
        return INSTANCE;
    }

    public UserInfo getInfo() {
        return info;
    }

    public static class UserInfo {
        public boolean isStudentAuthPass() {
            return false;
        }
    }
}
