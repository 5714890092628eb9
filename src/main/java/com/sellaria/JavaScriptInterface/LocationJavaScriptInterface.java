/*
 * Holds only the context passed in; no methods are declared here for scripts to call.
 */
package com.sellaria.JavaScriptInterface;

import android.content.Context;

/**
 * 定义一个js的接口来调用本地的方法
 */
public class LocationJavaScriptInterface {
    private Context mContext;

    /** 实例化LocationJavaScriptInterface */
    public LocationJavaScriptInterface(Context context) {
        mContext = context;
    }

}
