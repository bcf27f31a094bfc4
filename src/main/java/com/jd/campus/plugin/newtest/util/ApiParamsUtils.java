/*
 * Turns any object into a JSON request body with Gson, using an empty object for null.
 */
package com.jd.campus.plugin.newtest.util;

import com.google.gson.Gson;

public class ApiParamsUtils {

    public static String generateBody(Object object) {

        if (object == null) {
            return "{}";
        }

        return new Gson().toJson(object);
    }


}
