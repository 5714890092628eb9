/*
 * Launches an image picker screen (ImageGridActivity) to take a photo or to choose one or more
 * gallery images, with or without cropping, and turns the picker's result into listener callbacks.
 * A static initializer installs a Glide-backed image loader into the ImagePicker singleton once,
 * the first time the class is used. Each start method writes its options into that same singleton
 * and then calls startActivityForResult, so any option a method does not set keeps the value the
 * previous call left. The caller must pass its own onActivityResult arguments to onActivityResult
 * here, which reads the picked items and calls an OnSelectedListener.
 */
package com.sellaria.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

public class PhotoUtil  {
    /**
     * Default crop frame height; with the width of 600 below, it gives a 600x800 portrait frame
     * for the methods that take no size.
     */
    private static int focusHeight = 800;
    private static int focusWidth = 600;
    /**
     * These are copied from the focus sizes when the class is initialized, so the default saved
     * output is also 600x800.
     */
    private static int outWidth = focusWidth;
    private static int outHeight = focusHeight;

    /**
     * onActivityResult hands the whole list to onSelectedMore only when the result's request code
     * equals this value; any other code yields just the first item.
     */
    public static final int REQUEST_CODE_MORE = 0x401;

    static {
    	// A static initializer runs before any static method of the class, so the picker screen
    	// has a loader for thumbnails and previews from the first launch on.
    	ImagePicker imagePicker =  ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
                // The width and height hints are ignored; Glide loads the local path as a file URI
                // and fits it to the view.
                Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
            }

            @Override
            public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            	Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);// 返回原始图片
            }

            // Nothing is cached here, so there is nothing to clear.
            @Override
            public void clearMemoryCache() {
            }
        });
    }
    
    /**
     * 调起相机
     *
     * @param activity
     * @param REQUEST_CAMERA_NO_CORP
     */
    public static void startCameraNoCrop(Activity activity, int REQUEST_CAMERA_NO_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setMultiMode(false);//单选
        imagePicker.setOutPutX(outWidth);
        imagePicker.setOutPutY(outHeight);
        imagePicker.setFocusHeight(focusHeight);
        imagePicker.setFocusWidth(focusWidth);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("TAKE", true);// 调起相机
        // The picker's result comes back to the activity's onActivityResult under this code and
        // should then be forwarded to onActivityResult here.
        activity.startActivityForResult(intent, REQUEST_CAMERA_NO_CORP);
    }
    
    /**
     * 调起相机
     *
     * @param activity
     * @param REQUEST_CAMERA_NO_CORP
     */
    public static void startCameraNoCrop(Activity activity,int width,int height, int REQUEST_CAMERA_NO_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setMultiMode(false);//单选
        // The caller's size sets both the saved output and the crop frame, so width 400 and height
        // 300 give a 400x300 image.
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(height);
        imagePicker.setFocusHeight(height);
        imagePicker.setFocusWidth(width);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("TAKE", true);// 调起相机
        activity.startActivityForResult(intent, REQUEST_CAMERA_NO_CORP);
    }
    
    /**
     * 调起相机
     *
     * @param activity
     * @param REQUEST_CAMERA_CORP
     */
    public static void startCameraCrop(Activity activity, int REQUEST_CAMERA_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);//进行裁剪
        // The style is set explicitly here because a circular style left on the singleton by an
        // earlier call would otherwise still apply.
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setMultiMode(false);//单选
        imagePicker.setOutPutX(outWidth);
        imagePicker.setOutPutY(outHeight);
        imagePicker.setFocusHeight(focusHeight);
        imagePicker.setFocusWidth(focusWidth);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("TAKE", true);// 调起相机
        activity.startActivityForResult(intent, REQUEST_CAMERA_CORP);
    }
    
    public static void startCameraCrop(Activity activity,boolean isRound, int REQUEST_CAMERA_CORP) {
    	ImagePicker imagePicker = ImagePicker.getInstance();
    	imagePicker.setCrop(true);//进行裁剪
    	// isRound true gives a circular frame and false a rectangular one; the output stays
    	// 600x800 either way.
    	imagePicker.setStyle(isRound?CropImageView.Style.CIRCLE:CropImageView.Style.RECTANGLE);
    	imagePicker.setMultiMode(false);//单选
    	imagePicker.setOutPutX(outWidth);
    	imagePicker.setOutPutY(outHeight);
    	imagePicker.setFocusHeight(focusHeight);
    	imagePicker.setFocusWidth(focusWidth);
    	Intent intent = new Intent(activity, ImageGridActivity.class);
    	intent.putExtra("TAKE", true);// 调起相机
    	activity.startActivityForResult(intent, REQUEST_CAMERA_CORP);
    }
    
    /**
     * 调起相机
     *
     * @param activity
     * @param REQUEST_CAMERA_CORP
     */
    public static void startCameraCrop(Activity activity, int width, int height,int REQUEST_CAMERA_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);//进行裁剪
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setMultiMode(false);//单选
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(height);
        imagePicker.setFocusHeight(height);
        imagePicker.setFocusWidth(width);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("TAKE", true);// 调起相机
        activity.startActivityForResult(intent, REQUEST_CAMERA_CORP);
    }
    
    /**
     * 从相册选择一张指定大小的图片
     */
    public static void startPhotoCrop(Activity activity, int REQUEST_CODE) {
        // Passes isRound as false, so this overload crops with a rectangular frame.
        startPhotoCrop(activity, false, REQUEST_CODE);
    }
    
    public static void startPhotoCrop(Activity activity, boolean isRound, int REQUEST_CODE) {
    	ImagePicker imagePicker = ImagePicker.getInstance();
    	imagePicker.setCrop(true);
    	imagePicker.setStyle(isRound ? CropImageView.Style.CIRCLE : CropImageView.Style.RECTANGLE);
    	imagePicker.setMultiMode(false);//单选
    	imagePicker.setShowCamera(false);//不显示拍照按钮
    	imagePicker.setOutPutX(outWidth);
    	imagePicker.setOutPutY(outHeight);
    	imagePicker.setFocusHeight(focusHeight);
    	imagePicker.setFocusWidth(focusWidth);
    	Intent intent = new Intent(activity, ImageGridActivity.class);
    	intent.putExtra("TAKE", false);// 不调起相机
    	activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Fragment variant: startActivityForResult is called on the fragment, so the result returns to
     * the fragment's own onActivityResult.
     */
    public static void startPhotoCrop(Fragment activity, int height, int REQUEST_CODE) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(false);//不显示拍照按钮
        // One value sets both sides, so height 300 gives a 300x300 output and frame; no crop style
        // is set, so the style left by an earlier call applies.
        imagePicker.setOutPutX(height);
        imagePicker.setOutPutY(height);
        imagePicker.setFocusHeight(height);
        imagePicker.setFocusWidth(height);
        Intent intent = new Intent(activity.getContext(), ImageGridActivity.class);
        intent.putExtra("TAKE", false);// 不调起相机
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    
    /**
     * 从相册选择一张指定大小的图片
     */
    public static void startPhotoCropRound(Activity activity, int REQUEST_CODE) {
    	ImagePicker imagePicker = ImagePicker.getInstance();
    	imagePicker.setCrop(true);
    	imagePicker.setMultiMode(false);//单选
    	imagePicker.setShowCamera(false);//不显示拍照按钮
    	// A fixed 600x600 square, so the circular frame covers the whole output.
    	imagePicker.setOutPutX(600);
    	imagePicker.setOutPutY(600);
    	imagePicker.setFocusHeight(600);
    	imagePicker.setFocusWidth(600);
    	imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状
    	imagePicker.setSaveRectangle(true);//裁剪后图片是否是矩形，否者跟随裁剪框的形状
    	Intent intent = new Intent(activity, ImageGridActivity.class);
    	intent.putExtra("TAKE", false);// 不调起相机
    	activity.startActivityForResult(intent, REQUEST_CODE);
    }

    
    /**
     * 相册选取一张图片
     *
     * @param activity
     * @param REQUEST_PHOTO_CAMERA_NO_CORP
     */
    public static void startPhotoCameraNoCrop(Activity activity, int REQUEST_PHOTO_CAMERA_NO_CORP) {
        // No sizes or style are set and no "TAKE" extra is sent; those options keep their earlier
        // values on the singleton, and the gallery grid opens with a camera tile.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(true);//显示拍照按钮
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, REQUEST_PHOTO_CAMERA_NO_CORP);
    }

    /**
     * 相册选取一张图片
     *
     * @param activity
     * @param REQUEST_PHOTO_CAMERA_NO_CORP
     */
    public static void startPhotoCameraNoCrop(Fragment activity, int REQUEST_PHOTO_CAMERA_NO_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(true);//显示拍照按钮
        Intent intent = new Intent(activity.getContext(), ImageGridActivity.class);
        activity.startActivityForResult(intent, REQUEST_PHOTO_CAMERA_NO_CORP);
    }

    /**
     * 从相册选择一张图片不裁剪
     *
     * @param activity
     * @param REQUEST_PHOTO_NO_CORP
     */
    public static void startPhotoNoCrop(Fragment activity, int REQUEST_PHOTO_NO_CORP) {
        // Same settings as the Activity overload below, but the result returns to the fragment.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(false);//不显示拍照按钮
        Intent intent = new Intent(activity.getContext(), ImageGridActivity.class);
        activity.startActivityForResult(intent, REQUEST_PHOTO_NO_CORP);
    }

    /**
     * 从相册选择一张图片不裁剪
     *
     * @param activity
     * @param REQUEST_CODE
     */
    public static void startPhotoNoCrop(Activity activity, int REQUEST_CODE) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(false);//不显示拍照按钮
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 相册选取一张图片
     *
     * @param activity
     * @param REQUEST_PHOTO_CAMERA_NO_CORP
     */
    public static void startPhotoCameraCrop(Fragment activity, int REQUEST_PHOTO_CAMERA_NO_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);//进行裁剪
        // Uses the 600x800 defaults; with the camera tile shown, the user can shoot or pick an
        // image, and either one is cropped.
        imagePicker.setOutPutX(outWidth);
        imagePicker.setOutPutY(outHeight);
        imagePicker.setFocusHeight(focusHeight);
        imagePicker.setFocusWidth(focusWidth);
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        Intent intent = new Intent(activity.getContext(), ImageGridActivity.class);
        activity.startActivityForResult(intent, REQUEST_PHOTO_CAMERA_NO_CORP);
    }

    /**
     * 相册选取一张图片
     *
     * @param activity
     * @param REQUEST_PHOTO_CAMERA_NO_CORP
     */
    public static void startPhotoCameraCrop(Fragment activity, int width, int height, int REQUEST_PHOTO_CAMERA_NO_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);//进行裁剪
        // For example, width 500 and height 500 give a square 500x500 crop.
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(height);
        imagePicker.setFocusHeight(height);
        imagePicker.setFocusWidth(width);
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        Intent intent = new Intent(activity.getContext(), ImageGridActivity.class);
        activity.startActivityForResult(intent, REQUEST_PHOTO_CAMERA_NO_CORP);
    }

    /**
     * 相册选取一张图片
     *
     * @param activity
     * @param width
     * @param height
     */
    public static void startPhotoCameraCrop(Activity activity, int width, int height, int REQUEST_PHOTO_CAMERA_NO_CORP) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);//进行裁剪
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(height);
        imagePicker.setFocusHeight(height);
        imagePicker.setFocusWidth(width);
        imagePicker.setMultiMode(false);//单选
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, REQUEST_PHOTO_CAMERA_NO_CORP);
    }


    /**
     * 相册选取多张图片
     *
     * @param activity
     * @param limit
     * @param selectList
     */
    public static void startSelectPhotoCameraNoCrop(Activity activity, int limit, ArrayList<ImageItem> selectList, int REQUEST_PHOTO) {
        // Multi-select mode; the output and frame sizes and the rectangle style are still written
        // to the singleton and stay there for later calls.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setMultiMode(true);//多选
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setOutPutX(outWidth);
        imagePicker.setOutPutY(outHeight);
        imagePicker.setFocusHeight(focusHeight);
        imagePicker.setFocusWidth(focusWidth);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // Caps how many images can be ticked; with 9, at most nine come back.
        imagePicker.setSelectLimit(limit);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // A non-null list is sent under "IMAGES" so that the items already chosen are preselected;
        // with null, nothing is preselected.
        if (selectList != null) {
            intent.putExtra("IMAGES", selectList);
        }
        // To get the whole list through onSelectedMore, the caller must pass REQUEST_CODE_MORE as
        // REQUEST_PHOTO; any other code reports only the first image.
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }


    /**
     * 选择图片的回调
     *
     * @param requestCode
     * @param data
     * @param listener
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, OnSelectedListener listener) {
        // Any other result code, such as a cancel, or a null Intent returns without calling the
        // listener.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            // The unchecked cast depends on the picker storing an ArrayList of ImageItem under
            // "extra_result_items".
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // A null or empty list is reported through onError, and the early return keeps get(0)
            // below from running on an empty list.
            if (images == null || images.size() <= 0) {
                if (listener != null) {
                    listener.onError("数据为空");
                }
                return;
            }
            // The route depends only on the request code, not on how many items came back.
            if (requestCode == REQUEST_CODE_MORE) {
                if (listener != null) {
                    listener.onSelectedMore(images);
                }
            } else {
                if (listener != null) {
                    listener.onSelectedOne(images.get(0));
                }
            }
        }
    }

    /**
     * Each callback has an empty default body, so a subclass overrides only the ones it needs.
     */
    public static abstract class OnSelectedListener {
        public void onSelectedOne(ImageItem imageItem) {

        }

        public void onSelectedMore(ArrayList<ImageItem> resultList) {

        }

        public void onError(String error) {
        }

    }
}
