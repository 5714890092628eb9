/*
 * Reads the platform's ANDROID_ID for the given context straight from Settings.Secure.
 */
package com.obsalor;

import android.content.Context;
import android.provider.Settings;

public class JpushTools {

	/**
	 * The device's id (ANDROID_ID).
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
