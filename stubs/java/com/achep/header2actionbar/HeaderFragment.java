// Replacement for Header2ActionBar's HeaderFragment (not served here): a fragment that shows a
// header view above a content view in one scrolling container, with an optional overlay on top,
// and tells a listener how far the header has scrolled.
package com.achep.header2actionbar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class HeaderFragment extends Fragment {

	/** The header background scrolls along with the content. */
	public static final int HEADER_BACKGROUND_SCROLL_NORMAL = 0;
	/** The header background scrolls at half speed. */
	public static final int HEADER_BACKGROUND_SCROLL_PARALLAX = 1;

	public interface OnHeaderScrollChangedListener {
		void onHeaderScrollChanged(float progress, int height, int scroll);
	}

	private int mHeaderBackgroundScrollMode = HEADER_BACKGROUND_SCROLL_NORMAL;
	private OnHeaderScrollChangedListener mOnHeaderScrollChangedListener;
	private View mHeader;
	private ScrollView mScrollView;

	public abstract View onCreateHeaderView(LayoutInflater inflater, ViewGroup container);

	public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);

	public abstract View onCreateContentOverlayView(LayoutInflater inflater, ViewGroup container);

	public void setHeaderBackgroundScrollMode(int mode) {
		mHeaderBackgroundScrollMode = mode;
	}

	public void setOnHeaderScrollChangedListener(OnHeaderScrollChangedListener listener) {
		mOnHeaderScrollChangedListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		mScrollView = new ScrollView(getActivity());
		LinearLayout column = new LinearLayout(getActivity());
		column.setOrientation(LinearLayout.VERTICAL);
		mHeader = onCreateHeaderView(inflater, column);
		column.addView(mHeader);
		column.addView(onCreateContentView(inflater, column));
		mScrollView.addView(column);
		root.addView(mScrollView);
		View overlay = onCreateContentOverlayView(inflater, root);
		if (overlay != null) {
			root.addView(overlay);
		}
		mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				notifyHeaderScrolled(mScrollView.getScrollY());
			}
		});
		return root;
	}

	private void notifyHeaderScrolled(int scroll) {
		int height = mHeader.getHeight();
		if (mHeaderBackgroundScrollMode == HEADER_BACKGROUND_SCROLL_PARALLAX) {
			mHeader.setTranslationY(Math.min(scroll, height) / 2f);
		}
		if (mOnHeaderScrollChangedListener != null && height > 0) {
			mOnHeaderScrollChangedListener.onHeaderScrollChanged(Math.min(1f, (float) scroll / height), height, scroll);
		}
	}
}
