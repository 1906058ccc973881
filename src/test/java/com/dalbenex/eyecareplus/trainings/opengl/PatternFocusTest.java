/*
 * Tests GradientSquares by drawing it into a GL10 proxy that records the vertex and colour arrays.
 * Also runs PatternFocusTraining from its hints to its result, using the helpers of
 * ComplexRelaxTest.
 */
package com.dalbenex.eyecareplus.trainings.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.trainings.ComplexRelaxTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

@RunWith(AppTestRunner.class)
public class PatternFocusTest {

	/** The vertex and colour arrays of the last draw of square, moved by directions. */
	private static float[][] draw(GradientSquares square, int... directions) {
		final float[][] arrays = new float[2][];
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only the two pointer calls are recorded; every other GL call is ignored
						// and returns null.
						int which = method.getName().equals("glVertexPointer") ? 0 : method.getName().equals("glColorPointer") ? 1 : -1;
						if (which >= 0) {
							// The buffer is the fourth argument of both calls.
							FloatBuffer buffer = (FloatBuffer) args[3];
							arrays[which] = new float[buffer.remaining()];
							// duplicate() reads the floats from the current position without
							// moving the square's own buffer, so later draws still see all of it.
							// Each call overwrites the array, which keeps the last draw.
							buffer.duplicate().get(arrays[which]);
						}
						return null;
					}
				});
		// Makes one draw per direction, in order, on the same square.
		for (int direction : directions)
			square.draw(gl, direction);
		return arrays;
	}

	@Test
	public void squaresGrowAndShrinkByTheirStepNeverBelowNothingAndTakeTheirColour() {
		GradientSquares square = new GradientSquares(3, 0);
		// Three growing draws put the value at index 9 at 0.009, 0.003 each.
		assertEquals(0.009f, draw(square, 1, 1, 1)[0][9], 1e-6);
		// One shrinking draw takes it back to 0.006.
		assertEquals(0.006f, draw(square, -1)[0][9], 1e-6);
		// Four more shrinking draws would reach -0.006 but stop at 0.
		assertEquals(0f, draw(square, -1, -1, -1, -1)[0][9], 1e-6);
		float[] corners = draw(square, 1)[0];
		// After one growing draw from 0, index 0 sits at -0.003 and index 9 at +0.003.
		assertEquals(-0.003f, corners[0], 1e-6);
		assertEquals(0.003f, corners[9], 1e-6);

		float[] light = draw(new GradientSquares(3, 0), 1)[1];
		float[] dark = draw(new GradientSquares(3, 1), 1)[1];
		assertEquals(16, light.length);
		// The second constructor argument sets the shade: 0 gives larger first and second colour
		// components than 1.
		assertTrue(light[0] > dark[0] && light[1] > dark[1]);
	}

	@Test
	public void patternFocusEndsAfter48SecondsInItsResult() throws Exception {
		Intent start = ComplexRelaxTest.startFromHints(23);
		assertEquals(PatternFocusTraining.class.getName(), start.getComponent().getClassName());
		ActivityController<PatternFocusTraining> c = Robolectric.buildActivity(PatternFocusTraining.class, start).setup();
		View progressButton = c.get().findViewById(R.id.progressButtonLR);
		// The progress button stays hidden until the surface is clicked.
		assertEquals(View.GONE, progressButton.getVisibility());
		c.get().findViewById(R.id.surfaceviewclass).performClick();
		assertEquals(View.VISIBLE, progressButton.getVisibility());
		ShadowLooper.idleMainLooper(48000, TimeUnit.MILLISECONDS);
		// At 48000 ms of looper clock nothing has started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Its 48 s end is a java.util.Timer task on real time: run it now
		ComplexRelaxTest.runTimerTask(c.get());
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(23, result.getIntExtra("resultFor", 0));
		// 60000 ms is stored, though the training ended at 48 s.
		assertEquals(60000, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getLong("patternFocusTrainingTime", 0));
		c.pause();
		ComplexRelaxTest.passResult(result);
		// The list then shows 15 to go, with training15_circle hidden.
		ComplexRelaxTest.assertListCountsPassed("15", R.id.training15_circle);
	}
}
