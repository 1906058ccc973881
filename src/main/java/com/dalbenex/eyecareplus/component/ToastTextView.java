/*
 * onMeasure measures the text with the width and height constraints swapped and then swaps the
 * result, so the view's box fits the turned text. onDraw turns the canvas and draws the text
 * layout itself instead of calling TextView's own drawing.
 */
package com.dalbenex.eyecareplus.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Toast text for a device held sideways: the text is drawn turned a quarter turn, clockwise
 * (reading top-down) when topDown is true, anticlockwise (reading bottom-up) otherwise. Width and
 * height are measured swapped to match.
 */
public class ToastTextView extends TextView {

	private final boolean topDown;

	public ToastTextView(Context context, AttributeSet attrs, Boolean topDown) {
		super(context, attrs);
		this.topDown = topDown;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The constraints are passed swapped, so the text wraps to the view's height, which
		// becomes the line length once the text is turned.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		if (topDown) {
			// Translating and then rotating by 90 puts the text's top-left at the view's
			// top-right, so lines run downward.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90);
		} else {
			// For -90 the origin moves to the bottom-left, so lines run upward.
			canvas.translate(0, getHeight());
			canvas.rotate(-90);
		}
		// Steps past the padding, as TextView does before it draws its layout.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getPaint().setColor(getCurrentTextColor());
		getPaint().drawableState = getDrawableState();
		getLayout().draw(canvas);
		canvas.restore();
	}
}
