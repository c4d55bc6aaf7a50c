/*
 * Scales layouts laid out for a 720 px width to the actual screen width. The factor is computed
 * once, from the first context passed to getInstance, and kept from then on, so it does not follow
 * later changes in width such as rotation. scaleViewGroup walks the view tree depth-first and
 * multiplies fixed sizes, margins, paddings and text sizes in place.
 */
package com.belsavan.handrepair.scaleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按设计稿宽度(720px)和屏幕宽度的比例缩放控件
 */
public class ScaleCalculator {

	private static final float DESIGN_WIDTH = 720f;
	private static ScaleCalculator instance;
	private final float scale;

	private ScaleCalculator(Context context) {
		// Example: a screen 1080 px wide gives 1080 / 720 = 1.5.
		scale = context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}

	public static synchronized ScaleCalculator getInstance(Context context) {
		if (instance == null) {
			instance = new ScaleCalculator(context.getApplicationContext());
		}
		return instance;
	}

	// 缩放子控件的宽高、边距、内边距和文字大小
	public void scaleViewGroup(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp != null) {
				// Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
				// constants and are left alone. Values change in place, so calling this twice on
				// the same group scales them twice.
				if (lp.width > 0) {
					lp.width = Math.round(lp.width * scale);
				}
				if (lp.height > 0) {
					lp.height = Math.round(lp.height * scale);
				}
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
					mp.setMargins(Math.round(mp.leftMargin * scale), Math.round(mp.topMargin * scale),
							Math.round(mp.rightMargin * scale), Math.round(mp.bottomMargin * scale));
				}
			}
			child.setPadding(Math.round(child.getPaddingLeft() * scale),
					Math.round(child.getPaddingTop() * scale),
					Math.round(child.getPaddingRight() * scale),
					Math.round(child.getPaddingBottom() * scale));
			if (child instanceof TextView) {
				TextView tv = (TextView) child;
				// getTextSize returns pixels, so the new size is set in pixels as well.
				tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
			}
			if (child instanceof ViewGroup) {
				scaleViewGroup((ViewGroup) child);
			}
		}
	}
}
