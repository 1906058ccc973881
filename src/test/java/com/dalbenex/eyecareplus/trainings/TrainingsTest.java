/*
 * Robolectric tests that run each single training from its row in the training list, through its
 * hint pages, to its end and result screen. They check the passed flag and run time each training
 * leaves in the default SharedPreferences. The clock moves only through idle, in FRAME steps,
 * against a paused Choreographer. Work that advances in real time, such as voice prompts and the
 * Tibetan wheels, is awaited by polling with real sleeps of up to about 3 s. Private fields are
 * read by reflection through field. Further tests cover pausing, stopping and restarting, the
 * accelerometer wait of the left-right training, and complex steps.
 */
package com.dalbenex.eyecareplus.trainings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTrainingActivity;
import com.dalbenex.eyecareplus.component.ProgressWheel;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class TrainingsTest {

	/**
	 * Serves both as the Choreographer frame delay and as idle's step, so each step crosses one
	 * frame; changing one without the other breaks that.
	 */
	private static final long FRAME = 100;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences, where the tests look for each training's passed flag and time.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	@Before
	public void setUp() {
		// The trainings' endless view animations draw a frame only when the clock passes the next
		// frame, or idling would never end; the clock then moves one frame at a time (idle).
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME));
	}

	/** Moves the main looper's clock on by ms, a frame at a time. */
	private static void idle(long ms) {
		// For ms = 250 the steps are 100, 100 and 50. For ms = 0 the clock does not move at all,
		// which passAtResult relies on after runTimerTask.
		for (long t = 0; t < ms; t += FRAME) {
			ShadowLooper.idleMainLooper(Math.min(FRAME, ms - t), TimeUnit.MILLISECONDS);
		}
	}

	private static Intent next(Activity activity, Class<?> cls) {
		// Pops the activity's next start. If none was made, next is null and the line below throws
		// NullPointerException.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Clicks the training's row in the training list, pages through its hints and starts it. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> ActivityController<T> startFromList(int row, Class<T> cls, int type) {
		// A new list is built on each call, so no earlier list's state is reused.
		Activity list = Robolectric.setupActivity(ActionBarTrainingActivity.class);
		list.findViewById(row).performClick();
		Intent hintIntent = next(list, HintActivity.class);
		assertEquals(type, hintIntent.getIntExtra("testType", 0));
		HintActivity hints = Robolectric.buildActivity(HintActivity.class, hintIntent).setup().get();
		// Relies on the last page's Next finishing the hints; if it never did, this loop would not
		// end.
		while (!hints.isFinishing()) {
			hints.findViewById(R.id.hintNext).performClick();
		}
		// Pops the training the hints started, which must carry the same type.
		Intent training = next(hints, cls);
		assertEquals(type, training.getIntExtra("testType", 0));
		// Returns the controller rather than the activity, so tests can pause, stop or restart the
		// training.
		return Robolectric.buildActivity(cls, training).setup();
	}

	/**
	 * Runs the training's clock on by ms to its end, clicks button on the result screen it opens
	 * and checks that the flag is set and the training list counts one training fewer to go.
	 */
	private void passAtResult(Activity training, long ms, int resultFor, int button, String flag) {
		// ms must bring the clock at least to the training's end, since finishing is checked right
		// after.
		idle(ms);
		assertTrue(training.isFinishing());
		Intent result = next(training, ResultActivity.class);
		assertEquals(resultFor, result.getIntExtra("resultFor", 0));
		// The flag is still unset when the training ends, so it is the result screen's button that
		// sets it.
		assertFalse(prefs.getBoolean(flag, false));
		ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		screen.findViewById(button).performClick();
		assertTrue(prefs.getBoolean(flag, false));
		Activity list = Robolectric.setupActivity(ActionBarTrainingActivity.class);
		// One frame lets the list's posted work run before its count is read.
		idle(FRAME);
		// Each test starts with fresh preferences, so one pass leaves "15".
		assertEquals("15", ((TextView) list.findViewById(R.id.trainingToGoNumber)).getText().toString());
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared in the object's own class, not inherited
		// ones. Because of the unchecked cast, a wrong T fails only where the caller uses the
		// value, with ClassCastException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Waits for a voice prompt that a playing thread of the training sends to the SoundPool. */
	private static void waitPlayed(Activity training, int res) throws Exception {
		ShadowSoundPool sounds = shadowOf((SoundPool) field(training, "soundPool"));
		// Polls up to 300 times at 10 ms, about 3 s of real time, since the prompt comes from
		// another thread and not through the looper.
		for (int i = 0; i < 300 && !sounds.wasResourcePlayed(res); i++) {
			Thread.sleep(10);
		}
		assertTrue(sounds.wasResourcePlayed(res));
	}

	private static String toastText() {
		// Reads the newest toast through its view, which must be a TextView. With no toast shown,
		// getLatestToast gives null and this throws.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void randomMoveRunsOneMinute() {
		Activity a = startFromList(R.id.startTraining1, RandomMoveTrainingActivity.class, Constants.RANDOM_MOVE_TRAINING).get();
		// At 59000 ms the time is still 0, so it is stored only at the end.
		idle(59000);
		assertEquals(0, prefs.getLong("randomTrainingTime", 0));
		// The last 1000 ms bring the clock to 60000, the end.
		passAtResult(a, 1000, Constants.RANDOM_MOVE_TRAINING, R.id.resultNext, "randomTrainingPassed");
		assertEquals(60000, prefs.getLong("randomTrainingTime", 0));
	}

	@Test
	public void leftRightGoesOnWhenTheDeviceIsTurned() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		// The sensor is registered before the training starts, so the training can find an
		// accelerometer.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		LeftRightTrainingActivity a = startFromList(R.id.startTraining2, LeftRightTrainingActivity.class, Constants.LEFT_RIGHT_MOVE_TRAINING).get();
		// At 60000 ms the first minute is over and the training asks for the device to be turned.
		idle(60000);
		assertEquals(context.getString(R.string.rotate_device), toastText());
		idle(3000);
		// By 63000 ms the training listens to the accelerometer.
		assertTrue(sensors.hasListener(a));
		// Held upright (gravity along y) is no turn; lying on its side (gravity along x) is.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0f, 7.9f, 1f }).build());
		// The upright reading, 7.9 along y, leaves the listener in place.
		assertTrue(sensors.hasListener(a));
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 9.5f, 0.5f, 1f }).build());
		// The sideways reading, 9.5 along x, ends the wait: the listener is removed and go_on is
		// shown.
		assertFalse(sensors.hasListener(a));
		assertEquals(context.getString(R.string.go_on), toastText());
		idle(59000);
		// After 59000 ms of the second minute nothing has started yet.
		assertNull(shadowOf(a).getNextStartedActivity());
		passAtResult(a, 1000, Constants.LEFT_RIGHT_MOVE_TRAINING, R.id.finish, "leftRightTrainingPassed");
		// The clock ran 60000 + 3000 + 59000 + 1000 = 123000 ms in all, yet the stored time is
		// 60000.
		assertEquals(60000, prefs.getLong("leftRightTrainingTime", 0));
	}

	@Test
	public void blinkingRunsFortySeconds() {
		Activity a = startFromList(R.id.startTraining3, BlinkingTrainingActivity.class, Constants.BLINKING_TRAINING).get();
		assertEquals(0, prefs.getLong("blinkingTrainingTime", 0));
		// Blinking's result is left through recomendedOne, not resultNext.
		passAtResult(a, 40000, Constants.BLINKING_TRAINING, R.id.recomendedOne, "blinkingTrainingPassed");
		assertEquals(40000, prefs.getLong("blinkingTrainingTime", 0));
	}

	@Test
	public void circleFocusRunsOneMinute() {
		Activity a = startFromList(R.id.startTraining4, CircleFocusTrainingActivity.class, Constants.CIRCLE_FOCUS_TRAINING).get();
		assertEquals(0, prefs.getLong("circleTrainingTime", 0));
		passAtResult(a, 60000, Constants.CIRCLE_FOCUS_TRAINING, R.id.resultNext, "circleTrainingPassed");
		assertEquals(60000, prefs.getLong("circleTrainingTime", 0));
	}

	/** After its 40 s it buzzes twice and leaves 2.7 s later, the main thread free meanwhile. */
	@Test
	public void closingTightRunsFortySeconds() {
		Activity a = startFromList(R.id.startTraining5, ClosingTightTrainingActivity.class, Constants.CLOSING_TIGHT_TRAINING).get();
		assertEquals(0, prefs.getLong("closingTightTrainingTime", 0));
		// Brings the clock to 39900 ms, just short of the 40 s end.
		idle(39900);
		long start = System.currentTimeMillis();
		idle(200);
		// Crossing 40 s with the buzzes must take under 1500 ms of real time, which shows they do
		// not hold the main thread.
		assertTrue(System.currentTimeMillis() - start < 1500);
		// At 42400 ms the training has not finished yet.
		idle(2300);
		assertFalse(a.isFinishing());
		// 300 ms more reach 42700 ms, which is 40 s plus the 2.7 s wait, and the training must
		// finish there.
		passAtResult(a, 300, Constants.CLOSING_TIGHT_TRAINING, R.id.finish, "closingTightTrainingPassed");
		// The stored time is the 40000 ms of exercise, not the 42700 ms until leaving.
		assertEquals(40000, prefs.getLong("closingTightTrainingTime", 0));
	}

	@Test
	public void closedEyePromptsEachDirectionUnlessMuted() throws Exception {
		Activity a = startFromList(R.id.startTraining6, ClosedEyeTrainingActivity.class, Constants.CLOSED_EYE_MOVE_TRAINING).get();
		// The first step only moves to "left": its picture and prompt come with the second.
		idle(2500);
		// At 2500 ms the left prompt has been sent.
		waitPlayed(a, R.raw.sound_left);
		idle(2000);
		// Two seconds later, at 4500 ms, the top prompt follows.
		waitPlayed(a, R.raw.sound_top);
		// 58200 ms more bring the clock to 62700 ms, by which the training has finished, yet 60000
		// is stored.
		passAtResult(a, 58200, Constants.CLOSED_EYE_MOVE_TRAINING, R.id.recomendedTwo, "closedEyeTrainingPassed");
		assertEquals(60000, prefs.getLong("closedEyeTrainingTime", 0));

		// commit writes synchronously, so the setting is in place before the next training is
		// built.
		prefs.edit().putBoolean("mute", true).commit();
		// Built directly without an intent, not from the list.
		Activity muted = Robolectric.buildActivity(ClosedEyeTrainingActivity.class).setup().get();
		idle(5000);
		// By 2500 ms an unmuted run had sent the left prompt above; muted, it must not have sent
		// it by 5000 ms.
		assertFalse(shadowOf((SoundPool) field(muted, "soundPool")).wasResourcePlayed(R.raw.sound_left));
	}

	@Test
	public void palmingRunsOneMinuteWithItsPrompts() throws Exception {
		Activity a = startFromList(R.id.startTraining7, PalmingTrainingActivity.class, Constants.PALMING_TRAINING).get();
		// The first prompt waits for its sample to load.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(a, "soundPool"));
		// Gives the prompt thread 100 ms of real time, so the check below shows it waits for the
		// load rather than merely having had no time to play.
		Thread.sleep(100);
		assertFalse(sounds.wasResourcePlayed(R.raw.rub_your_hands));
		// Reports the sample loaded to the shadow SoundPool, which lets the first prompt play.
		sounds.notifyResourceLoaded(R.raw.rub_your_hands, true);
		waitPlayed(a, R.raw.rub_your_hands);
		idle(6000);
		// 6000 ms later the second prompt has been sent.
		waitPlayed(a, R.raw.cover_your_eyelids);
		// 6000 + 54000 = 60000 ms, the end.
		passAtResult(a, 54000, Constants.PALMING_TRAINING, R.id.resultNext, "palmingTrainingPassed");
		assertEquals(60000, prefs.getLong("palmingTrainingTime", 0));
	}

	@Test
	public void lastPalmingOfTheSevenMinuteComplexRecordsTheComplex() {
		// The step for type 21 is built with 7, the count COMPLEXES lists for its last step. The
		// palming then ends in the result for 21 and records the seven-minute flag, rather than
		// going back to ComplexActivity.
		Intent step = ComplexActivity.stepIntent(context, 21, 7, 60000);
		Activity a = Robolectric.buildActivity(PalmingTrainingActivity.class, step).setup().get();
		passAtResult(a, 60000, 21, R.id.resultNext, "sevenMinuteTrainingPassed");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void complexTwoRunsItsStepsThroughComplexActivityToItsResult() {
		Class<?>[] steps = { PalmingTrainingActivity.class, RandomMoveTrainingActivity.class, BlinkingTrainingActivity.class, PalmingTrainingActivity.class };
		// There is one length for each step but the last, which passAtResult runs. Blinking ends
		// here at 10000 ms, though alone it runs 40000, so the length comes from the complex.
		long[] lengths = { 60000, 60000, 10000 };
		Intent step = ComplexRelaxTest.startFromHints(Constants.COMPLEXTWO);
		assertEquals(steps[0].getName(), step.getComponent().getClassName());
		for (int i = 0; i < lengths.length; i++) {
			// Each step is built from the intent that the hints or ComplexActivity started.
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) steps[i], step).setup().get();
			idle(lengths[i]);
			// At its length the step hands over to ComplexActivity, which at once starts the next
			// class in steps.
			Intent complex = next(a, ComplexActivity.class);
			step = next(Robolectric.buildActivity(ComplexActivity.class, complex).setup().get(), steps[i + 1]);
		}
		Activity last = Robolectric.buildActivity(PalmingTrainingActivity.class, step).setup().get();
		// The last palming ends at 10000 ms in the COMPLEXTWO result, after 140000 ms of steps in
		// all.
		passAtResult(last, 10000, Constants.COMPLEXTWO, R.id.resultNext, "complexTwoTrainingPassed");
	}

	@Test
	public void twoObjectsRunsOneMinute() throws Exception {
		Activity a = startFromList(R.id.startTraining8, TwoObjectsTrainingActivity.class, Constants.TWO_OBJECTS).get();
		// The looper clock alone does not end this training; its end is the java.util.Timer task
		// run next.
		idle(60000);
		ComplexRelaxTest.runTimerTask(a);
		// With 0 ms, idle does nothing, because the task has already ended the training.
		passAtResult(a, 0, Constants.TWO_OBJECTS, R.id.finish, "twoObjectsTrainingPassed");
		assertEquals(60000, prefs.getLong("twoObjectsTrainingTime", 0));
	}

	@Test
	public void tibetanSweepsTheWheelsInTurn() throws Exception {
		ActivityController<TibetanEyeTrainingActivity> c = startFromList(R.id.startTraining9, TibetanEyeTrainingActivity.class, Constants.TIBETAN_TRAINING);
		TibetanEyeTrainingActivity a = c.get();
		assertTrue(a.findViewById(R.id.forsvg).getBackground() instanceof PictureDrawable);
		ProgressWheel one = field(a, "pw_one");
		ProgressWheel two = field(a, "pw_two");
		Field progress = TibetanEyeTrainingActivity.class.getDeclaredField("progress");
		progress.setAccessible(true);
		// Wheel one fills in real time, so the loop waits up to about 3 s for it to reach 10,
		// without idling.
		for (int i = 0; i < 300 && ((Integer) field(one, "progress")) < 10; i++) {
			Thread.sleep(10);
		}
		assertTrue((Integer) field(one, "progress") >= 10);
		// The second wheel waits for the first.
		assertEquals(0, (int) (Integer) field(two, "progress"));
		// Ends the first wheel's sweep early, as onStop does; the second wheel's sweep follows.
		for (int i = 0; i < 300 && ((Integer) field(two, "progress")) == 0; i++) {
			if (((Integer) field(a, "count")) == 0) {
				progress.set(a, 361);
			}
			// Each round gives the sweep real time and the looper one frame, so either one may
			// carry the hand-over to the second wheel.
			Thread.sleep(10);
			idle(FRAME);
		}
		// With one sweep done, the count stands at 1.
		assertEquals(1, (int) (Integer) field(a, "count"));
		assertTrue((Integer) field(two, "progress") > 0);
		// 82000 ms more on the looper clock; the end itself comes from the Timer task.
		idle(82000);
		ComplexRelaxTest.runTimerTask(a);
		c.pause();
		passAtResult(a, 0, Constants.TIBETAN_TRAINING, R.id.resultNext, "tibetanTrainingPassed");
		// The Tibetan training stores 82000 ms, not a minute.
		assertEquals(82000, prefs.getLong("tibetanTrainingTime", 0));
	}

	/** Steps of a complex run last the duration ComplexActivity passes them and record it. */
	@Test
	public void complexStepsLastThePassedDuration() {
		// A COMPLEXTWO step built with 3 and 10000 ends after 10000 ms in ComplexActivity, not in
		// a result. It stores 10000 rather than the 60000 of a lone run.
		Activity random = Robolectric.buildActivity(RandomMoveTrainingActivity.class,
				ComplexActivity.stepIntent(context, Constants.COMPLEXTWO, 3, 10000)).setup().get();
		idle(10000);
		next(random, ComplexActivity.class);
		assertEquals(10000, prefs.getLong("randomTrainingTime", 0));
		// The same holds for a circle step of type 22.
		Activity circle = Robolectric.buildActivity(CircleFocusTrainingActivity.class,
				ComplexActivity.stepIntent(context, 22, 3, 10000)).setup().get();
		idle(10000);
		next(circle, ComplexActivity.class);
		assertEquals(10000, prefs.getLong("circleTrainingTime", 0));
	}

	/** A dialog over a training (a pause without a stop) leaves it running to its end. */
	@Test
	public void pausedTrainingsGoOnWhenResumed() throws Exception {
		ActivityController<RandomMoveTrainingActivity> random = startFromList(R.id.startTraining1, RandomMoveTrainingActivity.class, Constants.RANDOM_MOVE_TRAINING);
		// A pause and resume 20000 ms in must neither restart nor lengthen the run, so 20000 +
		// 40000 = 60000 ends it.
		idle(20000);
		random.pause().resume();
		passAtResult(random.get(), 40000, Constants.RANDOM_MOVE_TRAINING, R.id.resultNext, "randomTrainingPassed");
		// Palming is built without an intent and must end at the same 60000 ms after the same
		// pause at 20000.
		ActivityController<PalmingTrainingActivity> palming = Robolectric.buildActivity(PalmingTrainingActivity.class).setup();
		idle(20000);
		palming.pause().resume();
		idle(40000);
		assertTrue(palming.get().isFinishing());
		ActivityController<TibetanEyeTrainingActivity> tibetan = Robolectric.buildActivity(TibetanEyeTrainingActivity.class).setup();
		// Paused and resumed at once, the Tibetan button must still advance to at least 4 after
		// 5000 ms.
		tibetan.pause().resume();
		idle(5000);
		assertTrue((Integer) field(field(tibetan.get(), "progressButton"), "progress") >= 4);
	}

	/** Leaving a training stops its sweeps and its wait for the turn. */
	@Test
	public void stoppedTrainingsStopTheirSweepsAndSensor() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<LeftRightTrainingActivity> leftRight = Robolectric.buildActivity(LeftRightTrainingActivity.class).setup();
		// 63000 ms is past the first minute and the 3000 ms after it, by which the training
		// listens for the turn.
		idle(63000);
		assertTrue(sensors.hasListener(leftRight.get()));
		leftRight.pause().stop();
		// Stopping must drop the listener even though no turn came.
		assertFalse(sensors.hasListener(leftRight.get()));

		ActivityController<TibetanEyeTrainingActivity> tibetan = Robolectric.buildActivity(TibetanEyeTrainingActivity.class).setup();
		// 100 ms of real time lets the sweeps start before the stop.
		Thread.sleep(100);
		tibetan.pause().stop();
		int[] swept = new int[2];
		// Runs twenty rounds of a 50 ms real sleep and one frame each. The sum of all wheels'
		// progress goes to slot 0 on even rounds and slot 1 on odd ones.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			idle(FRAME);
			swept[i % 2] = 0;
			for (ProgressWheel wheel : (Iterable<ProgressWheel>) field(tibetan.get(), "progressWheelArray"))
				swept[i % 2] += (Integer) field(wheel, "progress");
		}
		// Only rounds 18 and 19 are compared, so sweeps may still settle in the earlier ones.
		// Equal sums mean no wheel moved in the last round.
		assertEquals(swept[0], swept[1]);
	}

	@Test
	public void comingBackStartsAgainFromTheHints() {
		// trainings and types must stay aligned index by index.
		Class<?>[] trainings = { RandomMoveTrainingActivity.class, LeftRightTrainingActivity.class,
				BlinkingTrainingActivity.class, CircleFocusTrainingActivity.class,
				ClosingTightTrainingActivity.class, ClosedEyeTrainingActivity.class,
				PalmingTrainingActivity.class, TwoObjectsTrainingActivity.class, TibetanEyeTrainingActivity.class };
		int[] types = { Constants.RANDOM_MOVE_TRAINING, Constants.LEFT_RIGHT_MOVE_TRAINING,
				Constants.BLINKING_TRAINING, Constants.CIRCLE_FOCUS_TRAINING, Constants.CLOSING_TIGHT_TRAINING,
				Constants.CLOSED_EYE_MOVE_TRAINING, Constants.PALMING_TRAINING, Constants.TWO_OBJECTS,
				Constants.TIBETAN_TRAINING };
		for (int i = 0; i < trainings.length; i++) {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) trainings[i];
			// Each training is built directly, with only its testType extra.
			ActivityController<Activity> c = Robolectric.buildActivity(cls,
					new Intent(context, cls).putExtra("testType", types[i])).setup();
			c.pause().stop();
			// 100000 ms exceeds every run length in this class; the longest, Tibetan, is 82000. So
			// a stopped training that ran on would have started something by now.
			idle(100000);
			assertNull(shadowOf(c.get()).getNextStartedActivity());
			// Coming back through restart must start the hints of the same type and close the
			// training.
			c.restart();
			assertEquals(types[i], next(c.get(), HintActivity.class).getIntExtra("testType", 0));
			assertTrue(c.get().isFinishing());
		}
	}
}
