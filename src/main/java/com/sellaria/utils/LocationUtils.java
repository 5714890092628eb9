/*
 * Wraps two AMap calls. One gets a single low-power location fix with address lookup and sends it
 * to the caller's listener. The other runs an asynchronous reverse geocode of a point. Nothing is
 * stored here; the caller supplies and keeps the location client.
 */
package com.sellaria.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class LocationUtils {

	/**
	 * The listener and options are set before startLocation, so the first fix already uses them.
	 */
	public static void getLocation(AMapLocationClient mLocationClient, AMapLocationListener locationListener) {
		// 设置定位回调监听
		mLocationClient.setLocationListener(locationListener);

		//设置定位参数
		mLocationClient.setLocationOption(getLocationOption());
		// 启动定位
		mLocationClient.startLocation();
	}

	private static AMapLocationClientOption getLocationOption()
	{
		AMapLocationClientOption mLocationOption;
		// 初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		// 返回地址信息
		mLocationOption.setNeedAddress(true);
		// GPS-first and active Wi-Fi scanning are both off, in line with the battery-saving mode
		// set above.
		mLocationOption.setGpsFirst(false);
		mLocationOption.setWifiActiveScan(false);
		// 只定位一次
		mLocationOption.setOnceLocation(true);
		if(mLocationOption.isOnceLocationLatest())
		{
			mLocationOption.setOnceLocationLatest(true);

		}
		mLocationOption.setWifiActiveScan(false);
		// Mock locations are turned off for this client.
		mLocationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);

		return  mLocationOption;
	}
	//高德地图逆地理编码：以坐标点、2000米半径、高德坐标系查询详细地址
	public static void getAddress(LatLonPoint latLonPoint, Context context, GeocodeSearch.OnGeocodeSearchListener listener) {
		RegeocodeQuery query=new RegeocodeQuery(latLonPoint, 2000f,"autonavi");
		// Each call builds a new search object, so each query reports to its own listener.
		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(listener);
		//开始异步查询，结果通过listener回调
		geocoderSearch.getFromLocationAsyn(query);
	}
}
