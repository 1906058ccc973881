/*
 * Plays visual acuity and contrast tests end to end. start goes from the hint screen through the
 * chart chooser to the test screen, answer alternates test and answers screens and clicks a right
 * or wrong button, nextEye skips the next-eye dialog, and result opens ResultActivity and reads
 * both eyes' texts. Only one activity is live at a time: open destroys the previous controller,
 * and follow builds whatever the current screen last started, so the helpers must be called in the
 * order the app moves between screens. Progress lives in the DataHolder and DataHolderContrast
 * singletons, which reset prepares before each run.
 */
package com.dalbenex.eyecareplus.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.test.contrast.AnswersActivityContrast;
import com.dalbenex.eyecareplus.test.contrast.DataHolderContrast;
import com.dalbenex.eyecareplus.test.contrast.TestActivityContrast;
import com.dalbenex.eyecareplus.test.contrast.TypeActivityContrast;
import com.dalbenex.eyecareplus.test.visualacuity.AnswersActivity;
import com.dalbenex.eyecareplus.test.visualacuity.DataHolder;
import com.dalbenex.eyecareplus.test.visualacuity.TestActivity;
import com.dalbenex.eyecareplus.test.visualacuity.TypeActivity;
import com.dalbenex.eyecareplus.utils.Constants;
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class VisualAcuityContrastTest {

	/**
	 * Chart buttons on the type chooser; the chart tests repeat their whole flow for each of the
	 * five.
	 */
	private static final int[] TYPES = { R.id.typeLetter, R.id.typeNumber, R.id.typeLandolt, R.id.typeLea, R.id.typeEchart };
	/**
	 * Buttons compared by tag with the question's answer; newanswerBtn5 is never in this list and
	 * serves as the wrong answer.
	 */
	private static final int[] ANSWERS = { R.id.newanswerBtn1, R.id.newanswerBtn2, R.id.newanswerBtn3, R.id.newanswerBtn4 };

	/**
	 * The one live screen; follow reads its started intents, and open tears it down before
	 * building the next.
	 */
	private ActivityController<? extends Activity> screen;
	/** Question number (and for contrast the opacity) at each answers screen. */
	private List<Integer> visited = new ArrayList<Integer>();
	/**
	 * The contrast opacity at each answers screen; it is recorded in visual acuity runs too, where
	 * only visited is checked.
	 */
	private List<Integer> opacities = new ArrayList<Integer>();

	@Before
	public void reset() {
		// Visual acuity counters start at 0 and contrast counters at 100, the same values the quit
		// test expects once a run is cleared.
		DataHolder.getInstance().clearData();
		DataHolder.getInstance().setLeftEyeAnswerCounter(0);
		DataHolder.getInstance().setRightEyeAnswerCounter(0);
		DataHolderContrast.getInstance().clearData();
		DataHolderContrast.getInstance().setLeftEyeAnswerCounter(100);
		DataHolderContrast.getInstance().setRightEyeAnswerCounter(100);
	}

	private Activity open(Class<? extends Activity> cls, Intent intent) {
		// Null on the first open of each test, as JUnit makes a new test object per test method.
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		// setup takes the activity through create, start and resume, so its views exist and its
		// timers are posted.
		screen = Robolectric.buildActivity(cls, intent).setup();
		return screen.get();
	}

	/** Builds the activity the current screen started. */
	@SuppressWarnings("unchecked")
	private Activity follow() throws Exception {
		// getNextStartedActivity removes the intent it returns, so a second follow with no new
		// start fails the assertion.
		Intent i = shadowOf(screen.get()).getNextStartedActivity();
		assertNotNull(i);
		return open((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** Skips the hint pages, picks a chart, returns the test screen. */
	private Activity start(boolean contrast, int typeButton) throws Exception {
		Intent hint = new Intent(RuntimeEnvironment.getApplication(), HintActivity.class);
		hint.putExtra("testType", contrast ? Constants.CONTRAST_TEST : Constants.VISUAL_ACUITY_TEST);
		// HintActivity reads testType to choose the test; its skip button starts the type chooser.
		open(HintActivity.class, hint).findViewById(R.id.hintSkip).performClick();
		Activity type = follow();
		assertEquals(contrast ? TypeActivityContrast.class : TypeActivity.class, type.getClass());
		type.findViewById(typeButton).performClick();
		return follow();
	}

	/** From a test screen: waits for the answers, then answers each question as the pattern says (R right, W wrong). */
	private void answer(String pattern) throws Exception {
		for (int n = 0; n < pattern.length(); n++) {
			// After the first question the previous answers screen has already started the next
			// test screen, which is built here.
			if (n > 0) {
				follow();
			}
			// Five seconds lets the test screen's timer start the answers screen that follow then
			// builds.
			ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
			Activity answers = follow();
			boolean contrast = answers instanceof AnswersActivityContrast;
			// The question number is read before the click, which moves the holder on to the next
			// question.
			int qn = contrast ? DataHolderContrast.getInstance().getQuestionNumber() : DataHolder.getInstance().getQuestionNumber();
			String right = contrast ? DataHolderContrast.getInstance().getQuestions().get(qn).getANSWER()
					: DataHolder.getInstance().getQuestions().get(qn).getANSWER();
			visited.add(qn);
			opacities.add(DataHolderContrast.getInstance().getOpacity());
			// A 'W' always clicks newanswerBtn5; an 'R' clicks the button whose tag equals the
			// right answer, and falls back to newanswerBtn5 if no tag matches.
			Button btn = (Button) answers.findViewById(R.id.newanswerBtn5);
			for (int id : ANSWERS) {
				if (pattern.charAt(n) == 'R' && right.equals(answers.findViewById(id).getTag())) {
					btn = (Button) answers.findViewById(id);
				}
			}
			btn.performClick();
		}
	}

	/** Skips the next-eye hint and returns the test screen for the right eye. */
	private Activity nextEye() throws Exception {
		// The last answer of the first eye shows this dialog on the answers screen instead of
		// starting a screen.
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		hint.findViewById(R.id.hintTextSkip).performClick();
		// Idling 300 ms lets whatever the skip posts run before follow reads the started intent.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return follow();
	}

	/** Opens the result screen and checks both eyes' texts. */
	private void result(int resultFor, String left, String right) throws Exception {
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		Activity result = follow();
		assertTrue(result instanceof ResultActivity);
		// A missing resultFor reads as 0 and fails the check.
		assertEquals(resultFor, result.getIntent().getIntExtra("resultFor", 0));
		// Texts only need to start with the expected prefix, such as "30% " for a left counter of
		// 0.3.
		assertTrue(((TextView) result.findViewById(R.id.leftEyeText)).getText().toString().startsWith(left));
		assertTrue(((TextView) result.findViewById(R.id.rightEyeText)).getText().toString().startsWith(right));
	}

	private void swipe(View v, boolean left) {
		// The cast expects the layout's touch listener to be an OnSwipeTouchListener; calling its
		// swipe methods directly skips gesture detection.
		OnSwipeTouchListener listener = (OnSwipeTouchListener) shadowOf(v).getOnTouchListener();
		if (left) {
			listener.onSwipeLeft();
		} else {
			listener.onSwipeRight();
		}
	}

	private List<Integer> list(Integer... values) {
		// The fixed-size list from Arrays.asList equals an ArrayList holding the same elements in
		// the same order.
		return Arrays.asList(values);
	}

	@Test
	public void visualAcuityEachChartLeftEyeHintRightEyeResult() throws Exception {
		for (int type : TYPES) {
			// The holders are reset for each chart, because @Before runs only once per test
			// method.
			reset();
			Activity test = start(false, type);
			// Letter and number charts show the answer as text in testImage; the other charts show
			// an image in newTestImage.
			if (type == R.id.typeLetter || type == R.id.typeNumber) {
				assertEquals(DataHolder.getInstance().getQuestions().get(0).getANSWER(), ((TextView) test.findViewById(R.id.testImage)).getText().toString());
			} else {
				assertEquals(View.VISIBLE, test.findViewById(R.id.newTestImage).getVisibility());
			}
			// left eye: right up to 0.3, wrong at 0.4
			answer("RRRW");
			// A delta of 0 requires the double counter to match exactly.
			assertEquals(0.3, DataHolder.getInstance().getLeftEyeAnswerCounter(), 0);
			nextEye();
			// After the next-eye dialog SHOW_HINT is false, so the right eye's last answer does
			// not show it again.
			assertFalse(DataHolder.getInstance().isSHOW_HINT());
			// right eye: all right, levels 0.7 to 1.0 skipping ahead
			visited.clear();
			answer("RRRRRRRRRRRRR");
			// From question 6 on, right answers jump by 2, 1, 2, 1, 3 and 1 questions, so 13
			// answers reach question 16.
			assertEquals(list(0, 1, 2, 3, 4, 5, 6, 8, 9, 11, 12, 15, 16), visited);
			assertEquals(1.0, DataHolder.getInstance().getRightEyeAnswerCounter(), 0);
			result(Constants.VISUAL_ACUITY_TEST, "30% ", "100% ");
			assertEquals(20, DataHolder.getInstance().getLetters().size());
		}
	}

	@Test
	public void visualAcuityLevelRules() throws Exception {
		// one miss at 0.7, 0.8 and 0.9 (fewer skips), then four misses at 1.0 end the eye at 0.9
		start(false, R.id.typeLetter);
		answer("RRRRRRWRRWRWRRWWWW");
		// Each miss stops the jumps: the run walks 6 to 13 one at a time, jumps to 15, and the
		// four misses fall on 15 to 18.
		assertEquals(list(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18), visited);
		assertEquals(0.9, DataHolder.getInstance().getLeftEyeAnswerCounter(), 0);
		// two misses at 0.7 end the eye at 0.6; two at 0.8 at 0.7; three at 0.9 at 0.8; a miss below 0.7 at once
		String[] patterns = { "RRRRRRWW", "RRRRRRRWW", "RRRRRRRRRWWW", "RRW" };
		double[] results = { 0.6, 0.7, 0.8, 0.2 };
		for (int i = 0; i < patterns.length; i++) {
			reset();
			start(false, R.id.typeLetter);
			answer(patterns[i]);
			// Each pattern ends the left eye, so the next-eye dialog is showing; "RRW" reads 0.1
			// and 0.2, then misses 0.3 and keeps 0.2.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(results[i], DataHolder.getInstance().getLeftEyeAnswerCounter(), 0);
		}
	}

	@Test
	public void contrastSizeThenFadingOpacityBothEyesResult() throws Exception {
		for (int type : TYPES) {
			reset();
			visited.clear();
			opacities.clear();
			start(true, type);
			// left eye: sizes 0.1 to 0.6 at full opacity, then the 0.6 symbol fades to 5
			answer("RRRRRRRRRRRR");
			assertEquals(list(0, 1, 2, 3, 4, 5, 5, 5, 5, 5, 5, 5), visited);
			assertEquals(list(100, 100, 100, 100, 100, 100, 80, 65, 50, 35, 20, 5), opacities);
			// The left counter holds the lowest opacity read, 5.
			assertEquals(5, DataHolderContrast.getInstance().getLeftEyeAnswerCounter());
			nextEye();
			// Moving to the right eye puts opacity back to 100 and turns fading off, so the right
			// eye starts with sizes again.
			assertEquals(100, DataHolderContrast.getInstance().getOpacity());
			assertFalse(DataHolderContrast.getInstance().isOPACITY_ENABLED());
			// right eye: a miss at 0.4 fades question 1 (3 / 2); read at 80, missed at 65
			visited.clear();
			opacities.clear();
			answer("RRRWRW");
			assertEquals(list(0, 1, 2, 3, 1, 1), visited);
			assertEquals(list(100, 100, 100, 100, 80, 65), opacities);
			// The counter keeps 80, the last opacity read before the miss at 65.
			assertEquals(80, DataHolderContrast.getInstance().getRightEyeAnswerCounter());
			// bands: read at 5 % opacity is 95 % and good, read only at 80 % is 20 % and weak
			Context app = RuntimeEnvironment.getApplication();
			result(Constants.CONTRAST_TEST, "95%: " + app.getString(R.string.eyetextpositive_contrast),
					"20%: " + app.getString(R.string.eyetextnegative_contrast));
		}
	}

	@Test
	public void testScreenOpensAnswersBySwipeOrAfterFiveSecondsAndComesBack() throws Exception {
		// Both kinds run in one test; start reopens from the hint screen, and open destroys the
		// previous kind's last screen.
		for (boolean contrast : new boolean[] { false, true }) {
			Activity test = start(contrast, R.id.typeLetter);
			Class<?> answersClass = contrast ? AnswersActivityContrast.class : AnswersActivity.class;
			// A left swipe on the test layout opens the answers; a right swipe on the answers
			// layout starts the test screen again.
			swipe(test.findViewById(R.id.testMainLayout), true);
			Activity answers = follow();
			assertTrue(answersClass.isInstance(answers));
			swipe(answers.findViewById(R.id.newAnswersLayout), false);
			test = follow();
			// a swipe after four seconds no longer counts; the fifth second opens the answers
			ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
			swipe(test.findViewById(R.id.testMainLayout), true);
			// Null shows the late swipe started nothing.
			assertNull(shadowOf(test).getNextStartedActivity());
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			answers = follow();
			assertTrue(answersClass.isInstance(answers));
			// Back on the answers finishes it and starts the test screen again; no answer was
			// given, so the question number stays 0.
			answers.onBackPressed();
			assertTrue(answers.isFinishing());
			assertEquals(contrast ? TestActivityContrast.class : TestActivity.class, follow().getClass());
			assertEquals(0, contrast ? DataHolderContrast.getInstance().getQuestionNumber() : DataHolder.getInstance().getQuestionNumber());
		}
	}

	@Test
	public void menuOpensPauseDialogWhoseButtonsSetMute() throws Exception {
		for (boolean contrast : new boolean[] { false, true }) {
			Activity test = start(contrast, R.id.typeLetter);
			// The menu key on the test screen opens the pause dialog and, as the later null check
			// shows, stops the five-second timer.
			test.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			menu.findViewById(R.id.menuSoundMute).performClick();
			assertTrue(PreferenceManager.getDefaultSharedPreferences(test).getBoolean("mute", false));
			assertEquals(View.VISIBLE, menu.findViewById(R.id.menuSoundUnmute).getVisibility());
			// the pause holds the question: no answers after five seconds
			ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
			assertNull(shadowOf(test).getNextStartedActivity());
			// A swipe still opens the answers while paused.
			swipe(test.findViewById(R.id.testMainLayout), true);
			Activity answers = follow();
			// The answers screen has its own pause menu; it already shows Unmute, since mute is
			// still stored as true.
			answers.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			menu = ShadowDialog.getLatestDialog();
			assertEquals(View.VISIBLE, menu.findViewById(R.id.menuSoundUnmute).getVisibility());
			menu.findViewById(R.id.menuSoundUnmute).performClick();
			assertFalse(PreferenceManager.getDefaultSharedPreferences(test).getBoolean("mute", true));
			assertEquals(View.VISIBLE, menu.findViewById(R.id.menuSoundMute).getVisibility());
		}
	}

	@Test
	public void closingThePauseMenuResumesTheTimer() throws Exception {
		for (boolean contrast : new boolean[] { false, true }) {
			Activity test = start(contrast, R.id.typeLetter);
			test.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			// Menu again closes the pause menu; the answers open five seconds later
			ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The first idle runs the tasks due now, such as the resumed timer's posting; only
			// then does the five-second advance reach its deadline.
			ShadowLooper.idleMainLooper();
			ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
			assertTrue((contrast ? AnswersActivityContrast.class : AnswersActivity.class).isInstance(follow()));
		}
	}

	@Test
	public void backOpensQuitDialogNoStaysYesQuitsAndClearsTheRun() throws Exception {
		for (boolean contrast : new boolean[] { false, true }) {
			// in the middle of the right eye, the left one read (0.2, or 80 % opacity)
			start(contrast, R.id.typeLetter);
			// Both patterns end the left eye: visual acuity at 0.2 after missing 0.3; contrast
			// misses 0.3, fades question 1, reads it at 80 and misses at 65.
			answer(contrast ? "RRWRW" : "RRW");
			Activity test = nextEye();
			// Two right-eye answers, then follow builds the third test screen, so the quit happens
			// in the middle of the eye.
			answer("RR");
			test = follow();
			test.onBackPressed();
			Dialog quit = ShadowDialog.getLatestDialog();
			quit.findViewById(R.id.popup_no).performClick();
			assertFalse(quit.isShowing());
			assertFalse(test.isFinishing());
			// staying resumes the test: the answers open five seconds later, a right swipe comes back
			ShadowLooper.idleMainLooper();
			ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
			// follow builds the answers screen the resumed timer opened; the right swipe starts
			// the test screen again, and the next follow builds it.
			swipe(follow().findViewById(R.id.newAnswersLayout), false);
			test = follow();
			test.onBackPressed();
			ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes).performClick();
			assertTrue(test.isFinishing());
			// quitting leaves the timers stopped
			ShadowLooper.idleMainLooper();
			ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
			assertNull(shadowOf(test).getNextStartedActivity());
			if (contrast) {
				// The cleared values match reset: question 0, hint on, and the starting counters
				// for each kind.
				DataHolderContrast h = DataHolderContrast.getInstance();
				assertEquals(0, h.getQuestionNumber());
				assertTrue(h.isSHOW_HINT());
				assertEquals(100, h.getLeftEyeAnswerCounter());
				assertEquals(100, h.getRightEyeAnswerCounter());
			} else {
				DataHolder h = DataHolder.getInstance();
				assertEquals(0, h.getQuestionNumber());
				assertTrue(h.isSHOW_HINT());
				assertEquals(0, h.getLeftEyeAnswerCounter(), 0);
				assertEquals(0, h.getRightEyeAnswerCounter(), 0);
			}
		}
	}
}
