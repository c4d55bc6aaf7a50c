/*
 * Binds a list of worker records to list rows. Each row is inflated once and its views are cached
 * in a ViewHolder stored on the row's tag. The row is then filled with the worker's photo, name,
 * city, work type, years of service, grade, distance and order count. Universal Image Loader loads
 * the photo into the image view asynchronously, and the grade string also sets the rating bar. The
 * adapter keeps the list it was given, so changes to that list appear after notifyDataSetChanged.
 */
package com.belsavan.handrepair.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.domain.Worker;

import java.util.List;

/**
 * 功能：主界面下单页面下的找修鞋工（fragment）中的listview适配器
 */
public class FindWokerAdapter extends BaseAdapter {
	private List<Worker.WorkerInfo> SourceDataList;
	private Context context;

	public FindWokerAdapter(Context context, List<Worker.WorkerInfo> SourceDataList) {
		this.context = context;
		this.SourceDataList = SourceDataList;
	}

	@Override
	public int getCount() {
		return SourceDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return SourceDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. Recycled rows reuse the holder
		// stored in their tag and skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.findworker_fragment_item, null);
			holder = new ViewHolder();
			holder.siv_findworker_headimg = (ImageView) convertView
					.findViewById(R.id.siv_findworker_headimg);
			holder.stv_worker_name = (TextView) convertView
					.findViewById(R.id.stv_worker_name);
			holder.stv_worker_address = (TextView) convertView
					.findViewById(R.id.stv_worker_address);
			holder.stv_worker_type = (TextView) convertView
					.findViewById(R.id.stv_worker_type);
			holder.stv_worker_wage = (TextView) convertView
					.findViewById(R.id.stv_worker_wage);
			holder.stv_worker_distance = (TextView) convertView
					.findViewById(R.id.stv_worker_distance);
			holder.stv_worker_score = (TextView) convertView
					.findViewById(R.id.stv_worker_score);
			holder.stv_worker_count = (TextView) convertView
					.findViewById(R.id.stv_worker_count);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Worker.WorkerInfo workerInfo = SourceDataList.get(position);

		// Rebuilt for every row. It shows the launcher icon while loading and on failure, caches
		// in memory and on disk, and uses RGB_565, which takes 2 bytes per pixel instead of 4. It
		// draws the image through a RoundedBitmapDisplayer with corner radius 360.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)//默认
				.showImageOnFail(R.drawable.ic_launcher)//加载图片出现问题，会显示该图片
				.cacheInMemory(true)//	缓存至内存
				.cacheOnDisk(true)//缓存至sd卡，
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(360)).build();//设置圆角图片
		
		ImageLoader.getInstance().displayImage(
				workerInfo.getPhoto(), holder.siv_findworker_headimg,
				options);

		String name = workerInfo.getName();
		if (TextUtils.isEmpty(name)) {
			// A missing name becomes eight spaces, so the name view still holds text rather than
			// being empty.
			name = "        ";
		}
		holder.stv_worker_name.setText(name);
		holder.stv_worker_address.setText(workerInfo.getCity());
		holder.stv_worker_type.setText(workerInfo.getWork());
		// Example: a wage of 5 shows "工龄: 5年"; the value is printed as given, as years of service.
		holder.stv_worker_wage.setText("工龄: " + workerInfo.getWage() + "年");
		holder.stv_worker_score.setText(workerInfo.getGrade() + "分");
		holder.stv_worker_distance.setText("距此" + workerInfo.getDistance()
				+ "公里");
		holder.stv_worker_count.setText("接单" + workerInfo.getCount() + "次");
		// Grade must be a whole-number string: "4" shows "4分" and four stars, while a value such
		// as "4.5" makes parseInt throw NumberFormatException.
		int score = Integer.parseInt(workerInfo.getGrade());
		holder.ratingBar.setRating(score);
		return convertView;
	}

	class ViewHolder {
		private ImageView siv_findworker_headimg;
		private TextView stv_worker_name;
		private TextView stv_worker_address;
		private TextView stv_worker_type;
		private TextView stv_worker_wage;
		private TextView stv_worker_distance;
		private TextView stv_worker_score;
		private TextView stv_worker_count;
		private RatingBar ratingBar;

	}

}
