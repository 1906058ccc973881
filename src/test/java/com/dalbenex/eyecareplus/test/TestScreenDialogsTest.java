/*
 * Drives the colour blindness, glasses and central vision test screens from the hint screen into
 * their test activity, and checks the menu key's pause dialog and the back key's quit dialog on
 * each. testScreen builds HintActivity with a testType extra, clicks skip, then builds whichever
 * activity the hint started, so neither test needs to know each type's screen class. The quit test
 * first seeds the singleton data holders and Constants.glassesAnswerCounter with nonzero values,
 * then checks once after all three quits that everything has returned to its starting state.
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
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.test.centralvision.DataHolderCentralVision;
import com.dalbenex.eyecareplus.test.colorblindness.DataHolderColorBlindness;
import com.dalbenex.eyecareplus.test.glasseschecker.DataHolderDuochrome;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The pause menu and the quit dialog of the colour blindness, duochrome and central vision test screens. */
@RunWith(AppTestRunner.class)
public class TestScreenDialogsTest {

	/**
	 * Each type goes through HintActivity to its own test screen, so each test repeats its checks
	 * three times.
	 */
	private static final int[] TYPES = { Constants.COLOR_BLINDNESS_TEST, Constants.GLASSESS_TEST, Constants.CENTRAL_VISION_TEST };

	/** The test screen HintActivity starts for testType, built and shown. */
	private static Activity testScreen(int testType) throws Exception {
		Activity hint = Robolectric.buildActivity(HintActivity.class, new Intent().putExtra("testType", testType)).setup().get();
		hint.findViewById(R.id.hintSkip).performClick();
		// If skip started nothing, i is null and the next line fails with a NullPointerException
		// instead of an assertion.
		Intent i = shadowOf(hint).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void pauseMenuStopsTheTimerAndTogglesMute() throws Exception {
		for (int type : TYPES) {
			Activity a = testScreen(type);
			// The key is sent straight to onKeyDown, so it reaches the activity without the dialog
			// or view dispatch in between.
			a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			View mute = menu.findViewById(R.id.menuSoundMute);
			assertEquals(View.VISIBLE, mute.getVisibility());
			mute.performClick();
			// The default is false, so only a stored true passes; the check after Unmute uses
			// default true so that only a stored false passes.
			assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("mute", false));
			// Once muted, the same dialog shows Unmute, so toggling back needs no new menu.
			assertEquals(View.VISIBLE, menu.findViewById(R.id.menuSoundUnmute).getVisibility());
			menu.findViewById(R.id.menuSoundUnmute).performClick();
			assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("mute", true));
			// paused: the answers screen does not open on its own
			ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void quitDialogNoStaysYesClearsTheRun() throws Exception {
		// Progress is seeded with nonzero values before any screen opens, so the zero checks after
		// the loop prove a reset rather than untouched state.
		DataHolderColorBlindness.getInstance().setQuestionNumber(2);
		DataHolderColorBlindness.getInstance().setAnswerCounter(1);
		DataHolderDuochrome.getInstance().setQuestionNumber(1);
		DataHolderCentralVision.getInstance().setQuestionNumber(3);
		// SHOW_HINT starts false here so that the final true check shows a quit restored it.
		DataHolderCentralVision.getInstance().setSHOW_HINT(false);
		Constants.glassesAnswerCounter = 2;
		for (int type : TYPES) {
			Activity a = testScreen(type);
			// The first back press opens the quit dialog; No must close it and leave the activity
			// running.
			a.onBackPressed();
			Dialog quit = ShadowDialog.getLatestDialog();
			quit.findViewById(R.id.popup_no).performClick();
			assertFalse(quit.isShowing());
			assertFalse(a.isFinishing());
			// A second back press opens a new dialog, and getLatestDialog returns that one rather
			// than the closed first.
			a.onBackPressed();
			ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes).performClick();
			assertTrue(a.isFinishing());
		}
		// These run only after all three screens have quit, so they check the combined effect, not
		// which screen cleared which holder.
		assertEquals(0, DataHolderColorBlindness.getInstance().getQuestionNumber());
		assertEquals(0, DataHolderColorBlindness.getInstance().getAnswerCounter());
		assertEquals(0, DataHolderDuochrome.getInstance().getQuestionNumber());
		assertEquals(0, DataHolderCentralVision.getInstance().getQuestionNumber());
		assertTrue(DataHolderCentralVision.getInstance().isSHOW_HINT());
		// quitting a glasses run drops its partial sum
		assertEquals(0, Constants.glassesAnswerCounter);
	}
}
