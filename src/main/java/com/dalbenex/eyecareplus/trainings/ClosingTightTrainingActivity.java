/*
 * Runs a 40 s exercise where the user alternates shutting the eyes tight and opening them,
 * following an eye image that flips every 3 s with a short buzz. onCreate reads the intent extras
 * and posts a one-second progress timer, the toggle loop and an end sequence on main-thread
 * handlers, then buzzes once to start. At 40 s the loop is cleared and two closing buzzes follow
 * with the opened-eye image. At 42.7 s the credited time is stored and the user moves on to
 * ComplexActivity in a complex run, or to the result screen otherwise. onStop drops all pending
 * steps and onRestart returns to the hint screen.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;
import com.dalbenex.eyecareplus.utils.Constants;

public class ClosingTightTrainingActivity extends Activity {
	private ImageView img;
	private RelativeLayout closingTightMainLayout;
	private long ANIMATION_TIMEOUT = 40000;
	private long VIBRATION_TIME = 20;
	/**
	 * The image changes every 3 s, so one closed-then-opened cycle takes 6 s.
	 */
	private long HANDLER_TIMEOUT = 3000;
	private Handler handler;
	private Handler finishHandler;
	private Runnable finishRunnable;
	private Runnable timerRunnable;
	private Handler timerHandler;
	private int time=0;
	/**
	 * With 40 the timer ticks 41 times, showing 0/40 through 40/40, and then stops reposting.
	 */
	private int maxTime=40; //in sec 
	Vibrator v;
	SharedPreferences pref;
	private SharedPreferences prefs;
	private Editor editor;
	Boolean isComplex;
	int complexTrainingCount;
	int trainingDuration;
	/**
	 * An even counter shows the closed eye, an odd one the opened eye.
	 */
	private int counter=0;
	ProgressButton progressButton;
	int testType;
	final Handler handlerprogressbutton = new Handler();

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();	
		isComplex = getIntent().getBooleanExtra("com.dalbenex.eyecareplus_IS_COMPLEX", false);
		complexTrainingCount = getIntent().getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1);
		// The read duration does not set the timing; ANIMATION_TIMEOUT does. testType falls back
		// to TIBETAN_TRAINING when the intent carries none.
		trainingDuration = getIntent().getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 40 * 1000); //40 sec
		testType = getIntent().getIntExtra("testType",Constants.TIBETAN_TRAINING);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_closing_tight_training);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



		v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		img = (ImageView)findViewById(R.id.eyeImageTight);
		closingTightMainLayout = (RelativeLayout) findViewById(R.id.closing_tight_layout);

		progressButton = (ProgressButton) findViewById(R.id.progressButtonLR);

		timerHandler = new Handler();

		timerRunnable=new Runnable() {

			@Override
			public void run() {
				if(time<=maxTime){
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

		closingTightMainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressButton.setVisibility(View.VISIBLE);
				handlerprogressbutton.removeCallbacks(runprogressButton);
				handlerprogressbutton.postDelayed(runprogressButton, 5000);
			}
		});

		timerHandler.postDelayed(timerRunnable, 0);
		// The progress button shows for the first 5 s and then hides until a tap.
		handlerprogressbutton.postDelayed(runprogressButton, 5000);

		handler = new Handler();
		// The first toggle comes at 3 s; until then the image is the one the layout gives.
		handler.postDelayed(mRunnable, HANDLER_TIMEOUT);

		finishHandler = new Handler();
		finishRunnable = new Runnable() {

			@Override
			public void run() {
				// The 40000 ms is credited when the session is done.
				long totalTime = pref.getLong("closingTightTrainingTime", 0);

				// A stored 80000 becomes 120000. lastTrainingTime is written only while it is
				// still 0.
				editor.putLong("closingTightTrainingTime", totalTime + 40000);
				if (pref.getLong("lastTrainingTime", 0) == 0L){
					editor.putLong("lastTrainingTime", System.currentTimeMillis());
				}
				editor.commit();

				if (isComplex) {	
					complexTrainingCount += 1;
					// The next step of the complex sequence is handed the incremented count and a
					// 10 s duration.
					trainingDuration = 10*1000;	
					Intent intent = new Intent(ClosingTightTrainingActivity.this, ComplexActivity.class);
					System.out.println("After getting" + complexTrainingCount);
					intent.putExtra("testType", testType);
					intent.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", complexTrainingCount);
					intent.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);
					startActivity(intent);
					finish();
				}
				else{  
					Intent intent = new Intent(ClosingTightTrainingActivity.this, ResultActivity.class);
					// A count of 5 reports the result as COMPLEXONE; any other count reports the
					// incoming testType.
					if(complexTrainingCount == 5){
						intent.putExtra("resultFor", Constants.COMPLEXONE);
					}
					else{
						intent.putExtra("resultFor", testType);
					}
					startActivity(intent);
					finish();
				}	
			}
		};
		// At the end the toggling stops, so the images set below are not overwritten. It buzzes
		// 1.5 s later and again 0.2 s after that, showing the opened eye, and leaves 1 s on. The
		// steps are posted, not waited for, so the UI thread stays free to draw them.
		finishHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.removeCallbacksAndMessages(null);
			}
		}, ANIMATION_TIMEOUT);
		finishHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				v.vibrate(VIBRATION_TIME);
			}
		}, ANIMATION_TIMEOUT + 1500);
		finishHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				v.vibrate(VIBRATION_TIME);
				img.setBackgroundResource(R.drawable.eye_opened);
			}
		}, ANIMATION_TIMEOUT + 1700);
		// With the 40000 ms timeout this finish runs 42.7 s after onCreate.
		finishHandler.postDelayed(finishRunnable, ANIMATION_TIMEOUT + 2700);
		// A single buzz marks the start of the session.
		v.vibrate(VIBRATION_TIME);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.circle_focus_training, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	// Alternates between closed and opened eye images
	private Runnable mRunnable = new Runnable()
	{      
		@Override
		public void run() {      
			// Runs come at 3, 6, up to 39 s, and the k-th run has counter k-1. So the 13th run at
			// 39 s (counter 12) shows the closed eye, and the opened image then comes only from
			// the closing step at 41.7 s.
			if(counter%2==0){
				img.setBackgroundResource(R.drawable.eye_closed);
			}else {
				img.setBackgroundResource(R.drawable.eye_opened);
			}

			counter++;

			// Every toggle buzzes, whether it shows the closed or the opened eye.
			v.vibrate(VIBRATION_TIME);

			handler.postDelayed(mRunnable, HANDLER_TIMEOUT);

		}
	};

	private void pauseTimer(){
		if (timerHandler != null && timerRunnable != null)
			timerHandler.removeCallbacks(timerRunnable);
	}

	// Only a stop drops the steps; a mere pause (a dialog over it) lets the session run on.
	@Override
	public void onStop(){
		super.onStop();	
		if (handler != null && mRunnable != null)
			handler.removeCallbacks(mRunnable);
		// Clearing every message on finishHandler also drops the closing buzzes and
		// finishRunnable, so a stopped session stores no time.
		if (finishHandler != null && finishRunnable != null)
			finishHandler.removeCallbacksAndMessages(null);
		pauseTimer();
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		// Opens the hint screen with this exercise's type and closes this one, so the session
		// starts over instead of resuming.
		Intent intent = new Intent(this, HintActivity.class);
		intent.putExtra("testType", Constants.CLOSING_TIGHT_TRAINING);
		startActivity(intent);
		finish();
	}
}
