/*
 * A bottom-anchored, full-width dialog with three rows: take photo, pick from album, and cancel.
 * When an OnSelectListener is set, a tap on either of the first two rows goes to it. With no
 * listener, the dialog starts the camera or the album picker itself through ImageTools, and
 * isSingle and maxNum choose between single and multiple selection. onCreate builds the list and
 * the image loader, and onStart styles the window and attaches the click handling. So setListener,
 * setFlag and setMaxPic must be called before the user taps a row.
 */
package com.sellaria.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellaria.adapter.DialogAdapter;
import com.sellaria.bbc.R;
import com.sellaria.imageloader.MyImageLoader;
import com.yuyh.library.imgsel.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public class UploadImageDialog extends Dialog{
    private ListView mOptionListView;
    private List<String> mOptionList=new ArrayList<>();
    private DialogAdapter mDialogAdapter;
    public OnSelectListener listener;
    public boolean isSingle=false;
    public int maxNum;
    private ImageSelector loader;

    public UploadImageDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(OnSelectListener listener){
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.view_dialog_list);
        mOptionListView= findViewById(R.id.view_image_listview);
		mOptionList.add("拍照");
		mOptionList.add("从手机相册选择");
        mOptionList.add("取消");
        mDialogAdapter=new DialogAdapter(mOptionList,getOwnerActivity());
        mOptionListView.setAdapter(mDialogAdapter);
       //使用imageloader加载图片需实现以下方法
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
        Window mWindow = getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.myDialog);
        // The width is set to the screen width from SpUtil, and the height is left as the window
        // already has it.
        mWindow.setLayout(SpUtil.getScreenWidth(getOwnerActivity()), mWindow.getAttributes().height);
        setCancelable(true);
        // A cancel by the back key reaches listener.onCancel, but the cancel row only calls
        // dismiss, which does not fire this listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });
        // Attached in onStart, after onCreate has set mOptionListView.
        setListen();
    }
    public void setFlag(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void setMaxPic(int num){
        // maxNum stays 0 until this is called.
        this.maxNum=num;
    }

    public void setListen(){
        mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a listener set, the caller handles camera and album itself. isSingle and
                // maxNum only apply when no listener is set.
                if(listener!=null){
                    // Position 2, the cancel row, matches no case, so it only dismisses the
                    // dialog.
                    switch (position) {
                        case 0:
                            listener.onCamera();
                            break;
                        case 1:
                            listener.onPicture();
                            break;
                    }
                    dismiss();
                }else{

                    switch (position) {
                        case 0:
                            ImageTools.getPictureFromCamera(getOwnerActivity());
                            break;
                        case 1:
                            // isSingle picks single selection. Otherwise up to maxNum images can be
                            // chosen.
                            if (isSingle) {
                                ImageTools.Single(loader, getOwnerActivity());
                            } else {
                                ImageTools.Multiselect(loader,getOwnerActivity(),maxNum);
                            }
                            break;
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * All three callbacks are abstract, so every listener must implement each of them.
     */
    public static abstract class OnSelectListener {
        public abstract void onCamera();
        public abstract void onPicture();
        public abstract void onCancel();
    }
}
