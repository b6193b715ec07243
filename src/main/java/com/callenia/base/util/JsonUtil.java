/*
 * Wraps org.json lookups so that a missing key, a value of the wrong type or a null object gives a
 * fallback instead of an exception: "" for strings, 0 for integers, 0.0 for doubles, false for
 * booleans, and null for arrays and array elements. The stack trace is printed each time.
 */
package com.callenia.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	public static String getString(JSONObject json, String key) {
		try {
			return json.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static Integer getInteger(JSONObject json, String key) {
		try {
			return json.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Double getDouble(JSONObject json, String key) {
		try {
			return json.getDouble(key);
		} catch (Exception e) {
			e.printStackTrace();
			return 0D;
		}
	}

	public static boolean getBoolean(JSONObject json, String key) {
		try {
			return json.getBoolean(key);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A put that throws is logged and ignored, so the caller can't tell that the value was not
	 * stored.
	 */
	public static void add(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static JSONArray getArray(JSONObject json, String key) {
		JSONArray array = null;
		try {
			array = json.getJSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	public static JSONObject getJSONObjectFromJSONArrayByIndex(JSONArray array, int index) {
		JSONObject json = null;
		try {
			json = array.getJSONObject(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
