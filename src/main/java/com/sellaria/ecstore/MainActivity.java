/*
 * Hosts the store's web front end in one WebView and links it to native screens, payments and the
 * camera. onCreate reads a first-open flag to show a four-page guide once, then loads the home URL
 * only when the active network reports itself available. MainWebViewClient checks each navigation
 * in turn: .apk links open outside, "biguiyuan|..." URLs carry WXPay JSON or a qrScan route, and
 * other URLs are offered to PayTask. Camera, gallery and scanner results come back through
 * onActivityResult, and gallery images are Base64-encoded on worker threads and handed to the page
 * through mMessageHandler on the main thread. Error-like titles, load errors and a missing network
 * swap the WebView for an error page with a reload button.
 */
package com.sellaria.ecstore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.sellaria.db.LianShengDatabase;
import com.sellaria.domain.KeyBoardListener;
import com.sellaria.event.WXPayEvent;
import com.sellaria.imageloader.MyImageLoader;
import com.sellaria.utils.DialogUtils;
import com.sellaria.utils.ImageTools;
import com.sellaria.utils.JSHelp;
import com.sellaria.utils.MyDebug;
import com.sellaria.utils.SpUtil;
import com.sellaria.utils.ToastUtils;
import com.sellaria.widget.CircleIndicator;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends CheckPermissionsActivity {
    public static final int CONTACT_INFO_REQUEST = 1010;
    /**
     * Set from the "appid" field each time callWXPay parses pay JSON; static, so it keeps the last
     * value across instances.
     */
    public static String sWeiXinAppId;
    /**
     * 是否是第一次打开APP
     */
    public static final String KEY_FIRST_OPEN = "is_first_open";
    /**
     * The PayReq built by the most recent callWXPay call.
     */
    PayReq req;
    /**
     * Set true in onResume and false in onPause, and sent to the page as "true" or "false" each
     * time.
     */
    public static boolean isForeground = false;
    private static final String TAG = "BiGuiYuan";
    /**
     * "what" codes handled by mMessageHandler; SEND_IMAGE carries a Base64 string or a raw path
     * for the page.
     */
    private final int SEND_IMAGE = 10001;
    private final int GET_HTTP_STATUS = 10002;
    private WebView mWebView;
    private RelativeLayout mErrorPage;
    private TextView mReloadView;

    /**
     * Last payment_id read from a navigated URL, or "" when that URL had none.
     */
    private String mPaymentId;
    /**
     * Time of the back press that showed the exit toast; a second press within 3000 ms finishes
     * the activity.
     */
    private long mLastBackDownTime = 0;
    /**
     * When true, a camera photo goes to ImageTools.startPhotoZoom for cropping instead of straight
     * to setUploadImage.
     */
    private boolean isCutImage = false;
    private ImageView launcherImageview, mLoadingProgressBar;
    private RelativeLayout mGuideLayout, webviewRelativeLayout;
    public ViewPager guideViewPager;
    private CircleIndicator circleIndicator;
    private LianShengDatabase lianShengDatabase;
    /**
     * info is read once in initData and not refreshed afterwards.
     */
    private ConnectivityManager connMg;
    private NetworkInfo info;
    //是否首次显示引导页
    private boolean isShowGuidePage;
    //引导页图片
    private int[] qidongtu = {R.drawable.qidongtu1, R.drawable.qidongtu2, R.drawable.qidongtu3, R.drawable.qidongtu4};
    /**
     * When true, the next doUpdateVisitedHistory clears the back stack once and resets this flag.
     */
    private boolean needClearHistory = false;
    //引导页最后一个页面开始按钮
    private TextView guideButton;

    public interface SelfLocationListener {
        void onLoadLocation(String location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isShowGuidePage must be read before initview, because initview decides from it whether
        // the guide or the WebView area is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isShowGuidePage = SpUtil.readBoolean(this, KEY_FIRST_OPEN, true);
        initview();
        initData();
    }

    /**
     * Returns 0 when the package lookup fails; loadMainWebPage appends this value to the home URL.
     */
    public static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the target annotation.
     */
    @TargetApi(19)
    private void translucentStatus(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void initview() {
        mWebView = findViewById(R.id.webview);
        launcherImageview = findViewById(R.id.launcherImageview);
        mErrorPage = findViewById(R.id.error_page);
        mReloadView = findViewById(R.id.click_to_refresh);
        mLoadingProgressBar = findViewById(R.id.loading_progress_bar);
        webviewRelativeLayout = findViewById(R.id.webviewRelativeLayout);
        mGuideLayout = findViewById(R.id.guideLayout);
        if (isShowGuidePage) {
            //隐藏webview
            mGuideLayout.setVisibility(View.VISIBLE);
            webviewRelativeLayout.setVisibility(View.GONE);
            // The flag is flipped and saved as false at once, so the guide shows only on the very
            // first launch even if the user leaves before pressing the start button.
            isShowGuidePage = !isShowGuidePage;
            //写入是否是第一次打开
            SpUtil.writeBoolean(this, KEY_FIRST_OPEN, isShowGuidePage);
            guideButton = findViewById(R.id.guideButton);
            //设置点击事件 隐藏引导页 显示webview
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideLayout.setVisibility(View.GONE);
                    webviewRelativeLayout.setVisibility(View.VISIBLE);
                }
            });
            //获取viewpager
            guideViewPager = findViewById(R.id.guideViewPager);
            //缓存页数
            guideViewPager.setOffscreenPageLimit(4);
            //圆点
            circleIndicator = findViewById(R.id.circleIndicator);
            guideViewPager.addOnPageChangeListener(onPageChangeListener);
            guideViewPager.setAdapter(adapter);
            circleIndicator.setViewPager(guideViewPager);
        }
        webViewSetting();
        // With no history, for example after the first load failed, the home URL is loaded fresh;
        // otherwise the current page is reloaded.
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mWebView.canGoBack()) {
                    loadMainWebPage(getHomeUrl());
                } else {
                    mWebView.reload();
                }
                Log.i(TAG, "mReloadView On Click  ");
            }
        });
        // Needed for onMessageEvent to receive WXPayEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        KeyBoardListener.getInstance(this).init();
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; used for .apk links so the WebView
     * itself does not load them.
     */
    private void openWebUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Three outcomes: no active network gives the error page and a check_network toast, a network
     * that is not available gives the error page and a bad_network toast, and only an available
     * one hides the launcher image and loads the home page.
     */
    protected void initData() {
        lianShengDatabase = new LianShengDatabase(this);
        connMg = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        info = connMg.getActiveNetworkInfo();
        //网络连接，加载页面
        if (info == null) {
            Log.i(TAG, "initData");
            showErrorPage();
            ToastUtils.showToast(R.string.check_network);
        } else {
            //判断是否联网
            boolean isAlive = info.isAvailable();
            if (!isAlive) {
                showErrorPage();
                ToastUtils.showToast(R.string.bad_network);
            } else {
                launcherImageview.setVisibility(View.GONE);
                loadMainWebPage(getHomeUrl());
            }
        }
    }


    /*To receive the message event from wx*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayEvent event) {
        Log.i(TAG, "*********onMessageEvent " + event.code);
        if (event != null) {
            JSHelp.wxPayRequest(mWebView, event.code + "");
        }
    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void webViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebChromeClient(new MainWebChromeClient());
        mWebView.setWebViewClient(new MainWebViewClient());
        mWebView.setVerticalScrollBarEnabled(false);
        // Below KitKat the WebView database path is pointed at the app's own databases directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setDatabasePath(
                    "/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
        }
    }

    /**
     * Returns group 1 of the first match, or "" when nothing matches. With "payment_id=(.*?)&",
     * "a?payment_id=42&b=1" gives "42", but a URL ending in "payment_id=42" with no trailing "&"
     * gives "". The regex needs at least one group or group(1) throws.
     */
    public String getFirstGroup(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    private String getHomeUrl() {
        return getApiPath();
    }

    private String getApiPath() {
        // Only an environment string equal to "production" selects website; any other value
        // selects website_test.
        return getString(R.string.environment).equals("production") ? getString(R.string.website) : getString(R.string.website_test);
    }

    /**
     * The query is appended with "?", so apiPath is expected to carry no query of its own; with
     * version code 12 the URL becomes apiPath + "?version_code=12&os=android".
     */
    private void loadMainWebPage(String apiPath) {
        String url = apiPath + "?version_code=" + getVersionCode(this) + "&os=android";
        mWebView.loadUrl(url);
        Log.i(TAG, url);
    }

    /**
     * Returns "" when the package lookup fails.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Drives the loading spinner and error detection from progress and title, and shows page
     * JavaScript dialogs as native AlertDialogs.
     */
    class MainWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The spinner is shown and started only for progress 2 to 50, and only when it was
            // hidden, so the animation is not restarted on every tick; progress 10 shows it, 80
            // hides it.
            if (1 < newProgress && newProgress <= 50) {
                if (mLoadingProgressBar.getVisibility() == View.GONE) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    AnimationDrawable spinner = (AnimationDrawable) mLoadingProgressBar.getBackground();
                    spinner.start();
                }
            } else {
                mLoadingProgressBar.setVisibility(View.GONE);
            }

            // At 100 the error page is hidden unless the title looks like an error, which keeps
            // onReceivedTitle's decision in force.
            if (newProgress > 99 && !isErrorTitle(view.getTitle())) {
                dismissErrorPage();
            }
            Log.i(TAG, "newProgress=" + newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "onReceivedTitle : " + title);
            if (isErrorTitle(title)) {
                showErrorPage();
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog dialog = DialogUtils.getJSOkDialog(view.getContext(), message);
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog dialog = DialogUtils.getJSConfirmDialog(view.getContext(), message, result);
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog dialog = DialogUtils.getJSInputConfirmDialog(view.getContext(), message, defaultValue, result);
            dialog.show();
            return true;
        }


    }

    /**
     * A null or empty title counts as an error. "404 Not Found", "500" and any title containing
     * "error" in any case match; "Shop" does not.
     */
    private boolean isErrorTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            return title.toLowerCase().contains("error") || title.startsWith("4") || title.contains("网页无法打开")
                    || title.contains("Webpage not available") || title.startsWith("5");
        }
        return true;
    }

    class MainWebViewClient extends WebViewClient {

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView mWebView, String url) {
            Log.i(TAG, url);
            if (url.endsWith(".apk")) {
                openWebUrl(url);
                return true;
            }
            // getRequest decodes from "biguiyuan" onward and splits on "|". The third segment is
            // the pay JSON, sent URL-encoded as in "biguiyuan|x|%7B...%7D".
            String[] wxRequest = getRequest(url, "biguiyuan");
            String wxRoute = "";
            if (wxRequest != null && wxRequest.length >= 3) {
                wxRoute = wxRequest[2];
            }
            // getRequest has decoded it once already; a second decode would turn "+" into a space.
            if (!TextUtils.isEmpty(wxRoute)) {
                callWXPay(wxRoute);
                return true;
            }
            // When the URL starts with this prefix, the first "&" is the one right after "?", so
            // removal yields "?req_data=".
            if (url.contains("https://wappaygw.alipay.com/service/rest.htm?&req_data=")) {
                url = url.replaceFirst("&", "");
            }
            mPaymentId = getFirstGroup(url, "payment_id=(.*?)&");
            if (!TextUtils.isEmpty(mPaymentId)) {
                Log.i(TAG, "&&&&mPaymentId :" + mPaymentId);
            }

            // payInterceptorWithUrl reports whether PayTask took over the URL. Its callback posts
            // WebView and Toast calls with runOnUiThread, so they run on the main thread whichever
            // thread delivers the result.
            final PayTask task = new PayTask(MainActivity.this);
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    // A non-empty return URL is loaded in the WebView once payment ends.
                    final String url = result.getReturnUrl();
                    if (!TextUtils.isEmpty(url)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(url);
                            }
                        });
                    }
                    String resultCode = result.getResultCode();
                    Log.i(TAG, " resultCode===" + resultCode);
                    // Result code 6001 shows a short toast and steps the WebView back one page.
                    if (TextUtils.equals(resultCode, "6001")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                                mWebView.goBack();
                            }
                        });
                    }
                }
            });
            // Segment 1 is the route; "biguiyuan|qrScan" splits into ["biguiyuan", "qrScan"], so
            // route is "qrScan".
            String[] request = getRequest(url, "biguiyuan");
            String route = "";
            if (request != null && request.length >= 2) {
                route = request[1];
            }
            if (isQrScan(route)) {
                JSHelp.qrScan(MainActivity.this);
                return true;
            }
            // false lets the WebView load the URL itself.
            return isIntercepted;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("Liun", "onPageFinished :" + view.getTitle() + ", errorCode " + errorCode);
            showErrorPage();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("Liun", "onPageStarted");
            Log.i(TAG, "onPageStarted : " + view.getTitle());
            String params = "&from=android";
            // Payment pages lacking "&from=android" are reloaded with it, so
            // ".../wap/payment.html?payment_id=7" becomes the same URL plus "&from=android". The
            // contains check stops the reloaded URL from being extended again.
            if (url.contains("/wap/payment.html?payment_id=") && !url.contains(params)) {
                view.loadUrl(url + params);
            }
            Log.i(TAG, "+++++ :" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("Liun", "onPageFinished :" + view.getTitle());
        }

        //需要时清除浏览历史
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Log.d("Liun", "doUpdateVisitedHistory");
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }
    }

    private void dismissErrorPage() {
        Log.i(TAG, "dismissErrorPage");
        mErrorPage.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the guide and shows webviewRelativeLayout, so an error during the first-launch
     * guide ends the guide.
     */
    private void showErrorPage() {
        Log.i(TAG, "showErrorPage");
        mWebView.setVisibility(View.GONE);
        mErrorPage.setVisibility(View.VISIBLE);
        launcherImageview.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mGuideLayout.setVisibility(View.GONE);
        webviewRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; an empty
     * number only shows a toast.
     */
    private void callServiceTel(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.no_phone);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                long now = System.currentTimeMillis();
                if (now - mLastBackDownTime > 3000) {
                    Log.d(TAG, "touchFinishCheck000: " + (now - mLastBackDownTime));
                    Toast.makeText(MainActivity.this, "再按一次退出应用", Toast.LENGTH_LONG).show();
                    mLastBackDownTime = now;
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        uploadImage(requestCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_settings is consumed without any action.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The camera branch reads ImageTools.mCurrentPhotoFile, the gallery branch reads the "result"
     * path list, and the scanner branch passes the "result" string to the page; null data in the
     * gallery or scanner branch ends without a reply.
     */
    private void uploadImage(int requestCode, Intent data) {
        switch (requestCode) {
            case ImageTools.MERCHANT_CAMERA_DATA:// 拍照
                if (isCutImage) {// 拍完照是否裁切
                    Uri fileUri = Uri.fromFile(ImageTools.mCurrentPhotoFile);
                    ImageTools.startPhotoZoom(fileUri, this);
                } else {
                    setUploadImage(ImageTools.mCurrentPhotoFile.getAbsolutePath());
                }
                break;
            case ImageTools.MERCHANT_PHOTO_DATA:// 从图库返回的图片
                if (null == data) {
                    return;
                }
                final ArrayList<String> result = data.getStringArrayListExtra("result");
                MyDebug.error("result:" + result.toString());
                // One picture is encoded off the main thread in setUploadImage. Several pictures
                // are encoded on one other thread, and each gets its own SEND_IMAGE message in
                // list order. A null result from imagetoString is dropped by the handler.
                if (result.size() == 1) {
                    setUploadImage(result.get(0));
                } else if (result.size() > 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String path;
                            for (int i = 0; i < result.size(); i++) {
                                path = imagetoString(result.get(i));
                                Message m = new Message();
                                m.obj = path;
                                m.what = SEND_IMAGE;
                                mMessageHandler.sendMessage(m);
                            }
                        }
                    }).start();
                }

                break;
            case JSHelp.QR_SCAN_REQUEST_CODE:
                if (null == data) {
                    return;
                }
                JSHelp.qrScanResult(mWebView, data.getStringExtra("result"));
                break;
        }
    }

    /**
     * Built during construction on the main thread, so this callback runs on the main looper and
     * worker threads use it to reach the WebView. Returning false lets Handler's default
     * handleMessage run too.
     */
    final Handler mMessageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_IMAGE:
                    if (msg.obj != null) {
                        JSHelp.pickPictureResult(mWebView, msg.obj.toString());
                        Log.d("Liun", "SEND_IMAGE==" + msg.obj.toString());
                    }
                    break;
                case GET_HTTP_STATUS:
                    String url = msg.obj.toString();
                    // The text must be non-null; a value starting with "4" or "5", such as "404",
                    // shows the error page.
                    if (url.startsWith("4") || url.startsWith("5")) {
                        showErrorPage();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Returns the file as Base64 with flag DEFAULT (line-wrapped), or null on any exception.
     * Output above 2,000,000 chars is re-encoded as JPEG into path + "xx", and the method recurses
     * on that file.
     */
    public String imagetoString(String path) {
        String uploadBuffer = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 64]; // 64k 缓冲区
            int count = 0;
            // read returns -1 at end of file; a zero count just loops again.
            while ((count = fis.read(buffer)) >= 0) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            uploadBuffer = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            Base64.decode(uploadBuffer, Base64.DEFAULT);
            // JPEG quality is MAX_LENGTH * 100 / length: 5,000,000 chars gives 2,000,000 * 100 /
            // 5,000,000 = 40, and 2,000,001 gives 99. The product stays at 200,000,000, within int
            // range.
            final int MAX_LENGTH = 2 * 1000 * 1000;
            if (uploadBuffer.length() <= MAX_LENGTH) {
                return uploadBuffer;
            } else {
                Log.i(TAG, "imagetoString uploadBuffer.length(): " + uploadBuffer.length());
                // Each round appends "xx", so a second oversize pass writes path + "xxxx".
                // FileOutputStream overwrites an existing file, whatever createNewFile returns.
                File file = new File(path + "xx");
                Bitmap bm = BitmapFactory.decodeFile(path);
                file.createNewFile();
                fos = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG,
                        MAX_LENGTH * 100 / uploadBuffer.length(), fos);
                fos.flush();
                fos.close();
                return imagetoString(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on a new thread so file reading and encoding stay off the main thread. Paths starting
     * with "/storage" are encoded; any other string goes to the page unchanged. The result reaches
     * the page through mMessageHandler, which drops a null.
     */
    private void setUploadImage(final String path) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.i(TAG, "path==>" + path);
                    String strImg;
                    if (path.startsWith("/storage")) {
                        strImg = imagetoString(path);
                    } else {
                        strImg = path;
                    }
                    Log.i(TAG, "照片输出流文件 setUploadImage：" + strImg);
                    Message m = new Message();
                    m.obj = strImg;
                    m.what = SEND_IMAGE;
                    mMessageHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "照片输出流文件 setUploadImage Exception：" + e.toString());
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Ends the database before the activity is torn down; the EventBus unregister balances the
        // register in initview.
        lianShengDatabase.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // The page is told after super.onResume, but in onPause before super.onPause, so it hears
        // of the change while the WebView is still active.
        JSHelp.isAppOnForeground(mWebView, "" + isForeground);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        JSHelp.isAppOnForeground(mWebView, "" + isForeground);
        super.onPause();
    }

    private boolean isQrScan(String route) {
        // Exact, case-sensitive match; a null or empty route gives false.
        return TextUtils.equals(route, "qrScan");

    }

    /**
     * getString throws when a key is missing, and the catch below then ends the call without
     * sending. packageValue is always "Sign=WXPay". When the client is not installed, only a toast
     * is shown before the request is built and sent. The boolean from sendReq is only logged.
     */
    public void callWXPay(String json_str) {
        req = new PayReq();
        Log.i(TAG, "调用微信客户端1");
        Log.i(TAG, "微信传递msg:" + json_str);
        try {
            Log.i(TAG, "微信传递msg:");
            JSONObject jsonObject = new JSONObject(json_str);
            req.appId = jsonObject.getString("appid");
            sWeiXinAppId = req.appId;
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, sWeiXinAppId);
            if (!mWxApi.isWXAppInstalled()) {
                Toast.makeText(this, "微信客户端未安装，请安装微信客户端！", Toast.LENGTH_LONG).show();
            }
            mWxApi.registerApp(sWeiXinAppId);
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.packageValue = "Sign=WXPay";
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");
            Log.i(TAG, "微信传递msg:" + req);
            if (TextUtils.isEmpty(req.appId)
                    || TextUtils.isEmpty(req.packageValue)
                    || TextUtils.isEmpty(req.sign)
                    || TextUtils.isEmpty(req.nonceStr)
                    || TextUtils.isEmpty(req.timeStamp)
                    || TextUtils.isEmpty(req.partnerId)
                    ) {
                Toast.makeText(this, "服务器返回信息出错了，请重试！", Toast.LENGTH_LONG).show();
                return;
            }
            boolean b = mWxApi.sendReq(req);
            Log.i(TAG, "开始支付:" + b + req.appId + " " + req.partnerId + " " + req.sign + "  " + req.timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "异常抛出了！！");
        }
    }

    /**
     * Without marker in url, indexOf returns -1 and substring throws. The exception is swallowed
     * and the result is an empty array, not null.
     */
    public String[] getRequest(String url, String marker) {
        String[] rs = {};
        try {
            // URLDecoder turns "+" into a space and "%7C" into "|" before the split, so encoded
            // bars also separate segments. "x/biguiyuan|qrScan" gives ["biguiyuan", "qrScan"]. A
            // malformed "%" escape also throws and leaves the array empty.
            String str = URLDecoder.decode(url.substring(url.indexOf(marker)), "UTF-8");
            rs = str.split("\\|");
        } catch (Exception e) {

        }
        return rs;
    }

    /**
     * Supplies one full-size ImageView for each drawable in qidongtu. isViewFromObject compares by
     * identity because instantiateItem returns the view itself.
     */
    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return qidongtu.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            MyImageLoader.displayFromDrawable(qidongtu[position], iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * On the last page, index getCount() - 1 = 3, the start button replaces the dot indicator; on
     * any other page the indicator shows and the button hides.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //如果滑动到最后一页,显示开始按钮
            if (position == (adapter.getCount() - 1)) {
                guideButton.setVisibility(View.VISIBLE);
                circleIndicator.setVisibility(View.GONE);
            } else {
                guideButton.setVisibility(View.GONE);
                circleIndicator.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
