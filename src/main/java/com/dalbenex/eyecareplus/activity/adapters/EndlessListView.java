/*
 * onScroll calls loadData once the end of the list is visible, but only while no footer is set.
 * The caller shows the loading view with setLoadingView when loading starts and removes it with
 * removeLoadingView when loading is done. Removing the footer is what re-arms the trigger. Until a
 * footer is set, every further scroll at the end calls loadData again.
 */
package com.dalbenex.eyecareplus.activity.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more data when it is scrolled to its end. A footer
 * (the loading view) is shown while the data loads; no more data is asked for while a footer
 * is shown.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

	private EndlessListener listener;
	private View footer;
	/**
	 * Records which layout the footer came from; removeLoadingView ignores a call that names a
	 * different layout.
	 */
	private int footerLayout;

	public interface EndlessListener {
		void loadData();
	}

	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setListener(EndlessListener listener) {
		this.listener = listener;
	}

	public void setLoadingView(int layout) {
		// A second call while a footer is shown does nothing, so there is at most one footer.
		if (footer == null) {
			footer = LayoutInflater.from(getContext()).inflate(layout, this, false);
			footerLayout = layout;
			// Null data and not selectable, so the footer is not a clickable row.
			addFooterView(footer, null, false);
		}
	}

	public void removeLoadingView(int layout) {
		if (footer != null && footerLayout == layout) {
			removeFooterView(footer);
			footer = null;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 20 items, the first visible at 14 and 6 visible, 14 + 6 = 20 >= 20, so
		// data is asked for; totalItemCount > 0 keeps an empty list from firing.
		if (listener != null && footer == null && getAdapter() != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			listener.loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
