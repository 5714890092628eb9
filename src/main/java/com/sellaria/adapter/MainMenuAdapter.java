/*
 * Turns a list of MenuModel entries into rows, each showing an icon-font glyph and a label. Each
 * row's views are reused through a ViewHolder kept in the view's tag. The selected position
 * decides the colours: that row uses select_bg and every other row uses menu_selector.
 * setSelectItem changes the selection and triggers a redraw.
 */
package com.sellaria.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaria.bbc.R;
import com.sellaria.model.MenuModel;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter {

	/**
	 * Defaults to 0, so the first row is drawn as selected until setSelectItem is called. A value
	 * outside 0..count-1 leaves every row unselected.
	 */
	private int selectItem;
	private Context mContext;
	private List<MenuModel> mMenuNameList;
	private Typeface iconfont;

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	public MainMenuAdapter(List<MenuModel> mNameList, Context context) {
           mMenuNameList = mNameList;
		mContext = context;
		// The font is loaded from the app assets once per adapter rather than once per row, and
		// every row's icon text is drawn in it.
		iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
	}

	@Override
	public int getCount() {
		return mMenuNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder ;
		// Recycled views already carry their ViewHolder, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_menu, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mMenuIconText = convertView.findViewById(R.id.main_menu_icon);
			mViewHolder.mMenuText = convertView.findViewById(R.id.main_menu_text);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.mMenuIconText.setText(mMenuNameList.get(position).icon);
		mViewHolder.mMenuIconText.setTypeface(iconfont);
		mViewHolder.mMenuText.setText(mMenuNameList.get(position).name);

		if (selectItem == position) {
			mViewHolder.mMenuIconText.setTextColor(mContext.getResources().getColor(R.color.select_bg));
			mViewHolder.mMenuText.setTextColor(mContext.getResources().getColor(R.color.select_bg));
		} else {
			mViewHolder.mMenuIconText.setTextColor(mContext.getResources().getColor(R.color.menu_selector));
			mViewHolder.mMenuText.setTextColor(mContext.getResources().getColor(R.color.menu_selector));
		}

		return convertView;
	}
	
	static class ViewHolder {
		TextView mMenuIconText;
		TextView mMenuText;
	}

}
