/*
 * Shows a new-version prompt from a layout given by the caller, filling in the version name and
 * the change notes. The update button opens the download URL with an ACTION_VIEW intent, and
 * cancel just closes the dialog. Both buttons dismiss it.
 */
package com.sellaria.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellaria.bbc.R;
import com.sellaria.ecstore.MainActivity;

import cz.msebera.android.httpclient.util.TextUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    Context context;
    int layoutRes;
    private Button bt_cancel;
    private Button bt_update;
    private String content;//更新内容
    private String versionName;//版本名称
    private String downloadUrl;//下载地址

    private MainActivity mainActivity;
    private static final String VERSION_METHOD = "/wap_app_setting/version";
    private static final String TAG = "UpdateDialogLog";

    /**
     * 自定义布局的构造方法
     *
     * @param context
     * @param resLayout
     */
    public UpdateDialog(Context context, int resLayout) {
        // This constructor sets no version name, notes or URL, so those fields stay null.
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    /**
     * 自定义主题及布局的构造方法
     *  @param context
     * @param theme
     * @param mainActivity
     * @param resLayout
     */
    public UpdateDialog(Context context, int theme, MainActivity mainActivity, int resLayout, String versionName, String content, String downloadUrl) {
        // Full constructor: the theme styles the window, and the three strings supply the text and
        // the link that onCreate and the update button use.
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.mainActivity = mainActivity;
        this.content = content;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        TextView content = findViewById(R.id.version_content);
        TextView version = findViewById(R.id.lay_view);
        // The layout must hold version_content, lay_view, cancal and update, or these lookups and
        // setText calls fail.
        content.setText("更新内容：" + "\n" + "\n" + this.content);
        version.setText("发现新版本 " + this.versionName);
        bt_cancel = findViewById(R.id.cancal);
        bt_update = findViewById(R.id.update);
        bt_cancel.setOnClickListener(this);
        bt_update.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancal:
                dismiss();
                break;
            case R.id.update:
                // The dialog is dismissed after the attempt, whether or not a page could be
                // opened.
                updateApk(downloadUrl);
                dismiss();
                break;
        }
    }

    private void updateApk(String urlStr) {
        // 用系统浏览器打开下载地址
        if (!TextUtils.isEmpty(urlStr)) {
            // If no app can handle the link (ActivityNotFoundException) or the launch is refused
            // (SecurityException), the error is only printed, and the user sees no message.
            try {
                Uri uri = Uri.parse(urlStr);
                Log.i(TAG, " updateApk url:"+urlStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // With an empty URL, the user gets a toast and nothing is launched.
            ToastUtils.showToast("更新地址为空，取消更新");
        }
    }
}
