/*
 * Robolectric tests of MainActivity's web page. They cover the home URL, the spinner and error
 * page driven by WebChromeClient progress and title callbacks, and link handling in WebViewClient.
 * They also cover script alert, confirm and prompt dialogs, the first-open guide, the back key,
 * the foreground notice and getRequest parsing. Callbacks are invoked directly on the clients
 * taken from ShadowWebView. Results are read back as the last loaded URL, view visibility, toasts
 * or dialogs.
 */
package com.sellaria.ecstore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL MainActivity loads on create, carrying version_code and os query parameters.
     */
    private static final String HOME = "http://localhost:8080/wap?version_code=2023071220&os=android";

    @Before
    public void consentGiven() {
        // LaunchActivity runs this before the main page opens
        MyApplication.context().initSomething();
    }

    private static WebView page(MainActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The button's handling runs through the main looper, so idling makes the JsResult answered
     * before the test asserts on it.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A JsResult as the WebView hands it over; records what the dialog answered. */
    private static class Answer implements JsResult.ResultReceiver {
        JsPromptResult result = new JsPromptResult(this);
        boolean done;

        @Override
        public void onJsResultComplete(JsResult r) {
            done = true;
        }
    }

    @Test
    public void loadsHomeAndHandlesErrorsSpinnerApkAndPayment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        WebView web = page(activity);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(HOME, shadow.getLastLoadedUrl());

        WebChromeClient chrome = shadow.getWebChromeClient();
        // Progress 2 shows the animated spinner and 51 hides it.
        chrome.onProgressChanged(web, 2);
        assertTrue(shown(activity, R.id.loading_progress_bar));
        assertTrue(activity.findViewById(R.id.loading_progress_bar).getBackground() instanceof AnimationDrawable);
        chrome.onProgressChanged(web, 51);
        assertFalse(shown(activity, R.id.loading_progress_bar));

        // A "404" title shows the error page; progress 100 with a good title hides it again and
        // shows the WebView.
        chrome.onReceivedTitle(web, "404");
        assertTrue(shown(activity, R.id.error_page));
        chrome.onProgressChanged(web, 100); // the page's title is now good
        assertFalse(shown(activity, R.id.error_page));
        assertTrue(web.getVisibility() == View.VISIBLE);

        WebViewClient client = shadow.getWebViewClient();
        // An .apk link is kept out of the page (true) and handed to the system as an ACTION_VIEW
        // intent carrying the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost:8080/app.apk"));
        Intent apk = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("http://localhost:8080/app.apk", apk.getDataString());

        // A payment page started without the marker is reloaded with "&from=android" appended.
        // Once the marker is present onPageStarted loads nothing, so the about:blank set before it
        // stays the last URL.
        String payment = "http://localhost:8080/wap/payment.html?payment_id=9&x=1";
        client.onPageStarted(web, payment, null);
        assertEquals(payment + "&from=android", shadow.getLastLoadedUrl());
        web.loadUrl("about:blank");
        client.onPageStarted(web, payment + "&from=android", null);
        assertEquals("about:blank", shadow.getLastLoadedUrl());

        // Creating a second activity in under 3000 ms checks that the layout is set up without a
        // blocking wait.
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).create(); // the layout comes without a wait
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void noNetworkShowsErrorPageAndTapReloads() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the activity treat itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // first open: the guide is due, and the error page shows in its place
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first open the guide would show, but with no network the error page shows in its
        // place, the check_network toast appears and HOME is not loaded.
        assertTrue(activity.findViewById(R.id.error_page).isShown());
        assertEquals(app.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertFalse(HOME.equals(shadowOf(page(activity)).getLastLoadedUrl()));

        // Tapping click_to_refresh loads HOME; progress 100 then shows the page and hides the
        // error view.
        activity.findViewById(R.id.click_to_refresh).performClick();
        assertEquals(HOME, shadowOf(page(activity)).getLastLoadedUrl());
        shadowOf(page(activity)).getWebChromeClient().onProgressChanged(page(activity), 100);
        assertTrue(page(activity).isShown());
        assertFalse(shown(activity, R.id.error_page));
    }

    @Test
    public void errorTitles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        WebView web = page(activity);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Every one of these titles, null and empty included, must show the error page. The view
        // is hidden before each so every case is judged alone, while a normal title such as 首页
        // leaves it hidden.
        for (String title : new String[]{null, "", "Webpage not available", "网页无法打开", "500 Internal", "Server ERROR"}) {
            activity.findViewById(R.id.error_page).setVisibility(View.GONE);
            chrome.onReceivedTitle(web, title);
            assertTrue(title, shown(activity, R.id.error_page));
        }
        activity.findViewById(R.id.error_page).setVisibility(View.GONE);
        chrome.onReceivedTitle(web, "首页");
        assertFalse(shown(activity, R.id.error_page));
    }

    @Test
    public void guideShowsOnFirstOpenOnly() {
        // With empty preferences the first open shows the four-page guide instead of the web
        // layout. The guide button appears only on the last page, index 3.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity, R.id.guideLayout));
        assertFalse(shown(activity, R.id.webviewRelativeLayout));
        ViewPager pager = activity.findViewById(R.id.guideViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(shown(activity, R.id.circleIndicator));
        assertFalse(shown(activity, R.id.guideButton));

        pager.setCurrentItem(3);
        assertTrue(shown(activity, R.id.guideButton));
        activity.findViewById(R.id.guideButton).performClick();
        assertFalse(shown(activity, R.id.guideLayout));
        assertTrue(shown(activity, R.id.webviewRelativeLayout));

        // A second activity in the same test sees the state stored by the guide button click and
        // skips the guide.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(shown(again, R.id.guideLayout));
        assertTrue(shown(again, R.id.webviewRelativeLayout));
    }

    @Test
    public void pageDialogsAnswerTheScript() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = page(activity);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        Answer alert = new Answer();
        // onJsAlert returns true, shows the message in a dialog and completes the result without
        // waiting for a tap.
        assertTrue(chrome.onJsAlert(web, HOME, "已保存", alert.result));
        assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(alert.done);

        Answer cancel = new Answer();
        // The negative button cancels the script's JsResult and the positive button confirms it.
        chrome.onJsConfirm(web, HOME, "确认删除？", cancel.result);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancel.result).wasCancelled());

        Answer confirm = new Answer();
        chrome.onJsConfirm(web, HOME, "确认删除？", confirm.result);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(confirm.done && confirm.result.getResult());

        Answer prompt = new Answer();
        // The prompt dialog's view is an EditText prefilled with the default value, and its text
        // at confirm becomes the string result: "3" here, and "" for an empty default.
        chrome.onJsPrompt(web, HOME, "数量", "1", prompt.result);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("1", input.getText().toString());
        input.setText("3");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prompt.result.getResult());
        assertEquals("3", prompt.result.getStringResult());

        Answer empty = new Answer();
        chrome.onJsPrompt(web, HOME, "数量", "", empty.result);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", empty.result.getStringResult());
    }

    @Test
    public void backGoesBackThenTwoPressesClose() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(page(activity));
        // With history, back calls goBack once and is consumed. Without history, the first press
        // only shows a toast and the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageIsToldForegroundState() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowWebView web = shadowOf(page(controller.get()));
        // After resume the page is told isAppOnForeground('true'), and after pause it is told
        // ('false').
        assertEquals("javascript:isAppOnForeground('true');", web.getLastLoadedUrl());
        controller.pause();
        assertEquals("javascript:isAppOnForeground('false');", web.getLastLoadedUrl());
    }

    @Test
    public void getRequestWithoutMarkerIsEmpty() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // A URL without the marker yields an empty array. With it, the encoded %7C counts as "|",
        // so "biguiyuan%7CqrScan" yields {"biguiyuan", "qrScan"}.
        assertArrayEquals(new String[0], activity.getRequest("http://localhost:8080/wap/index.html", "biguiyuan"));
        assertArrayEquals(new String[]{"biguiyuan", "qrScan"},
                activity.getRequest("http://localhost:8080/biguiyuan%7CqrScan", "biguiyuan"));
    }
}
