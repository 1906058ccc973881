/*
 * Robolectric tests that walk each complex training through its steps by hand and run the relax
 * training from its hints to its result, plus static helpers that TrainingsTest and
 * PatternFocusTest reuse. The helpers pop intents from the application's started-activity queue,
 * so each call consumes what it reads and callers must take starts in the order they were made.
 * runTimerTask reaches a training's private timer and anonymous TimerTask by reflection. The other
 * helpers drive HintActivity, ResultActivity and the training list through their buttons.
 */
package com.dalbenex.eyecareplus.trainings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTrainingActivity;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class ComplexRelaxTest {

	/**
	 * Runs the one-shot java.util.Timer task of a training that ends on one (it counts real time)
	 * on the main thread, its Timer cancelled.
	 */
	public static void runTimerTask(Activity training) throws Exception {
		// getDeclaredField looks only in the training's own class, so a timer declared in a
		// superclass throws NoSuchFieldException.
		Field timer = training.getClass().getDeclaredField("timer");
		timer.setAccessible(true);
		((Timer) timer.get(training)).cancel();
		// Anonymous classes are named Outer$1, Outer$2 and so on, and the loop tries them in turn.
		// If none is a TimerTask, the loop ends in ClassNotFoundException rather than running on.
		for (int i = 1;; i++) {
			Class<?> c = Class.forName(training.getClass().getName() + "$" + i, true, training.getClass().getClassLoader());
			if (TimerTask.class.isAssignableFrom(c)) {
				// This takes the only constructor of the anonymous class, whose sole argument is
				// the enclosing training. A task that captured local variables would take more
				// arguments, and newInstance would throw.
				Constructor<?> k = c.getDeclaredConstructors()[0];
				k.setAccessible(true);
				((TimerTask) k.newInstance(training)).run();
				return;
			}
		}
	}

	/** Starts the hint pages of type, skips them and returns the intent they start. */
	public static Intent startFromHints(int type) {
		Intent hint = new Intent(RuntimeEnvironment.getApplication(), HintActivity.class).putExtra("testType", type);
		// setup() carries the hints through create, start and resume before the skip button is
		// clicked.
		Robolectric.buildActivity(HintActivity.class, hint).setup().get().findViewById(R.id.hintSkip).performClick();
		// Pops the start that the skip made; if the hints started nothing, this returns null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Leaves the result screen by Next, which records the training as passed. */
	public static void passResult(Intent result) {
		Robolectric.buildActivity(ResultActivity.class, result).setup().get().findViewById(R.id.resultNext).performClick();
		// Drops the start that Next made, so later getNextStartedActivity calls in the caller see
		// only what follows.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The training list shows toGo trainings to go and no circle on the given rows. */
	public static void assertListCountsPassed(String toGo, int... circles) {
		Activity list = Robolectric.setupActivity(ActionBarTrainingActivity.class);
		// Runs the list's posted work before its texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		// toGo is compared as the shown text, for example "15".
		assertEquals(toGo, ((TextView) list.findViewById(R.id.trainingToGoNumber)).getText().toString());
		for (int circle : circles)
			assertEquals(View.INVISIBLE, list.findViewById(circle).getVisibility());
	}

	/**
	 * Short names that keep the COMPLEXES rows readable.
	 */
	private static final Class<?> PALMING = PalmingTrainingActivity.class, TIBETAN = TibetanEyeTrainingActivity.class,
			BLINKING = BlinkingTrainingActivity.class, RANDOM = RandomMoveTrainingActivity.class,
			CLOSED = ClosedEyeTrainingActivity.class, CIRCLE = CircleFocusTrainingActivity.class,
			TIGHT = ClosingTightTrainingActivity.class, TWO = TwoObjectsTrainingActivity.class;

	/** Each complex type, the count its last step reports it at, and the steps its hint pages list. */
	private static final Object[][] COMPLEXES = {
		{ Constants.COMPLEXONE, 4, new Class<?>[] { PALMING, TIBETAN, BLINKING, PALMING } },
		{ Constants.COMPLEXTWO, 5, new Class<?>[] { PALMING, RANDOM, BLINKING, PALMING } },
		{ Constants.FIVE_MINUTE_TRAINING, 5, new Class<?>[] { PALMING, CLOSED, CIRCLE, TIGHT, BLINKING } },
		{ 21, 7, new Class<?>[] { PALMING, CLOSED, TIBETAN, TWO, CIRCLE, BLINKING, PALMING } },
		{ 22, 10, new Class<?>[] { PALMING, RANDOM, CIRCLE, BLINKING, TIBETAN, TWO, CLOSED, CIRCLE, BLINKING, PALMING } } };

	/**
	 * Each complex starts its steps in order, as each step hands ComplexActivity the raised count
	 * and the next length; its last step runs alone, at the count where it reports the complex.
	 * (The steps themselves are not run here: palming's endless fade animations swamp Robolectric's
	 * view animation runner once several palming screens have run.)
	 */
	@Test
	public void eachComplexStartsItsStepsInOrderUpToTheCountOfItsResult() {
		for (Object[] complex : COMPLEXES) {
			// Columns are read by position: 0 is the type, 1 is the expected last count as an
			// Integer, and 2 is the step classes.
			int type = (Integer) complex[0];
			Class<?>[] steps = (Class<?>[]) complex[2];
			Intent step = startFromHints(type);
			for (int i = 0; i < steps.length; i++) {
				// The message names the type and step index, so a failure shows which complex went
				// astray.
				assertEquals(type + " step " + i, steps[i].getName(), step.getComponent().getClassName());
				// The flag is expected true for steps 0 to n-2 and false for the last. For the
				// five-minute complex, steps 0 to 3 carry true and step 4 carries false.
				assertEquals(i < steps.length - 1, step.getBooleanExtra("com.dalbenex.eyecareplus_IS_COMPLEX", false));
				assertEquals(type, step.getIntExtra("testType", 0));
				if (i < steps.length - 1) {
					// Builds the intent a finished step hands ComplexActivity: the same type, a
					// 10000 ms length, and the step's count plus one.
					Intent complexIntent = new Intent(RuntimeEnvironment.getApplication(), ComplexActivity.class)
							.putExtra("testType", type).putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 10000)
							.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY",
									step.getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 0) + 1);
					// ComplexActivity starts the next step while it is set up, and the next line
					// pops that start.
					Robolectric.buildActivity(ComplexActivity.class, complexIntent).setup();
					step = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					// The length reaches the next step unchanged.
					assertEquals(10000, step.getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 0));
				}
			}
			// Both sides are Integer here, so assertEquals(Object, Object) compares values. The
			// count need not match the number of steps: COMPLEXTWO lists four steps yet expects 5,
			// while the five-minute complex lists five and expects 5.
			assertEquals(complex[1], step.getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 0));
		}
	}

	@Test
	public void relaxFlickersForAMinuteAndEndsInItsResult() {
		Intent start = startFromHints(24);
		// Type 24 leads from its hints straight to RelaxTrainingActivity.
		assertEquals(RelaxTrainingActivity.class.getName(), start.getComponent().getClassName());
		View layout = Robolectric.buildActivity(RelaxTrainingActivity.class, start).setup().get().findViewById(R.id.relax_layout);
		// The colour before the clock moves is the reference for the flicker check.
		int light = ((ColorDrawable) layout.getBackground()).getColor();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertNotEquals(light, ((ColorDrawable) layout.getBackground()).getColor());
		// The clock now stands at 59500 ms, so nothing may have started yet.
		ShadowLooper.idleMainLooper(59000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Crossing 60000 ms must open the result screen.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(24, result.getIntExtra("resultFor", 0));
		passResult(result);
		// Robolectric gives each test fresh preferences, so "15" and the hidden training16_circle
		// come from this one pass alone.
		assertListCountsPassed("15", R.id.training16_circle);
	}
}
