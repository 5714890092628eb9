/*
 * Shows the stored splash image with a countdown skip label, then opens MainActivity. The image
 * URL comes from splash/splashImgUrl, written by LaunchActivity, and Glide loads it. CountDownTask
 * updates the label each second through the main-thread handler and opens the main page at zero.
 * The skip click and the task's own launch both go through cancel(false), so only one of them
 * opens the page, and onDestroy cancels the task to stop both.
 */
package com.sellaria.ecstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashLog";
    private Context context = this;
    /**
     * Built on the main thread along with the activity, so runnables posted from CountDownTask run
     * on the main thread, where views may be changed.
     */
    private Handler handler = new Handler();

    private ImageView splashImg;

    private TextView splashTxt;     // 跳过界面

    int timeCountDown = 3;          // 显示跳过界面的秒数，小于1时不显示

    private CountDownTask countDownTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate start ...");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        splashImg = findViewById(R.id.splash_img);
        splashTxt = findViewById(R.id.splash_txt);

        final Intent intent = new Intent(this, MainActivity.class);

        String splashImgUrl = getSplashImg();
        Log.i(TAG, "splashImgUrl:" + splashImgUrl);
        Glide.with(this)
                .load(splashImgUrl)
                .into(splashImg);

        // execute starts the countdown at once. timeCountDown is read only here, so changing it
        // afterwards has no effect.
        countDownTask = new CountDownTask(intent, splashTxt, timeCountDown);
        countDownTask.execute();

        splashTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手动跳过后停止倒计时，避免再次启动主页
                if (countDownTask.cancel(false)) {
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Back during the countdown: the main page is not opened after the user has left.
        countDownTask.cancel(false);
        super.onDestroy();
    }

    private String getSplashImg() {
        SharedPreferences sp = getSharedPreferences("splash", MODE_PRIVATE);
        return sp.getString("splashImgUrl","");
    }

    /**
     * Downloads the image on a new thread with a 6-second connect timeout. It passes the bitmap,
     * or null on any error, to splashHandler, which sets it on splashImg.
     */
    public void setImageShow(final ImageView imageView, final String imageUrl){
        Log.d(TAG,"setImageShow....");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try{
                    URL url = new URL(imageUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(6000);//设置超时
                    conn.connect();
                    Log.d(TAG,conn.getResponseMessage());
                    InputStream is = conn.getInputStream();//获得图片的数据流
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }catch (Exception e){
                    Log.e(TAG,"setImageShow Exception"+e.getMessage());
                }finally {
                    if (conn != null) conn.disconnect();//断开链接
                }
                Message msg = splashHandler.obtainMessage();
                msg.obj = bitmap;
                Log.e(TAG,"sendMessage ...");
                splashHandler.sendMessage(msg);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler splashHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            Bitmap bitmap = (Bitmap)msg.obj;
            splashImg.setImageBitmap(bitmap);
            Log.d(TAG,"setImageBitmap....");
        }
    };

    /**
     * Counts limit_time down on a background thread. It has no post-execute step, so every effect
     * happens inside doInBackground.
     */
    class CountDownTask extends AsyncTask<Void, Void, Boolean> {

        TextView timeView;
        int limit_time = 0;
        Intent intent;

        CountDownTask(Intent intent, TextView view, int time) {
            timeView = view;
            limit_time = time;
            this.intent = intent;
        }
        @Override
        protected Boolean doInBackground(Void... arg0) {
            // With 3: shows 3s, 2s, 1s one second apart and opens the main page when the count
            // hits 0, where it ends.
            while (limit_time >= 0 && !isCancelled()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable reads limit_time when it actually runs, which may be
                        // after the loop has decremented it, so this guard keeps a "0s" label from
                        // appearing.
                        if (limit_time > 0)
                            timeView.setText(limit_time + "s 跳过");
                    }
                });
                SystemClock.sleep(1000);
                limit_time--;
                // Only the first cancel succeeds, so this launch and the skip button's exclude
                // each other.
                if (limit_time == 0 && cancel(false)) {
                    startActivity(intent);
                    finish();
                }
            }
            // The loop ends either after the task cancels itself at zero or when an outside cancel
            // is seen after the current one-second sleep.
            return null;
        }
    }
}
