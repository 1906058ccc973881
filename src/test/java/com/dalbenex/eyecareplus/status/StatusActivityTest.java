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
import com.dalbenex.eyecareplus.trainings.BlinkingTrainingActivity;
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

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Title and value of row i of a list. */
	private static String row(StatusActivity status, int list, int i) {
		ViewGroup row = (ViewGroup) ((ViewGroup) status.findViewById(list)).getChildAt(i);
		return ((TextView) row.findViewById(R.id.statusTitle)).getText() + ": "
				+ ((TextView) row.findViewById(R.id.statusValue)).getText();
	}

	/** Runs the blinking training through its own code to its end, 40 seconds on the main looper clock. */
	private static void runBlinkingTraining() {
		Activity training = Robolectric.setupActivity(BlinkingTrainingActivity.class);
		ShadowLooper.idleMainLooper(40000, TimeUnit.MILLISECONDS);
		assertTrue(training.isFinishing());
	}

	@Test
	public void showsTheTestsDoneAndThisWeeksTrainingMinutes() {
		Intent result = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("resultFor", Constants.CONTRAST_TEST);
		Robolectric.buildActivity(ResultActivity.class, result).setup().get().findViewById(R.id.finish).performClick();
		runBlinkingTraining();

		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		assertEquals("Visual acuity: Not done", row(status, R.id.statusTests, 0));
		assertEquals("Contrast sensitivity: Done", row(status, R.id.statusTests, 1));
		assertEquals("Random move: 0 min", row(status, R.id.statusTrainings, 0));
		assertEquals("Blinking: 1 min", row(status, R.id.statusTrainings, 4));

		// back from a training, the screen shows the new time
		ActivityController<StatusActivity> controller = Robolectric.buildActivity(StatusActivity.class).setup().pause();
		runBlinkingTraining();
		assertEquals("Blinking: 2 min", row(controller.resume().get(), R.id.statusTrainings, 4));
	}

	@Test
	public void entriesOpenTheHintPagesOfTheirTestOrTraining() {
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		int[] lists = { R.id.statusTests, R.id.statusTests, R.id.statusTrainings, R.id.statusTrainings };
		int[] rows = { 7, 6, 3, 9 };
		int[] types = { Constants.GLASSESS_TEST, Constants.DUOCHROME_TEST, Constants.TIBETAN_TRAINING, 23 };
		for (int i = 0; i < rows.length; i++) {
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
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		String[] keys = { "randomTrainingTime", "circleTrainingTime", "leftRightTrainingTime", "tibetanTrainingTime", "blinkingTrainingTime" };
		for (String key : keys) {
			prefs.edit().putLong(key, 60 * 1000).commit();
		}
		prefs.edit().putLong("lastTrainingTime", System.currentTimeMillis() - 604800000L - 1000).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.startStatus).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());

		StatusActivity status = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
		assertEquals("Random move: 0 min", row(status, R.id.statusTrainings, 0));
		assertEquals("Circle focus: 0 min", row(status, R.id.statusTrainings, 1));
		assertEquals("Left and right move: 0 min", row(status, R.id.statusTrainings, 2));
		assertEquals("Tibetan training: 0 min", row(status, R.id.statusTrainings, 3));
		assertEquals("Blinking: 1 min", row(status, R.id.statusTrainings, 4));
	}
}
