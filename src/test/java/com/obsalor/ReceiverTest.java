/*
 * Robolectric tests for the push broadcast receiver. Every push action the SDK sends must resolve
 * to Receiver. Only an opened notification with JSON extras starts MainActivity, in a new task and
 * carrying those extras. XWalkJSHelper.JpushReadNews must load the url found in such extras into
 * the page.
 */
package com.obsalor;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.sellaria.ecstore.MainActivity;
import com.sellaria.utils.XWalkJSHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.xwalk.core.XWalkView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    /**
     * Prefix of the push SDK's broadcast actions. The tests append REGISTRATION, MESSAGE_RECEIVED,
     * NOTIFICATION_RECEIVED or NOTIFICATION_OPENED.
     */
    private static final String ACTION = "cn.jpush.android.intent.";

    /** Sends a push broadcast as the push SDK does; returns what it started. */
    private static Intent push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ACTION + action).addCategory("com.sellaria.bbc").setPackage("com.sellaria.bbc")
                .putExtra("cn.jpush.android.ALERT", "订单已发货");
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered through the main looper, so it is idled before the started
        // activity is read. The read gives null when nothing was started.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationOpensMainPageWithExtras() {
        for (String action : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED", "NOTIFICATION_OPENED"}) {
            Intent intent = new Intent(ACTION + action).addCategory("com.sellaria.bbc").setPackage("com.sellaria.bbc");
            // Only the first receiver found for each action is checked, so Receiver must be that
            // one.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
            assertEquals(Receiver.class.getName(), info.activityInfo.name);
        }
        Intent opened = push("NOTIFICATION_OPENED", "{\"url\":\"u\"}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // A broadcast receiver has no activity task to start into, so the new-task flag must be
        // set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("{\"url\":\"u\"}", opened.getStringExtra("cn.jpush.android.EXTRA"));

        XWalkView page = new XWalkView(RuntimeEnvironment.getApplication(), null);
        XWalkJSHelper.JpushReadNews(page, "{\"url\":\"http://localhost:8080/wap/news-7.html\"}");
        // The loaded url is read from the view's first child, taken as a WebView.
        assertEquals("http://localhost:8080/wap/news-7.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void badExtrasAndOtherActionsOpenNothing() {
        // Malformed or missing extras, and any action other than an opened notification, must
        // start nothing.
        assertNull(push("NOTIFICATION_OPENED", "not json"));
        assertNull(push("NOTIFICATION_OPENED", null));
        assertNull(push("NOTIFICATION_RECEIVED", "{\"url\":\"u\"}"));
        assertNull(push("MESSAGE_RECEIVED", "{\"url\":\"u\"}"));
        assertNull(push("REGISTRATION", null));
    }
}
