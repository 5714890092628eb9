/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the launching intent to IWXAPI,
 * which then calls onReq or onResp on this activity. onResp posts the error code as a WXPayEvent
 * on the default EventBus. For payment responses it also shows a result toast and closes the
 * activity.
 */
package com.sellaria.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sellaria.ecstore.MainActivity;
import com.sellaria.event.WXPayEvent;
import com.sellaria.utils.MyDebug;
import com.sellaria.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信处理监听
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Built in onCreate from the app id held by MainActivity; onNewIntent relies on it already
     * existing.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDebug.print("微信支付回调数据onCreate=");
        Log.i("微信支付回调", "微信支付回调数据onCreate");
        /**
         * 参数说明：
         * 参数1：上下文的引用
         * 参数2：APPID
         */
        api = WXAPIFactory.createWXAPI(this, MainActivity.sWeiXinAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery when the existing instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        Log.i("微信支付回调", "onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        MyDebug.print("微信支付回调数据baseReq=" + baseReq);
        Log.i("微信支付回调", "微信支付回调数据baseReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("微信支付回调", "succ");
        MyDebug.print("微信支付回调数据errCode=" + resp.errCode);
        MyDebug.print("微信支付回调数据getType=" + resp.getType());

        // Posted for every response type before the type check, so subscribers also see
        // non-payment responses.
        EventBus.getDefault().post(new WXPayEvent(resp.errCode));

        // 5: 微信支付
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int code = resp.errCode;
            MyDebug.print("微信支付回调数据=" + code);
            // Every branch finishes the activity. Any code other than success or user cancel shows
            // the failure toast.
            switch (code) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showToast("支付成功");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showToast("支付已取消");
                    finish();
                    break;
                default:
                    ToastUtils.showToast("支付失败");
                    finish();
                    break;
            }
        }
    }

}
