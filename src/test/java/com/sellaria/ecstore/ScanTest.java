/*
 * Checks that a scan link, both in MainActivity's WebView and in TestActivity's native API page,
 * starts CaptureActivity for result 1004. The scanned text must come back to the page as a
 * qrScanResult call, and a cancelled scan must load nothing.
 */
package com.sellaria.ecstore;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellaria.scan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Follows link in the page, then answers the scanner with text (null: no data). */
    private static void scan(Activity activity, WebView web, String link) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1004, started.requestCode);

        // RESULT_OK with a "result" extra becomes a javascript call carrying the text. A cancelled
        // result loads nothing, so the about:blank set before it stays last.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", "code-42"));
        assertEquals("javascript:qrScanResult('code-42');", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("about:blank");
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mainPageScanLinkReturnsTextToPage() {
        MyApplication.context().initSomething();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main page recognises the biguiyuan|qrScan form, while the native API page below uses
        // sellaria|qrScan.
        scan(activity, (WebView) activity.findViewById(R.id.webview), "http://localhost:8080/biguiyuan|qrScan");
    }

    @Test
    public void nativeApiPageScanLinkReturnsTextToPage() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The XWalkView's first child is the WebView that is shadowed here, and it must have
        // loaded native_api.html from the assets.
        WebView web = (WebView) ((XWalkView) activity.findViewById(R.id.webView)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/native_api.html", shadow.getLastLoadedUrl());
        scan(activity, web, "sellaria|qrScan");
    }
}
