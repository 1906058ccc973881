// Replacement for the SlideMenu library (com.aretha.slidemenu, not served here): a content view
// with a primary (left) and a secondary (right) menu behind it. Opening a menu slides the
// content aside; a tap on the content closes an open menu.
package com.aretha.slidemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlideMenu extends ViewGroup {

	public static final int STATE_CLOSE = 1;
	public static final int STATE_OPEN_LEFT = 2;
	public static final int STATE_OPEN_RIGHT = 3;
	public static final int STATE_SCROLL = 4;

	/** Part of the screen a menu takes when open. */
	private static final float MENU_WIDTH = 0.8f;

	private View primaryMenu;
	private View secondaryMenu;
	private View content;
	private int slideState = STATE_CLOSE;
	private float offset;
	private OnSlideStateChangeListener listener;

	public interface OnSlideStateChangeListener {
		void onSlideStateChange(int slideState);

		void onSlideOffsetChange(float offsetPercent);
	}

	public SlideMenu(Context context) {
		super(context);
	}

	public void setOnSlideStateChangeListener(OnSlideStateChangeListener listener) {
		this.listener = listener;
	}

	public void setPrimaryMenu(View view) {
		primaryMenu = replace(primaryMenu, view, 0);
		view.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public void setSecondaryMenu(View view) {
		secondaryMenu = replace(secondaryMenu, view, 0);
		view.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public void setContent(View view) {
		content = replace(content, view, -1);
	}

	private View replace(View old, View view, int index) {
		if (old != null) {
			removeView(old);
		}
		addView(view, index);
		return view;
	}

	public View getPrimaryMenu() {
		return primaryMenu;
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public View getContent() {
		return content;
	}

	public int getSlideState() {
		return slideState;
	}

	public boolean isOpen() {
		return slideState == STATE_OPEN_LEFT || slideState == STATE_OPEN_RIGHT;
	}

	/** isSlideLeft false shows the primary (left) menu, true the secondary (right) one. */
	public void open(boolean isSlideLeft, boolean animated) {
		slideTo(isSlideLeft ? -1 : 1, animated);
	}

	public void close(boolean animated) {
		slideTo(0, animated);
	}

	private void slideTo(final float target, boolean animated) {
		final int endState = target > 0 ? STATE_OPEN_LEFT : target < 0 ? STATE_OPEN_RIGHT : STATE_CLOSE;
		if (!animated) {
			setOffset(target);
			setSlideState(endState);
			return;
		}
		setSlideState(STATE_SCROLL);
		ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
				if (animation.getAnimatedFraction() >= 1f) {
					setSlideState(endState);
				}
			}
		});
		animator.start();
	}

	/** offset: 1 is the primary menu fully shown, -1 the secondary one, 0 closed. */
	private void setOffset(float newOffset) {
		offset = newOffset;
		if (primaryMenu != null) {
			primaryMenu.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(offset * menuWidth());
		}
		if (listener != null) {
			listener.onSlideOffsetChange(offset);
		}
	}

	private void setSlideState(int state) {
		if (slideState != state) {
			slideState = state;
			if (listener != null) {
				listener.onSlideStateChange(state);
			}
		}
	}

	private int menuWidth() {
		return (int) (getWidth() * MENU_WIDTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuSpec = MeasureSpec.makeMeasureSpec((int) (width * MENU_WIDTH), MeasureSpec.EXACTLY);
		int fullSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(child == content ? fullSpec : menuSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (primaryMenu != null) {
			primaryMenu.layout(0, 0, primaryMenu.getMeasuredWidth(), height);
		}
		if (secondaryMenu != null) {
			secondaryMenu.layout(width - secondaryMenu.getMeasuredWidth(), 0, width, height);
		}
		if (content != null) {
			content.layout(0, 0, width, height);
			content.setTranslationX(offset * menuWidth());
		}
	}

	/** While a menu is open, a touch on the content goes to the menu, not to the content's views. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isOpen() && overContent(event);
	}

	/**
	 * Only a release over the shifted content does anything here, and it closes the menu. The
	 * SlideMenu library also lets the user drag the content to open or close a menu, which this
	 * stub never does.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isOpen() || !overContent(event)) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			close(true);
		}
		return true;
	}

	private boolean overContent(MotionEvent event) {
		float left = content.getLeft() + content.getTranslationX();
		return event.getX() >= left && event.getX() < left + content.getWidth();
	}
}
