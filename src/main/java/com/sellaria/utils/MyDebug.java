/*
 * Sends debug and error messages to logcat, all under the one tag MyDebug.
 */
package com.sellaria.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class MyDebug {
	private static final String TAG = "MyDebug";

	public static void print(String msg) {
		Log.d(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
