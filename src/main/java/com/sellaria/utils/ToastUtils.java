package com.sellaria.utils;

import android.widget.Toast;

import com.sellaria.ecstore.MyApplication;

/**
 * Toasts through the application context. The same text again within two seconds is skipped.
 */
public class ToastUtils {
	private static final long REPEAT_INTERVAL = 2000;

	public static void showToast(String msg) {
		long now = System.currentTimeMillis();
		if (msg.equals(MyApplication.lastToast) && now - MyApplication.lastToastTime < REPEAT_INTERVAL) {
			return;
		}
		MyApplication.lastToast = msg;
		MyApplication.lastToastTime = now;
		Toast.makeText(MyApplication.context(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(MyApplication.context().getString(resId));
	}
}
