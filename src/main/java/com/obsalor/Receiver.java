/*
 * Handles push SDK broadcasts by their action. Registration and custom-message broadcasts are only
 * logged, and a received notification has its title, alert text and extra data logged. An opened
 * notification starts MainActivity with the notification's extras, but only once its extra data
 * parses as JSON. Any other action is logged as unhandled.
 */
package com.obsalor;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sellaria.ecstore.MainActivity;

import org.json.JSONObject;

public class Receiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            //初始化NotificationManager类
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

        // The constant is on the left of each comparison, so a broadcast with no action falls
        // through to the unhandled branch instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            //消息注册
            Log.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            //消息推送
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            Log.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //消息打开并跳转
            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 消息接收不跳转相应界面
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle){
        // The three push keys are read only for logging. Nothing is shown or stored, so a missing
        // key just logs null.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extras : " + extras);
    }

    /**
     * 消息点击打开跳转至指定的界面
     *
     * @param context
     * @param bundle
     */
    private void openNotification(Context context, Bundle bundle) {
        String extrasJson = bundle.getString("cn.jpush.android.EXTRA");
        // The parsed object is discarded, so this check only decides whether to launch. A null
        // extra, or text such as abc, throws; the exception is caught and the method returns
        // without opening any screen.
        try {
            // 仅校验附加数据是否为合法json
            new JSONObject(extrasJson);
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
        //点击打开进入MainActivity
        Intent mIntent = new Intent(context, MainActivity.class);
        // The whole push bundle is copied, so MainActivity receives the same keys, including the
        // JSON string checked above.
        mIntent.putExtras(bundle);
        // The receiver's context is not an activity, and starting an activity from such a context
        // requires a new task.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

}
