/*
 * onDraw rebuilds the path from the current size on every draw. The triangle is equilateral,
 * inscribed in a circle of radius one third of the shorter side and centred in the view. It is
 * stroked in black, 4 pixels wide.
 */
package com.dalbenex.eyecareplus.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Outline of an upright triangle, centred in the view, laid over the Tibetan chart.
 */
public class Triangle extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public Triangle(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) / 3f;
		path.reset();
		path.moveTo(cx, cy - r);
		// 0.866 approximates sqrt(3)/2, so the corners sit 120 degrees apart; a 300 by 300 view
		// gives r 100, a top corner at (150, 50) and base corners at about (236.6, 200) and (63.4,
		// 200).
		path.lineTo(cx + r * 0.866f, cy + r / 2);
		path.lineTo(cx - r * 0.866f, cy + r / 2);
		path.close();
		canvas.drawPath(path, paint);
	}
}
