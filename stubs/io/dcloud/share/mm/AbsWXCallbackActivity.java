/*
 * Stand-in for an outside share/sign-in SDK's WeChat callback base (not served by any registry):
 * a plain Activity that closes at once.
 */
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
