/*
 * Signed prepay fields and order number for one WeChat Pay request; Gson maps the JSON key package
 * to packageX.
 */
package com.sellaria.model;

import com.google.gson.annotations.SerializedName;

public class WxPayOrderDataBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @SerializedName("package")
    public String packageX;
    public String paySign;
    public String orderNo;

}
