package com.lz.localgameqslx.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a value from a JSONObject, or the default when the key is absent, null or of another type.
 */
public class JsonUtil {

    public static int getIntInJson(JSONObject jsonObject, String key, int defValue) {
        if (null == jsonObject || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defValue;
        }
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public static String getStringInJson(JSONObject jsonObject, String key, String defValue) {
        if (null == jsonObject || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defValue;
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    /**
     * Returns null when the key is absent or not an array.
     */
    public static JSONArray getJSONArrayInJson(JSONObject jsonObject, String key) {
        if (null == jsonObject) {
            return null;
        }
        return jsonObject.optJSONArray(key);
    }
}
