package com.sellaria.utils;

import android.content.Context;

import java.io.File;

public class FileSystem {

	/**
	 * The external cache dir when asked for and present, else the internal cache dir.
	 */
	public static File getCachesDir(Context context, boolean external) {
		File dir = external ? context.getExternalCacheDir() : null;
		return dir != null ? dir : context.getCacheDir();
	}
}
