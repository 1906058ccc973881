/*
 * Shows two buttons, and both finish the screen. Like first commits a boolean preference and then
 * opens the page in a viewer app for its address. Later only closes the screen and stores nothing,
 * so the screen can appear again.
 */
package com.dalbenex.eyecareplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.dalbenex.eyecareplus.R;

/**
 * The like-us screen MainActivity shows on even launches. Liking opens the page and stores the
 * flag MainActivity reads, so the screen is not shown again.
 */
public class SocialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set; here it runs even before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social);

		findViewById(R.id.socialLike).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before another app takes the
				// foreground.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
						.putBoolean("com.dalbenex.eyecareplus.activity_SOCIALFBF", true).commit();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/visionapp")));
				finish();
			}
		});

		findViewById(R.id.socialLater).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
