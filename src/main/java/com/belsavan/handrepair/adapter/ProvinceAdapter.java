/*
 * Adapts a list of ProvinceItem into rows, each showing the item's sName. Building a row and
 * reusing views are shared with SortAdapter.row. The list is kept by reference, so changes to it
 * appear after notifyDataSetChanged. Item ids are the positions.
 */
package com.belsavan.handrepair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belsavan.handrepair.domain.Province;

import java.util.List;

/**
 * 省份选择弹框的列表: 每行一个省名
 */
public class ProvinceAdapter extends BaseAdapter {

	private List<Province.ProvinceItem> pList;
	private Context context;

	public ProvinceAdapter(List<Province.ProvinceItem> pList, Context context) {
		this.pList = pList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the list passes one in; otherwise a new padded TextView is
		// created.
		return SortAdapter.row(context, convertView, pList.get(position).getsName());
	}
}
