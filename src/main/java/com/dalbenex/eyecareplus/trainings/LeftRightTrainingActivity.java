/*
 * Runs a two-phase eye exercise in which a ball image slides back and forth without stopping, and
 * records the time spent. onCreate starts the first phase and a countdown on a progress button.
 * After trainingDuration the ball fades out and back in, a loader and a toast ask the user to turn
 * the device, and the accelerometer is read from three seconds later. The first reading that shows
 * a turn calls ShowToast, which stops listening, restarts the countdown and schedules mRunnable
 * one trainingDuration later to store totals and move on. onStop cancels every pending step, and
 * onRestart sends the user back to the hint screen.
 */
package com.dalbenex.eyecareplus.trainings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;
import com.dalbenex.eyecareplus.component.ToastTextView;
import com.dalbenex.eyecareplus.utils.Constants;

/**
 * Registered as its own accelerometer listener only in the gap between the two phases.
 */
public class LeftRightTrainingActivity extends Activity implements
		SensorEventListener {

	private ImageView ball;
	/**
	 * Length of one phase in milliseconds (60000 if the intent has none). It is also the delay
	 * before mRunnable and the amount added to the stored total.
	 */
	private int trainingDuration;
	private Handler delayedStartHandler;
	private Handler handler;
	private Animation anim, animReverse;
	/**
	 * When true, the finished training hands on to ComplexActivity instead of the result screen.
	 */
	private Boolean isComplex;
	private SensorManager sensorManager;
	private Sensor sensorAccelerometer;
	/**
	 * Step counter of a complex sequence, defaulting to 1. It is incremented and passed on when
	 * this step ends.
	 */
	private int complexTrainingCount;
	private ImageView loader;
	private AnimationDrawable loadAnimation;
	private Runnable loaderRunnable;
	private Runnable mRunnable;
	private RelativeLayout leftRightMainLayout;
	private Handler mHandler;
	private long ANIMATION_TIMEOUT = 60000;
	private int width;
	private int height;
	/**
	 * Handed to ToastTextView inside ShowToast, so each sensor branch sets it before calling
	 * ShowToast.
	 */
	private Boolean topDown;
	private int testType;
	private SharedPreferences prefs;
	private Editor editor;
	ProgressButton progressButton;
	private Handler timerHandler;
	private Runnable timerRunnable;
	/**
	 * Seconds shown on progressButton, counted up by timerRunnable and reset to 0 for the second
	 * phase.
	 */
	private int time = 0;
	private int maxTime = 60;
	/**
	 * Becomes true once mRunnable is scheduled, so the end of the training is queued at most once.
	 */
	private boolean IS_ROTATED = false;
	/**
	 * Hides progressButton 5 s after start or after the latest tap on the layout.
	 */
	final Handler handlerprogressbutton = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isComplex = getIntent().getBooleanExtra(
				"com.dalbenex.eyecareplus_IS_COMPLEX", false);
		complexTrainingCount = getIntent().getIntExtra(
				"com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1);
		trainingDuration = getIntent().getIntExtra(
				"com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 60000);
		testType = getIntent().getIntExtra("testType",
				Constants.LEFT_RIGHT_MOVE_TRAINING);
		// Integer division, so 10500 ms gives a 10-second countdown.
		maxTime = trainingDuration / 1000;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_left_right_training);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final Animation fadeOut = AnimationUtils.loadAnimation(this,
				R.anim.anim_fadeout);
		final Animation fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.anim_fadein);
		// Screen size in pixels, used later to push progressButton across to the opposite edge.
		Display display = getWindowManager().getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		loader = (ImageView) findViewById(R.id.animatingImage);
		leftRightMainLayout = (RelativeLayout) findViewById(R.id.left_right_layout);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorAccelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		progressButton = (ProgressButton) findViewById(R.id.progressButtonLR);
		timerHandler = new Handler();
		
		timerRunnable = new Runnable() {

			@Override
			public void run() {

				// Reposts itself each second while time is at most maxTime. For 60 s the bar shows
				// 0 through 60, 61 updates, and then the chain stops.
				if (time <= maxTime) {
					timerHandler.postDelayed(this, 1000);
					progressButton.setProgressAndMax(time, maxTime);
					time++;
				}
			}
		};

		final Runnable runprogressButton = new Runnable() {
			@Override
			public void run() {
				progressButton.setVisibility(View.INVISIBLE);
			}
		};

		((RelativeLayout) findViewById(R.id.left_right_layout))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						progressButton.setVisibility(View.VISIBLE);
						// Drops the hide of an earlier tap, so the button stays 5 s after the
						// latest.
						handlerprogressbutton.removeCallbacks(runprogressButton);
						handlerprogressbutton.postDelayed(runprogressButton,
								5000);

					}
				});

		timerHandler.postDelayed(timerRunnable, 0);
		handlerprogressbutton.postDelayed(runprogressButton, 5000);
		ball = (ImageView) findViewById(R.id.blueBall);

		int imageType = getIntent().getIntExtra("trainingImage", 1);

		// Values other than 1 to 3 leave the layout's own ball background.
		switch (imageType) {
		case 1:
			ball.setBackgroundResource(R.drawable.training_shape_blue1);
			break;
		case 2:
			ball.setBackgroundResource(R.drawable.training_shape_blue2);
			break;
		case 3:
			ball.setBackgroundResource(R.drawable.training_shape_blue3);
			break;
		}

		anim = AnimationUtils.loadAnimation(this,
				R.anim.vertical_translate_animation);
		animReverse = AnimationUtils.loadAnimation(this,
				R.anim.vertical_reverse_translate_animation);
		// anim and animReverse start each other when they end, so the ball moves back and forth
		// until the activity stops.
		animReverse.setFillEnabled(true);
		animReverse.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ball.startAnimation(anim);
			}
		});
		anim.setFillEnabled(true);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ball.startAnimation(animReverse);
			}
		});
		ball.startAnimation(anim);

		loaderRunnable = new Runnable() {

			@Override
			public void run() {
				// The delayed start sets loader's background to frame_anim just before posting
				// this, which is what makes the cast hold.
				loadAnimation = (AnimationDrawable) loader.getBackground();
				loader.post(new Runnable() {

					@Override
					public void run() {
						loader.setVisibility(View.VISIBLE);
						loadAnimation.start();
						// This Handler is not kept in a field, so onStop cannot cancel the hide
						// step.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								loadAnimation.stop();
								loader.setVisibility(View.GONE);
							}
						}, 2500);
					}
				});
				Toast myToast = new Toast(LeftRightTrainingActivity.this);
				TextView text = new TextView(LeftRightTrainingActivity.this,
						null);
				text.setText(getResources().getString(
						R.string.rotate_device));
				text.setTextColor(Color.WHITE);
				text.setBackgroundResource(R.drawable.toast_bg_image);
				text.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL);
				text.setTextSize(20);
				text.setPadding(20, 20, 20, 20);
				myToast.setView(text);
				myToast.setDuration(Toast.LENGTH_SHORT);
				myToast.show();
			}
		};

		delayedStartHandler = new Handler();
		// Ends phase one after trainingDuration: the ball fades out and in, the loader runs for
		// 2.5 s with a rotate-device toast, and listening starts 3 s later.
		delayedStartHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ball.startAnimation(fadeOut);
				loader.setBackgroundResource(R.drawable.frame_anim);
				loader.post(loaderRunnable);
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// No turn can be taken before these 3 s have passed.
						sensorManager.registerListener(
								LeftRightTrainingActivity.this,
								sensorAccelerometer,
								SensorManager.SENSOR_DELAY_NORMAL);
					}
				}, 3000);
				ball.startAnimation(fadeIn);

			}
		}, trainingDuration);
		handler = new Handler();
		mRunnable = new Runnable() {

			@Override
			public void run() {

				// Adds one phase's trainingDuration to the running total. lastTrainingTime is
				// written only while it is still 0, the unset default.
				long totalTime = prefs.getLong(
						"leftRightTrainingTime", 0);
				editor.putLong("leftRightTrainingTime", totalTime
						+ trainingDuration);
				if (prefs.getLong("lastTrainingTime", 0) == 0) {
					editor.putLong("lastTrainingTime",
							System.currentTimeMillis());
				}
				editor.commit();
				// The next complex step gets the count plus one and a fixed 10000 ms phase.
				// Otherwise the result screen is told which training ended.
				if (isComplex) {

					complexTrainingCount++;
					trainingDuration = 10000;

					Intent i = new Intent(LeftRightTrainingActivity.this,
							ComplexActivity.class);
					System.out.println("After getting" + complexTrainingCount);
					i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY",
							complexTrainingCount);
					i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY",
							trainingDuration);

					i.putExtra("testType", testType);
					startActivity(i);
					finish();
				} else {
					Intent i = new Intent(LeftRightTrainingActivity.this,
							ResultActivity.class);

					i.putExtra("resultFor",
							Constants.LEFT_RIGHT_MOVE_TRAINING);

					startActivity(i);
					finish();
				}

			}
		};

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false shows no options menu.
		return false;
	}

	private void pauseTimer() {

		if (timerHandler != null) {
			// Drops every pending tick, so timerRunnable stays stopped until it is posted again.
			timerHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// A stopped training was cancelled in onStop and cannot resume, so it is restarted from
		// the hint screen.
		Intent i = new Intent(LeftRightTrainingActivity.this,
				HintActivity.class);
		i.putExtra("testType",
				Constants.LEFT_RIGHT_MOVE_TRAINING);
		startActivity(i);
		finish();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Cancels every scheduled step and stops waiting for the turn. A stopped training cannot
		// resume, so onRestart sends the user back to the hint; a mere pause (a dialog over it)
		// lets it run on.
		sensorManager.unregisterListener(this);
		pauseTimer();
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		if(loader!=null){
			loader.removeCallbacks(loaderRunnable);
		}
		if(delayedStartHandler!=null){
			delayedStartHandler.removeCallbacksAndMessages(null);
		}
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onSensorChanged(SensorEvent event) {

		float accelX = event.values[0];
		float accelY = event.values[1];
		float accelZ = event.values[2];
		// These are raw accelerometer readings (x, y, z in m/s², with gravity near 9.8). Only the
		// first branch that matches the event is taken.
		if ((accelX > 3 && accelY < 8) || accelX < -5
				|| accelY > 8 || accelY < -7) {
			// Dimension in pixels, subtracted so the button ends flush with the far edge.
			int buttonSize = (int) getResources().getDimension(
					R.dimen.left_right_progressbutton);

			if (accelX > 3 && accelY < 8) {

				topDown = true;
				ShowToast();
				// For a width of 1080 and a button of 150 px the button shifts 930 px left. This
				// -270 replaces the -90 that ShowToast just set.
				progressButton.setTranslationX(-(width - buttonSize));
				progressButton.setRotation(-270);
				// Restarts the forward move, which again chains into animReverse.
				ball.startAnimation(anim);
			} else if (accelX < -5) {
				topDown = false;
				ShowToast();
				// No rotation here, so the button keeps the -90 set by ShowToast.
				progressButton.setTranslationY(-(height - buttonSize));
				ball.startAnimation(anim);
			} else if (accelY > 8) {

				topDown = true;
				ShowToast();
				progressButton.setTranslationX(-width+buttonSize );
				progressButton.setRotation(-270);
				ball.startAnimation(anim);
			} else if (accelY < -7) {
				topDown = false;
				ShowToast();
				progressButton.setTranslationY(-height  + buttonSize );
				progressButton.setRotation(-90);
				ball.startAnimation(anim);

			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void ShowToast() {
		// Unregisters first, so later readings cannot restart the second phase.
		sensorManager.unregisterListener(LeftRightTrainingActivity.this);
		// schedule the end of the training only on the first rotation
		if(!IS_ROTATED){
			handler.postDelayed(mRunnable, trainingDuration);
			IS_ROTATED=true;
		}
		// By now the first countdown chain has ended: it stops a second after maxTime, and
		// listening began 3 s after the phase. So only one chain runs.
		time=0;
		timerHandler.postDelayed(timerRunnable, 0);
		// Both views are turned a quarter turn to match the turned device.
		ball.setRotation(-90);
		progressButton.setRotation(-90);
		Toast myToast = new Toast(LeftRightTrainingActivity.this);
		// topDown tells ToastTextView which way the turned device is held.
		ToastTextView text = new ToastTextView(LeftRightTrainingActivity.this,
				null, topDown);
		text.setText(getResources().getString(
				R.string.go_on));
		text.setTextColor(Color.WHITE);
		text.setBackgroundResource(R.drawable.toast_bg_image);
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		text.setTextSize(20);
		text.setPadding(20, 20, 20, 20);
		myToast.setView(text);
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.show();
	}

}
