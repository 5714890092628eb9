/*
 * Backs the picker dialogs' rows with a plain list of strings, so count, items and ids all come
 * from that one list. A row's layout is inflated only when no recycled view is passed in; a
 * recycled row just gets its dialog_item_text reset.
 */
package com.sellaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaria.bbc.R;

import java.util.List;

/**
 * One text row per entry of the picker dialogs.
 */
public class DialogAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;

	public DialogAdapter(List<String> list, Context context) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id stays with a row only while the list order
		// does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.dialog_item_text)).setText(mList.get(position));
		return convertView;
	}
}
