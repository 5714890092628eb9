/*
 * The DialogFragment form of the same three-row bottom sheet (take photo, pick from album,
 * cancel), with no caller listener: tapping either of the first two rows starts the ImageTools
 * camera or album picker against the host activity, and then the dialog closes. The steps depend
 * on lifecycle order: onAttach builds the adapter, onCreateView fills the option list and attaches
 * that adapter to the list view, and onStart styles the window and wires the clicks.
 */
package com.sellaria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class UploadImageFragmentDialog extends DialogFragment{
    private ListView mOptionListView;
    private List<String> mOptionList=new ArrayList<>();
    private DialogAdapter mDialogAdapter;
    public boolean isSingle=false;
    public int maxNum;
    private ImageSelector loader;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // It is created here because onAttach comes before onCreateView, so the adapter exists
        // when the list view receives it.
        mDialogAdapter=new DialogAdapter(mOptionList,context);
    }

    @Override
	public void onStart() {
		super.onStart();
		Window mWindow = getDialog().getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.myDialog);
        // The window is anchored to the bottom at full screen width, with a transparent background
        // and the myDialog animation.
        mWindow.setLayout(SpUtil.getScreenWidth(getActivity()), mWindow.getAttributes().height);
		setCancelable(true);
        // Runs after onCreateView, so mOptionListView is already set.
        setListen();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title bar is removed here because the fragment's view is placed in the dialog only
		// later, and window features must be requested before any content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		View mView=inflater.inflate(R.layout.view_dialog_list, container, false);
		initView(mView);
		mOptionList.add("拍照");
		mOptionList.add("从手机相册选择");
        mOptionList.add("取消");
		mOptionListView.setAdapter(mDialogAdapter);
        //使用imageloader加载图片需实现以下方法
        loader = new ImageSelector() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                MyImageLoader.displayDefaultImage("file://" + path, imageView);
            }
        };
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

    }
	
	public void initView(View mView){
		mOptionListView=mView.findViewById(R.id.view_image_listview);
	}

    public void setFlag(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void setMaxPic(int num){
        // maxNum stays 0 until this is called, so a caller wanting multi-select should call it,
        // along with setFlag, before showing the dialog.
        this.maxNum=num;
    }

    public void setListen(){
        mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2, the cancel row, matches no case and only dismisses the dialog.
                switch (position) {
                    case 0:
                        ImageTools.getPictureFromCamera(getActivity());
                        break;
                    case 1:
                        // isSingle picks single selection. Otherwise up to maxNum images can be
                        // chosen.
                        if (isSingle) {
                            ImageTools.Single(loader, getActivity());
                        } else {
                            ImageTools.Multiselect(loader,getActivity(),maxNum);
                        }
                        break;
                }
                dismiss();
            }
        });
    }
}
