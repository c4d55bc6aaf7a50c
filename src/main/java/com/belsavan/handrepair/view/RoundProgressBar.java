package com.belsavan.handrepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: to be written
public class RoundProgressBar extends View {
	public RoundProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setProgress(int p) {}
}
