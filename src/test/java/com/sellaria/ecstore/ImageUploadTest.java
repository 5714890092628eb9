/*
 * Robolectric tests for getting pictures from the native side to the page.
 * MainActivity.onActivityResult takes the album result under 1003 or the camera result under 1002.
 * It encodes the chosen files off the main thread and posts each result back, to be loaded into
 * the WebView as a javascript:pickPictureResult call. Three pickers share one row list of camera,
 * album and cancel: the dialog from XWalkJSHelper.openImageSelector, BottomFunctionPopupwindow and
 * UploadImageFragmentDialog. Each is checked for what its rows start or call.
 */
package com.sellaria.ecstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;

import com.sellaria.utils.BottomFunctionPopupwindow;
import com.sellaria.utils.FileSystem;
import com.sellaria.utils.ImageTools;
import com.sellaria.utils.UploadImageDialog;
import com.sellaria.utils.UploadImageFragmentDialog;
import com.sellaria.utils.XWalkJSHelper;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {
    private MainActivity activity;
    private WebView web;

    @Before
    public void openMainPage() {
        // App-wide setup is run by hand before MainActivity is built.
        MyApplication.context().initSomething();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.webview);
        // Taking this request off here leaves getNextStartedActivityForResult in the tests
        // returning only the pickers' requests.
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request
    }

    /**
     * Writes the content as UTF-8 to a file of that name in the app's cache dir, so a test can
     * compare the page call against that text.
     */
    private File file(String name, String content) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return f;
    }

    /**
     * Builds the page call expected for a picture. Base64 flag 0 (DEFAULT) inserts line breaks,
     * and each is written as a backslash followed by n, so the JavaScript string literal stays on
     * one line.
     */
    private static String upload(String text) throws Exception {
        return "javascript:pickPictureResult('" + Base64.encodeToString(text.getBytes("UTF-8"), 0).replace("\n", "\\n") + "');";
    }

    /** Waits for an encoding thread to hand a message to the main looper. */
    private static void awaitMessage() throws Exception {
        // Polls every 10 ms, for at most 500 rounds (about 5 seconds), while the main looper has
        // nothing queued. It returns once a message is posted or the time runs out, and never
        // fails by itself.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    private static void awaitUpload() throws Exception {
        awaitMessage();
        // Runs everything queued, so the upload's page call has been loaded when this returns.
        shadowOf(getMainLooper()).idle();
    }

    /** The main page, noting the threads that encode pictures. */
    public static class EncodingThreads extends MainActivity {
        /**
         * Copy-on-write, because encoding threads add to the list while the test thread reads it.
         */
        final List<Thread> threads = new CopyOnWriteArrayList<>();

        @Override
        public String imagetoString(String s) {
            threads.add(Thread.currentThread());
            return super.imagetoString(s);
        }
    }

    private static Intent picked(String... paths) {
        // The picked paths go in a string list extra named result.
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(paths)));
    }

    private static ListView rows(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.view_image_listview);
        // Every picker shares these three rows in this order: camera, album, cancel.
        assertEquals("拍照", list.getAdapter().getItem(0));
        assertEquals("从手机相册选择", list.getAdapter().getItem(1));
        assertEquals("取消", list.getAdapter().getItem(2));
        return list;
    }

    @Test
    public void pickedPicturesReachThePageInOrder() throws Exception {
        File a = file("a.jpg", "first picture");
        File b = file("b.jpg", "second picture");
        EncodingThreads activity = Robolectric.buildActivity(EncodingThreads.class).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // Two paths under request 1003 take the album branch of onActivityResult.
        activity.onActivityResult(1003, Activity.RESULT_OK, picked(a.getPath(), b.getPath()));
        for (String picture : new String[]{"first picture", "second picture"}) {
            awaitMessage();
            // One task at a time, so each picture's call is checked before the next one is loaded.
            // The calls must come in the picked order.
            shadowOf(getMainLooper()).runOneTask();
            assertEquals(upload(picture), shadowOf(web).getLastLoadedUrl());
        }
        // imagetoString must have run on worker threads, not the main one.
        assertFalse(activity.threads.contains(Thread.currentThread())); // not on the main thread
    }

    @Test
    public void onePickedPathIsReadOnlyUnderStorage() throws Exception {
        web.loadUrl("about:blank");
        // The path is under /storage but no file exists there, so reading fails and the page keeps
        // about:blank.
        activity.onActivityResult(1003, Activity.RESULT_OK, picked("/storage/emulated/0/none.jpg"));
        awaitUpload();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl()); // unreadable: nothing sent

        // This value is not a file path. Given as the single pick, it is handed to the page
        // unchanged.
        activity.onActivityResult(1003, Activity.RESULT_OK, picked("content-id-17"));
        awaitUpload();
        assertEquals("javascript:pickPictureResult('content-id-17');", shadowOf(web).getLastLoadedUrl());
    }

    /** The device's media scanner, which a target below 30 has file:// camera outputs pass. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void imageDialogCameraRowUploadsThePhoto() throws Exception {
        // Registered under MediaStore.AUTHORITY, so calls to the media provider during the camera
        // flow reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        XWalkJSHelper.openImageSelector(activity, false, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 0 is the camera row. Tapping it must close the dialog and start the capture intent.
        rows(dialog).performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1002, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output must point at ImageTools.mCurrentPhotoFile. That file must sit in the
        // external cache dir, or in the internal one when there is none.
        assertEquals(ImageTools.mCurrentPhotoFile.getPath(), output.getPath());
        assertEquals(FileSystem.getCachesDir(activity, true), ImageTools.mCurrentPhotoFile.getParentFile());

        // The camera reports back with no data Intent, so the upload must follow from the stored
        // photo file alone.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        awaitUpload();
        // outside /storage the path itself is handed on
        assertEquals("javascript:pickPictureResult('" + output.getPath() + "');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imageDialogAlbumCancelAndListener() {
        XWalkJSHelper.openImageSelector(activity, false, 3);
        // Row 1 opens ImgSelActivity under 1003. With the first flag false, several pictures may
        // be picked, up to maxNum 3.
        rows(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1003, album.requestCode);
        assertTrue(album.intent.getBooleanExtra("multiSelect", false));
        assertEquals(3, album.intent.getIntExtra("maxNum", 0));

        XWalkJSHelper.openImageSelector(activity, true, 3);
        rows(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 1);
        // With the first flag true, the album picker is single-select.
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.getBooleanExtra("multiSelect", true));

        XWalkJSHelper.openImageSelector(activity, true, 3);
        Dialog cancel = ShadowDialog.getLatestDialog();
        // Row 2 cancels: the dialog closes and nothing is started.
        rows(cancel).performItemClick(null, 2, 2);
        assertFalse(cancel.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        final StringBuilder taps = new StringBuilder();
        UploadImageDialog.OnSelectListener listener = new UploadImageDialog.OnSelectListener() {
            @Override public void onCamera() { taps.append("camera "); }
            @Override public void onPicture() { taps.append("picture "); }
            @Override public void onCancel() { taps.append("cancel "); }
        };
        // With a listener given, the camera and album rows only call it and start no activity.
        XWalkJSHelper.openImageSelector(activity, true, 3, listener);
        rows(ShadowDialog.getLatestDialog()).performItemClick(null, 0, 0);
        XWalkJSHelper.openImageSelector(activity, true, 3, listener);
        rows(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 1);
        assertEquals("camera picture ", taps.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void bottomPopupRows() {
        final StringBuilder taps = new StringBuilder();
        BottomFunctionPopupwindow.ClickListener listener = new BottomFunctionPopupwindow.ClickListener() {
            @Override public void cameraClick() { taps.append("camera "); }
            @Override public void picClick() { taps.append("picture "); }
        };
        BottomFunctionPopupwindow single = new BottomFunctionPopupwindow(activity, listener);
        // The popup's album row starts its picker from the owner activity, so the owner is set by
        // hand.
        single.setOwnerActivity(activity);
        // With setFlag(true), both the camera and album rows go to the listener and start nothing.
        single.setFlag(true);
        single.show();
        rows(single).performItemClick(null, 0, 0);
        single.show();
        rows(single).performItemClick(null, 1, 1);
        assertEquals("camera picture ", taps.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        BottomFunctionPopupwindow multi = new BottomFunctionPopupwindow(activity, listener);
        multi.setOwnerActivity(activity);
        // Without the flag, the album row starts the picker itself and carries setMaxPic as
        // maxNum.
        multi.setMaxPic(4);
        multi.show();
        rows(multi).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, album.requestCode);
        assertEquals(4, album.intent.getIntExtra("maxNum", 0));
        multi.show();
        // The cancel row closes the popup without calling the listener, so taps stays unchanged.
        rows(multi).performItemClick(null, 2, 2);
        assertFalse(multi.isShowing());
        assertEquals("camera picture ", taps.toString());
    }

    @Test
    public void fragmentDialogRows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UploadImageFragmentDialog dialog = new UploadImageFragmentDialog();
        dialog.setMaxPic(2);
        dialog.show(host.getSupportFragmentManager(), "upload");
        // Runs the pending show transaction now, so getDialog returns the created dialog.
        host.getSupportFragmentManager().executePendingTransactions();
        rows(dialog.getDialog()).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1003, album.requestCode);
        assertEquals(2, album.intent.getIntExtra("maxNum", 0));
    }

    @Test
    public void missingFileGivesNull() {
        // A file that does not exist must encode to null rather than throw.
        assertNull(activity.imagetoString(new File(activity.getCacheDir(), "none.jpg").getPath()));
    }
}
