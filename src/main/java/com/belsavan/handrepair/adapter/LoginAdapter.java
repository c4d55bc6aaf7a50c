/*
 * Supplies a fixed three-entry menu (wallet, review management, more) built from two parallel
 * lists of icons and labels, filled in by the constructor.
 */
package com.belsavan.handrepair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.handrepair.R;

import java.util.ArrayList;
import java.util.List;

public class LoginAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Parallel to nameList: position i uses picList's entry i as the icon and nameList's entry i
	 * as the label, so both lists must keep the same length.
	 */
	private List<Integer> picList = new ArrayList<Integer>();
	private List<String> nameList = new ArrayList<String>();
	
	public LoginAdapter(Context context) {
		this.context = context;
		initList();
	}
	

	/**
	 * Appends on every call, so calling it a second time would list every entry twice.
	 */
	public void initList() {
		picList.add(R.drawable.qianbao);
		picList.add(R.drawable.pingjia);
		picList.add(R.drawable.gengduo);
		
		
		nameList.add("我的钱包");
		nameList.add("评价管理");
		nameList.add("更多");
	}
	
	@Override
	public int getCount() {
		// The row count comes from picList alone.
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; callers have to work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.login_item, null);
			holder = new ViewHolder();
			holder.siv_login_item = (ImageView) convertView.findViewById(R.id.siv_login_item);
			holder.stv_login_item = (TextView) convertView.findViewById(R.id.stv_login_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is set as the view's background, not as its image source.
		holder.siv_login_item.setBackgroundResource(picList.get(position));
		holder.stv_login_item.setText(nameList.get(position));
		return convertView;
	}

	class ViewHolder {
		private ImageView siv_login_item;
		private TextView stv_login_item;
	}

}
