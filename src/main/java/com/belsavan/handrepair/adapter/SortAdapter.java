/*
 * Adapts a list of strings into single-line text rows, one per sort option. The static row helper
 * either builds a padded TextView or reuses the one the list passes back. ProvinceAdapter uses the
 * same helper, so both popups look alike.
 */
package com.belsavan.handrepair.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavan.handrepair.utils.CommonUtil;

import java.util.List;

/**
 * 排序弹框的列表: 每行一个排序方式
 */
public class SortAdapter extends BaseAdapter {

	private Context context;
	private List<String> sortList;

	public SortAdapter(Context context, List<String> sortList) {
		this.context = context;
		this.sortList = sortList;
	}

	@Override
	public int getCount() {
		return sortList.size();
	}

	@Override
	public Object getItem(int position) {
		return sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(context, convertView, sortList.get(position));
	}

	// 一行文字, ProvinceAdapter 也用它
	static TextView row(Context context, View convertView, String text) {
		// The cast relies on convertView being a view that this method created earlier; both
		// adapters return only TextViews.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// 12 dp converted to pixels, for example 24 px at density 2.
			int pad = CommonUtil.dip2px(context, 12);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER_VERTICAL);
		}
		tv.setText(text);
		return tv;
	}
}
