/*
 * Thin helpers over parsed responses: isDataExist defers to JSONUtils.checkDataInJSON,
 * getFieldName looks up a map, and getErrorMessage always returns "".
 */
package com.app.genorocity.networkutils;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class ParseUtils {
    public static boolean isDataExist(JSONObject jsonResult) {
        return JSONUtils.checkDataInJSON(jsonResult);
    }

    /**
     * An absent key gives null, and the map must not be null.
     */
    public static String getFieldName(String fieldName, Context context, HashMap<String, String> stringHashMap) {
        return stringHashMap.get(fieldName);
    }

    public static String getErrorMessage(String errorCode, int errorid, Context context, HashMap<String, String> stringHashMap) {
        return "";
    }
}
