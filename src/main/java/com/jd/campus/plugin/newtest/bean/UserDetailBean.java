/*
 * Read-only profile bean with getters and no setters, so its values come from whatever builds it.
 * RequestUpdateUserBean copies every field into an update request, turning tags into tag ids.
 * Tests show gender in either case, such as female or MALE, and the birthday as text.
 */
package com.jd.campus.plugin.newtest.bean;

import java.util.List;

/**
 * The signed-in user's profile as the server shows it.
 */
public class UserDetailBean {
    private String nickName;
    private String gender;
    private String birthday;
    private String province;
    private String city;
    private String yunDefImageUrl;
    private boolean studentAuthPass;
    /**
     * May be null; RequestUpdateUserBean checks for that before reading it.
     */
    private List<TagsBean> tags;

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getYunDefImageUrl() {
        return yunDefImageUrl;
    }

    public boolean isStudentAuthPass() {
        return studentAuthPass;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    /**
     * Of these four fields, only tagId is carried into an update request; the form tests read
     * tagName for display.
     */
    public static class TagsBean {
        private String tagId;
        private String tagName;
        private String tagType;
        private String tagCategory;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagType() {
            return tagType;
        }

        public String getTagCategory() {
            return tagCategory;
        }
    }
}
