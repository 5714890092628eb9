/*
 * Saves the application context in a static field at startup, so context() can return this
 * Application; context() gives null before onCreate runs. initSomething creates the location
 * client and image loader and is called only after privacy consent.
 */
package com.sellaria.ecstore;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.sellaria.imageloader.MyImageLoader;

public class MyApplication extends Application {

	public static long lastToastTime;
	public static String lastToast = "";
	static Context _context;
	//需要用到的全局变量
	public AMapLocationClient mLocationClient;//定位
	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
	}

	/*** 初始化App中使用到的一些东西*/
	public void initSomething() {
		//定位初始化
		mLocationClient = new AMapLocationClient(_context);

		// 初始化 MyImageLoader 配置
		MyImageLoader.initImageLoader(this);

	}

	public synchronized static MyApplication context() {
		return (MyApplication) _context;
	}

}
