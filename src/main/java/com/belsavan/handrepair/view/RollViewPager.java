package com.belsavan.handrepair.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

// SKELETON: to be written
public class RollViewPager extends ViewPager {
	public interface onPageClick { void onclick(int position); }
	public RollViewPager(Context context, List<View> dots, List<String> urls, onPageClick click) { super(context); }
	public void initImgUrlList(List<String> imgs) {}
	public void startRoll() {}
}
