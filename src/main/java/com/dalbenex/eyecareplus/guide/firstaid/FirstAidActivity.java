/*
 * Builds the detail screen for one first-aid card entirely from intent extras. The title goes to
 * both the action bar and faTitle, three more text extras fill their views, and the image URL is
 * handed to the image loader inherited from BaseActivity. Nothing is fetched or parsed here, so
 * the sender must use these exact keys.
 */
package com.dalbenex.eyecareplus.guide.firstaid;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.guide.dailytips.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows one first-aid card: its picture, title, description, causes and actions, as
 * FirstAidCardsActivity puts them in the intent.
 */
public class FirstAidActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_aid);

		// Read once and used twice, so the action bar and the on-screen title always match.
		String title = getIntent().getStringExtra("com.dalbenex.eyecareplus.guide.firstaid_FIRSTAID_TITLE");
		getActionBar().setTitle(title);

		((TextView) findViewById(R.id.faTitle)).setText(title);
		((TextView) findViewById(R.id.faDescription)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.firstaid_DESCRIPTION"));
		((TextView) findViewById(R.id.faCauses)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.firstaid_CAUSES"));
		((TextView) findViewById(R.id.faActions)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.firstaid_ACTIONS"));

		// imageLoader and animateFirstListener come from BaseActivity; the loader must be
		// initialised before displayImage, so init runs on every onCreate with the default
		// configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		imageLoader.displayImage(getIntent().getStringExtra("com.dalbenex.eyecareplus.guide.firstaid_IMAGE_URL"),
				(ImageView) findViewById(R.id.faImage), animateFirstListener);
	}
}
