package com.sellaria.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttpClient shared by the whole app.
 */
public class HttpTools {
	private static final OkHttpClient client = new OkHttpClient();
	private static HttpTools instance;

	public static synchronized HttpTools getInstance() {
		if (instance == null) {
			instance = new HttpTools();
		}
		return instance;
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}

	/**
	 * Blocking GET. Returns the body, or null on a failed request or a non-2xx answer.
	 */
	public String get(String url) {
		Request request = new Request.Builder().url(url).get().build();
		try (Response response = client.newCall(request).execute()) {
			return response.isSuccessful() ? response.body().string() : null;
		} catch (IOException e) {
			MyDebug.error("get " + url + " failed: " + e);
			return null;
		}
	}
}
