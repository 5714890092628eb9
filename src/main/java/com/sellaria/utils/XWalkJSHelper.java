/*
 * Passes native results into pages shown in an XWalkView by loading javascript: URLs that call
 * named page functions. It also opens native screens, the image upload dialog and the QR scanner,
 * whose results later reach the page through those calls. Every string placed inside a quoted JS
 * literal first goes through escapeJs, so quotes, backslashes and line breaks cannot end the
 * literal early. JpushReadNews is the exception: it navigates the view to a URL taken from JSON
 * rather than calling a page function.
 */
package com.sellaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sellaria.ecstore.MainActivity;
import com.sellaria.scan.CaptureActivity;
import com.obsalor.JpushTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

public class XWalkJSHelper {

    private static final int REQUEST_CODE = 0;
    /**
     * qrScan starts the scanner with this request code. The activity's onActivityResult receives
     * the same number with the scanner's reply, so any check there must match it.
     */
    private static final int QR_SCAN_REQUEST_CODE = 1004;

    /**
     * 执行js中的pickPictureResult()方法,用户头像上传
     *
     * @param mWeb      WebView实例
     * @param result    js中pickPictureResult参数
     * @param tagId Html页面中<img>标签的id
     */
    public static void pickPictureResult(XWalkView mWeb, String result, String tagId) {
        // The page function receives both values as single-quoted JS strings.
        mWeb.loadUrl("javascript:pickPictureResult('" + escapeJs(result) + "','" + escapeJs(tagId) + "');");
    }
    /**
     * 执行js中的pickPictureResult()方法（以物易物图片上传）
     *
     * @param mWeb      WebView实例
     * @param result    js中pickPictureResult参数
     * @param index js中下标，
     */
    public static void pickBarterPictureResult(XWalkView mWeb, String result, String index) {
        // This calls the same page function as pickPictureResult, but passes a list index where
        // that method passes an img tag id.
        mWeb.loadUrl("javascript:pickPictureResult('" + escapeJs(result) + "','" + escapeJs(index) + "');");
    }

    /**
     * Opens the upload dialog without a selection listener. The activity owns the dialog, and
     * maxPic caps how many images multi-select allows.
     */
    public static void openImageSelector(MainActivity activity,boolean flag,int maxPic) {
        UploadImageDialog mImageDialog = new UploadImageDialog(activity);
        mImageDialog.setOwnerActivity(activity);
        mImageDialog.setFlag(flag);
        // 多图上传的最大数目
        mImageDialog.setMaxPic(maxPic);
        mImageDialog.show();
    }

    /**
     * The listener is set before show, so the dialog has it from its first selection.
     */
    public static void openImageSelector(MainActivity activity,boolean flag,int maxPic,UploadImageDialog.OnSelectListener listener) {
        UploadImageDialog mImageDialog = new UploadImageDialog(activity);
        mImageDialog.setListener(listener);
        mImageDialog.setOwnerActivity(activity);
        mImageDialog.setFlag(flag);
        // 多图上传的最大数目
        mImageDialog.setMaxPic(maxPic);
        mImageDialog.show();
    }

    /**
     * 执行js中的weixinResult()方法
     *
     * @param mWeb   WebView实例
     * @param result 支付成功后给后台的结果
     */
    public static void wxPayRequest(XWalkView mWeb, String result) {
        MyDebug.print("微信支付成功回调传值给后台！");
        mWeb.loadUrl("javascript:weixinResult('" + escapeJs(result) + "');");
    }

    /**
     * 打开二维码扫描界面 进行扫描操作
     */
    public static void qrScan(Activity mActivity) {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        mActivity.startActivityForResult(intent, QR_SCAN_REQUEST_CODE);
    }

    /**
     * 执行js中的qrScanResult() 返回给后台二维码扫描的结果
     *
     * @param mWeb   WebView实例
     * @param result 扫描结果
     */
    public static void qrScanResult(XWalkView mWeb, String result) {
        mWeb.loadUrl("javascript:qrScanResult('" + escapeJs(result) + "');");
    }

    /**
     * 转义字符串，使其可安全放入js单引号字符串中
     */
    private static String escapeJs(String value) {
        // Null input becomes the word null. Every caller wraps the result in quotes, so the page
        // receives the four-letter string null rather than JS null.
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Both quote kinds are escaped because most callers use single quotes while
            // getVersionName and getJpushIDResult use double quotes; for example, It's becomes
            // It\'s. U+2028 and U+2029 are escaped because older JavaScript engines treat them as
            // line breaks inside string literals.
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * 执行js中的showSelectAddressDialog 显示地址选择框
     *
     * @param mWeb Webview
     */
    public static void showSelectAddressDialog(XWalkView mWeb) {
        mWeb.loadUrl("javascript:showSelectAddressDialog();");
    }

    /**
     * 执行js中的isAppOnForeground 传递给后台 app在前台还是后台
     *
     * @param mWeb Webview
     * @param isShow app在前台还是后台
     */
    public static void isAppOnForeground(XWalkView mWeb,String isShow) {
        mWeb.loadUrl("javascript:isAppOnForeground('"+ escapeJs(isShow) + "');");
    }
    /**
     * 执行js中的readStrResutlt 传递给后台 text值
     *
     * @param mWeb Webview
     * @param result String值
     */
    public static void readStrResult(XWalkView mWeb, String result) {
        mWeb.loadUrl("javascript:readStrResutlt('"+ escapeJs(result) + "');");

    }

    public static void getVersionName(XWalkView mWeb, String versionName) {
        // The platform name is a fixed literal; only the version is escaped.
        mWeb.loadUrl("javascript:systemVersionInfo(\"Android\",\""+ escapeJs(versionName) + "\");");

    }

    public static void clearCache(XWalkView mWeb){
        Log.i("clear_cache---","success");
        // The true argument also clears disk-cached files. The page is then told success without
        // any result being checked.
        mWeb.clearCache(true);
        mWeb.loadUrl("javascript:clearCacheResult('success');");
    }

    public static String getDeviceId(Context context){
        // Returns the id directly to the caller. getJpushIDResult is the separate path that pushes
        // an id into the page.
        String deviceId = JpushTools.getDeviceId(context);
        Log.i("GET_DEVICE_ID---",deviceId);
        return deviceId;
    }
    public static void getJpushIDResult(XWalkView mWeb, String result){
        Log.i("GET_DEVICE_CALLBACK---", result);
        mWeb.loadUrl("javascript:JpushID(\"Android\",\""+ escapeJs(result) + "\");");
    }

    public static void JpushReadNews(XWalkView mWeb, String result){
        Log.i("JpushReadNews-result:",result);
        String url = "";
        try {
            // Expects extra data shaped like {"url": value}. A malformed string or a missing url
            // key throws JSONException, which is logged and leaves the current page in place.
            JSONObject jsonObject = new JSONObject(result);
            url = jsonObject.getString("url");
            Log.i("JpushReadNews url---",url);
            // The url value is loaded exactly as given, as a full navigation rather than a
            // javascript: call.
            mWeb.loadUrl(url);
        } catch (JSONException e) {
            Log.e("JpushReadNews","JpushReadNews extra JSON error!");
        }

    }
}
