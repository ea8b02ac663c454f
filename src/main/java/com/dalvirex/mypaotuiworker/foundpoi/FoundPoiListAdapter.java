/*
 * Binds a list of PoiBean places to rows of the foundpoi_item layout, filling the name and address
 * of each. setList stores the caller's list by reference, so after changing it the caller must
 * call notifyDataSetChanged for the rows to follow.
 */
package com.dalvirex.mypaotuiworker.foundpoi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.mypaotuiworker.foundpoi.PoiBeanResult.PoiBean;

import java.util.List;

/**
 * Rows show the place name and address; each row view's tag is its PoiBean.
 */
public class FoundPoiListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PoiBean> list;

	public FoundPoiListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<PoiBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// setList must run before the list shows this adapter, because list starts null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are refilled in full, so no text from an earlier place survives.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.foundpoi_item, parent, false);
		PoiBean bean = list.get(position);
		((TextView) view.findViewById(R.id.tv_poi_name)).setText(bean.getAddressName());
		((TextView) view.findViewById(R.id.tv_poi_address)).setText(bean.getAddress());
		// The tag lets a click handler get the place from the row view alone.
		view.setTag(bean);
		return view;
	}
}
