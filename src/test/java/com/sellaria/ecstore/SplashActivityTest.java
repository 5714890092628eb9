/*
 * Tests SplashActivity's countdown, which runs as an AsyncTask. The executor is swapped so each
 * task lands in countdown and is run by the test at a chosen moment, after which idling the main
 * looper delivers its end. The countdown must open MainActivity exactly once, open nothing once
 * the activity is destroyed, and add nothing after the skip label has already opened the main
 * page.
 */
package com.sellaria.ecstore;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** The countdown task, held until the test runs it. */
    private final List<Runnable> countdown = new ArrayList<>();

    @Before
    public void holdCountdown() {
        // Every task handed to the executor is queued rather than run, so the countdown cannot
        // finish on its own.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                countdown.add(command);
            }
        });
    }

    @After
    public void release() {
        // Resetting restores the default executor, so later tests run their tasks normally.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void countdownOpensMainPageOnce() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The held task runs on the test thread, and idling delivers its completion on the main
        // looper. The second null check proves MainActivity was started only once.
        countdown.get(0).run();
        shadowOf(getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDuringCountdownOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroying the splash before the countdown ends must keep its completion from starting
        // anything.
        splash.pause().stop().destroy(); // the user pressed back
        countdown.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void skipLabelOpensMainPageAtOnce() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ((TextView) activity.findViewById(R.id.splash_txt)).performClick();

        // The skip label starts MainActivity and finishes at once, and running the countdown
        // afterwards must not start it a second time.
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        countdown.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
    }
}
