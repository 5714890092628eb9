/*
 * Tests the payment paths of MainActivity's page. A "biguiyuan|pay|" link followed by URL-encoded
 * JSON makes the activity read the pay fields, keep the app id in MainActivity.sWeiXinAppId and
 * fill activity.req. Because WeChat is not installed under Robolectric, a not-installed toast
 * follows. weChatAnswer builds the intent the WeChat SDK's MMessageActV2 starts, so
 * WXPayEntryActivity can be created from it and its result checked on the page, which is still
 * open. The shop payment link is checked for the payment id it leaves in the activity.
 */
package com.sellaria.ecstore;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellaria.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The %s fills the sign field; an empty sign is treated as a bad server answer.
     */
    private static final String PAY_JSON = "{\"appid\":\"wx0123\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
            + "\"noncestr\":\"n1\",\"timestamp\":\"1690000000\",\"sign\":\"%s\"}";
    private MainActivity activity;
    private WebView web;

    /**
     * Runs the consent-time initialisation, then opens the main page whose activity and WebView
     * every test shares.
     */
    @Before
    public void openMainPage() {
        MyApplication.context().initSomething();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.webview);
    }

    /**
     * Returns whether the page's client kept the URL from loading in the WebView.
     */
    private boolean follow(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldOverrideUrlLoading(web, url);
    }

    private static String payLink(String json) throws Exception {
        // URL-encoding keeps the JSON's quotes and braces intact inside the link.
        return "http://localhost:8080/biguiyuan|pay|" + URLEncoder.encode(json, "UTF-8");
    }

    @Test
    public void payLinkBuildsAndSendsWeChatRequest() throws Exception {
        assertTrue(follow(payLink(String.format(PAY_JSON, "s1"))));
        assertEquals("wx0123", MainActivity.sWeiXinAppId);
        assertEquals("微信客户端未安装，请安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals("pre1", activity.req.prepayId);
        assertEquals("Sign=WXPay", activity.req.packageValue);
        assertEquals("s1", activity.req.sign);
    }

    @Test
    public void badPayJsonSendsNothing() throws Exception {
        // An empty sign shows the server-error toast. JSON lacking the prepay fields leaves
        // req.prepayId null and shows no such toast.
        assertTrue(follow(payLink(String.format(PAY_JSON, ""))));
        assertEquals("服务器返回信息出错了，请重试！", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        assertTrue(follow(payLink("{\"appid\":\"wx0123\",\"partnerid\":\"p1\"}")));
        assertNull(activity.req.prepayId);
        assertFalse(ShadowToast.showedToast("服务器返回信息出错了，请重试！"));
    }

    /** The pay answer as the WeChat app sends it to <application id>.wxapi.WXPayEntryActivity. */
    private static Intent weChatAnswer(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        // A context reporting package com.tencent.mm makes MMessageActV2 send the answer as the
        // WeChat app would.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.sellaria.bbc";
        // This class name is resolved through the manifest, and the test below checks that it
        // points to an entry whose targetActivity is WXPayEntryActivity.
        args.targetClassName = "com.sellaria.bbc.wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://pay";
        MMessageActV2.send(weChat, args);
        // MMessageActV2.send starts an activity; the application's shadow hands that intent back
        // for the test to use.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    @Test
    public void weChatAnswerReachesThePage() throws Exception {
        Intent answer = weChatAnswer(0);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(answer.getComponent(), 0);
        assertEquals(WXPayEntryActivity.class.getName(), info.targetActivity);

        // errCode 0 shows 支付成功, finishes the entry activity and passes weixinResult('0') to the
        // page. -2 shows 支付已取消, and -1 shows 支付失败 and passes weixinResult('-1').
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals("javascript:weixinResult('0');", shadowOf(web).getLastLoadedUrl());

        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(-2)).create();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(-1)).create();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:weixinResult('-1');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shopLinkGoesThroughAlipayAndLoads() throws Exception {
        // The shop payment link is not overridden (false), yet its payment_id, 42, is saved in the
        // private field mPaymentId, which is read through reflection.
        assertFalse(follow("http://localhost:8080/wap/payment.html?payment_id=42&x=1"));
        Field paymentId = MainActivity.class.getDeclaredField("mPaymentId");
        paymentId.setAccessible(true);
        assertEquals("42", paymentId.get(activity));
    }
}
