/*
 * Parses a string into the library JSONArray, printing the stack trace and returning null when a
 * ParseException is thrown.
 */
package com.elvalin.youandme.lib.util;

import com.elvalin.youandme.lib.base.org.json.JSONArray;

import java.text.ParseException;

public class JsonUtil {
	public static JSONArray parseJsonArray(String json) {
		try {
			return new JSONArray(json);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
