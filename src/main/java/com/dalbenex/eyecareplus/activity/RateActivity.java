/*
 * Shows three buttons, and each one writes to the default shared preferences, commits and then
 * closes the prompt. Rate now and no thanks both store "rated" as the string "true". Later stores
 * the current time under "savedTime" and sets "firstLaunch" to "no".
 */
package com.dalbenex.eyecareplus.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalbenex.eyecareplus.R;

/**
 * The rate prompt opened by ResultActivity's Finish. Rate now opens the store page (its web page
 * without a store app), later asks again after ResultActivity's 48 hours, and no thanks never
 * asks again.
 */
public class RateActivity extends Activity {

	/**
	 * One editor serves all three buttons, and each button commits its own changes.
	 */
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate);
		editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

		findViewById(R.id.rateNow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Committed before the store is opened, so the answer is already saved when the
				// user leaves the app.
				editor.putString("rated", "true").commit();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					// no store app: the web store page, as the left menu's rate button does
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}
				finish();
			}
		});

		findViewById(R.id.rateLater).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are written by the single commit on the next line.
				editor.putLong("savedTime", System.currentTimeMillis());
				editor.putString("firstLaunch", "no").commit();
				finish();
			}
		});

		findViewById(R.id.rateNoThanks).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putString("rated", "true").commit();
				finish();
			}
		});
	}
}
