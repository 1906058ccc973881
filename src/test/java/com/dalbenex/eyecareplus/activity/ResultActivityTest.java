/*
 * Exercises ResultActivity under Robolectric for each kind of result, checking what it shows,
 * which hint pages its buttons open and which preference flags it stores. start() builds a fully
 * set-up activity from the "resultFor" and "glassesAnswerCounter" extras. hintTypeAfterClick() and
 * finishOpensRatePrompt() build a fresh activity for every check, click one button and read the
 * next started intent. Visual acuity scores reach the activity through the DataHolder singleton,
 * so they must be set before start(). The rate prompt depends on network state and on preferences
 * that each test stores first.
 */
package com.dalbenex.eyecareplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.test.visualacuity.DataHolder;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(AppTestRunner.class)
public class ResultActivityTest {

	/**
	 * The application the activities run in, so prefs reads the same default preferences the
	 * activity writes its flags to.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * setup() carries the activity through create, start and resume, so its views are filled
	 * before any lookup.
	 */
	static ResultActivity start(int resultFor, int glassesAnswerCounter) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("resultFor", resultFor).putExtra("glassesAnswerCounter", glassesAnswerCounter);
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	private static String text(ResultActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a button and returns the "testType" of the hint pages it opens. */
	private static int hintTypeAfterClick(int resultFor, int button) {
		// A new activity per call, because the click finishes it; the glasses counter is 0.
		ResultActivity activity = start(resultFor, 0);
		activity.findViewById(button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HintActivity.class.getName(), next.getComponent().getClassName());
		// Opening the hints must also close the result screen.
		assertTrue(activity.isFinishing());
		// Yields 0 when the intent carries no testType, because 0 is the default passed here.
		return next.getIntExtra("testType", 0);
	}

	@Test
	public void visualAcuityReadsTheSameForBothEyesAndGreysAWeakEye() {
		DataHolder.getInstance().setLeftEyeAnswerCounter(0.8);
		DataHolder.getInstance().setRightEyeAnswerCounter(0.8);
		// Both counters at 0.8 read as "80% vision".
		ResultActivity activity = start(Constants.VISUAL_ACUITY_TEST, 0);
		assertEquals("80% vision", text(activity, R.id.leftEyeText));
		assertEquals("80% vision", text(activity, R.id.rightEyeText));
		// Showing the result resets the left counter to 0, so a later start sees zero unless the
		// counter is set again.
		assertEquals(0.0, DataHolder.getInstance().getLeftEyeAnswerCounter(), 0);

		DataHolder.getInstance().setLeftEyeAnswerCounter(0.5);
		// Only the left counter is set again, to 0.5; the right one was cleared by the previous
		// start and zero reads as "10% vision".
		activity = start(Constants.VISUAL_ACUITY_TEST, 0);
		assertEquals("50% vision", text(activity, R.id.leftEyeText));
		assertEquals("10% vision", text(activity, R.id.rightEyeText));
		// The weaker column is the one given the grey background.
		assertEquals(0xff828282, ((ColorDrawable) activity.findViewById(R.id.leftcolumn).getBackground()).getColor());
	}

	@Test
	public void theVerdictStaysWhenTheScreenIsRotated() {
		DataHolder.getInstance().setLeftEyeAnswerCounter(0.5);
		DataHolder.getInstance().setRightEyeAnswerCounter(0.3);
		Intent intent = new Intent(app, ResultActivity.class).putExtra("resultFor", Constants.VISUAL_ACUITY_TEST);
		ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, intent).setup();
		Configuration landscape = new Configuration(app.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The rotation can recreate the activity after its first creation has already reset the
		// counters, so 50% and 30% here show the verdict is not rebuilt from zeros.
		ResultActivity activity = controller.configurationChange(landscape).get();
		assertEquals("50% vision", text(activity, R.id.leftEyeText));
		assertEquals("30% vision", text(activity, R.id.rightEyeText));
	}

	@Test
	public void glassesVerdictComesFromTheAnswerCount() {
		// An answer count of 0 gives the good glasses verdict and a count of 2 the bad one.
		assertEquals(app.getString(R.string.glasses_good_answer), text(start(Constants.GLASSESS_TEST, 0), R.id.resultTextColorBlindness));
		assertEquals(app.getString(R.string.glasses_bad_answer), text(start(Constants.GLASSESS_TEST, 2), R.id.resultTextColorBlindness));
	}

	@Test
	public void nextRecordsTheFlagAndOpensTheNextHintPages() {
		// Next chains each result to the hints of a following test, for example contrast to
		// astigmatism; some results also store a flag.
		assertEquals(Constants.ASTIGMATISM_TEST, hintTypeAfterClick(Constants.CONTRAST_TEST, R.id.resultNext));
		assertTrue(prefs.getBoolean("contrastFinishPressed", false));
		assertEquals(Constants.VISUAL_ACUITY_TEST, hintTypeAfterClick(Constants.DUOCHROME_TEST, R.id.resultNext));
		assertEquals(Constants.LEFT_RIGHT_MOVE_TRAINING, hintTypeAfterClick(Constants.RANDOM_MOVE_TRAINING, R.id.resultNext));
		assertEquals(Constants.RANDOM_MOVE_TRAINING, hintTypeAfterClick(Constants.TWO_OBJECTS, R.id.resultNext));
		assertTrue(prefs.getBoolean("twoObjectsTrainingPassed", false));
		assertEquals(Constants.TWO_OBJECTS, hintTypeAfterClick(Constants.COMPLEXTWO, R.id.resultNext));
		// Raw result codes 22, 23 and 24 have no constant here; 23 leads to the hints of 24, and
		// 24 to random move training.
		assertEquals(Constants.TWO_OBJECTS, hintTypeAfterClick(22, R.id.resultNext));
		assertEquals(Constants.RANDOM_MOVE_TRAINING, hintTypeAfterClick(24, R.id.resultNext));
		assertEquals(24, hintTypeAfterClick(23, R.id.resultNext));
	}

	@Test
	public void eachRecommendedButtonRecordsTheFlagAndOpensWhatItShows() {
		// Parallel with types: a button drawn from selectors[i] must open the hints of types[i].
		int[] selectors = { R.drawable.visual_rec_selector, R.drawable.contrast_rec_selector, R.drawable.astigmatism_rec_selector,
				R.drawable.central_rec_selector, R.drawable.red_rec_selector, R.drawable.color_rec_selector,
				R.drawable.duo_rec_selector, R.drawable.random_rec_selector, R.drawable.leftrightrec_selector,
				R.drawable.circle_focus_rec_selector };
		int[] types = { Constants.VISUAL_ACUITY_TEST, Constants.CONTRAST_TEST, Constants.ASTIGMATISM_TEST,
				Constants.CENTRAL_VISION_TEST, Constants.RED_DESATURATION_TEST, Constants.COLOR_BLINDNESS_TEST,
				Constants.DUOCHROME_TEST, Constants.RANDOM_MOVE_TRAINING, Constants.LEFT_RIGHT_MOVE_TRAINING,
				Constants.CIRCLE_FOCUS_TRAINING };
		int[] buttons = { R.id.recomendedOne, R.id.recomendedTwo, R.id.recomendedThree };
		// Codes 1 to 7 are raw result values; glasses and palming are added by constant.
		int[] results = { 1, 2, 3, 4, 5, 6, 7, Constants.GLASSESS_TEST, Constants.PALMING_TRAINING };
		for (int resultFor : results) {
			for (int button : buttons) {
				// This first instance is only used to read which drawable resource the button's
				// background was inflated from.
				int shown = shadowOf(start(resultFor, 0).findViewById(button).getBackground()).getCreatedFromResId();
				// If no selector matches, expected stays 0, the same value hintTypeAfterClick
				// returns when testType is absent.
				int expected = 0;
				for (int i = 0; i < selectors.length; i++) {
					if (selectors[i] == shown) {
						expected = types[i];
					}
				}
				assertEquals("result " + resultFor, expected, hintTypeAfterClick(resultFor, button));
			}
		}
		// Clicking recommended buttons on the glasses and palming results also stored these flags.
		assertTrue(prefs.getBoolean("glassFinishPressed", false));
		assertTrue(prefs.getBoolean("palmingTrainingPassed", false));
	}

	static void setNetwork(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device offline; otherwise a connected Wi-Fi network is
		// reported.
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Clicks Finish and tells whether the rate prompt opened. */
	static boolean finishOpensRatePrompt() {
		ResultActivity activity = start(Constants.ASTIGMATISM_TEST, 0);
		activity.findViewById(R.id.finish).performClick();
		// Finish closes the result screen whether or not the prompt opens.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// next is null when Finish started nothing.
		return next != null && next.getComponent().getClassName().equals(RateActivity.class.getName());
	}

	@Test
	public void finishOpensTheRatePromptTheFirstTimeAndRecordsTheFlag() {
		setNetwork(true);
		// "rated" is stored as the string "false", not as a boolean.
		prefs.edit().putString("rated", "false").commit();
		assertTrue(finishOpensRatePrompt());
		assertTrue(prefs.getBoolean("astigmatismFinishPressed", false));
		// The first Finish also stores firstLaunch as "yes".
		assertEquals("yes", prefs.getString("firstLaunch", ""));
	}

	@Test
	public void finishPromptsAgainOnlyAfter48HoursWithNetworkAndWhileNotRated() {
		setNetwork(true);
		// 60 * 60 * 1000 = 3,600,000 ms per hour.
		long hour = 60 * 60 * 1000;
		// firstLaunch "no" skips the first-time path; a savedTime 47 hours ago is still inside the
		// waiting period.
		prefs.edit().putString("rated", "false").putString("firstLaunch", "no")
				.putLong("savedTime", System.currentTimeMillis() - 47 * hour).commit();
		assertEquals(false, finishOpensRatePrompt());
		// 50 hours ago is past 48 hours, so the prompt opens.
		prefs.edit().putLong("savedTime", System.currentTimeMillis() - 50 * hour).commit();
		assertTrue(finishOpensRatePrompt());
		setNetwork(false);
		// Offline, the prompt stays shut even past the wait.
		assertEquals(false, finishOpensRatePrompt());
		setNetwork(true);
		prefs.edit().putString("rated", "true").commit();
		// Once rated is "true", the prompt never opens.
		assertEquals(false, finishOpensRatePrompt());
	}
}
