/*
 * Packs request parameters for the form-encoded endpoints: the whole parameter map is serialized
 * by Gson to one JSON string and sent as a single "body" form field. main and People only
 * demonstrate the output for nested lists and objects.
 */
package com.jd.campus.plugin.newtest.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestBodyUtils {

    /**
     * Null or empty input yields an empty map, so no "body" field is sent at all. Otherwise
     * {"hah":3} becomes {"body":"{\"hah\":3}"}, with JSON keys in the given map's iteration order.
     */
    public static Map<String, String> generateFieldMap(Map<String, Object> paramsMap) {
        Map<String, String> fieldMap = new HashMap<>();
        if (paramsMap == null || paramsMap.isEmpty()) {
            return fieldMap;
        }

        String json = new Gson().toJson(paramsMap);
        fieldMap.put("body", json);

        return fieldMap;
    }


    public static void main(String[] args) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("params", "hha");
        map.put("hah", 3);
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            strings.add("list" + i);

        }
        map.put("list", strings);

        // Gson writes each People from its fields, so an entry becomes
        // {"name":"name0","gender":"性别0","age":"年龄0"}.
        ArrayList<People> peoples = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            peoples.add(new People("name" + i, "性别" + i, "年龄" + i));
        }
        map.put("pepop", peoples);
        System.out.println(generateFieldMap(map));

    }


    public static class People {

        private String name;
        private String gender;
        private String age;

        public People(String name, String gender, String age) {
            this.name = name;
            this.gender = gender;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

    }
}
