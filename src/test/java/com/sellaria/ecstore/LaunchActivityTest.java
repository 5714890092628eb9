/*
 * Robolectric tests drive LaunchActivity through its start paths: a first start where the privacy
 * page is answered with agree or refuse, and later starts where stored consent skips that page and
 * a three-second wait picks the next screen. Consent is kept through SpUtil under
 * Constant.SP_KEY_IS_AGREE_PRIVACY, which each test reads or presets. The startWithServer helper
 * serves the advertising and version paths from a MockWebServer on port 8080 and waits until both
 * requests have arrived and OkHttp has no running call. It then idles the main looper for three
 * seconds so the activity's next start can be read from its shadow.
 */
package com.sellaria.ecstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.sellaria.Constant;
import com.sellaria.utils.HttpTools;
import com.sellaria.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Served for the version path; the splash-ad test expects this exact text to be stored
     * unchanged under "updateVersion"/"updateInfo".
     */
    private static final String VERSION_BODY = "{\"version\":\"2.0.3\",\"url\":\"http://localhost:8080/a.apk\"}";

    /** The app as a new user starts it: launcher intent, privacy page, agree, main page. */
    @Test
    public void firstStartAsksConsentThenOpensMainPage() {
        // The package's launcher intent makes the activity start as it does from the home screen;
        // setup() then runs it through create, start and resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sellaria.bbc");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // With no stored consent, the activity starts the privacy page for a result, with request
        // code 100.
        ShadowActivity.IntentForResult privacy = shadow.getNextStartedActivityForResult();
        assertEquals(UserPrivacyTipActivity.class.getName(), privacy.intent.getComponent().getClassName());
        assertEquals(100, privacy.requestCode);

        // RESULT_FIRST_USER is the code UserPrivacyTipActivity returns on agree. Agreeing must
        // store consent, create the application's location client, start MainActivity and finish
        // this activity.
        shadow.receiveResult(privacy.intent, Activity.RESULT_FIRST_USER, null);

        assertTrue(SpUtil.readBoolean(activity, Constant.SP_KEY_IS_AGREE_PRIVACY, false));
        assertTrue(MyApplication.context().mLocationClient != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Builds MainActivity from the intent LaunchActivity started, so the check covers the URL
        // that the real start path loads into the page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().get();
        WebView page = main.findViewById(R.id.webview);
        assertEquals("http://localhost:8080/wap?version_code=2023071220&os=android",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        // No intent is given, yet the prompt still shows, because preferences start empty in each
        // Robolectric test.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent privacy = shadow.getNextStartedActivityForResult().intent;
        // Dropping the privacy intent here lets the null check below see only what the activity
        // starts after the refusal.
        shadow.clearNextStartedActivities();
        // RESULT_OK is the code UserPrivacyTipActivity returns on disagree. It must finish the
        // app, start nothing and leave consent false.
        shadow.receiveResult(privacy, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        assertNull(shadow.getNextStartedActivity());
        assertFalse(SpUtil.readBoolean(activity, Constant.SP_KEY_IS_AGREE_PRIVACY, false));
    }

    @Test
    public void laterStartSkipsPromptAndGoesOnAfterThreeSeconds() {
        // Presetting consent makes the launch skip the privacy page, as the null check below
        // confirms.
        SpUtil.writeBoolean(RuntimeEnvironment.getApplication(), Constant.SP_KEY_IS_AGREE_PRIVACY, true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertNull(shadow.getNextStartedActivityForResult());

        // 2900 ms of idling starts nothing, and 100 ms more (3000 in all) starts the next screen.
        // Nothing listens on port 8080 here, so the requests fail and MainActivity is chosen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // no server answered: the main page
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashAdIsSavedAndShownAndVersionStoredRaw() throws Exception {
        // With ad_show "1" and two pictures, only the first URL, ad1.png, is expected under
        // "splash"/"splashImgUrl", and SplashActivity opens.
        ShadowActivity shadow = startWithServer("{\"ad_show\":\"1\",\"pics\":[\"http://localhost:8080/ad1.png\",\"http://localhost:8080/ad2.png\"]}");
        Context app = RuntimeEnvironment.getApplication();

        assertEquals("http://localhost:8080/ad1.png",
                app.getSharedPreferences("splash", 0).getString("splashImgUrl", null));
        assertEquals(VERSION_BODY, app.getSharedPreferences("updateVersion", 0).getString("updateInfo", null));
        assertEquals(SplashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adWithoutPicturesStillOpensSplash() throws Exception {
        // Covers both an empty pics array and a missing pics key; each must still open
        // SplashActivity, and startWithServer fails if either crashes a network thread.
        for (String pics : new String[]{",\"pics\":[]", ""}) {
            ShadowActivity shadow = startWithServer("{\"ad_show\":\"1\"" + pics + "}");
            assertEquals(SplashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void adTurnedOffOrUnreadableOpensMainPage() throws Exception {
        // Each of "0", "null", "" and "yes" must leave no splash image stored and must open
        // MainActivity instead of the splash.
        for (String adShow : new String[]{"0", "null", "", "yes"}) {
            ShadowActivity shadow = startWithServer("{\"ad_show\":\"" + adShow + "\",\"pics\":[\"http://localhost:8080/ad1.png\"]}");
            assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("splash", 0).getString("splashImgUrl", null));
            assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * A later start against the API on website_test; waits for both answers, then the 3 s. Fails
     * if an answer crashed its network thread.
     */
    private ShadowActivity startWithServer(final String advertising) throws Exception {
        // Exceptions thrown in OkHttp callback threads would otherwise pass unseen. This handler
        // collects them so the assertion below can fail the test, and the previous handler is
        // restored in finally.
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        // Presetting consent sends the launch straight to the two requests, with no privacy page.
        SpUtil.writeBoolean(RuntimeEnvironment.getApplication(), Constant.SP_KEY_IS_AGREE_PRIVACY, true);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/openapi/wap_app_setting/advertising")) {
                    return new MockResponse().setBody(advertising);
                }
                if (request.getPath().equals("/openapi/wap_app_setting/version")) {
                    return new MockResponse().setBody(VERSION_BODY);
                }
                // Any other path gets a 404, so an unexpected request gets no usable answer.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 8080 matches the localhost:8080 host the app's URLs use. Shutting the server down
        // in finally frees the port for the next call or test.
        server.start(8080);
        try {
            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // Polls every 20 ms, for at most 10 s, until two requests have arrived and no OkHttp
            // call is still running, so their callbacks have ended before the crash check. On
            // timeout the loop just stops and the assertions decide.
            long end = System.currentTimeMillis() + 10000;
            while ((server.getRequestCount() < 2
                    || HttpTools.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0)
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Comparing against an empty list prints the collected throwables when the test fails.
            assertEquals(new ArrayList<Throwable>(), crashes);
            // Three seconds of main-looper time reach the delay after which the activity picks its
            // next screen.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(activity);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            server.shutdown();
        }
    }
}
