/*
 * Walks the central vision test one screen at a time through intents: each screen is built from
 * the intent the previous screen started, and nextAndDestroy reads that intent and tears the
 * screen down, so only one activity is live. answer builds the test screen, waits for its timer to
 * start the answers screen, taps a grid answer, skips the next-eye hint if it is showing, and
 * returns the intent of the following screen. The state checked afterwards lives in the
 * DataHolderCentralVision singleton.
 */
package com.dalbenex.eyecareplus.test.centralvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
public class CentralVisionTest {

	/**
	 * The started intent is read before the teardown, and the caller builds the next screen from
	 * it.
	 */
	private static Intent nextAndDestroy(ActivityController<? extends Activity> c) {
		Intent started = shadowOf(c.get()).getNextStartedActivity();
		c.pause().stop().destroy();
		return started;
	}

	/** From a test screen intent: waits for the answers and taps the answer button. */
	private Intent answer(Intent test, int buttonId) {
		assertEquals(TestActivityCentralVision.class.getName(), test.getComponent().getClassName());
		ActivityController<TestActivityCentralVision> t = Robolectric.buildActivity(TestActivityCentralVision.class, test).setup();
		// Five seconds lets the test screen's timer start the answers screen.
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		ActivityController<AnswersActivityCentralVision> a = Robolectric.buildActivity(AnswersActivityCentralVision.class, nextAndDestroy(t)).setup();
		a.get().findViewById(buttonId).performClick();
		// 100 ms lets the click's work run; the next-eye hint appears only after the left eye's
		// second grid.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Dialog hint = ShadowDialog.getLatestDialog();
		// The latest dialog may come from an earlier step and already be closed, so it is skipped
		// only while it is showing.
		if (hint != null && hint.isShowing()) {
			hint.findViewById(R.id.hintTextSkip).performClick();
		}
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return nextAndDestroy(a);
	}

	@Test
	public void colourCodeOutsideZeroToFourOpensTheGrid() {
		// The question list is replaced with a single code, 5, at question 0; the test screen must
		// still open the answers grid after five seconds.
		DataHolderCentralVision.getInstance().getQuestions().clear();
		DataHolderCentralVision.getInstance().getQuestions().add(5);
		DataHolderCentralVision.getInstance().setQuestionNumber(0);
		// No intent is given, so the screen runs only on what the holder has.
		ActivityController<TestActivityCentralVision> t = Robolectric.buildActivity(TestActivityCentralVision.class).setup();
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		assertEquals(AnswersActivityCentralVision.class.getName(), nextAndDestroy(t).getComponent().getClassName());
	}

	@Test
	public void twoGridsPerEyeWithNextEyeHint() {
		ActivityController<HintActivity> h = Robolectric.buildActivity(HintActivity.class,
				new Intent().putExtra("testType", Constants.CENTRAL_VISION_TEST)).setup();
		h.get().findViewById(R.id.hintSkip).performClick();
		Intent i = shadowOf(h.get()).getNextStartedActivity();
		// left eye: wavy lines, then none; right eye: none of the above twice
		i = answer(i, R.id.answerBtn1);
		i = answer(i, R.id.answerBtn4);
		assertTrue(!DataHolderCentralVision.getInstance().isSHOW_HINT());
		i = answer(i, R.id.answerBtn4);
		i = answer(i, R.id.answerBtn4);
		assertEquals(ResultActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Constants.CENTRAL_VISION_TEST, i.getIntExtra("resultFor", 0));
		assertTrue(DataHolderCentralVision.getInstance().is_LEFT_EYE_LONG());
		assertTrue(!DataHolderCentralVision.getInstance().is_RIGHT_EYE_LONG());
		assertEquals(2, DataHolderCentralVision.getInstance().getRightEyeAnswerCounter());
		Activity result = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.eyetextnegative_long_central_vision), ((TextView) result.findViewById(R.id.leftEyeText)).getText().toString());
		// The right text is only checked to differ from the long-sight text, not to equal a
		// specific string.
		assertNotEquals(app.getString(R.string.eyetextnegative_long_central_vision), ((TextView) result.findViewById(R.id.rightEyeText)).getText().toString());
	}
}
