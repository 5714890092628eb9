/*
 * Stand-in for the Crosswalk web runtime's XWalkActivity (not served by any registry): a plain
 * Activity whose runtime is always ready, so onXWalkReady() runs once the activity is created.
 */
package org.xwalk.core;

import android.app.Activity;
import android.os.Bundle;

public abstract class XWalkActivity extends Activity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onXWalkReady();
    }

    protected abstract void onXWalkReady();
}
