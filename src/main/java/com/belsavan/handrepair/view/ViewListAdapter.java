/*
 * Pager adapter that shows a fixed list of ready-made views. Each view is its own key, so
 * isViewFromObject compares by identity, and the page count is read from the live list.
 */
package com.belsavan.handrepair.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 两个轮播 ViewPager 共用: 把一组现成的 View 作为各页 */
class ViewListAdapter extends PagerAdapter {

	private final List<? extends View> pages;

	ViewListAdapter(List<? extends View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so it is added here and removed in destroyItem before
		// the pager can instantiate it again.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
