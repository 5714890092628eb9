/*
 * Bottom sheet dialog that offers taking a photo, picking from the album or cancelling, and passes
 * the choice to a ClickListener or to the multi-select picker. onCreate builds the three rows and
 * an image loader for the picker. onStart styles the window to run full width along the bottom of
 * the screen and attaches the row handler. Callers set isSingle and maxNum through setFlag and
 * setMaxPic; the handler reads both only when a row is tapped.
 */
package com.sellaria.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellaria.adapter.DialogAdapter;
import com.sellaria.bbc.R;
import com.sellaria.imageloader.MyImageLoader;
import com.yuyh.library.imgsel.ImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored dialog with three rows: camera, album, cancel. The row index picks the action,
 * so the order of mOptionList must match the switch in setListen.
 */
public class BottomFunctionPopupwindow extends Dialog {
    private ListView mOptionListView;
    private List<String> mOptionList = new ArrayList<String>();
    private DialogAdapter mDialogAdapter;
    private ImageSelector loader;
    /**
     * Upper limit passed to the multi-select picker; it stays 0 unless setMaxPic is called.
     */
    public int maxNum;
    /**
     * When true the album row goes to the listener; when false it opens the in-app multi-select
     * picker.
     */
    public boolean isSingle = false;
    private ClickListener clickListener;

    public interface ClickListener {
        //拍照
        void cameraClick();

        //相册选取
        void picClick();

    }

    public BottomFunctionPopupwindow(@NonNull Context context, ClickListener l) {
        super(context);
        clickListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.view_dialog_list);
        mOptionListView = findViewById(R.id.view_image_listview);
        mOptionList.add("拍照");
        mOptionList.add("从手机相册选择");
        mOptionList.add("取消");
        // getOwnerActivity is the activity passed as context, if it was one; the same activity
        // supplies the screen width and launches the picker.
        mDialogAdapter = new DialogAdapter(mOptionList, getOwnerActivity());
        mOptionListView.setAdapter(mDialogAdapter);

        loader = new ImageSelector() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                MyImageLoader.displayDefaultImage("file://" + path, imageView);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window mWindow = this.getWindow();
        // Clears the default dialog background so only the list layout draws.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.myDialog);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width is the full screen width; height keeps whatever the current layout params hold.
        mWindow.setLayout(SpUtil.getScreenWidth(getOwnerActivity()), lp.height);
        setCancelable(true);
        // Runs on every onStart, and each call replaces the previous item listener rather than
        // adding another.
        setListen();
    }

    /**
     * 设置是否单选图片
     */
    public void setFlag(boolean isSingle){
        this.isSingle = isSingle;
    }

    /**
     * 设置多选时最多可选的图片数量
     */
    public void setMaxPic(int num){
        maxNum = num;
    }

    /**
     *监听器
     */
    public void setListen() {
        mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        // The listener may be null; in that case the tap only closes the dialog.
                        if (clickListener!=null)
                        {
                        clickListener.cameraClick();
                        }
                        break;
                    case 1:
                        if (isSingle) {
                            if (clickListener!=null)
                            {
                            clickListener.picClick();
                            }
                        }else{
                            // Multi-select mode skips the listener and starts the picker from the
                            // owner activity with MERCHANT_PHOTO_DATA as its request code.
                            ImageTools.Multiselect(loader, getOwnerActivity(), maxNum);
                        }
                        break;
                    case 2:
                        break;
                }
                // Every row, including cancel and any other position, closes the dialog after its
                // action.
                dismiss();

            }
        });
    }
}
