/*
 * Three parallel arrays tie each row view, its done mark and its test type together by index, and
 * DONE_KEYS adds each type's preference flag, so all four must keep the same length and order.
 * onCreate hooks every row to onClick. onResume refreshes the marks from the preferences each time
 * the screen comes back. onClick finds the tapped row's index and opens the hints with the type at
 * that index.
 */
package com.dalbenex.eyecareplus.activity.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.utils.Constants;

/**
 * Home tile Test: the seven tests and the glasses checker. Each row opens HintActivity for its
 * test, and is marked done once ResultActivity has stored its "...FinishPressed" flag.
 */
public class ActionBarTestActivity extends Activity implements View.OnClickListener {

	private static final int[] ROWS = { R.id.startTest1, R.id.startTest2, R.id.startTest3, R.id.startTest4,
			R.id.startTest5, R.id.startTest6, R.id.startTest7, R.id.startTest8 };
	private static final int[] DONE_MARKS = { R.id.test1_done, R.id.test2_done, R.id.test3_done, R.id.test4_done,
			R.id.test5_done, R.id.test6_done, R.id.test7_done, R.id.test8_done };
	/**
	 * TYPES[i] is the type that row ROWS[i] starts.
	 */
	public static final int[] TYPES = { Constants.VISUAL_ACUITY_TEST, Constants.CONTRAST_TEST,
			Constants.ASTIGMATISM_TEST, Constants.CENTRAL_VISION_TEST, Constants.RED_DESATURATION_TEST,
			Constants.COLOR_BLINDNESS_TEST, Constants.DUOCHROME_TEST, Constants.GLASSESS_TEST };
	/** The flags ResultActivity.saveResults writes, in the order of TYPES. */
	public static final String[] DONE_KEYS = { "visualFinishPressed", "contrastFinishPressed",
			"astigmatismFinishPressed", "centralFinishPressed", "redFinishPressed", "colorFinishPressed",
			"duochromeFinishPressed", "glassFinishPressed" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_list);
		for (int row : ROWS) {
			findViewById(row).setOnClickListener(this);
		}
	}

	/**
	 * Done in onResume rather than onCreate, so a test finished since the list opened shows its
	 * mark on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		for (int i = 0; i < DONE_KEYS.length; i++) {
			// INVISIBLE rather than GONE keeps the row's layout the same whether or not the mark
			// shows.
			findViewById(DONE_MARKS[i]).setVisibility(prefs.getBoolean(DONE_KEYS[i], false) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// The row ids are distinct, so one tap starts at most one hint screen.
		for (int i = 0; i < ROWS.length; i++) {
			if (view.getId() == ROWS[i]) {
				Intent intent = new Intent(this, HintActivity.class);
				intent.putExtra("testType", TYPES[i]);
				// Resets the static Constants.CALLED_FROM_STATUS, which is shared with other
				// screens, before every launch from this list.
				Constants.CALLED_FROM_STATUS = false;
				startActivity(intent);
			}
		}
	}
}
