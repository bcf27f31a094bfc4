/*
 * Write-only request holder: its four setters fill the birthday, gender value, nickname and the
 * list of chosen answers, and the class has no getters. The answers are the same AnswerBean
 * entries that QuestionManager keeps.
 */
package com.jd.campus.plugin.newtest.bean;

import com.jd.campus.plugin.newtest.util.QuestionManager;

import java.util.List;

/**
 * What the progress page posts to get the test result.
 */
public class RequestTestResultBean {
    private long birthday;
    private int genderVal;
    private String nickName;
    /**
     * Each entry pairs a 1-based question id with a 1-based answer choice, as the question tests
     * read them back.
     */
    private List<QuestionManager.AnswerBean> userQuestions;

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setGenderVal(int genderVal) {
        this.genderVal = genderVal;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserQuestions(List<QuestionManager.AnswerBean> userQuestions) {
        this.userQuestions = userQuestions;
    }
}
