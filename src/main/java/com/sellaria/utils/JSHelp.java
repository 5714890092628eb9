/*
 * Sends native results back into the web page by loading javascript: URLs that call named page
 * functions with one string argument. It also has one launcher that starts the QR scanner for a
 * result. Every string argument goes through escapeJs, so quotes, backslashes and line breaks stay
 * inside the JavaScript literal.
 */
package com.sellaria.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sellaria.scan.CaptureActivity;

public class JSHelp {
	private static final int REQUEST_CODE = 0x00;

	public static final int QR_SCAN_REQUEST_CODE =1004;		//调用JS接口扫二维码返回结果code值

	// 转义字符串，使其可安全地放入JS字符串字面量中
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, because doing it later would also double the backslashes
		// added for quotes; for example a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public static void pickPictureResult(WebView mWeb, String result) {
		// result must not be null here, because its length is logged before it is escaped.
		MyDebug.print("pickPictureResult: " + result.length());
		mWeb.loadUrl("javascript:pickPictureResult('" + escapeJs(result) + "');");
	}
	public static void qrScan(Activity mActivity) {
		// The scan result comes back to mActivity with QR_SCAN_REQUEST_CODE.
		mActivity.startActivityForResult(new Intent(mActivity, CaptureActivity.class), QR_SCAN_REQUEST_CODE);
	}

	public static void qrScanResult(WebView mWeb, String result) {
		// A null result comes out of escapeJs as null, and string concatenation turns it into the
		// text null inside the quotes.
		mWeb.loadUrl("javascript:qrScanResult('" + escapeJs(result) + "');");
	}

	public static void wxPayRequest(WebView mWeb, String result) {
		MyDebug.print("微信支付成功回调传值给后台！");
		mWeb.loadUrl("javascript:weixinResult('" + escapeJs(result) + "');");
	}

	public static void getRegistrationIDResult(WebView mWeb, String result) {
		mWeb.loadUrl("javascript:getRegistrationIdResult('" + escapeJs(result) + "');");
	}

	public static void pushMsgTypeToWeb(WebView mWeb, String result) {
		mWeb.loadUrl("javascript:pushMsgType('" + escapeJs(result) + "');");
	}

	public static void showSelectAddressDialog(WebView mWeb) {
		mWeb.loadUrl("javascript:showSelectAddressDialog();");
	}

	public static void isAppOnForeground(WebView mWeb,String isShow) {
		mWeb.loadUrl("javascript:isAppOnForeground('" + escapeJs(isShow) + "');");
	}

	public static void readStrResult(WebView mWeb,String result) {
		// Calls the page function spelled readStrResutlt, so the page must define that exact name.
		mWeb.loadUrl("javascript:readStrResutlt('" + escapeJs(result) + "');");
	}


	public static void getVersionName(WebView mWeb, String versionName) {
		// The argument uses double quotes, so the escaping of double quotes keeps versionName
		// inside it; the page receives Android, followed by the version name.
		mWeb.loadUrl("javascript:systemVersionInfo(\"Android," + escapeJs(versionName) + "\");");
	}
}
