/*
 * setProgressAndMax stores both values and requests a redraw. onDraw fits the disc to the padded
 * bounds of the view and sweeps 360 * progress / max degrees from -90, which is the top. Progress
 * above the maximum is clamped to a full disc.
 */
package com.dalbenex.eyecareplus.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator of the trainings: a grey disc with the share done drawn over it as a
 * pie slice, starting at the top and running clockwise.
 */
public class ProgressButton extends View {

	private int progress = 0;
	private int max = 100;
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw so that onDraw allocates nothing.
	 */
	private RectF oval = new RectF();

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(Color.LTGRAY);
		progressPaint.setColor(Color.rgb(0x33, 0x99, 0xcc));
	}

	/**
	 * Sets the progress and its maximum and redraws; a maximum of 0 or less draws nothing done.
	 */
	public void setProgressAndMax(int progress, int max) {
		this.progress = progress;
		this.max = max;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		oval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		canvas.drawOval(oval, backgroundPaint);
		if (max > 0) {
			// Example: progress 30 with max 120 gives 360 * 30 / 120 = 90 degrees, from twelve to
			// three o'clock; useCenter true joins the arc to the centre to make a slice.
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, true, progressPaint);
		}
	}
}
