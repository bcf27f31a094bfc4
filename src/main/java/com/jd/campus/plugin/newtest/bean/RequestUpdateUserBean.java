/*
 * Builds the body for a profile update as a single nested User. The copy constructor seeds User
 * from a fetched UserDetailBean, and callers then change single fields through getUser() and the
 * setters. The detail has no province id, city id or sized image URLs, so after copying these stay
 * 0 or null until they are set.
 */
package com.jd.campus.plugin.newtest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile the fill-profile page sends, starting from the fetched detail.
 */
public class RequestUpdateUserBean {
    /**
     * Created here and never replaced, so getUser() never returns null, whichever constructor ran.
     */
    private User user = new User();

    public RequestUpdateUserBean() {
    }

    /**
     * detail must be non-null. Only the fields the detail carries are copied, and everything else
     * keeps its default.
     */
    public RequestUpdateUserBean(UserDetailBean detail) {
        user.nickName = detail.getNickName();
        user.gender = detail.getGender();
        user.birthday = detail.getBirthday();
        user.province = detail.getProvince();
        user.city = detail.getCity();
        user.yunDefImageUrl = detail.getYunDefImageUrl();
        user.studentAuthPass = detail.isStudentAuthPass();
        // Tags may be absent from the detail; tagIds then stays empty instead of the constructor
        // throwing.
        if (detail.getTags() != null) {
            for (UserDetailBean.TagsBean tag : detail.getTags()) {
                // Only each tag's id is kept, and its name, type and category are dropped. A tag
                // whose id is null adds a null entry.
                user.tagIds.add(tag.getTagId());
            }
        }
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private String nickName;
        private String gender;
        private String birthday;
        private String province;
        private int provinceId;
        private String city;
        private int cityId;
        private String yunDefImageUrl;
        private String yunBigImageUrl;
        private String yunMidImageUrl;
        private String yunSmaImageUrl;
        private boolean studentAuthPass;
        /**
         * Initialised here so the constructor can add to it and getTagIds() never returns null.
         */
        private List<String> tagIds = new ArrayList<>();

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setYunDefImageUrl(String yunDefImageUrl) {
            this.yunDefImageUrl = yunDefImageUrl;
        }

        public void setYunBigImageUrl(String yunBigImageUrl) {
            this.yunBigImageUrl = yunBigImageUrl;
        }

        public void setYunMidImageUrl(String yunMidImageUrl) {
            this.yunMidImageUrl = yunMidImageUrl;
        }

        public void setYunSmaImageUrl(String yunSmaImageUrl) {
            this.yunSmaImageUrl = yunSmaImageUrl;
        }

        public boolean isStudentAuthPass() {
            return studentAuthPass;
        }

        public void setStudentAuthPass(boolean studentAuthPass) {
            this.studentAuthPass = studentAuthPass;
        }

        /**
         * Returns the field itself, so adding to or clearing the returned list changes what the
         * request carries.
         */
        public List<String> getTagIds() {
            return tagIds;
        }
    }
}
