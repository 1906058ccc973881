/*
 * Opens the step of a complex training that the intent names, then closes itself, so it never
 * stays on the back stack. stepIntent picks the step's screen from STEPS by training code and
 * count, and marks whether more steps follow. Whatever starts this screen passes the code, the
 * count and the duration as extras.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbenex.eyecareplus.utils.Constants;

/**
 * Runs a complex training: each step ends by starting this screen with the raised count and the
 * next step's duration, and this screen starts the training at that count and finishes. The last
 * step runs with IS_COMPLEX false, so it opens the result screen with the type it picks from the
 * count.
 */
public class ComplexActivity extends Activity {

	/**
	 * The steps of each complex (COMPLEXONE to 22), indexed by the count, as its hint pages list
	 * them. Complex two counts from 2, so that its last palming comes at 5, where palming reports
	 * COMPLEXTWO.
	 */
	private static final Class<?>[][] STEPS = {
		{ null, PalmingTrainingActivity.class, TibetanEyeTrainingActivity.class,
				BlinkingTrainingActivity.class, PalmingTrainingActivity.class },
		{ null, null, PalmingTrainingActivity.class, RandomMoveTrainingActivity.class,
				BlinkingTrainingActivity.class, PalmingTrainingActivity.class },
		{ null, PalmingTrainingActivity.class, ClosedEyeTrainingActivity.class,
				CircleFocusTrainingActivity.class, ClosingTightTrainingActivity.class, BlinkingTrainingActivity.class },
		{ null, PalmingTrainingActivity.class, ClosedEyeTrainingActivity.class,
				TibetanEyeTrainingActivity.class, TwoObjectsTrainingActivity.class,
				CircleFocusTrainingActivity.class, BlinkingTrainingActivity.class, PalmingTrainingActivity.class },
		{ null, PalmingTrainingActivity.class, RandomMoveTrainingActivity.class,
				CircleFocusTrainingActivity.class, BlinkingTrainingActivity.class,
				TibetanEyeTrainingActivity.class, TwoObjectsTrainingActivity.class,
				ClosedEyeTrainingActivity.class, CircleFocusTrainingActivity.class,
				BlinkingTrainingActivity.class, PalmingTrainingActivity.class } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras fall back to complex one, count 1 and 60000 ms.
		startActivity(stepIntent(this, getIntent().getIntExtra("testType", Constants.COMPLEXONE),
				getIntent().getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1),
				getIntent().getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 60000)));
		// Finishing right after starting the step keeps this screen out of the way once the step
		// closes.
		finish();
	}

	/** The intent of step count of the complex testType, lasting duration ms. */
	public static Intent stepIntent(Context context, int testType, int count, int duration) {
		// The row is testType minus COMPLEXONE, so 18 gives row 0 and 19 gives row 1. Index 0, and
		// for complex two index 1 as well, hold null, so a step count must point past them.
		Class<?>[] steps = STEPS[testType - Constants.COMPLEXONE];
		Intent i = new Intent(context, steps[count]);
		// Worked example: complex one has 5 entries, so counts 1 to 3 get true and count 4, its
		// last palming, gets false; for complex two, count 5 is the last.
		i.putExtra("com.dalbenex.eyecareplus_IS_COMPLEX", count < steps.length - 1);
		i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", count);
		i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", duration);
		i.putExtra("testType", testType);
		return i;
	}
}
