/*
 * Converts between JSON and Java objects through one shared Gson instance, taking org.json types
 * as input. The parse methods catch their errors and return null. parseList builds a list by
 * parsing each array element on its own, so elements that fail to parse appear as null entries.
 */
package com.veldatia.period.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * gson 生成器。生成gson对象,解析json字符串。
 */
public class GsonUtils {

    private static Gson gson = new Gson();

    private GsonUtils() {
    }

    public static <T> T parseJson(JSONObject jsonObject, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(jsonObject.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T parseJson(JSONObject jsonObject, String attribute, Class<T> clazz) {
        // A missing attribute gives null. An attribute that is not an object makes optJSONObject
        // return null, and the exception this causes is caught in parseJson, which also gives
        // null.
        return jsonObject.has(attribute) ? parseJson(jsonObject.optJSONObject(attribute), clazz) : null;
    }

    public static <T> T parseJson(String jsonString, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJsonString(Object source) {
        String objectJson = null;
        try {
            objectJson = gson.toJson(source);
        } catch (Exception e) {
        }
        return objectJson;
    }

    public static <T> T parseList(String jsonArrayString, Class<?> clazz) {
        List<Object> ts = new ArrayList<Object>();
        if (!TextUtils.isEmpty(jsonArrayString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString returns each element's JSON text, which Gson parses on its own. A
                    // malformed array string, or empty or null input, leaves the list empty.
                    String objectJson = jsonArray.getString(i);
                    ts.add(parseJson(objectJson, clazz));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The unchecked cast lets callers assign the result to a typed List.
        return (T) ts;
    }

    /**
     * The object is the list's one element.
     */
    public static <T> T parseList(JSONObject jsonObject, Class<?> clazz) {
        String jsonString = new JSONArray().put(jsonObject).toString();
        return parseList(jsonString, clazz);
    }

    /**
     * optString returns the attribute's JSON text, so an array attribute is parsed as a list; a
     * missing attribute gives null.
     */
    public static <T> T parseList(JSONObject jsonObject, String attribute, Class<?> clazz) {
        return jsonObject.has(attribute) ? parseList(jsonObject.optString(attribute), clazz) : null;
    }
}
