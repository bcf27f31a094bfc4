/*
 * Keeps process-wide quiz state in static fields: a question list parsed from embedded JSON, the
 * chosen answers with a running score, and the user's nickname, birthday and gender. initData must
 * run before questions are read. Until then the list is empty, so getTotalQuestionNum returns 0
 * and getQuestion returns null. As long as answers change only through addAnswer and deleteAnswer,
 * totalScore equals the sum of their values.
 */
package com.jd.campus.plugin.newtest.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QuestionManager {

    public static String nickName;

    public static long birthday;

    /**
     * Each entry has a title and a list of answer strings, matching QuestionBean's fields.
     */
    private static final String questionJSON = "{\"question\":[{\"title\":\"朋友们会怎么评价你?\",\"answer\":[\"A. 最有活力的那位\",\"B. 风趣幽默的机灵鬼\",\"C. 相处起来特别舒服，随和好相处\",\"D. 冷静客观，周到心细\"]},{\"title\":\"无聊的时候喜欢看什么\",\"answer\":[\"A. 发展、管理、前沿趋势\",\"B. 美食、探店、旅行景点\",\"C. 情感、爱情、探讨人性\",\"D. 科学、事业、理论知识\"]},{\"title\":\"徘徊在选择的十字路口，你通常会？\",\"answer\":[\"A. 简单快速，直击要点解决\",\"B. 信任直觉，随机应变解决问题\",\"C. 询问其他人的看法，并充分考虑\",\"D. 相信数据，进行大量数据分析得出方案\"]},{\"title\":\"以下哪种类型工作你更擅长？\",\"answer\":[\"A. 有清晰的目标，并需要坚持不懈\",\"B. 需要很好的沟通能力\",\"C. 需要优秀的团队协作，配合他人完成工\",\"D. 对跟进流程和兼顾细节要求更高的工作\"]},{\"title\":\"当你感觉压力山大时，你会选择？\",\"answer\":[\"A. 直面压力，快速行动来减弱焦虑感\",\"B. 和好友私下倾吐，缓解心理压力\",\"C. 默默忍受，自我消化\",\"D. 冷静分析问题出现的原因在哪里\"]},{\"title\":\"在与他人相处中，你总是选择？\",\"answer\":[\"A. 避免提到自己的私人生活\",\"B. 暖场王，积极调动大家的情绪\",\"C. 做最好的倾听者，默默听大家畅所欲言\",\"D. 习惯躲在角落，忙自己的事\"]},{\"title\":\"你觉得哪种沟通会让你更舒服？\",\"answer\":[\"A. 直接明了，明确要点\",\"B. 轻松温和，不要过于认真\",\"C. 言简意赅，并给一定的鼓励\",\"D. 有条有理，逻辑清晰\"]},{\"title\":\"当你做完某件事时，你更看重的是？\",\"answer\":[\"A. 有没有达到预期结果\",\"B. 过程中的成就感\",\"C. 自己的成长，前后的变化\",\"D. 流程步骤的完成情况\"]}]}";

    private static List<QuestionBean> mList = new ArrayList<>();

    private static List<AnswerBean> mAnswerList = new ArrayList<>();

    /**
     * Defaults to BOY until set; getType gives 0 for BOY and 1 for GIRL.
     */
    public static Gender gender = Gender.BOY;

    private static int totalScore = 0;

    public static void initData() {
        Gson gson = new Gson();
        // Each call parses again and replaces mList with a new list.
        Question question = gson.fromJson(questionJSON, Question.class);
        mList = question.getList();
    }

    public static int getTotalScore() {
        return totalScore;
    }

    public static int getTotalQuestionNum() {
        return mList.size();
    }

    public static QuestionBean getQuestion(int position) {
        // Out-of-range positions, including any position before initData, give null instead of
        // throwing.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    public static void addAnswer(AnswerBean answer) {
        mAnswerList.add(answer);
        // Ids are not checked, so adding the same id twice counts both values.
        totalScore += answer.getAnswer();
    }

    public static void deleteAnswer(int id) {
        // Scans from the end and stops at the first match, so only the newest answer with that id
        // goes. E.g. (3,2) then (3,4) total 6; deleteAnswer(3) drops the 4, leaving 2. An unknown
        // id changes nothing.
        for (int i = mAnswerList.size() - 1; i >= 0; i--) {
            if (mAnswerList.get(i).getId() == id) {
                totalScore -= mAnswerList.remove(i).getAnswer();
                break;
            }
        }
    }

    public static List<AnswerBean> getAnswerList() {
        // Returns the stored list, not a copy; changes made through it bypass totalScore.
        return mAnswerList;
    }

    public enum Gender {

        BOY(0),
        GIRL(1);

        int type;

        public int getType() {
            return type;
        }

        Gender(int type) {
            this.type = type;
        }
    }

    /**
     * Gson target for the top-level object; its field must stay named question to match the JSON
     * key.
     */
    private static class Question {
        private List<QuestionBean> question;

        List<QuestionBean> getList() {
            return question;
        }

        public void setList(List<QuestionBean> question) {
            this.question = question;
        }
    }

    public static class QuestionBean {
        private String title;

        private List<String> answer;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getAnswer() {
            return answer;
        }

        public void setAnswer(List<String> answer) {
            this.answer = answer;
        }
    }

    public static class AnswerBean {
        private int id;
        /**
         * The value added to and subtracted from totalScore, read through getAnswer.
         */
        private int anwser;

        public AnswerBean(int id, int anwser) {
            this.id = id;
            this.anwser = anwser;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAnswer() {
            return anwser;
        }

        public void setAnswer(int anwser) {
            this.anwser = anwser;
        }
    }



}
