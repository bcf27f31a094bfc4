/*
 * Stand-in for the base library's picked place: names and numeric ids as text, with the small
 * table of areas (province id and name, then its cities' ids and names) that the city picker and
 * the stand-in server share.
 */
package com.jd.yocial.baselib.bean;

public class UserCityBean {
    public static final String[][] AREAS = {
            {"1", "北京", "101", "东城区", "102", "海淀区"},
            {"2", "上海", "201", "浦东新区", "202", "徐汇区"},
            {"3", "广东", "301", "广州", "302", "深圳"}
    };
    public String province;
    public String provinceId;
    public String city;
    public String cityId;
}
