package com.belsavan.handrepair.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

// SKELETON: to be written
public class SplashRollViewPager extends ViewPager {
	public interface onPageClick { void onclick(int position); }
	public SplashRollViewPager(Context context, List<View> dots, ImageButton next, onPageClick click) { super(context); }
	public void initImgUrlList(List<Integer> imgs) {}
	public void startRoll() {}
}
