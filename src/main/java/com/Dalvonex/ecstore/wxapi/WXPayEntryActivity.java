/*
 * Receives WeChat SDK callbacks. The activity builds an IWXAPI with MainActivity's app id and
 * hands it the starting intent and each new intent; the SDK then calls back onReq or onResp.
 * onResp posts a WXPayEvent carrying the error code to the default EventBus. For pay responses it
 * also shows a cancel, success or failure toast and closes the activity.
 */
package com.Dalvonex.ecstore.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyDebug.print("微信支付回调数据onCreate=");
		Log.i("微信支付回调","微信支付回调数据onCreate");
		api = WXAPIFactory.createWXAPI(this, MainActivity.sWeiXinAppId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent. api already exists here,
		// because onNewIntent only reaches an instance that onCreate has set up.
		setIntent(intent);
		api.handleIntent(intent, this);
		Log.i("微信支付回调","onNewIntent");
	}

	@Override
	public void onReq(BaseReq baseReq) {
		MyDebug.print("微信支付回调数据baseReq="+baseReq);
		Log.i("微信支付回调","微信支付回调数据baseReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("微信支付回调","succ");
        MyDebug.print("微信支付回调数据errCode="+resp.errCode);
		MyDebug.print("微信支付回调数据getType="+resp.getType());
        //通知事件
        EventBus.getDefault().post(new WXPayEvent(resp.errCode));
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { // 支付结果回调
			int code = resp.errCode;
			MyDebug.print("微信支付回调数据="+code);
			switch (code) {
			case BaseResp.ErrCode.ERR_USER_CANCEL://取消
				ToastUtils.showToast( "支付已取消");
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				ToastUtils.showToast( "支付成功");
				finish();
				break;
			default:
				ToastUtils.showToast( "支付失败");
				finish();
				break;
			}
		}
	}
}
