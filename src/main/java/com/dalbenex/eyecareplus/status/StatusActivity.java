/*
 * Lists test status and weekly training minutes as rows inflated into two containers, rebuilt from
 * the default SharedPreferences on each onResume. The test rows walk ActionBarTestActivity's
 * parallel DONE_KEYS and TYPES arrays alongside TEST_TITLES. The training rows walk the three
 * local parallel arrays. Each row carries its type as its tag, and onClick reads that tag back to
 * start HintActivity after setting the shared CALLED_FROM_STATUS flag.
 */
package com.dalbenex.eyecareplus.status;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTestActivity;
import com.dalbenex.eyecareplus.utils.Constants;

/**
 * Home tile Status: which tests are done, from the "...FinishPressed" flags ResultActivity stores,
 * and the minutes this week of the four trainings that MainActivity resets weekly, from the
 * "...TrainingTime" times the trainings add to. Each row opens HintActivity for its test or training.
 */
public class StatusActivity extends Activity implements View.OnClickListener {

	/** In the order of the test list's types and done flags (ActionBarTestActivity). */
	private static final int[] TEST_TITLES = { R.string.list_test1, R.string.list_test2, R.string.list_test3,
			R.string.list_test4, R.string.list_test5, R.string.list_test6, R.string.list_test7, R.string.list_test8 };

	/** The four trainings whose times MainActivity resets every week. */
	private static final int[] TRAINING_TITLES = { R.string.list_training1, R.string.list_training4,
			R.string.list_training2, R.string.list_training9 };
	/**
	 * Parallel to TRAINING_TITLES and TRAINING_KEYS: index i of each array describes the same
	 * training, so all three change together.
	 */
	private static final int[] TRAINING_TYPES = { Constants.RANDOM_MOVE_TRAINING, Constants.CIRCLE_FOCUS_TRAINING,
			Constants.LEFT_RIGHT_MOVE_TRAINING, Constants.TIBETAN_TRAINING };
	/** The times in ms the trainings add to, in the order of TRAINING_TYPES. */
	private static final String[] TRAINING_KEYS = { "randomTrainingTime", "circleTrainingTime",
			"leftRightTrainingTime", "tibetanTrainingTime" };

	/**
	 * Found once in onCreate, then emptied and refilled on every resume.
	 */
	private ViewGroup statusTests;
	private ViewGroup statusTrainings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status);
		statusTests = (ViewGroup) findViewById(R.id.statusTests);
		statusTrainings = (ViewGroup) findViewById(R.id.statusTrainings);
	}

	/** Rows are built on every resume, so a test or training just finished shows at once. */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Emptied first; otherwise each resume would append another copy of every row.
		statusTests.removeAllViews();
		// The loop is bounded by DONE_KEYS, so TEST_TITLES (eight entries) and TYPES must be at
		// least as long, or indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ActionBarTestActivity.DONE_KEYS.length; i++) {
			addRow(statusTests, TEST_TITLES[i], ActionBarTestActivity.TYPES[i],
					getString(prefs.getBoolean(ActionBarTestActivity.DONE_KEYS[i], false) ? R.string.status_done : R.string.status_not_done));
		}
		statusTrainings.removeAllViews();
		for (int i = 0; i < TRAINING_KEYS.length; i++) {
			// Stored times are in ms, and the integer division floors to whole minutes: 150000 ms
			// shows 2, 59999 ms shows 0, and a missing key reads 0.
			addRow(statusTrainings, TRAINING_TITLES[i], TRAINING_TYPES[i],
					getString(R.string.status_minutes, prefs.getLong(TRAINING_KEYS[i], 0) / 60000));
		}
	}

	private void addRow(ViewGroup list, int title, int type, String value) {
		// Inflated against list so the row gets the container's layout params, but not attached;
		// addView attaches it.
		View row = getLayoutInflater().inflate(R.layout.list_row_status, list, false);
		((TextView) row.findViewById(R.id.statusTitle)).setText(title);
		((TextView) row.findViewById(R.id.statusValue)).setText(value);
		// The type is autoboxed to an Integer here, which onClick casts back.
		row.setTag(type);
		row.setOnClickListener(this);
		list.addView(row);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, HintActivity.class);
		intent.putExtra("testType", (Integer) view.getTag());
		// Set before startActivity, so it is already true when HintActivity is created.
		Constants.CALLED_FROM_STATUS = true;
		startActivity(intent);
	}
}
