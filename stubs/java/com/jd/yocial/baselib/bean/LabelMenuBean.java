/*
 * Stand-in for the base library's interest labels, with the small label table that the label page
 * and the stand-in server share.
 */
package com.jd.yocial.baselib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LabelMenuBean {
    public static final String[] LABEL_NAMES = {"摄影", "篮球", "音乐", "电影", "旅行", "读书"};

    public static List<LabelBean> allLabels() {
        List<LabelBean> labels = new ArrayList<>();
        for (int i = 0; i < LABEL_NAMES.length; i++) {
            LabelBean label = new LabelBean();
            label.setTagId(String.valueOf(i + 1));
            label.setTagName(LABEL_NAMES[i]);
            label.setLabelName(LABEL_NAMES[i]);
            label.setTagType("interest");
            label.setTagCategory("hobby");
            labels.add(label);
        }
        return labels;
    }

    public static class LabelBean implements Serializable {
        private String labelName;
        private String tagName;
        private String tagType;
        private String tagId;
        private String tagCategory;

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagCategory(String tagCategory) {
            this.tagCategory = tagCategory;
        }
    }
}
