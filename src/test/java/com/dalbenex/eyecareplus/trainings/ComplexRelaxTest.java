package com.dalbenex.eyecareplus.trainings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class ComplexRelaxTest {

	private static final Class<?> PALMING = PalmingTrainingActivity.class, TIBETAN = TibetanEyeTrainingActivity.class,
			BLINKING = BlinkingTrainingActivity.class, RANDOM = RandomMoveTrainingActivity.class,
			CLOSED = ClosedEyeTrainingActivity.class, CIRCLE = CircleFocusTrainingActivity.class,
			TIGHT = ClosingTightTrainingActivity.class, TWO = TwoObjectsTrainingActivity.class;

	/** Each complex type with the steps its hint pages list. */
	private static final Object[][] COMPLEXES = {
		{ Constants.COMPLEXONE, new Class<?>[] { PALMING, TIBETAN, BLINKING, PALMING } },
		{ Constants.COMPLEXTWO, new Class<?>[] { PALMING, RANDOM, BLINKING, PALMING } },
		{ Constants.FIVE_MINUTE_TRAINING, new Class<?>[] { PALMING, CLOSED, CIRCLE, TIGHT, BLINKING } },
		{ 21, new Class<?>[] { PALMING, CLOSED, TIBETAN, TWO, CIRCLE, BLINKING, PALMING } },
		{ 22, new Class<?>[] { PALMING, RANDOM, CIRCLE, BLINKING, TIBETAN, TWO, CLOSED, CIRCLE, BLINKING, PALMING } } };

	/** The activity started next, once the clock has run far enough for one to start. */
	private static Intent nextStarted() {
		for (int s = 0; s < 300; s++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		}
		return null;
	}

	/** Starts the hint pages of type, skips them and returns the intent they start. */
	public static Intent startFromHints(int type) {
		Intent hint = new Intent(RuntimeEnvironment.getApplication(), HintActivity.class).putExtra("testType", type);
		Robolectric.buildActivity(HintActivity.class, hint).setup().get().findViewById(R.id.hintSkip).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Starts the hint pages of type, skips them and runs each started screen until the result
	 * screen's intent; returns it, with the trainings run (ComplexActivity not counted) in runs.
	 */
	private static Intent runFromHints(int type, List<Class<?>> runs) {
		Intent next = startFromHints(type);
		while (!next.getComponent().getClassName().equals(ResultActivity.class.getName())) {
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			if (cls != ComplexActivity.class)
				runs.add(cls);
			ActivityController<? extends Activity> step = Robolectric.buildActivity(cls, next).setup();
			next = nextStarted();
			assertNotNull(cls.getName() + " started nothing", next);
			step.pause().stop().destroy();
		}
		return next;
	}

	/** Leaves the result screen by Next, which records the training as passed. */
	public static void passResult(Intent result) {
		Robolectric.buildActivity(ResultActivity.class, result).setup().get().findViewById(R.id.resultNext).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The training list shows toGo trainings to go and no circle on the given rows. */
	public static void assertListCountsPassed(String toGo, int... circles) {
		Activity list = Robolectric.setupActivity(ActionBarTrainingActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toGo, ((TextView) list.findViewById(R.id.trainingToGoNumber)).getText().toString());
		for (int circle : circles)
			assertEquals(View.INVISIBLE, list.findViewById(circle).getVisibility());
	}

	@Test
	public void eachComplexRunsItsStepsInOrderAndEndsInItsOwnResult() {
		for (Object[] complex : COMPLEXES) {
			int type = (Integer) complex[0];
			List<Class<?>> runs = new ArrayList<Class<?>>();
			Intent result = runFromHints(type, runs);
			assertEquals("steps of " + type, Arrays.asList((Class<?>[]) complex[1]), runs);
			assertEquals(type, result.getIntExtra("resultFor", 0));
			passResult(result);
		}
		assertListCountsPassed("11", R.id.training10_circle, R.id.training11_circle, R.id.training12_circle,
				R.id.training13_circle, R.id.training14_circle);
	}

	@Test
	public void relaxFlickersForAMinuteAndEndsInItsResult() {
		Intent start = startFromHints(24);
		assertEquals(RelaxTrainingActivity.class.getName(), start.getComponent().getClassName());
		View layout = Robolectric.buildActivity(RelaxTrainingActivity.class, start).setup().get().findViewById(R.id.relax_layout);
		int light = ((ColorDrawable) layout.getBackground()).getColor();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertNotEquals(light, ((ColorDrawable) layout.getBackground()).getColor());
		ShadowLooper.idleMainLooper(59000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(24, result.getIntExtra("resultFor", 0));
		passResult(result);
		assertListCountsPassed("15", R.id.training16_circle);
	}
}
