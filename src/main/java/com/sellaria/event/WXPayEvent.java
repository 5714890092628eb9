/*
 * Wraps one WeChat Pay result code in an object passed as an event.
 */
package com.sellaria.event;

/**
 * 微信支付异步通知事件
 */

public class WXPayEvent {
    public int code;    //微信支付结果码

    public WXPayEvent(int code) {
        this.code = code;
    }
}
