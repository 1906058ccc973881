/*
 * Checks the status screen's list of tests done and training minutes for this week, the hint pages
 * its rows open and the weekly reset of training times. The minutes come from running the real
 * circle focus training for a minute of main-looper time, and finishing a result marks a test as
 * done. The reset test makes AsyncTask work run inline, so MainActivity's background work is
 * complete by the time the status screen reads the times.
 */
package com.dalbenex.eyecareplus.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.MainActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.trainings.CircleFocusTrainingActivity;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class StatusActivityTest {

	/**
	 * The default preferences that the activities write to and the reset test seeds.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Title and value of row i of a list. */
	private static String row(StatusActivity status, int list, int i) {
		// Each list's child i is one row, with a title view and a value view.
		ViewGroup row = (ViewGroup) ((ViewGroup) status.findViewById(list)).getChildAt(i);
		return ((TextView) row.findViewById(R.id.statusTitle)).getText() + ": "
				+ ((TextView) row.findViewById(R.id.statusValue)).getText();
	}

	/** Runs the circle focus training through its own code to its end, 60 seconds on the main looper clock. */
	private static void runCircleFocusTraining() {
		Activity training = Robolectric.setupActivity(CircleFocusTrainingActivity.class);
		// Advancing the main-looper clock 60,000 ms lets the training's own timer run to its end,
		// adding 1 minute.
		ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
		assertTrue(training.isFinishing());
	}

	@Test
	public void showsTheTestsDoneAndThisWeeksTrainingMinutes() {
		Intent result = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("resultFor", Constants.CONTRAST_TEST);
		// Finish on a contrast result is what marks contrast sensitivity as done.
		Robolectric.buildActivity(ResultActivity.class, result).setup().get().findViewById(R.id.finish).performClick();
		runCircleFocusTraining();

		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		assertEquals("Visual acuity: Not done", row(status, R.id.statusTests, 0));
		assertEquals("Contrast sensitivity: Done", row(status, R.id.statusTests, 1));
		assertEquals("Random move: 0 min", row(status, R.id.statusTrainings, 0));
		assertEquals("Circle focus: 1 min", row(status, R.id.statusTrainings, 1));

		// back from a training, the screen shows the new time
		ActivityController<StatusActivity> controller = Robolectric.buildActivity(StatusActivity.class).setup().pause();
		runCircleFocusTraining();
		// resume() must reload the times: the second 60-second run raises circle focus from 1 to 2
		// minutes.
		assertEquals("Circle focus: 2 min", row(controller.resume().get(), R.id.statusTrainings, 1));
	}

	@Test
	public void entriesOpenTheHintPagesOfTheirTestOrTraining() {
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		int[] lists = { R.id.statusTests, R.id.statusTests, R.id.statusTrainings };
		// Row 7 of tests is glasses, row 6 duochrome, and row 3 of trainings Tibetan training.
		int[] rows = { 7, 6, 3 };
		int[] types = { Constants.GLASSESS_TEST, Constants.DUOCHROME_TEST, Constants.TIBETAN_TRAINING };
		for (int i = 0; i < rows.length; i++) {
			// The flag is static and shared, so it is reset before each click to prove that click
			// sets it.
			Constants.CALLED_FROM_STATUS = false;
			((ViewGroup) status.findViewById(lists[i])).getChildAt(rows[i]).performClick();
			Intent hint = shadowOf(status).getNextStartedActivity();
			assertEquals(HintActivity.class.getName(), hint.getComponent().getClassName());
			assertEquals(types[i], hint.getIntExtra("testType", 0));
			assertTrue(Constants.CALLED_FROM_STATUS);
		}
	}

	@Test
	public void homeTileOpensItAndTheWeeklyResetClearsTheFourTrainings() {
		// Runs each AsyncTask inline on the calling thread, so MainActivity's background work
		// finishes during setup.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		String[] keys = { "randomTrainingTime", "circleTrainingTime", "leftRightTrainingTime", "tibetanTrainingTime", "blinkingTrainingTime" };
		for (String key : keys) {
			// 60 * 1000 ms is one minute for each training.
			prefs.edit().putLong(key, 60 * 1000).commit();
		}
		// 604,800,000 ms is seven days, so the last training is a week and a second old, which
		// triggers the weekly reset.
		prefs.edit().putLong("lastTrainingTime", System.currentTimeMillis() - 604800000L - 1000).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs anything posted to the main thread by that inline task before the tile is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.startStatus).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());

		StatusActivity status = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
		// Each time seeded at one minute now reads 0 min.
		assertEquals("Random move: 0 min", row(status, R.id.statusTrainings, 0));
		assertEquals("Circle focus: 0 min", row(status, R.id.statusTrainings, 1));
		assertEquals("Left and right move: 0 min", row(status, R.id.statusTrainings, 2));
		assertEquals("Tibetan training: 0 min", row(status, R.id.statusTrainings, 3));
		// only the trainings whose times the reset clears are listed as this week's
		assertEquals(4, ((ViewGroup) status.findViewById(R.id.statusTrainings)).getChildCount());
	}
}
