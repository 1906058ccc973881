/*
 * progress holds the sweep in degrees. incrementProgress and stopSpinning change it and post a
 * redraw. onDraw draws a faint full rim and then the orange arc of progress degrees, starting at
 * the top. Both paints stroke rather than fill, so the wheel is a ring.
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
 * Ring that a worker thread sweeps one degree per incrementProgress(); after a full turn (360
 * degrees) it starts again from an empty ring. Redraws go through postInvalidate, so the calls may
 * come from any thread.
 */
public class ProgressWheel extends View {

	/**
	 * Written by the caller's thread and read on the UI thread in onDraw.
	 */
	private volatile int progress = 0;
	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF circleBounds = new RectF();
	/**
	 * The stroke width of both paints, also used to inset the bounds in onDraw.
	 */
	private int barWidth = 10;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setColor(Color.argb(0x40, 0, 0, 0));
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		barPaint.setColor(Color.rgb(0xff, 0x88, 0x00));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
	}

	/** Sweeps one more degree; the 361st step wraps back to an empty ring. */
	public void incrementProgress() {
		progress++;
		if (progress > 360) {
			progress = 0;
		}
		postInvalidate();
	}

	/** Clears the sweep. */
	public void stopSpinning() {
		progress = 0;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bounds are inset by half the stroke, because a stroke is centred on its path: with
		// width 200 and no padding the ring runs from 5 to 195 and stays inside the view.
		circleBounds.set(getPaddingLeft() + barWidth / 2, getPaddingTop() + barWidth / 2,
				getWidth() - getPaddingRight() - barWidth / 2,
				getHeight() - getPaddingBottom() - barWidth / 2);
		// A sweep of 360 draws the full rim whatever the start angle.
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		canvas.drawArc(circleBounds, -90, progress, false, barPaint);
	}
}
