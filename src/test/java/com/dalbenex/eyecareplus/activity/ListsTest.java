/*
 * Tests of the training and test list screens. One test reads passed flags from default
 * preferences to check the count and the markers. The others reach each list through a home tile
 * and check that its rows open HintActivity with the right testType.
 */
package com.dalbenex.eyecareplus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTestActivity;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTrainingActivity;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

@RunWith(AppTestRunner.class)
public class ListsTest {

	private static void assertOpensHint(Activity activity, int type) {
		// This consumes the next started intent, so consecutive calls check consecutive clicks.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HintActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(type, next.getIntExtra("testType", 0));
	}

	/** Clicks a home tile and builds the list screen from the Intent it starts. */
	private static Activity openFromHomeTile(int tile, Class<? extends Activity> screen) {
		// Running each AsyncTask's background work on the calling thread makes the home screen's
		// loading finish inside setupActivity and not on another thread.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		home.findViewById(tile).performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), list.getComponent().getClassName());
		// Building the list from the captured intent gives it the same extras the home tile sent.
		return Robolectric.buildActivity(screen, list).setup().get();
	}

	@Test
	public void trainingListCountsPassedTrainingsAndHidesTheirCircles() {
		// commit writes synchronously, so the flags are in place before the list activity reads
		// them during setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("blinkingTrainingPassed", true).putBoolean("relaxTrainingPassed", true)
				.putBoolean("tenMinuteTrainingPassed", false).commit();
		Activity activity = Robolectric.setupActivity(ActionBarTrainingActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// With no trainings passed the count reads 16, as the weekly reset test in
		// MainActivityTest shows, so two passed flags leave 14; the ten-minute flag set to false
		// changes nothing.
		assertEquals("14", ((TextView) activity.findViewById(R.id.trainingToGoNumber)).getText().toString());
		// Two rows lose their circle for the two passed flags, while the other rows keep theirs
		// visible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.training3_circle).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.training16_circle).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.training4_circle).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.training14_circle).getVisibility());
	}

	@Test
	public void homeTileTrainingOpensTheListWhoseRowsOpenTheirHintPages() {
		// The flag is set beforehand so that the check after the first row click shows that
		// opening a hint from the list clears this static flag.
		Constants.CALLED_FROM_STATUS = true;
		Activity activity = openFromHomeTile(R.id.startTraining, ActionBarTrainingActivity.class);
		activity.findViewById(R.id.startTraining3).performClick();
		assertOpensHint(activity, Constants.BLINKING_TRAINING);
		assertEquals(false, Constants.CALLED_FROM_STATUS);
		activity.findViewById(R.id.startTraining13).performClick();
		assertOpensHint(activity, 21);
	}

	@Test
	public void homeTileTestOpensTheListWhoseRowsOpenTheirHintPagesAndShowDoneTests() {
		// Only this flag is set, so the row for test 8, which opens the glasses hint, shows its
		// done mark while the mark for test 1 stays hidden.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("glassFinishPressed", true).commit();
		Activity activity = openFromHomeTile(R.id.startTest, ActionBarTestActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.test8_done).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.test1_done).getVisibility());
		activity.findViewById(R.id.startTest7).performClick();
		assertOpensHint(activity, Constants.DUOCHROME_TEST);
		activity.findViewById(R.id.startTest8).performClick();
		assertOpensHint(activity, Constants.GLASSESS_TEST);
	}
}
