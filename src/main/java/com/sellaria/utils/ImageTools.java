/*
 * Starts the image flows: the library picker in single cropped mode or multi-select mode, the
 * system crop activity, the camera and the system gallery. Each launcher starts another activity
 * for a result and tags it with one of the request codes declared here, so the calling activity
 * tells the results apart by those codes. The camera and gallery launchers share the static
 * mCurrentPhotoFile, which holds the most recent timestamped path in the caches directory. Each
 * later call replaces it.
 */
package com.sellaria.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.sellaria.bbc.R;
import com.yuyh.library.imgsel.ImageSelector;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片工具类
 *裁剪图片，打开相机，打开系统相册
 */
public class ImageTools {
	public static final int MERCHANT_CAMERA_DATA = 1002;	//商家入驻从相机中返回图片的requestCode
	public static final int MERCHANT_PHOTO_DATA = 1003;		//商家入驻从相册中返回图片的requestCode
	public static final int MERCHANT_ZOOM_DATA = 1001;		//商家入驻裁剪图片返回图片的requestCode
	/**
	 * Set by getPictureFromCamera and getPictureFromGallery; the camera writes its photo to this
	 * file, so read it when the camera result comes back.
	 */
	public static File mCurrentPhotoFile;
	private static final int REQUEST_CODE = 0x00;
	public static File mSDPhotoFile;

	/**
	 * 单选图片
	 */
	public static void Single(final ImageSelector loader, Activity context) {


		// Single mode crops the chosen image to a 1:1 square of 200 by 200 pixels before returning
		// it.
		ImgSelConfig config = new ImgSelConfig.Builder(context, loader)
				// 是否多选
				.multiSelect(false)
				// 确定按钮文字
				.btnText("确定")
				// 确定按钮文字颜色
				.btnTextColor(Color.WHITE)
				// 使用沉浸式状态栏
				.statusBarColor(Color.parseColor("#3F51B5"))
				// 返回图标ResId
				.backResId(R.drawable.back_button)
				// 标题
				.title("相册")
				// 标题文字颜色
				.titleColor(Color.WHITE)
				// TitleBar背景色
				.titleBgColor(Color.parseColor("#3F51B5"))
				// 全部图片的文字
				.allImagesText("全部")
				// 裁剪大小。needCrop为true的时候配置
				.needCrop(true)
				.cropSize(1, 1, 200, 200)
				// 第一个是否显示相机
				.needCamera(false)
				// 最大选择图片数量
				.maxNum(5)
				.build();


		// 跳转到图片选择器
		ImgSelActivity.startActivity(context, config, MERCHANT_PHOTO_DATA);
	}

	/**
	 * 多选图片
	 */
	public static void Multiselect(final ImageSelector loader, Activity context,int maxNum) {
		// Same styling as Single, but with cropping off, no memory of the previous selection, and
		// a limit the caller sets through maxNum.
		ImgSelConfig config = new ImgSelConfig.Builder(context, loader)
				// 是否多选
				.multiSelect(true)
				// 确定按钮文字
				.btnText("确定")
				// 确定按钮文字颜色
				.btnTextColor(Color.WHITE)
				// 使用沉浸式状态栏
				.statusBarColor(Color.parseColor("#3F51B5"))
				// 是否记住上次选中记录
				.rememberSelected(false)
				// 返回图标ResId
				.backResId(R.drawable.back_button)
				// 标题
				.title("相册")
				// 标题文字颜色
				.titleColor(Color.WHITE)
				// TitleBar背景色
				.titleBgColor(Color.parseColor("#3F51B5"))
				// 全部图片的文字
				.allImagesText("全部")
				// 裁剪大小。needCrop为true的时候配置
				.needCrop(false)
				.cropSize(1, 1, 200, 200)
				// 第一个是否显示相机
				.needCamera(false)
				// 最大选择图片数量
				.maxNum(maxNum)
				.build();


		// 跳转到图片选择器
		ImgSelActivity.startActivity(context, config, MERCHANT_PHOTO_DATA);
	}


	/**
	 * 裁剪图片方法实现
	 */
	public static void startPhotoZoom(Uri uri, Activity context) {
		MyDebug.print("图片剪裁开始");
		// Sends an implicit crop action for whatever app handles it, asking for a 1:1 crop scaled
		// to 200 by 200.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");
		// return-data asks the cropper to put the bitmap into the result intent itself rather than
		// write it to a file.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		// The cropped result comes back under MERCHANT_ZOOM_DATA.
		context.startActivityForResult(intent, MERCHANT_ZOOM_DATA);
	}

	public static void getPictureFromCamera(Activity mActivity) {
		// Creates the caches directory if it is missing, so the camera has somewhere to write.
		File file = new File(FileSystem.getCachesDir(mActivity,true).getAbsolutePath());
		if (!file.exists()) {
			file.mkdirs();
		}
		// Each call makes a fresh name, but two calls in the same second produce the same name and
		// point at the same file.
		mCurrentPhotoFile = new File(FileSystem.getCachesDir(mActivity,true).getAbsolutePath(), getPhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to this file URI instead of returning
		// a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		mActivity.startActivityForResult(intent, MERCHANT_CAMERA_DATA);
	}
	public static void getPictureFromGallery(Activity mActivity) {
		File file = new File(FileSystem.getCachesDir(mActivity,true).getAbsolutePath());
		if (!file.exists()) {
			file.mkdirs();
		}
		mCurrentPhotoFile = new File(FileSystem.getCachesDir(mActivity,true).getAbsolutePath(), getPhotoFileName());
		// ACTION_PICK on the external images collection lets the user choose a picture; the chosen
		// content URI comes back in the result intent.
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, MERCHANT_PHOTO_DATA);
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());

		// The quoted IMG is literal text, and the rest uses the device's default time zone; a call
		// at 09:05:03 ends in _090503.jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

}
