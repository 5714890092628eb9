/*
 * Checks how three helpers behave on bad input. JsonUtil.fromJson gives null for malformed JSON,
 * for an array and for empty input, and parses a matching object. HttpTools.get gives the body for
 * a 200 reply and null for a 500 or a server that is down. ToastUtils.showToast skips a repeat of
 * the same text shown within two seconds, timed through the static MyApplication.lastToastTime.
 */
package com.sellaria.utils;

import com.sellaria.ecstore.MyApplication;
import com.sellaria.model.SplashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void jsonUtilGivesNullForBadInput() {
        assertNull(JsonUtil.fromJson("not json {", SplashInfo.class));
        assertNull(JsonUtil.fromJson("[1,2]", SplashInfo.class));
        assertNull(JsonUtil.fromJson("", SplashInfo.class));
        // An empty "pics" array parses, and ad_show is read as the string "1".
        assertEquals("1", JsonUtil.fromJson("{\"ad_show\":\"1\",\"pics\":[]}", SplashInfo.class).ad_show);
    }

    @Test
    public void httpGetGivesBodyOrNull() throws Exception {
        MockWebServer server = new MockWebServer();
        // MockWebServer serves queued responses in order, so the first get receives "ok" and the
        // second receives the 500.
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("broken"));
        server.start();
        String url = server.url("/x").toString();
        assertEquals("ok", new HttpTools().get(url));
        assertNull(new HttpTools().get(url));
        server.shutdown();
        // The server is shut down, so the connection fails; get must return null here rather than
        // throw.
        assertNull(new HttpTools().get(url));
    }

    @Test
    public void sameToastWithinTwoSecondsIsSkipped() {
        ToastUtils.showToast("支付成功");
        ToastUtils.showToast("支付成功");
        assertEquals(1, ShadowToast.shownToastCount());

        // A different text shows at once inside the two-second window, so the skip compares the
        // text as well as the time.
        ToastUtils.showToast("支付失败");
        assertEquals(2, ShadowToast.shownToastCount());

        // Moving the static timestamp back by 2000 ms makes the last toast look two seconds old,
        // so the same text counts as outside the window and shows again.
        MyApplication.lastToastTime -= 2000;
        ToastUtils.showToast("支付失败");
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
