/*
 * Response wrapper: status and message strings plus the nested payment order data.
 */
package com.sellaria.model;

/*
 * 微信后台预支付订单信息
 */


public class WxPayOrderModel {
    public String status;
    public String msg;
    public WxPayOrderDataBean data;
}
