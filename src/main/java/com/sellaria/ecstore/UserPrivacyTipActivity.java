/*
 * Shows a bundled privacy notice page in a Crosswalk view and reports the user's choice back to
 * the caller as the activity result. onCreate only binds the view. The settings, the JavaScript
 * bridge and the page load wait for onXWalkReady, when the runtime is ready to use. Agreeing in
 * the page returns RESULT_FIRST_USER, while disagreeing or pressing back returns RESULT_OK. The
 * two link calls open an external viewer and leave this screen open.
 */
package com.sellaria.ecstore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebSettings;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class UserPrivacyTipActivity extends XWalkActivity {

    private static final String TAG = "UserPrivacyTipActivity";
    private XWalkView xWalkView;
    /**
     * Created with the activity on the main thread, so anything posted here runs on the UI thread;
     * the bridge methods post their work here before touching the activity.
     */
    private Handler uiHandler = new Handler();

    @Override
    protected void onXWalkReady() {

        // Settings are applied before the page loads, so JavaScript and DOM storage are already on
        // when its script first runs.
        webViewSetting();   //设置WebView属性
        // The page's script reaches the bridge methods below through the name androidClient.
        xWalkView.addJavascriptInterface(new AndroidClient(), "androidClient");         //连接供JS调用的java代码
        xWalkView.loadUrl("file:///android_asset/user_privacy_tip.html"); //加载进来Assets中的Html
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);
        xWalkView = this.findViewById(R.id.webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSetting() {
        XWalkSettings webSettings = xWalkView.getSettings();


        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置WebView的缓存模式

        webSettings.setUseWideViewPort(true);          //设置此属性，可任意比例缩放
        webSettings.setAllowFileAccess(true);      //是否可访问Assets
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportSpatialNavigation(true);      //空间导航是监听空间的方向键也就是监听画面指定位置上下左右的轨迹键
        xWalkView.requestFocusFromTouch();    //需要命令当前View获取控件焦点
        xWalkView.setBackgroundColor(Color.WHITE);  //设置背景颜色
        xWalkView.setVerticalScrollBarEnabled(false);         //隐藏垂直滚动条
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal: the caller gets the same RESULT_OK that onDisagree sets.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 销毁WebView
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tears down the Crosswalk view after the activity's own teardown.
        xWalkView.onDestroy();
    }


    /**
     * JS调Java代码的接口类
     */
    private class AndroidClient {

        /**
         * Both annotations let the page call this method whether it runs in Crosswalk or in a
         * plain Android WebView.
         */
        @JavascriptInterface
        @android.webkit.JavascriptInterface
        public void onAgree() {
            Log.i(TAG, "onAgree");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // RESULT_FIRST_USER marks agreement and keeps it apart from the RESULT_OK that
                    // refusal and back return.
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
            });
        }

        @JavascriptInterface
        @android.webkit.JavascriptInterface
        public void onDisagree() {
            Log.i(TAG, "onDisagree");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        @JavascriptInterface
        @android.webkit.JavascriptInterface
        public void onUserAgreement() {
            Log.i(TAG, "onUserAgreement");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the agreement page in whatever app handles ACTION_VIEW for this URI;
                    // this screen stays open behind it.
                    Uri uri = Uri.parse("http://www.store.example/index.php/wap/passport-raw_license.html");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

        }

        @JavascriptInterface
        @android.webkit.JavascriptInterface
        public void onPrivacyPolicy() {
            Log.i(TAG, "onPrivacyPolicy");

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Works the same as onUserAgreement, but opens the privacy policy page.
                    Uri uri = Uri.parse("http://www.store.example/index.php/wap/passport-raw_privacy.html");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
    }
}
