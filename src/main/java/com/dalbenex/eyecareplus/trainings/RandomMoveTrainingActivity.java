/*
 * Shows a ball that fades out, jumps to a random spot and fades back in, for a session length
 * taken from the launching intent. A per-second runnable fills the progress button, and a delayed
 * end runnable adds the session time to a stored total and then returns to the complex sequence or
 * opens the result screen. The two fade animations restart each other through their listeners, and
 * each fade-in start moves the ball. onStop removes the end and progress callbacks, and onRestart
 * drops the session for the hint screen.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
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

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;
import com.dalbenex.eyecareplus.utils.Constants;

import java.util.Random;

public class RandomMoveTrainingActivity extends Activity {

	SharedPreferences pref;
	private Editor editor;
	private Handler handler;
	private Runnable mRunnable;
	private long ANIMATION_TIMEOUT = 60000;

	Boolean isComplex;
	int complexTrainingCount;
	int trainingDuration;
	int testType;
	private RelativeLayout randomMoveMainLayout;
	private Handler timerHandler;
	private Runnable timerRunnable;
	ProgressButton progressButton;
	private int time = 0;
	/**
	 * Overwritten in onCreate from trainingDuration.
	 */
	private int maxTime = 60;

	final Handler handlerprogressbutton = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isComplex = getIntent().getBooleanExtra(
				"com.dalbenex.eyecareplus_IS_COMPLEX", false);
		complexTrainingCount = getIntent().getIntExtra(
				"com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1);
		trainingDuration = getIntent().getIntExtra(
				"com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 60000);
		testType = getIntent().getIntExtra("testType", Constants.RANDOM_MOVE_TRAINING);

		// Integer seconds of the session: 60000 gives 60, 10000 gives 10, and 1500 would give 1.
		maxTime = trainingDuration / 1000;
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_random_move_training);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		progressButton = (ProgressButton) findViewById(R.id.progressButtonRM);
		randomMoveMainLayout = (RelativeLayout) findViewById(R.id.random_move_layout);

		timerHandler = new Handler();
		timerRunnable = new Runnable() {
			@Override
			public void run() {
				// With maxTime 60 the button shows 0 through 60 over 61 updates, then the runnable
				// stops reposting.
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

		// Tapping the screen shows the progress button again for a few seconds
		randomMoveMainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressButton.setVisibility(View.VISIBLE);
				handlerprogressbutton.removeCallbacks(runprogressButton);
				handlerprogressbutton.postDelayed(runprogressButton, 5000);
			}
		});

		timerHandler.postDelayed(timerRunnable, 0);
		handlerprogressbutton.postDelayed(runprogressButton, 5000);
		
		final ImageView rBall = (ImageView) findViewById(R.id.blueBallRandom);

		// Values 1 to 3 choose the ball drawable, the default is 1, and any other value leaves the
		// layout's own background.
		int imageType = getIntent().getIntExtra("trainingImage", 1);

		switch (imageType) {
			case 1:
				rBall.setBackgroundResource(R.drawable.training_shape_blue1);
				break;
			case 2:
				rBall.setBackgroundResource(R.drawable.training_shape_blue2);
				break;
			case 3:
				rBall.setBackgroundResource(R.drawable.training_shape_blue3);
				break;
		}

		final Animation fadeOut = AnimationUtils.loadAnimation(this,
				R.anim.anim_fadeout);
		final Animation fadeIn = AnimationUtils
				.loadAnimation(this, R.anim.anim_fadein);

		fadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// fadeOut ends into fadeIn and fadeIn ends into fadeOut, so the loop never stops
				// on its own.
				rBall.startAnimation(fadeIn);
			}
		});

		// Each fade-in places the ball at a new random position
		fadeIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Moving at fade-in start makes the ball reappear at its new spot instead of
				// jumping while visible.
				randomMove(rBall);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rBall.startAnimation(fadeOut);
			}
		});

		// The loop starts with a fade-out, so the first move comes after the ball has faded from
		// its layout position.
		rBall.startAnimation(fadeOut);

		handler = new Handler();
		mRunnable = new Runnable() {

			@Override
			public void run() {
				// This local time shadows the field and holds the stored total in ms.
				long time = pref.getLong(
						"randomTrainingTime", 0);
				editor.putLong(
						"randomTrainingTime",
						trainingDuration + time);
				// Written only while unset, so it keeps the earliest completion time.
				if (pref.getLong("lastTrainingTime", 0) == 0) {
					editor.putLong("lastTrainingTime",
							System.currentTimeMillis());
				}
				editor.commit();
				// In a complex run, the count goes up by one and 10000 ms goes back as the next
				// duration together with testType.
				if (isComplex) {
					complexTrainingCount++;
					 trainingDuration = 10000;
					Intent i = new Intent(
							RandomMoveTrainingActivity.this,
							ComplexActivity.class);
					i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY",
							complexTrainingCount);
					i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);
					i.putExtra("testType",testType);
					startActivity(i);
					finish();
				} else {
					Intent i = new Intent(
							RandomMoveTrainingActivity.this,
							ResultActivity.class);
					// Outside a complex run it always reports RANDOM_MOVE_TRAINING, whatever
					// testType or count was.
					i.putExtra("resultFor", Constants.RANDOM_MOVE_TRAINING);
					startActivity(i);
					finish();
				}
			}
		};

		// The session lasts trainingDuration, 60000 ms unless a complex run passes another.
		handler.postDelayed(mRunnable, trainingDuration);
	}

	/**
	 * Picks margins in [0, width-50) and [0, height-50) pixels; on a 1080×1920 screen that is left
	 * 0–1029 and top 0–1869. It replaces the layout params with a 30dp square carrying only these
	 * margins.
	 */
	private void randomMove(ImageView image) {
		Random r = new Random();

		int left = r.nextInt(getResources().getDisplayMetrics().widthPixels - 50);
		int top = r.nextInt(getResources().getDisplayMetrics().heightPixels - 50);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
								getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						30, getResources().getDisplayMetrics()));

		params.leftMargin = left;
		params.topMargin = top;

		image.setLayoutParams(params);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * Removes only the progress runnable; the fade loop keeps animating.
	 */
	private void pauseTimer() {
		if (timerHandler != null && timerRunnable != null) {
			timerHandler.removeCallbacks(timerRunnable);
		}
	}

	private void resumeTimer() {
		if (timerHandler != null && timerRunnable != null) {
			timerHandler.postDelayed(timerRunnable, 0);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removing the end callback keeps the session from finishing while it is in the
		// background. A mere pause (a dialog over it) lets the session run on.
		if (handler != null && mRunnable != null) {
			handler.removeCallbacks(mRunnable);
		}
		pauseTimer();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Instead of resuming, this replaces the session with the hint screen for
		// RANDOM_MOVE_TRAINING.
		Intent i = new Intent(this, HintActivity.class);
		i.putExtra("testType", Constants.RANDOM_MOVE_TRAINING);
		startActivity(i);
		finish();
	}
}
