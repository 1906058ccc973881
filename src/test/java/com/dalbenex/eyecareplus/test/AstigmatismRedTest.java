/*
 * Walks the astigmatism and red desaturation tests screen by screen, from their hint pages through
 * alternating test and answer screens to ResultActivity. The screen field holds the controller of
 * the current activity; follow() checks what it started, destroys it and builds the next one, so
 * each step acts on the newest screen. Timing is driven by idling the main looper: a test screen
 * opens its answers by itself after 5,000 ms, and some transitions wait a further 100 ms. Both
 * DataHolder singletons keep state across activities and tests, so they are cleared before and
 * after each test.
 */
package com.dalbenex.eyecareplus.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.test.astigmatism.AnswersActivityAstigmatism;
import com.dalbenex.eyecareplus.test.astigmatism.DataHolderAstigmatism;
import com.dalbenex.eyecareplus.test.astigmatism.TestActivityAstigmatism;
import com.dalbenex.eyecareplus.test.red.AnswersActivityRed;
import com.dalbenex.eyecareplus.test.red.DataHolderRed;
import com.dalbenex.eyecareplus.test.red.TestActivityRed;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class AstigmatismRedTest {

	/**
	 * Controller of the screen currently under test; follow() replaces it.
	 */
	private ActivityController<? extends Activity> screen;

	@Before
	@After
	public void clearHolders() {
		// The holders are singletons that outlive each test, so they are cleared on both sides of
		// it.
		DataHolderAstigmatism.getInstance().clearData();
		DataHolderRed.getInstance().clearData();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private Intent started() {
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	/** Builds the screen the current one started and closes the current one. */
	private Activity follow(Class<? extends Activity> cls) {
		Intent i = started();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// The current screen must close itself when it moves on.
		assertTrue(screen.get().isFinishing());
		// Destroying the old screen before building the next keeps two live screens from both
		// reacting to the looper.
		screen.pause().stop().destroy();
		screen = Robolectric.buildActivity(cls, i).setup();
		return screen.get();
	}

	private void click(int id) {
		screen.get().findViewById(id).performClick();
	}

	/** Starts at the hint pages of type, skips them and builds the test screen they open. */
	private void fromHint(int type, Class<? extends Activity> first) {
		Intent hint = new Intent(RuntimeEnvironment.getApplication(), HintActivity.class).putExtra("testType", type);
		screen = Robolectric.buildActivity(HintActivity.class, hint).setup();
		click(R.id.hintSkip);
		// The test screen must receive the same testType that the hint pages were opened with.
		assertEquals(type, follow(first).getIntent().getIntExtra("testType", 0));
	}

	private static boolean grey(Activity result, int column) {
		Drawable bg = result.findViewById(column).getBackground();
		// A background that is not a ColorDrawable never counts as grey.
		return bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == 0xff828282;
	}

	private static String text(Activity result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	private void skipHint() {
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		// While the hint dialog shows, no screen has been started yet.
		assertNull(started());
		hint.findViewById(R.id.hintTextSkip).performClick();
		// Gives the dialog's dismissal 300 ms to complete before the next screen is followed.
		idle(300);
	}

	private void swipeLeft() {
		View v = screen.get().findViewById(R.id.testMainLayout);
		long t = SystemClock.uptimeMillis();
		// The touch goes from x = 400 through 250 to 50 in 100 ms, a 350-pixel leftward swipe at a
		// fixed height.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	@Test
	public void astigmatismTwoQuestionsPerEyeWithHintThenResult() {
		fromHint(Constants.ASTIGMATISM_TEST, TestActivityAstigmatism.class);
		// left eye: the first answer (lines differ), then "all the same"
		idle(5000);
		follow(AnswersActivityAstigmatism.class);
		click(R.id.answerBtn1);
		idle(100);
		follow(TestActivityAstigmatism.class);
		idle(5000);
		follow(AnswersActivityAstigmatism.class);
		click(R.id.answerBtn4);
		idle(100);
		// The hint dialog appears between the left and right eye.
		skipHint();
		// right eye: "all the same" twice
		for (int q = 2; q < 4; q++) {
			follow(TestActivityAstigmatism.class);
			// The right eye's questions are numbered 2 and 3, after the left eye's 0 and 1.
			assertEquals(q, DataHolderAstigmatism.getInstance().getQuestionNumber());
			idle(5000);
			follow(AnswersActivityAstigmatism.class);
			click(R.id.answerBtn4);
			idle(100);
		}
		// The last answer does not start the result straight away; it follows after another 100
		// ms.
		assertNull(started());
		idle(100);
		Activity result = follow(ResultActivity.class);
		assertEquals(Constants.ASTIGMATISM_TEST, result.getIntent().getIntExtra("resultFor", 0));
		// One "lines differ" answer on the left eye greys the left column with the long
		// astigmatism text.
		assertTrue(grey(result, R.id.leftcolumn));
		assertEquals(result.getString(R.string.eyetextnegative_long_astigmatism), text(result, R.id.leftEyeText));
		assertFalse(grey(result, R.id.rightcolumn));
	}

	@Test
	public void redNotSureTwiceThenHintThenWrongOnceGivesResult() {
		fromHint(Constants.RED_DESATURATION_TEST, TestActivityRed.class);
		idle(5000);
		follow(AnswersActivityRed.class);
		click(R.id.answerBtn5);
		follow(TestActivityRed.class);
		idle(5000);
		follow(AnswersActivityRed.class);
		click(R.id.answerBtn5);
		// Two "not sure" answers end the first eye and bring up the hint.
		skipHint();
		follow(TestActivityRed.class);
		idle(5000);
		follow(AnswersActivityRed.class);
		// One wrong answer on the second eye is enough to end the test.
		click(R.id.answerBtn2);
		Activity result = follow(ResultActivity.class);
		assertEquals(Constants.RED_DESATURATION_TEST, result.getIntent().getIntExtra("resultFor", 0));
		assertFalse(grey(result, R.id.leftcolumn));
		assertTrue(grey(result, R.id.rightcolumn));
		assertEquals(result.getString(R.string.eyetextnegative_short_red_desaturation), text(result, R.id.rightEyeText));
	}

	@Test
	public void redEyeEndsAfterOneSameButNotAfterOneNotSure() {
		// Starts directly on the answers screen; a single "same" answer ends the left eye.
		screen = Robolectric.buildActivity(AnswersActivityRed.class).setup();
		click(R.id.answerBtn4);
		skipHint();
		follow(TestActivityRed.class);
		idle(5000);
		follow(AnswersActivityRed.class);
		// One "not sure" on the right eye does not end it; another test screen follows.
		click(R.id.answerBtn5);
		follow(TestActivityRed.class);
		idle(5000);
		follow(AnswersActivityRed.class);
		click(R.id.answerBtn4);
		assertEquals(ResultActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(1, DataHolderRed.getInstance().getLeftEyeSameCounter());
		assertEquals(1, DataHolderRed.getInstance().getRightEyeSameCounter());
	}

	@Test
	public void swipeWorksOnlyWhileAnswersClosedAndForFourSeconds() {
		Class<?>[][] pairs = { { TestActivityAstigmatism.class, AnswersActivityAstigmatism.class },
				{ TestActivityRed.class, AnswersActivityRed.class } };
		for (Class<?>[] pair : pairs) {
			Class<? extends Activity> test = pair[0].asSubclass(Activity.class);
			Class<? extends Activity> answers = pair[1].asSubclass(Activity.class);
			// While an answers screen of the same test is alive, swiping on the test screen does
			// nothing.
			ActivityController<? extends Activity> open = Robolectric.buildActivity(answers).setup();
			screen = Robolectric.buildActivity(test).setup();
			swipeLeft();
			assertNull(started());
			open.pause().stop().destroy();
			// With the answers screen destroyed, a swipe 3,000 ms in opens the answers.
			idle(3000);
			swipeLeft();
			follow(answers);
			screen.pause().stop().destroy();

			screen = Robolectric.buildActivity(test).setup();
			idle(4000);
			// At 4,000 ms a swipe no longer opens the answers; they open by themselves at 5,000
			// ms.
			swipeLeft();
			assertNull(started());
			idle(1000);
			follow(answers);
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void pauseAndQuitDialogsOnTestScreens() {
		Class<?>[] tests = { TestActivityAstigmatism.class, TestActivityRed.class };
		// Starts the holders mid-test with the hint off, so the assertions at the end can show
		// that quitting resets them.
		DataHolderAstigmatism.getInstance().setQuestionNumber(2);
		DataHolderAstigmatism.getInstance().setSHOW_HINT(false);
		DataHolderRed.getInstance().setSHOW_HINT(false);
		for (Class<?> cls : tests) {
			screen = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup();
			Activity a = screen.get();
			boolean mute = PreferenceManager.getDefaultSharedPreferences(a).getBoolean("mute", false);

			a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			menu.findViewById(mute ? R.id.menuSoundUnmute : R.id.menuSoundMute).performClick();
			// Reading with mute as the default means a value that never changed fails the check.
			assertEquals(!mute, PreferenceManager.getDefaultSharedPreferences(a).getBoolean("mute", mute));
			assertEquals(View.VISIBLE, menu.findViewById(mute ? R.id.menuSoundMute : R.id.menuSoundUnmute).getVisibility());
			// paused: the answers do not open by themselves
			idle(6000);
			assertNull(started());

			a.onBackPressed();
			Dialog quit = ShadowDialog.getLatestDialog();
			quit.findViewById(R.id.popup_no).performClick();
			assertFalse(quit.isShowing());
			assertFalse(a.isFinishing());
			a.onBackPressed();
			ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes).performClick();
			// Yes on the quit dialog closes the screen without starting another.
			assertTrue(a.isFinishing());
			assertNull(started());
			screen.pause().stop().destroy();
		}
		// Quitting reset the question number to 0 and turned both hints back on.
		assertEquals(0, DataHolderAstigmatism.getInstance().getQuestionNumber());
		assertTrue(DataHolderAstigmatism.getInstance().isSHOW_HINT());
		assertTrue(DataHolderRed.getInstance().isSHOW_HINT());
	}
}
