/*
 * Wraps org.json lookups so that a null source, missing key, bad index, wrong type or unparsable
 * text gives back a default value instead of throwing. When a JSONException occurs it is printed
 * as a stack trace and then swallowed; a null source returns the default without printing. Object,
 * array and getStringObject lookups default to null, numbers default to -1, booleans to false,
 * getStringfromJSONArray to "", and getStringfromJSON to the key itself. All methods are static
 * and share no state.
 */
package com.app.genorocity.networkutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * Parses raw text and returns null for null or malformed input, so callers must null-check the
     * result before reading fields from it.
     */
    public static JSONObject getJSONObject(String responseData) {
        JSONObject jsonObject = null;
        if (responseData != null) {
            try {
                jsonObject = new JSONObject(responseData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Returns null when the key is absent or holds something other than an object, for example an
     * array or a string.
     */
    public static JSONObject getJSONObject(JSONObject responseData, String tag) {
        JSONObject jsonObject = null;
        if (responseData != null) {
            try {
                jsonObject = responseData.getJSONObject(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static JSONObject getJSONObject(JSONArray responseData, int index) {
        JSONObject jsonObject = null;
        if (responseData != null) {
            try {
                jsonObject = responseData.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static String getStringObject(JSONArray responseData, int index) {
        String string = null;
        if (responseData != null) {
            try {
                string = responseData.getString(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    /**
     * The second argument is the key to read, despite its name; the result is null unless that key
     * holds a JSON array.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String responseData) {
        JSONArray array = null;
        if (jsonObject != null) {
            try {
                array = jsonObject.getJSONArray(responseData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }


    public static JSONArray getJSONArray(String responseData) {
        JSONArray jsonArray = null;
        if (responseData != null) {
            try {
                jsonArray = new JSONArray(responseData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * The default here is the key itself, not "": on a null source or a missing "name" key the
     * result is "name". A value that is found passes through notNull, so its text "null" in any
     * case becomes "".
     */
    public static String getStringfromJSON(JSONObject responseData, String tag) {
        String s = tag;
        if (responseData != null) {
            try {
                s = notNull(responseData.getString(tag));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Maps null and any casing of "null" to ""; for example "NULL" gives "" and "abc" gives "abc".
     */
    private static String notNull(String value) {
        if (value != null)
            if (!value.equalsIgnoreCase("null"))
                return value;
        return "";
    }

    /**
     * Unlike getStringObject, this defaults to "" rather than null, and it does not apply the
     * "null" text filter.
     */
    public static String getStringfromJSONArray(JSONArray responseData, int index) {
        String s = "";
        if (responseData != null) {
            try {
                s = responseData.getString(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * The -1 default cannot be told apart from a stored -1; org.json coerces numbers and numeric
     * strings, so 2.9 reads as 2.
     */
    public static int getIntegerfromJSON(JSONObject responseData, String tag) {
        int s = -1;
        if (responseData != null) {
            try {
                s = responseData.getInt(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }


    /**
     * Returns a boxed Double that is never null; the -1.0 default stands for both a missing value
     * and a stored -1.0.
     */
    public static Double getDoublefromJSON(JSONObject responseData, String tag) {
        Double s = -1.0;
        if (responseData != null) {
            try {
                s = responseData.getDouble(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    public static long getLongfromJSON(JSONObject responseData, String tag) {
        long s = -1;
        if (responseData != null) {
            try {
                s = responseData.getLong(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * A missing key and a stored false both give false, so the result alone cannot show whether
     * the key exists.
     */
    public static Boolean getBooleanfromJSON(JSONObject responseData, String tag) {
        Boolean s = false;
        if (responseData != null) {
            try {
                s = responseData.getBoolean(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }


    /**
     * Does nothing when the target object is null; a JSONException from put is printed and
     * swallowed.
     */
    public static void putStringInJSON(JSONObject jsonObject, String key, String stringVlaue) {
        if(jsonObject  != null){
            try {
                jsonObject.put(key,stringVlaue);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when "data" holds a JSON object; an array, string or JSON null under
     * "data" counts as absent.
     */
    public static boolean checkDataInJSON(JSONObject jsonObject) {
        boolean isExist=false;
        if(jsonObject  != null){
            JSONObject jsonData = jsonObject.optJSONObject("data");
            if(jsonData != null){
                isExist=true;
            }
        }
        return isExist;
    }

    /**
     * The key must hold a JSON object; the has check and the "null" text check then also apply to
     * that same key.
     */
    public static boolean checkDataInJSON(String TAG	, JSONObject jsonObject) {
        boolean isExist=false;

        if(jsonObject  != null){
            JSONObject jsonData = jsonObject.optJSONObject(TAG);

            if(jsonData != null && jsonObject.has(TAG)){
                String value = jsonObject.optString(TAG);
                if(value != null && !value.equalsIgnoreCase("null")){
                    isExist=true;
                }
            }
        }
        return isExist;
    }
    /**
     * Returns true only when the key is present and its value reads as the text "null" in any
     * case, as a JSON null or the string "null" does; any other value gives false.
     */
    public static boolean checkStringInJSON(String TAG	, JSONObject jsonObject) {
        boolean isExist=false;
        if(jsonObject  != null){
            String value = jsonObject.optString(TAG);
            if(jsonObject.has(TAG)){
                if(value != null && value.equalsIgnoreCase("null")){
                    isExist=true;
                }
            }
        }
        return isExist;
    }
}
