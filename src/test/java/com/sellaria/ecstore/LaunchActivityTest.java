package com.sellaria.ecstore;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sellaria.Constant;
import com.sellaria.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** The app as a new user starts it: launcher intent, privacy page, agree, main page. */
    @Test
    public void firstStartAsksConsentThenOpensMainPage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sellaria.bbc");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.IntentForResult privacy = shadow.getNextStartedActivityForResult();
        assertEquals(UserPrivacyTipActivity.class.getName(), privacy.intent.getComponent().getClassName());
        assertEquals(100, privacy.requestCode);

        shadow.receiveResult(privacy.intent, Activity.RESULT_FIRST_USER, null);

        assertTrue(SpUtil.readBoolean(activity, Constant.SP_KEY_IS_AGREE_PRIVACY, false));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().get();
        WebView page = main.findViewById(R.id.webview);
        assertEquals("http://localhost:8080/wap?version_code=2023071220&os=android",
                shadowOf(page).getLastLoadedUrl());
    }
}
