/*
 * Tests UserPrivacyTipActivity's page and its script bridge. The page loads user_privacy_tip.html
 * from assets in the WebView held by the XWalkView. The bridge registered as "androidClient" is
 * called by reflection, as the page's script would call it. Agree finishes with RESULT_FIRST_USER
 * and disagree with RESULT_OK, the codes LaunchActivityTest treats as consent and refusal. The two
 * link methods open the licence and privacy pages in the browser.
 */
package com.sellaria.ecstore;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import java.lang.reflect.Method;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPrivacyTipActivityTest {

    /**
     * The XWalkView's first child is the WebView whose shadow records the loaded URL and the
     * bridge objects.
     */
    private static ShadowWebView page(Activity activity) {
        XWalkView view = activity.findViewById(R.id.webView);
        return shadowOf((WebView) view.getChildAt(0));
    }

    /** Calls a bridge method as the page's script does. */
    private static void call(Activity activity, String method) throws Exception {
        Object bridge = page(activity).getJavascriptInterface("androidClient");
        // getMethod finds only public methods with no parameters. setAccessible lets such a method
        // be invoked even when the bridge's class is not public, and the idle afterwards runs any
        // work the method posted to the main looper.
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pageLoadsWithBridgeAndReportsTheChoice() throws Exception {
        // Agreeing must finish with RESULT_FIRST_USER, and disagreeing with RESULT_OK.
        UserPrivacyTipActivity agree = Robolectric.buildActivity(UserPrivacyTipActivity.class).setup().get();
        assertEquals("file:///android_asset/user_privacy_tip.html", page(agree).getLastLoadedUrl());
        call(agree, "onAgree");
        assertTrue(agree.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(agree).getResultCode());

        UserPrivacyTipActivity disagree = Robolectric.buildActivity(UserPrivacyTipActivity.class).setup().get();
        call(disagree, "onDisagree");
        assertTrue(disagree.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(disagree).getResultCode());
    }

    @Test
    public void agreementLinksOpenTheBrowser() throws Exception {
        UserPrivacyTipActivity activity = Robolectric.buildActivity(UserPrivacyTipActivity.class).setup().get();
        // Each link method starts an ACTION_VIEW intent for its fixed page, passing nothing back
        // to the caller.
        call(activity, "onUserAgreement");
        Intent license = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, license.getAction());
        assertEquals("http://www.store.example/index.php/wap/passport-raw_license.html", license.getDataString());

        call(activity, "onPrivacyPolicy");
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.store.example/index.php/wap/passport-raw_privacy.html", privacy.getDataString());
    }
}
