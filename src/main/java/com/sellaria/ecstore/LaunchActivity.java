/*
 * Start screen that fetches splash-ad settings and update info in the background, then routes to
 * the splash ad or the main page. Both requests are queued in onCreate. The splash response fills
 * splashInfo and stores the first picture URL under splash/splashImgUrl; the version response is
 * stored raw under updateVersion/updateInfo. Without recorded consent, UserPrivacyTipActivity is
 * shown first and onActivityResult stores the answer. Otherwise app services are set up and
 * nextPage runs after three seconds, reading splashInfo as it stands at that moment.
 */
package com.sellaria.ecstore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sellaria.Constant;
import com.sellaria.model.SplashInfo;
import com.sellaria.utils.HttpTools;
import com.sellaria.utils.JsonUtil;
import com.sellaria.utils.SpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查是否第一次启动应用程序，并完成相应的操作。
 */
public class LaunchActivity extends Activity {

    private static final String TAG = "LaunchLog";
    private static final String SPLASH_METHOD = "/wap_app_setting/advertising";    //获取App 开屏动画信息
    private static final String VERSION_METHOD = "/wap_app_setting/version";         // 检查App更新
    /**
     * Created on the main thread while the activity is constructed, so postDelayed runs nextPage
     * on the main thread.
     */
    private Handler uiHandler = new Handler();
    private static Intent intent = null;
    private String splashImgUrl;
    /**
     * Written from the OkHttp callback thread and read by nextPage. It stays null if the request
     * fails, does not parse, or has not finished yet.
     */
    private SplashInfo splashInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        /**
         * 异步请求开屏动画和检查更新放在这
         */
        getSplashInfo();
        // Both requests are queued before the consent check, so they run whether or not the user
        // later accepts.
        checkVersion();
        boolean isAgreePrivacy = SpUtil.readBoolean(this, Constant.SP_KEY_IS_AGREE_PRIVACY,
                false);//是否同意隐私协议
        if (!isAgreePrivacy) {
            // 未同意过，先弹出隐私协议
            startActivityForResult(new Intent(this, UserPrivacyTipActivity.class), 100);
        } else {
            // The location client and image loader are set up only after consent, either here or
            // in onActivityResult.
            MyApplication.context().initSomething();
            // The 3000 ms delay gives the splash request time to fill splashInfo before nextPage
            // decides where to go.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextPage();
                }
            }, 3000);
        }
    }

    /**
     * Example: ad_show "1" or "2" opens SplashActivity; "0", "abc", "-1" or a null splashInfo
     * opens MainActivity. Unlike getSplashInfo, this does not test pics, so SplashActivity opens
     * whenever ad_show is at least 1 and shows whatever URL was last stored.
     */
    private void nextPage() {
        if (splashInfo != null) {
            // ad_show is text. null, the text "null", text that is not a number, or a number
            // below 1 goes straight to the main page.
            if (splashInfo.ad_show != null
                    && !splashInfo.ad_show.equals("null")
                    && splashInfo.ad_show.matches("\\d+")
                    && Integer.parseInt(splashInfo.ad_show) >= 1) {
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code for UserPrivacyTipActivity. RESULT_FIRST_USER means agreed. Any
        // other result, including RESULT_CANCELED, closes the app.
        if (requestCode == 100) {
            if (resultCode == RESULT_FIRST_USER) {
                // 同意了隐私协议，
                SpUtil.writeBoolean(this, Constant.SP_KEY_IS_AGREE_PRIVACY,
                        true);
                MyApplication.context().initSomething();
                // nextPage runs at once here, without the three-second wait, so splashInfo may
                // still be null and lead to the main page.
                nextPage();
            } else {
                finish();   // 拒绝隐私协议退出
            }
        }
    }


    private void getSplashInfo() {
        String url = String.format("%s%s", getApiUrl(), SPLASH_METHOD);
        Log.i(TAG, "isShowSplash url:" + url);

        Request request = new Request.Builder().url(url).get().build();
        // The callbacks run on an OkHttp background thread. A failure is only logged, which leaves
        // splashInfo null and the stored image URL unchanged.
        HttpTools.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // OkHttp allows the body string to be read only once. A null parse result
                    // skips storing a URL.
                    splashInfo = JsonUtil.fromJson(response.body().string(),
                            SplashInfo.class);
                    if (splashInfo != null) {
                        Log.i(TAG, "splashInfo ad_show:" + splashInfo.ad_show);
                        Log.i(TAG, "splashInfo pics:" + splashInfo.pics);

                        // Same ad_show test as nextPage, plus a non-empty pics list; for example,
                        // ad_show "1" with pics [a, b] stores a.
                        if (splashInfo.ad_show != null
                                && !splashInfo.ad_show.equals("null")
                                && splashInfo.ad_show.matches("\\d+")
                                && Integer.parseInt(splashInfo.ad_show) >= 1
                                && splashInfo.pics != null && !splashInfo.pics.isEmpty()) {
                            // 由于返回是数组 pics，所以查取第一个对象显示
                            setSplashImgUrl(splashInfo.pics.get(0));
                        }
                    }
                }
                // The response is closed whether or not the status was successful, which releases
                // the connection.
                response.close();
            }
        });
    }

    private void checkVersion() {
        String url = String.format("%s%s", getApiUrl(), VERSION_METHOD);
        Log.i(TAG, " checkUpdate url:" + url);

        Request request = new Request.Builder().url(url).get().build();
        HttpTools.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    // The raw body is stored unparsed as updateInfo.
                    SharedPreferences sp = getSharedPreferences("updateVersion", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("updateInfo", result);
                    Log.i(TAG, " updateInfo" + result);
                    editor.commit();
                }
                response.close();
            }
        });
    }

    /**
     * Synchronous counterpart of getSplashInfo that uses HttpTools.get. It returns true only when
     * ad_show is a digit string of value 1 or more and pics is non-empty, after storing the first
     * picture URL. Any other case returns false and stores nothing.
     */
    private boolean isShowSplash() {
        /**
        * 获取开屏全屏广告信息接口
        * json格式path：/wap_app_setting/advertising
        * json数据格式：
        * {
        *     "pics": [...], //图片类型
        *     "ad_show": "1" // 是否开启应用宣传视频/全屏广告
           }
        * 注：
        * pics：是广告内容，有可能存在很多个，可以判断处理只使用第一个图片
        * ad_show：是广告显示的开关，等于1 时是打开，0时关闭。
        */
        String url = String.format("%s%s", getApiUrl(), SPLASH_METHOD);
        Log.i(TAG, "isShowSplash url:" + url);

        HttpTools httpTools = new HttpTools();
        String result = httpTools.get(url);
        SplashInfo splashInfo = JsonUtil.fromJson(result, SplashInfo.class);
        if (splashInfo == null) {
            return false;
        }

        Log.i(TAG, "splashInfo ad_show:" + splashInfo.ad_show);
        Log.i(TAG, "splashInfo pics:" + splashInfo.pics);
        if (splashInfo.ad_show == null
                || splashInfo.ad_show.equals("null")
                || !splashInfo.ad_show.matches("\\d+")
                || Integer.parseInt(splashInfo.ad_show) < 1
                || splashInfo.pics == null || splashInfo.pics.isEmpty()) {
            return false;
        } else {
            setSplashImgUrl(splashInfo.pics.get(0));
            return true;
        }
    }

    /**
     * 检查 App 版本更新
     * json格式path：/wap_app_setting/version
     * 结果原样保存到 updateVersion/updateInfo
     */
    private void checkVersionUpdate() {
        // Stores whatever HttpTools.get returns, without the status check that checkVersion makes.
        String url = String.format("%s%s", getApiUrl(), VERSION_METHOD);
        Log.i(TAG," checkUpdate url:" + url);

        HttpTools httpTools = new HttpTools();
        String result = httpTools.get(url);
        Log.i(TAG," checkUpdate result:" + result);

        SharedPreferences sp = getSharedPreferences("updateVersion", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("updateInfo",result);
        Log.i(TAG," updateInfo" + result);

        editor.commit();
    }

    private void setSplashImgUrl(String imageUrl) {
        // SplashActivity reads this splash/splashImgUrl entry; each call replaces the previous
        // URL.
        SharedPreferences sp = getSharedPreferences("splash", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("splashImgUrl", imageUrl);
        Log.i(TAG,"splashImgUrl" + imageUrl);
        editor.commit();
    }

    /**
     * Uses website when the environment string is "production" and website_test otherwise, then
     * swaps "wap" for "openapi". replace changes every occurrence in the address, not only the
     * first.
     */
    private String getApiUrl() {
        String requestUrl = getString(getString(R.string.environment).equals("production")?
                R.string.website:R.string.website_test);
        return requestUrl.replace("wap", "openapi");
    }
}
