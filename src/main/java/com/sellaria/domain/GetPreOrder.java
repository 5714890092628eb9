/*
 * Holds a payment pre-order response as public strings filled in by Gson.
 */
package com.sellaria.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付生成预订单返回的数据
 */
public class GetPreOrder {
    public String timestamp;
    public String noncestr;
    public String prepayid;
    public String appid;
    public String partnerid;
    public String paySign;
    public String orderNo;
    /**
     * package is a Java keyword, so the JSON key maps onto packageX.
     */
    @SerializedName("package")
    public String packageX;
}
