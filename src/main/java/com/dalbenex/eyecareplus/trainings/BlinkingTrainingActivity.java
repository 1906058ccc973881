/*
 * Runs a timed blinking exercise. onCreate reads the session settings from the launching Intent,
 * then starts a per-second progress counter, a blink loop that swaps the eye image and vibrates at
 * shrinking intervals, and a one-shot finish step. All of these run on main-thread handlers.
 * Tapping the screen shows the progress button, which hides itself 5 seconds after the last tap.
 * The finish step adds the session length to a stored running total, then either moves to the next
 * step of a complex session or opens the result screen. Stopping the activity cancels these
 * callbacks, and coming back restarts from the hint screen.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;
import com.dalbenex.eyecareplus.utils.Constants;

public class BlinkingTrainingActivity extends Activity {

	private RelativeLayout blinkingMainLayout;
	private ImageView img;
	private Handler handler;
	ProgressButton progressButton;
	/**
	 * HANDLER_TIMEOUT is the blink loop's current delay in milliseconds and is changed by that
	 * loop on every run. VIBRATION_TIME is the buzz length of each blink.
	 */
	private long ANIMATION_TIMEOUT = 40000,VIBRATION_TIME=50,HANDLER_TIMEOUT=1000;
	SharedPreferences pref;
	private  SharedPreferences.Editor editor;
	private Boolean isComplex;
	/**
	 * Set from Intent extras in onCreate. trainingDuration is in milliseconds, defaults to 40000
	 * and also sets the delay of the finish step.
	 */
	private int complexTrainingCount,trainingDuration,testType;
	private SharedPreferences prefs;
	private Handler timerHandler;
	private Runnable timerRunnable,finishRunnable;
	private Handler finishHandler;
	private Runnable mRunnable;
	/**
	 * Elapsed seconds shown on the progress button, advanced by timerRunnable.
	 */
	private int time=0;
	private int maxTime=40;
	/**
	 * Used only for the button's auto-hide, so removeCallbacks on it cancels nothing else.
	 */
	final Handler handlerprogressbutton = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		this.editor = pref.edit();
		// A window feature has to be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isComplex=getIntent().getBooleanExtra("com.dalbenex.eyecareplus_IS_COMPLEX",false);
		complexTrainingCount=getIntent().getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY",1);
		System.out.println(complexTrainingCount);
		trainingDuration=getIntent().getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 40000);
		// Passed on unchanged to the next complex step so the chain keeps its test type.
		testType=getIntent().getIntExtra("testType",Constants.BLINKING_TRAINING);
		// Progress runs in whole seconds: 40000 gives 40, and the 10000 of a complex step gives 10.
		maxTime=trainingDuration/1000;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_blinking_training);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		img = (ImageView) findViewById(R.id.eyeImage);
		blinkingMainLayout=(RelativeLayout) findViewById(R.id.blinking_layout);
		progressButton=(ProgressButton) findViewById(R.id.progressButtonLR);
		timerHandler = new Handler();
		timerRunnable = new Runnable() {
			@Override
			public void run() {

				// Counts 0 through maxTime inclusive: with maxTime 40 it draws 41 updates a second
				// apart, the last at about 40 seconds, then stops posting itself.
				if (time <= maxTime)
				{ 
					timerHandler.postDelayed(this, 1000);
					progressButton.setProgressAndMax(time, maxTime);
					time++;
				}
			}
		};


		// Hides the progress button; posted once at start and again after each tap.
		Runnable runprogressButton=new Runnable() {
			public void run() {
				progressButton.setVisibility(View.INVISIBLE);
			}
		};

		blinkingMainLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {

				progressButton.setVisibility(View.VISIBLE);
				// Drops the hide of an earlier tap, so the button stays 5 seconds after the latest.
				handlerprogressbutton.removeCallbacks(runprogressButton);
				handlerprogressbutton.postDelayed(runprogressButton, 5000);// 5sec
			}
		});

		// Even with delay 0, the first tick waits until onCreate returns, because this handler
		// runs on the same main thread.
		timerHandler.postDelayed(timerRunnable,0);
		handlerprogressbutton.postDelayed(runprogressButton, 5000);// 5sec

		handler = new Handler();

		// Each run starts one blink cycle and posts itself again, so it loops until onStop removes
		// it.
		mRunnable = new Runnable() {

			@Override
			public void run() {
				// A worker thread shows the open eye for HANDLER_TIMEOUT minus 50 ms and the
				// closed eye for 50 ms. It sleeps off the main thread and switches images through
				// runOnUiThread, since views may only be changed there.
				Thread thread = new Thread(){
					@Override
					public void run() {
						try {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									img.setBackgroundResource(R.drawable.eye_opened);
								}
							});
							sleep(HANDLER_TIMEOUT-50);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									img.setBackgroundResource(R.drawable.eye_closed);
								}
							});
							sleep(50);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
				Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(VIBRATION_TIME);
				// The next run is posted with the current interval before it shrinks: 1000, 950, …
				// down to 300, then 250. At 250 the test fails, the value returns to 1000 and the
				// cycle repeats.
				handler.postDelayed(this, HANDLER_TIMEOUT);
				// blink interval shortens each time and resets once it gets too short
				if(HANDLER_TIMEOUT>250)
				{HANDLER_TIMEOUT=HANDLER_TIMEOUT-50;}
				else
				{
					HANDLER_TIMEOUT=1000;
				}}
		};

		handler.postDelayed(mRunnable,0);
		finishHandler = new Handler();
		// Runs once, trainingDuration milliseconds after onCreate, unless onStop removes it first.
		finishRunnable = new Runnable() {

			@Override
			public void run() {
				// Adds the finished session's trainingDuration; for example, 120000 stored becomes
				// 160000.
				long time=pref.getLong("blinkingTrainingTime",0)+trainingDuration;
				editor.putLong("blinkingTrainingTime",time);
				// Stores lastTrainingTime only when none is stored yet (0), keeping any earlier
				// value.
				if(pref.getLong("lastTrainingTime",0)==0)
				{editor.putLong("lastTrainingTime",System.currentTimeMillis());}
				// commit writes synchronously, so the totals are saved before this activity
				// navigates away.
				editor.commit();
				// In a complex session the count rises by one and the next step is given 10000 ms.
				if(isComplex)
				{
					complexTrainingCount++;
					trainingDuration=10000;
					Intent i = new Intent(BlinkingTrainingActivity.this, ComplexActivity.class);
					System.out.println("After getting"+complexTrainingCount);
					i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", complexTrainingCount);
					i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);
					i.putExtra("testType", testType);
					startActivity(i);
					finish();
				}
				else
				{Intent i = new Intent(BlinkingTrainingActivity.this, ResultActivity.class);
				// A count of 5 reports the five-minute training result. A standalone run usually
				// keeps the default count of 1 and reports the blinking result.
				if(complexTrainingCount==5)
				{i.putExtra("resultFor", Constants.FIVE_MINUTE_TRAINING);}
				else
				{i.putExtra("resultFor", Constants.BLINKING_TRAINING);}
				startActivity(i);
				finish();}
			}
		};
		finishHandler.postDelayed(finishRunnable, trainingDuration);


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.circle_focus_training, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	/**
	 * Cancels only the pending progress tick; time keeps its value.
	 */
	private void pauseTimer() {
		if (timerHandler != null && timerRunnable != null) {
			timerHandler.removeCallbacks(timerRunnable);
		} 
	}
	/**
	 * Removes the blink loop, finish and timer callbacks so nothing navigates while stopped. A
	 * mere pause (a dialog over it) lets the session run on.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if(handler!=null && mRunnable!=null){
			handler.removeCallbacks(mRunnable);
		}
		if(finishHandler!=null && finishRunnable!=null){
			finishHandler.removeCallbacks(finishRunnable);
		}
		pauseTimer();
	}
	/**
	 * Because onStop dropped the pending finish, a returning user starts over from the hint
	 * screen.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		Intent i = new Intent(this, HintActivity.class);
		i.putExtra("testType", Constants.BLINKING_TRAINING);
		startActivity(i);
		finish();
	}

}
