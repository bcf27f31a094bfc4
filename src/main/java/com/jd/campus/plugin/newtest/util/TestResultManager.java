/*
 * Maps a quiz score to one of four personality results kept as JSON strings, and turns the chosen
 * one into colored HTML text for display. getResult() takes the total from QuestionManager, and
 * getResult(int) picks a score band and parses that band's JSON with Gson into a fresh TestResult.
 * Inside TestResult, getColor derives a highlight color from the parsed type, and getTitle and
 * getAbilities both wrap text in font tags with that color. getResImage separately maps a star
 * code from "1" to "4" to one of four earth images.
 */
package com.jd.campus.plugin.newtest.util;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.Gson;
import com.jd.campus.plugin.newtest.R;

import java.util.List;

public class TestResultManager {

    /**
     * Each profile carries star, type, en, tag and desc keys but no color key, so a parsed
     * TestResult keeps color null and relies on getColor instead.
     */
    private static String type_1 = "{\"star\":\"领导力MAX星球\",\"type\":\"精英少年\",\"en\":\"Dominance\",\"tag\":[\"创造力\",\"领导力\",\"同理心\",\"执行力\"],\"desc\":\"超强的控场能力如同天生的能力，总能让你在人群中脱颖而出。超越年龄的成熟让你对这个世界有更多的理解，但也不妨碍你继续做一位阳光活力的乐观少年。\"}";
    private static String type_2 = "{\"star\":\"谦和务实者星球\",\"type\":\"低调的智者\",\"en\":\"Steady\",\"tag\":[\"效率\",\"务实\",\"理性\",\"抗压\"],\"desc\":\"恪尽职守、脚踏实地、埋头苦干不张扬不爱出风头，你就是小组里的第一生产力。低调、谦逊并不会淹没你有才华的迷人样子。\"}";
    private static String type_3 = "{\"star\":\"\u611f\u53ec\u529bMAX\u661f\u7403\",\"type\":\"\u793e\u4ea4\u8fbe\u4eba\",\"en\":\"Influence\",\"tag\":[\"\u540c\u7406\u5fc3\",\"\u5916\u5411\",\"\u8bed\u8a00\u5929\u8d4b\",\"\u4e2a\u4eba\u9b45\u529b\"],\"desc\":\"\u4f60\u662f\u2f00\u4f4d\u5f88\u597d\u7684\u8868\u8fbe\u8005\uff0c\u5faa\u5faa\u5584\u8bf1\u662f\u4f60\u7684\u5929\u8d4b\uff0c\u5f15\u5bfc\u548c\u542f\u53d1\u7b80\u76f4\u5f97\u2f3c\u5e94\u624b\u3002\u5728\u4e0e\u4ed6\u4eba\u7684\u76f8\u5904\u4e2d\uff0c\u4f60\u7684\u8bdd\u4eff\u4f5b\u5929\u751f\u5e26\u6709\u9b54\uf98a\uff0c\u8ba9\u5927\u5bb6\uf967\u7531\u2f83\u4e3b\u5730\u505c\u4e0b\u6765\u503e\u542c\u4f60\u7684\u53d1\u8a00\u3002\"}";
    private static String type_4 = "{\"star\":\"\u5b8c\u7f8e\u89c4\u5212\u5e08\u661f\u7403\",\"type\":\"\u7ec6\u81f4\u624d\u5b50\",\"en\":\"Compliance\",\"tag\":[\"\u60f3\u8c61\u529b\",\"\u638c\u63a7\u529b\",\"\u5224\u65ad\",\"\u903b\u8f91\"],\"desc\":\"\u4e8b\u524d\u7f1c\u5bc6\u5206\u6790\uff0c\u6267\u884c\u6709\u6761\u4e0d\uf967\u7d0a\uff0c\u8ba9\u4f60\u529e\u4e8b\u603b\u662f\u7279\u522b\u9760\u8c31\uff0c\u5e76\u5e0c\u671b\u5f97\u5230\u5176\u4ed6\u2f08\u7684\u8ba4\u53ef\u3002\"}";


    /**
     * Any string other than "1" to "4" falls back to the first image, and a null star throws
     * NullPointerException because the switch is on a String.
     */
    public static int getResImage(String star) {
        int res;
        switch (star) {
            case "1": {
                res = R.mipmap.test_earth_1;
            }
            break;
            case "2": {
                res = R.mipmap.test_earth_2;
            }
            break;
            case "3": {
                res = R.mipmap.test_earth_3;
            }
            break;
            case "4": {
                res = R.mipmap.test_earth_4;
            }
            break;
            default: {
                res = R.mipmap.test_earth_1;
            }
            break;
        }
        return res;
    }

    /**
     * Same as calling the scored overload with QuestionManager's current total, so the answers
     * must be recorded before this is called.
     */
    public static TestResult getResult() {
        return getResult(QuestionManager.getTotalScore());
    }

    /**
     * Bands from the top: above 20, above 14, from 8, and below 8.
     */
    public static TestResult getResult(int score) {
        // A new Gson and a new TestResult are made on every call. Worked bands: 21 gives type_3,
        // 15 gives type_2, 14 and 8 give type_1, and 7 gives type_4.
        Gson gson = new Gson();
        TestResult result;
        if (score > 20) {
            result = gson.fromJson(type_3, TestResult.class);
        } else if (score > 14) {
            result = gson.fromJson(type_2, TestResult.class);
        } else if (score >= 8) {
            result = gson.fromJson(type_1, TestResult.class);
        } else {
            result = gson.fromJson(type_4, TestResult.class);
        }
        return result;
    }


    public static class TestResult {
        /**
         * Neither the JSON nor any setter fills this field, and getColor ignores it.
         */
        private String color;
        private String star;
        private String type;
        private String en;
        private String desc;
        private List<String> tag;

        /**
         * A type matching no case keeps the default "#FFF675", the same value as the first case. A
         * null type throws NullPointerException at the switch.
         */
        public String getColor() {
            String color = "#FFF675";
            switch (this.type) {
                case "精英少年":
                    color = "#FFF675";
                    break;
                case "低调的智者":
                    color = "#00FFEA";
                    break;
                case "社交达人":
                    color = "#FF8A75";
                    break;
                case "细致才子":
                    color = "#A49CFF";
                    break;
            }
            return color;
        }


        /**
         * Every case uses the same format: the star name, then "的 ", then the type wrapped in a
         * font tag of getColor's color. A type not listed leaves the result null, so callers get
         * null back.
         */
        public Spanned getTitle() {
            Spanned content = null;
            switch (this.type) {
                case "精英少年": {
                    content = Html.fromHtml(String.format("%s的 <font color='%s'>%s</font>", this.star, getColor(), this.type));
                }
                break;
                case "低调的智者": {
                    content = Html.fromHtml(String.format("%s的 <font color='%s'>%s</font>", this.star, getColor(), this.type));
                }
                break;
                case "社交达人": {
                    content = Html.fromHtml(String.format("%s的 <font color='%s'>%s</font>", this.star, getColor(), this.type));
                }
                break;
                case "细致才子": {
                    content = Html.fromHtml(String.format("%s的 <font color='%s'>%s</font>", this.star, getColor(), this.type));
                }
                break;
            }
            return content;
        }

        /**
         * Gives the same mapping and the same fallback to the first image as the outer
         * getResImage.
         */
        public static int getResImage(String star) {
            int res;
            switch (star) {
                case "1": {
                    res = R.mipmap.test_earth_1;
                }
                break;
                case "2": {
                    res = R.mipmap.test_earth_2;
                }
                break;
                case "3": {
                    res = R.mipmap.test_earth_3;
                }
                break;
                case "4": {
                    res = R.mipmap.test_earth_4;
                }
                break;
                default: {
                    res = R.mipmap.test_earth_1;
                }
                break;
            }
            return res;
        }


        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEn() {
            return en;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        /**
         * Starts from the "专属星魔力：" label and appends each tag in its own font tag. Tags a and b
         * give the label followed by a/b. An empty list gives just the label, and a null list
         * throws.
         */
        public Spanned getAbilities() {
            StringBuilder builder = new StringBuilder("专属星魔力：");
            for (int i = 0; i < this.tag.size(); i++) {
                String tag = this.tag.get(i);
                builder.append(String.format("<font color='%s'>%s</font>", getColor(), tag));
                // The separator is skipped after the last tag, so the text never ends with a
                // slash.
                if (i != this.tag.size()-1){
                    builder.append("/");
                }
            }
            return Html.fromHtml(builder.toString());
        }
    }
}
