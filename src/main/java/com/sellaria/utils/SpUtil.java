/*
 * Reads and writes booleans in the app-private preferences file named config, and also reports the
 * screen width in pixels.
 */
package com.sellaria.utils;

import android.content.Context;

/**
 * 本地配置，全部保存在同一个 SharedPreferences 文件中
 */
public class SpUtil {
	private static final String NAME = "config";

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		// commit() writes synchronously, so the value is on disk when this returns.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
