/*
 * Draws a light-gray ring, a progress arc out of a maximum of 60, and the value followed by "秒"
 * centred inside it. setProgress clamps the value and calls postInvalidate, so it can be called
 * from any thread. onDraw reads the volatile progress field once per frame.
 */
package com.belsavan.handrepair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: 灰色圆环, 进度圆弧(最大60), 中间显示进度
 */
public class RoundProgressBar extends View {

	private static final int MAX = 60;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float ringWidth, textSize;
	private volatile int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float dip = getResources().getDisplayMetrics().density;
		// Ring width and text size are given in dp and converted with the display density.
		ringWidth = 8 * dip;
		textSize = 28 * dip;
	}

	/** 设置进度, 可在子线程调用 */
	public void setProgress(int progress) {
		// Clamps to 0..60; for example 75 becomes 60 and -3 becomes 0.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reading the field once keeps the arc and the text in step if another thread changes it
		// mid-draw.
		int p = progress;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Insetting by half the stroke width keeps the whole ring inside the view's bounds.
		float r = Math.min(cx, cy) - ringWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(0xFF19A0E6);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// The arc starts at the top (-90°) and sweeps clockwise 360·p/60 degrees; p = 15 gives
		// 90°.
		canvas.drawArc(oval, -90, 360f * p / MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF333333);
		// ascent is negative, so subtracting half of ascent+descent moves the baseline down until
		// the glyphs are vertically centred on cy.
		canvas.drawText(p + "秒", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
