/*
 * Adapts a list of string maps, one map per news item, to rows inflated from
 * R.layout.list_row_news. Rows are reused through convertView. Each getView call rebinds the four
 * texts and replaces the click listener, so a reused row opens the link of the item it now shows.
 * The adapter keeps the caller's list itself, so later changes to that list appear once the view
 * is told the data changed.
 */
package com.dalbenex.eyecareplus.activity.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The news feed's rows: title, short description, date and comment count. A tap opens the item's link. */
public class CustomListViewAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The keys read are title, description, pubDate, slash:comments and link.
	 */
	private ArrayList<HashMap<String, String>> data;

	public CustomListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order and are not stable across
		// data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated with the parent for its layout params but not attached, because the
			// ListView adds the row itself.
			row = activity.getLayoutInflater().inflate(R.layout.list_row_news, parent, false);
		}
		// Declared final so the click listener below can read it.
		final HashMap<String, String> item = data.get(position);
		((TextView) row.findViewById(R.id.newsTitle)).setText(item.get("title"));
		((TextView) row.findViewById(R.id.newsDescription)).setText(item.get("description"));
		((TextView) row.findViewById(R.id.newsDate)).setText(item.get("pubDate"));
		((TextView) row.findViewById(R.id.newsComments)).setText(item.get("slash:comments"));
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.get("link"))));
			}
		});
		return row;
	}
}
