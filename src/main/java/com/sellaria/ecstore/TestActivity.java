/*
 * Hosts a Crosswalk web view that loads a bundled HTML page and lets that page trigger a native QR
 * scan. The view is found in onCreate, but settings, URL interception and the page load wait for
 * onXWalkReady, when the runtime is available. Navigations whose URL contains "sellaria" are split
 * on "|", and a second part of "qrScan" starts the scanner through XWalkJSHelper instead of
 * loading. The scan comes back through onActivityResult and is passed to the page with the same
 * helper.
 */
package com.sellaria.ecstore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.sellaria.utils.JSHelp;
import com.sellaria.utils.XWalkJSHelper;

import java.net.URLDecoder;

import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class TestActivity extends XWalkActivity {
    private final static String TAG = "TestActivity";

    private XWalkView xWalkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        xWalkView = findViewById(R.id.webView);
    }

    @Override
    protected void onXWalkReady() {
        // Settings are applied before the page loads so the first page already runs with
        // JavaScript and DOM storage enabled.
        webViewSetting();
        // 拦截 sellaria|xxx 形式的请求，交给原生处理
        xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                String[] request = getRequest(url, "sellaria");
                if (request.length > 1) {
                    Log.d(TAG, "shouldOverrideUrlLoading: " + request[0]);
                    String type = request[1];
                    if (isQrScan(type)) {
                        XWalkJSHelper.qrScan(TestActivity.this);
                        // Returning true cancels the navigation, so the page stays loaded while
                        // the scanner opens.
                        return true;
                    }
                }
                // URLs without the marker, and marker requests of other types, get the default
                // loading behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        xWalkView.loadUrl("file:///android_asset/native_api.html");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSetting() {
        XWalkSettings settings = xWalkView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        // 支持js
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportSpatialNavigation(true);
        xWalkView.requestFocusFromTouch();
        xWalkView.setBackgroundColor(Color.WHITE);//背景色
        xWalkView.setVerticalScrollBarEnabled(false);//去除右侧滚动条
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放xWalkView内部资源
        xWalkView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JSHelp.QR_SCAN_REQUEST_CODE) {
            // With no Intent there is no result to read, so nothing is sent to the page.
            if (data == null) {
                return;
            }
            // 接收扫码返回的结果，再使用XWalkJSHelper把结果返回给Web端
            XWalkJSHelper.qrScanResult(xWalkView, data.getStringExtra("result"));
        }
    }

    private boolean isQrScan(String s) {
        return TextUtils.equals(s, "qrScan");
    }

    /**
     * Drops everything before the first occurrence of marker, URL-decodes the rest as UTF-8 and
     * splits on a literal pipe. Decoding comes before splitting, so an encoded "%7C" also
     * separates parts. A malformed escape makes decode throw, and the empty array is returned.
     */
    public String[] getRequest(String url, String marker) {
        String[] re = new String[]{};
        Log.i(TAG, "getRequest: shouldOverrideUrlLoading: " + url);
        try {
            // 清除掉匹配字段前面的部分
            int before = url.indexOf(marker);
            Log.i(TAG, "getRequest: shouldOverrideUrlLoading11: " + url.indexOf(marker));
            if (before > -1) {
                url = url.substring(before);
                Log.i(TAG, "getRequest: shouldOverrideUrlLoading22: " + url);
                url = URLDecoder.decode(url, "UTF-8");
                Log.i(TAG, "getRequest: shouldOverrideUrlLoading33: " + url);
                re = url.split("\\|");
                Log.i(TAG, "getRequest: shouldOverrideUrlLoading44: " + re);
            }

        } catch (Exception ignored) {
        }
        return re;
    }
}
