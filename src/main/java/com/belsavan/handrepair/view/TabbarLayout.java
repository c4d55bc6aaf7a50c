/*
 * A horizontal tab bar. init inflates one item for each label, with an icon and text, and gives
 * all items equal width. The first item starts as selected, and the last* fields track the current
 * selection. A tap or setSelectView resets the old item to its normal icon and colour, then marks
 * the new one. Only taps on a different item notify the listener. When the bar comes from XML,
 * ScaleCalculator scales it once inflation ends.
 */
package com.belsavan.handrepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.handrepair.R;
import com.belsavan.handrepair.scaleview.ScaleCalculator;

import java.util.ArrayList;
import java.util.List;

public class TabbarLayout extends LinearLayout {

	/**
	 * These resource arrays are indexed by tab position, which each item view keeps as its Integer
	 * tag.
	 */
	private int[] icNormals, icSelecteds;
	private List<View> childViews;
	/**
	 * These three fields hold the current selection. They are first set by init, and clicks and
	 * setSelectView dereference them.
	 */
	private ImageView lastSelectIconView;
	private TextView lastSelectTextView;
	private View lastSelectView;
	private OnTabItemClickListener onItemClickListener;
	private int textNormalColor;
	private int textSelectColor;

	public TabbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabbarLayout(Context context) {
		super(context);
	}

	// icNormals未选中时图片，icSelecteds选中时图片，textRes文字，txtNormalColor未选中时文字颜色，txtSelectColor选中时文字颜色
	public void init(int[] iconsUnSelected, int[] iconSelected,
			String[] textRes, OnTabItemClickListener listener,
			int txtNormalColor, int txtSelectColor) {
		onItemClickListener = listener;
		textNormalColor = txtNormalColor;
		textSelectColor = txtSelectColor;
		icNormals = iconsUnSelected;
		icSelecteds = iconSelected;
		// The fields are assigned before this check, so invalid arrays still replace the listener
		// and colours but build no tabs. iconSelected is indexed by the same positions, so it
		// needs at least as many entries.
		if (iconsUnSelected == null || iconSelected == null || textRes == null
				|| iconsUnSelected.length != textRes.length) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 所有子view的布局属性，宽度为0，高度自适应，居中
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1);
		layoutParams.gravity = Gravity.CENTER;

		childViews = new ArrayList<View>();
		// Calling init again removes the old tabs and resets the selection to position 0.
		removeAllViews();
		for (int i = 0; i < iconsUnSelected.length; i++) {
			View view = inflater.inflate(R.layout.layout_tab_bar_item, null);
			childViews.add(view);
			addView(view, layoutParams);
			view.setTag(i);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_tab_item);
			TextView tv = (TextView) view.findViewById(R.id.tv_tab_item);
			iv.setImageResource(iconsUnSelected[i]);
			tv.setText(textRes[i]);
			tv.setTextColor(getResources().getColor(textNormalColor));
			if (i == 0) {
				lastSelectIconView = iv;
				lastSelectTextView = tv;
				lastSelectIconView.setImageResource(iconSelected[i]);
				lastSelectTextView.setTextColor(getResources().getColor(
						textSelectColor));
				lastSelectTextView.setSelected(true);
				lastSelectView = view;
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();

					int lastTag = (Integer) lastSelectView.getTag();
					// Tapping the tab that is already selected does nothing and sends no callback.
					if (tag != lastTag) {

						lastSelectView = v;
						// lastTag was read before lastSelectView changed. The icon and text fields
						// still point at the old item, so they are reset here before being
						// reassigned.
						lastSelectIconView.setImageResource(icNormals[lastTag]);
						lastSelectTextView.setTextColor(getResources()
								.getColor(textNormalColor));

						lastSelectIconView = (ImageView) v
								.findViewById(R.id.iv_tab_item);
						lastSelectTextView = (TextView) v
								.findViewById(R.id.tv_tab_item);
						lastSelectTextView.setTextColor(getResources()
								.getColor(textSelectColor));
						lastSelectIconView.setImageResource(icSelecteds[tag]);

						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(tag, v);
						}
					}
				}
			});
		}
	}

	/**
	 * This changes the selection in code without calling the listener or checking for the same
	 * tab. An index outside childViews, or a call before init, throws before any view changes, and
	 * the empty catch swallows it.
	 */
	public void setSelectView(int tag) {
		try {
			int lastTag = (Integer) lastSelectView.getTag();
			View v = childViews.get(tag);
			if (v != null) {
				lastSelectIconView.setImageResource(icNormals[lastTag]);
				lastSelectTextView.setTextColor(getResources().getColor(
						textNormalColor));
				lastSelectView = v;
				lastSelectIconView = (ImageView) v
						.findViewById(R.id.iv_tab_item);
				lastSelectTextView = (TextView) v
						.findViewById(R.id.tv_tab_item);
				lastSelectTextView.setTextColor(getResources().getColor(
						textSelectColor));
				lastSelectIconView.setImageResource(icSelecteds[tag]);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			// Any scaling failure is ignored, so inflation still completes.
			ScaleCalculator.getInstance(getContext()).scaleViewGroup(this);
		} catch (Exception e) {
		}
	}

	/**
	 * The position passed is the tapped item's tag, which is its index in the init arrays.
	 */
	public interface OnTabItemClickListener {
		void onItemClick(int position, View v);
	}
}
