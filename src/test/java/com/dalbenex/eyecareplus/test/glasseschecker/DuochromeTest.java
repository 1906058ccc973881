/*
 * Runs the duochrome and glasses checker tests, which share TestActivityDuochrome and
 * AnswersActivityDuochrome; the intent from the hint screen carries hintIsGlassess to select the
 * flow. answer builds the test screen, waits for the answers screen, taps the button whose text
 * matches a string resource, skips the next-eye hint if it is showing, and returns the intent of
 * the following screen. nextAndDestroy tears down each screen once its intent is read, so only one
 * activity is live. Results are read from DataHolderDuochrome and Constants.glassesAnswerCounter.
 */
package com.dalbenex.eyecareplus.test.glasseschecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class DuochromeTest {

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static Intent nextAndDestroy(ActivityController<? extends Activity> c) {
		Intent started = shadowOf(c.get()).getNextStartedActivity();
		c.pause().stop().destroy();
		return started;
	}

	/** From a test screen intent: waits for the answers, taps the answer with the given text. */
	private Intent answer(Intent test, int answerText) {
		assertEquals(TestActivityDuochrome.class.getName(), test.getComponent().getClassName());
		// Five seconds later the test screen's timer has started the answers screen.
		ActivityController<TestActivityDuochrome> t = Robolectric.buildActivity(TestActivityDuochrome.class, test).setup();
		idle(5000);
		ActivityController<AnswersActivityDuochrome> a = Robolectric.buildActivity(AnswersActivityDuochrome.class, nextAndDestroy(t)).setup();
		Button b = findButton(a.get(), a.get().getString(answerText));
		b.performClick();
		idle(100);
		// The dialog check applies only after the third left-eye answer, when the next-eye hint is
		// showing.
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			// the next-eye hint: skip closes it and restarts the test screen
			ShadowDialog.getLatestDialog().findViewById(R.id.hintTextSkip).performClick();
			idle(300);
		}
		// A further 500 ms lets the answer's delayed start run before the intent is read.
		idle(500);
		return nextAndDestroy(a);
	}

	/**
	 * Buttons are found by text rather than position, so answer order on screen does not matter;
	 * the first match wins, and no match throws an AssertionError naming the text.
	 */
	private static Button findButton(Activity a, String text) {
		int[] ids = { R.id.answerBtn1, R.id.answerBtn2, R.id.answerBtn3, R.id.answerBtn4, R.id.answerBtn5 };
		for (int id : ids) {
			Button b = (Button) a.findViewById(id);
			if (b.getText().toString().equals(text)) return b;
		}
		throw new AssertionError("no answer " + text);
	}

	private static Intent fromHint(int testType) {
		ActivityController<HintActivity> h = Robolectric.buildActivity(HintActivity.class,
				new Intent().putExtra("testType", testType)).setup();
		h.get().findViewById(R.id.hintSkip).performClick();
		return shadowOf(h.get()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void duochromeThreeScreensPerEyeWithNextEyeHint() {
		Intent i = fromHint(Constants.DUOCHROME_TEST);
		// The default is true, so only an extra set to false passes.
		assertEquals(false, i.getBooleanExtra("hintIsGlassess", true));
		// left eye: blurrier on green (long sight); right eye: clearer on green (short sight)
		for (int n = 0; n < 3; n++) i = answer(i, R.string.answer_green_blurry_duochrome);
		assertTrue(DataHolderDuochrome.getInstance().is_LEFT_EYE_LONG());
		assertTrue(!DataHolderDuochrome.getInstance().isSHOW_HINT());
		for (int n = 0; n < 3; n++) i = answer(i, R.string.answer_green_clear_duochrome);
		assertEquals(ResultActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Constants.DUOCHROME_TEST, i.getIntExtra("resultFor", 0));
		// Long and short are separate flags, and each eye must have only one of them set.
		assertTrue(DataHolderDuochrome.getInstance().is_LEFT_EYE_LONG() && !DataHolderDuochrome.getInstance().is_LEFT_EYE_SHORT());
		assertTrue(DataHolderDuochrome.getInstance().is_RIGHT_EYE_SHORT() && !DataHolderDuochrome.getInstance().is_RIGHT_EYE_LONG());
		Context app = RuntimeEnvironment.getApplication();
		Activity result = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
		assertEquals(app.getString(R.string.eyetextnegative_long_duochrome), text(result, R.id.leftEyeText));
		assertEquals(app.getString(R.string.eyetextnegative_short_duochrome), text(result, R.id.rightEyeText));
		// Building the result screen clears the holder: the hint is back on and the left long flag
		// is off, so the flags must be read before that.
		assertTrue(DataHolderDuochrome.getInstance().isSHOW_HINT() && !DataHolderDuochrome.getInstance().is_LEFT_EYE_LONG());
	}

	@Test
	public void glassesCheckerThreeScreensSumsAnswers() {
		Intent i = fromHint(Constants.GLASSESS_TEST);
		// The default is false, so only an extra set to true passes.
		assertEquals(true, i.getBooleanExtra("hintIsGlassess", false));
		// Back on the answers goes to the same screen and keeps the glasses flow
		ActivityController<TestActivityDuochrome> t = Robolectric.buildActivity(TestActivityDuochrome.class, i).setup();
		idle(5000);
		ActivityController<AnswersActivityDuochrome> a = Robolectric.buildActivity(AnswersActivityDuochrome.class, nextAndDestroy(t)).setup();
		// Back on the answers starts the test screen again; answer's class check on the next line
		// shows that intent leads back to the test screen.
		a.get().onBackPressed();
		i = nextAndDestroy(a);

		// The three answers, blurry, no difference and blurry, sum to 2 in the result intent.
		i = answer(i, R.string.answer_green_blurry_duochrome);
		i = answer(i, R.string.no_difference_duochrome);
		i = answer(i, R.string.answer_green_blurry_duochrome);
		assertEquals(ResultActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Constants.GLASSESS_TEST, i.getIntExtra("resultFor", 0));
		assertEquals(2, i.getIntExtra("glassesAnswerCounter", 0));
		// The shared static counter is back to 0 once the sum has been put in the intent.
		assertEquals(0, Constants.glassesAnswerCounter);
		// The glasses verdict is shown in the resultTextColorBlindness view.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.glasses_bad_answer), text(Robolectric.buildActivity(ResultActivity.class, i).setup().get(), R.id.resultTextColorBlindness));
	}
}
