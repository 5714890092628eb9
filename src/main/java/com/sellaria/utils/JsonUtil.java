/*
 * Parses JSON into a given class with one shared Gson instance. Parse errors are logged through
 * MyDebug and turned into null.
 */
package com.sellaria.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
	private static final Gson gson = new Gson();

	/**
	 * Returns null for null, empty or malformed JSON.
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (JsonParseException e) {
			MyDebug.error("fromJson: " + e.getMessage());
			return null;
		}
	}
}
