package com.sellaria.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描：相机预览帧交给 zxing 解码，第一个识别出的文本以 "result" 返回（RESULT_OK）。
 * Back returns RESULT_CANCELED with no data.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * Preview frames are decoded on the camera callback by one reused QRCodeReader.
	 */
	private static final String TAG = "CaptureActivity";
	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;
	private SurfaceView surfaceView;
	private boolean surfaceReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		setContentView(surfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "camera unavailable", e);
			// If the camera cannot be opened, the field stays null, so onPause and surfaceCreated
			// skip it and the screen stays blank.
			return;
		}
		camera.setPreviewCallback(this);
		// The camera and the preview surface arrive independently. The preview starts from
		// whichever of onResume or surfaceCreated runs second, judged by surfaceReady here and by
		// a non-null camera there.
		if (surfaceReady) {
			startPreview(surfaceView.getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay", e);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame is delivered for
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames can still arrive between finish() and onPause. This stops a second decode from
		// setting another result.
		if (isFinishing()) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is used as the crop, with no mirroring. Only the luminance plane at the
		// start of the preview bytes is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} catch (ReaderException e) {
			// no code in this frame: keep scanning
		} finally {
			// The reader is reset after every frame, found or not, so no state carries over
			// between frames.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
