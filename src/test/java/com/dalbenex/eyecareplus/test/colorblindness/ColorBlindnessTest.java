/*
 * Plays the colour blindness test through its five plates and checks how the result screen scores
 * them. next builds one screen from an intent, clicks skip on the hint screen or an option on an
 * answers screen, idles five seconds for the screen's timers, and returns the intent of the
 * following screen after destroying this one. run chains the hint, then a test and answers screen
 * per plate, and resultText builds ResultActivity from the final intent.
 */
package com.dalbenex.eyecareplus.test.colorblindness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class ColorBlindnessTest {

	/** Builds the screen of the intent, lets its timers run, and returns the next screen's intent. */
	private Intent next(Intent intent, Class<? extends Activity> cls, int answerIndex) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		// A negative answerIndex clicks nothing, which is how the test plate screens are passed
		// through.
		if (cls == HintActivity.class) {
			c.get().findViewById(R.id.hintSkip).performClick();
		} else if (answerIndex >= 0) {
			LinearLayout answers = (LinearLayout) c.get().findViewById(R.id.answersLayout);
			// Child 0 of answersLayout is skipped, so option n is child 1 + n.
			answers.getChildAt(1 + answerIndex).performClick();
		}
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		Intent started = shadowOf(c.get()).getNextStartedActivity();
		c.pause().stop().destroy();
		return started;
	}

	/** Runs the five plates, answering with the given option index on each. */
	private Intent run(int... answers) {
		Intent i = next(new Intent().putExtra("testType", Constants.COLOR_BLINDNESS_TEST), HintActivity.class, -1);
		for (int answer : answers) {
			assertEquals(TestActivityBlindness.class.getName(), i.getComponent().getClassName());
			// The inner next builds the plate and waits for the answers screen; the outer one
			// builds the answers and clicks the option.
			i = next(next(i, TestActivityBlindness.class, -1), AnswersActivityBlindness.class, answer);
		}
		return i;
	}

	/** The result screen of the run's last intent, and the colour blindness text it shows. */
	private String resultText(Intent result) {
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(Constants.COLOR_BLINDNESS_TEST, result.getIntExtra("resultFor", 0));
		Activity a = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		return ((TextView) a.findViewById(R.id.resultTextColorBlindness)).getText().toString();
	}

	@Test
	public void fivePlatesFirstNotScoredFewerThanFourRightIsNegative() {
		String negative = RuntimeEnvironment.getApplication().getString(R.string.eyetextnegative);
		// The right options are 0, 1, 2, 3, 0; plate 0 answered right is not counted.
		Intent result = run(0, 1, 2, 3, 0);
		// Plates 1 to 4 answered right count 4; plate 0 adds nothing.
		assertEquals(4, DataHolderColorBlindness.getInstance().getAnswerCounter());
		assertNotEquals(negative, resultText(result));
		// Building the result screen resets the counter to 0, so each run starts fresh.
		assertEquals(0, DataHolderColorBlindness.getInstance().getAnswerCounter());

		// Only plate 0 wrong still gives four; one later plate wrong gives three: negative.
		assertNotEquals(negative, resultText(run(1, 1, 2, 3, 0)));
		assertEquals(negative, resultText(run(0, 1, 2, 0, 0)));
	}
}
