/*
 * Turns raw touch events into left or right swipe callbacks: onTouch passes every event to a
 * GestureDetector, whose inner listener claims the down event and then sorts each fling by its
 * distance and speed before it calls the matching hook.
 */
package com.dalbenex.eyecareplus.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports horizontal flings. Subclasses override onSwipeLeft and/or
 * onSwipeRight, both empty here. The gesture detector is made on the first touch, from the
 * touched view's context.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * Both limits are strict: a fling needs more than 100 pixels of horizontal travel and more
	 * than 100 pixels per second of horizontal speed.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private GestureDetector gestureDetector;

	public OnSwipeTouchListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(v.getContext(), new GestureListener());
		}
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		// Returning true on down keeps the rest of the gesture coming, so a fling can be seen.
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null) {
				return false;
			}
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			// A fling 150 pixels right and 40 down passes, one only 80 pixels right fails the
			// distance check, and one that is mostly vertical never counts as a swipe.
			if (Math.abs(diffX) > Math.abs(diffY)
					&& Math.abs(diffX) > SWIPE_THRESHOLD
					&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
				if (diffX > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
				return true;
			}
			return false;
		}
	}
}
