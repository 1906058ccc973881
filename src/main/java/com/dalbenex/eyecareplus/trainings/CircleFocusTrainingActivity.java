/*
 * Runs a timed circle-focus exercise: a rotate-and-zoom animation loops on an image while a
 * per-second counter fills the progress button. A one-shot step ends the session after
 * trainingDuration milliseconds. That step adds the duration to a stored running total, records a
 * first training time if none exists, and moves on to either the next complex step or the result
 * screen. Taps show the progress button for 5 seconds. Stopping cancels the pending finish and the
 * counter, and a restart sends the user back to the hint screen.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;
import com.dalbenex.eyecareplus.utils.Constants;

public class CircleFocusTrainingActivity extends Activity {
 
	private RelativeLayout circleFocusMainLayout;
	private Handler handler;
	SharedPreferences pref;
	private  SharedPreferences.Editor editor;
	ProgressButton progressButton;
	Boolean isComplex;
	private SharedPreferences prefs;
	private Handler timerHandler;
	private Runnable timerRunnable;
	private int time=0;
	/**
	 * Overwritten in onCreate with trainingDuration in whole seconds: 60000 gives 60, and a
	 * complex step's 10000 gives 10.
	 */
	private int maxTime=60;
	 /**
	  * Set from Intent extras in onCreate. trainingDuration is in milliseconds, defaults to 60000
	  * and also sets the finish delay.
	  */
	 int testType,complexTrainingCount,trainingDuration;
	/**
	 * Used only for the button's auto-hide, so removeCallbacks on it cancels nothing else.
	 */
	final Handler handlerprogressbutton = new Handler();
	private Runnable mRunnable;

    private long ANIMATION_TIMEOUT = 60000;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		this.editor = pref.edit();
		// A window feature has to be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isComplex=getIntent().getBooleanExtra("com.dalbenex.eyecareplus_IS_COMPLEX",false);
		System.out.println(isComplex+"circkllle");
		complexTrainingCount=getIntent().getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY",1);
		trainingDuration=getIntent().getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 60000);
		testType=getIntent().getIntExtra("testType", Constants.CIRCLE_FOCUS_TRAINING);
		System.out.println(testType);
		maxTime=trainingDuration/1000; 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_circle_focus_training);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// pref and prefs both come from the default preferences. The editor is replaced here with
		// one from prefs, and the finish step reads through pref but writes through this editor.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.editor = prefs.edit();
		 progressButton=(ProgressButton) findViewById(R.id.progressButtonLR);
		circleFocusMainLayout=(RelativeLayout) findViewById(R.id.circle_focus_layout);
		timerHandler = new Handler();
		timerRunnable = new Runnable() {
			@Override
			public void run() {

				// Counts 0 through maxTime inclusive: for 60 that is 61 updates a second apart,
				// after which the loop stops posting itself.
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

		circleFocusMainLayout.setOnClickListener(new View.OnClickListener(){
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
		final ImageView img = (ImageView) findViewById(R.id.rotateImage);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_and_zoom_animation);
		// Passing false lets the loaded animation keep its own interpolator instead of a shared
		// one.
		final AnimationSet s = new AnimationSet(false);
		// restart the animation set each time it ends so it loops
		s.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Restarting from the end callback reapplies the 1000 ms start offset, so each
				// loop begins with a one-second pause.
				img.startAnimation(s);	
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationStart(Animation arg0) {} });

		s.addAnimation(anim);
		s.setStartOffset(1000);
		img.startAnimation(s);  

		handler=new Handler();
		handlerprogressbutton.postDelayed(runprogressButton, 5000);// 5sec
		
		  // Runs once, trainingDuration milliseconds after onCreate, unless onStop removes it
		  // first.
		  mRunnable=new Runnable() 
		{  
			@Override
			public void run() {  
				// Adds the finished session's trainingDuration to the stored total.
				long time=pref.getLong("circleTrainingTime",0)+trainingDuration;
				editor.putLong("circleTrainingTime",time);
				// Stores lastTrainingTime only when none is stored yet (0), keeping any earlier
				// value.
				if(pref.getLong("lastTrainingTime",0)==0)
				{editor.putLong("lastTrainingTime",System.currentTimeMillis());}
				editor.commit();
				// In a complex session the count rises by one and the next step is given 10000 ms,
				// with testType passed on unchanged.
				if(isComplex)
				{
					complexTrainingCount++;
					trainingDuration=10000;
					Intent i = new Intent(CircleFocusTrainingActivity.this, ComplexActivity.class);
					i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", complexTrainingCount);
					i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);
					i.putExtra("testType", testType);
					startActivity(i);
					finish();
				}
				else
				{Intent i = new Intent(CircleFocusTrainingActivity.this, ResultActivity.class);
				// Outside a complex session the result screen always reports this circle-focus
				// exercise, whatever the count.
				i.putExtra("resultFor", Constants.CIRCLE_FOCUS_TRAINING);
				startActivity(i);
				finish();}
			}
		};  
		handler.postDelayed(mRunnable, trainingDuration);   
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
	 * Removes the finish and timer callbacks so nothing navigates while stopped; the animation
	 * listener keeps looping. A mere pause (a dialog over it) lets the session run on.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if(handler!=null && mRunnable!=null){
			handler.removeCallbacks(mRunnable);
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
		i.putExtra("testType", Constants.CIRCLE_FOCUS_TRAINING);
		startActivity(i);
		finish();
	}
}
