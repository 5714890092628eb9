/*
 * Checks under Robolectric two pieces of app wiring: that the WeChat callback activity is declared
 * exported and finishes during its own onCreate, and that the app's one-time init and
 * LocationUtils.getLocation set up location as expected. The second test passes a recording
 * subclass of the map SDK client to getLocation, so the asserts can see which listener and option
 * it handed in and whether it started the client.
 */
package com.sellaria.ecstore;

import android.content.ComponentName;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellaria.bbc.wxapi.WXEntryActivity;
import com.sellaria.utils.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatAndLocationTest {

    @Test
    public void weChatCallbackClosesAtOnce() throws Exception {
        // The package is "com.sellaria.bbc", not this test's package; getActivityInfo looks the
        // name up in the merged manifest and throws NameNotFoundException, failing the test, when
        // no such activity is declared.
        ComponentName entry = new ComponentName("com.sellaria.bbc", WXEntryActivity.class.getName());
        // exported must be true because the callback is started from another app, not from inside
        // this one.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0).exported);
        // create() runs only onCreate, so isFinishing being true shows that finish() is called
        // within onCreate, before start or resume.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    }

    /** The app's location client, recording what it is asked before it does it. */
    static class Recording extends AMapLocationClient {
        /**
         * Holds the last value passed in; null until getLocation calls the setter. Like the fields
         * below, it keeps only final values, not the order of calls.
         */
        AMapLocationListener listener;
        AMapLocationClientOption option;
        boolean started;

        Recording() {
            // The SDK client takes a Context; the Robolectric application is passed.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void setLocationListener(AMapLocationListener l) {
            // The value is recorded before super runs, so it is kept even if the SDK call throws.
            listener = l;
            super.setLocationListener(l);
        }

        @Override
        public void setLocationOption(AMapLocationClientOption o) {
            option = o;
            super.setLocationOption(o);
        }

        @Override
        public void startLocation() {
            started = true;
            super.startLocation();
        }
    }

    @Test
    public void initSomethingAndOneShotLocation() {
        // Runs on the shared application object; the next two asserts show it must fill
        // mLocationClient and initialise the ImageLoader singleton.
        MyApplication.context().initSomething();
        assertNotNull(MyApplication.context().mLocationClient);
        assertTrue(ImageLoader.getInstance().isInited());

        // The empty body is enough because the test compares this object by identity and no
        // location fix is delivered.
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
            }
        };
        Recording client = new Recording();
        // Since Recording keeps only final values, this passes whatever order getLocation uses for
        // setting the option, setting the listener and starting.
        LocationUtils.getLocation(client, listener);
        // The anonymous listener does not override equals, so this is an identity check.
        assertEquals(listener, client.listener);
        assertTrue(client.option.isOnceLocation());
        assertTrue(client.option.isNeedAddress());
        assertEquals(AMapLocationClientOption.AMapLocationMode.Battery_Saving, client.option.getLocationMode());
        assertTrue(client.started);
    }
}
