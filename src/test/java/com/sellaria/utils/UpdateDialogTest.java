/*
 * Shows UpdateDialog over a bare Activity and checks its texts and its two buttons. With a URL,
 * update starts an ACTION_VIEW intent for it and dismisses the dialog. With an empty URL it shows
 * a toast and starts nothing, and with a URL that no activity resolves it still closes. Cancel
 * closes without starting anything.
 */
package com.sellaria.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sellaria.bbc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private static UpdateDialog show(Activity activity, String url) {
        // The version and notes given here are what the asserts below look for in the title and
        // content views.
        UpdateDialog dialog = new UpdateDialog(activity, 0, null, R.layout.dialog_update, "2.0.3", "修复问题", url);
        dialog.show();
        return dialog;
    }

    @Test
    public void showsVersionAndOpensDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog dialog = show(activity, "http://localhost:8080/app.apk");
        // The title is built as the fixed prefix, a space, then the version string.
        assertEquals("发现新版本 2.0.3", ((TextView) dialog.findViewById(R.id.lay_view)).getText().toString());
        // The check uses contains rather than equals, so the content view may add other text
        // around the notes.
        assertTrue(((TextView) dialog.findViewById(R.id.version_content)).getText().toString().contains("修复问题"));

        dialog.findViewById(R.id.update).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so later calls see
        // only newer starts.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost:8080/app.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyUrlShowsToastAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog dialog = show(activity, "");
        dialog.findViewById(R.id.update).performClick();
        // The toast text is compared exactly, so changing the wording in UpdateDialog breaks this
        // test.
        assertEquals("更新地址为空，取消更新", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // After this call, starting an intent that no activity resolves throws
        // ActivityNotFoundException; the click below passes only if the dialog handles that
        // failure and still dismisses.
        shadowOf(activity.getApplication()).checkActivities(true); // no app takes the address
        UpdateDialog noBrowser = show(activity, "localhost:8080/app.apk");
        noBrowser.findViewById(R.id.update).performClick();
        assertFalse(noBrowser.isShowing());

        UpdateDialog other = show(activity, "http://localhost:8080/app.apk");
        // The id is spelled "cancal" as the layout declares it.
        other.findViewById(R.id.cancal).performClick();
        assertFalse(other.isShowing());
        // The cancel button must not start any activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
