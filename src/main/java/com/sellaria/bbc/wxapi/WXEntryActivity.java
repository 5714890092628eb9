package com.sellaria.bbc.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

// 微信回调入口
public class WXEntryActivity extends AbsWXCallbackActivity {
}
