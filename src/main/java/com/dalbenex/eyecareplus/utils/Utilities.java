/*
 * Static helpers for activities: a connectivity check, and an overlay laid over the activity's
 * content view that one tap removes.
 */
package com.dalbenex.eyecareplus.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dalbenex.eyecareplus.R;

public class Utilities {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, and a network that exists but is not connected
		// also counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Shows the first-run doodles (hints drawn over the home screen) on top of the activity's
	 * content. A tap anywhere closes them.
	 */
	public static void showDoodles(Activity activity) {
		final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		// Inflating against root without attaching it gives the overlay root's layout parameters,
		// and adding it last makes it draw above the existing content.
		final View doodles = activity.getLayoutInflater().inflate(R.layout.layout_doodles, root, false);
		doodles.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				root.removeView(doodles);
			}
		});
		root.addView(doodles);
	}
}
