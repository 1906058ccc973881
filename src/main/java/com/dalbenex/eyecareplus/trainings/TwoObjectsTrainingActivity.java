/*
 * Runs a one-minute two-object eye exercise in which two black circles, drawn into one bitmap,
 * slide in opposite directions while a progress button counts the seconds. A Timer task fires
 * after 60 s, adds a minute to the stored training total, and then moves on to either the next
 * step of a complex session or the result screen. Leaving the screen cancels that task, and coming
 * back goes to the hint screen instead of resuming.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;
import com.dalbenex.eyecareplus.utils.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class TwoObjectsTrainingActivity extends Activity implements Animation.AnimationListener {
	private Handler timerHandler;
	private Runnable timerRunnable;
	private ProgressButton progressButton;
	/**
	 * Seconds shown on the progress button; with maxTime 60 it matches the 60 s Timer, so the
	 * button reads full as the session ends.
	 */
	private int time=0; 
	private int maxTime=60;
	final Handler handlerprogressbutton = new Handler();
	private TranslateAnimation LeftRight;
	private ImageView moveLeft;
	private ImageView moveRight;
	private RelativeLayout twoObjectMainLayout;
	Timer timer;
	private float travelDistance;
	SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Read from the launching intent; when true this run is one step of a chained complex
	 * training, and the count and duration extras are passed on to the next step.
	 */
	Boolean isComplex;	
	int complexTrainingCount;	
	int trainingDuration;	
	int testType;
	int scale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();	
		
		/* Check for complex training activity intent extras*/
		isComplex = getIntent().getBooleanExtra("com.dalbenex.eyecareplus_IS_COMPLEX", false);
		// Defaults apply when launched alone: count 1 and 82000 ms. The duration read here does
		// not set this screen's length, which is fixed at 60 s by the Timer below.
		complexTrainingCount = getIntent().getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1);
		trainingDuration = getIntent().getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 82000);
		testType = getIntent().getIntExtra("testType", Constants.TIBETAN_TRAINING);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_training_two_object);	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		moveRight = (ImageView)findViewById(R.id.moveRight);
		moveLeft = (ImageView)findViewById(R.id.moveLeft);
		twoObjectMainLayout = (RelativeLayout)findViewById(R.id.moveanimation);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);       
		// Integer division happens before widening to float: a 1080 px wide display gives 180 px,
		// and a 1000 px one gives 166 px.
		travelDistance = (displaymetrics.widthPixels / 6);
		// This local shadows the LeftRight field. The two animations mirror each other, 8 s out
		// and 8 s back, so the circles move in opposite directions and return, repeating without
		// end.
		TranslateAnimation LeftRight = new TranslateAnimation(0,travelDistance,0,0);
		LeftRight.setDuration(8000);
		LeftRight.setRepeatCount(Animation.INFINITE);
		LeftRight.setRepeatMode(Animation.REVERSE);
		TranslateAnimation RightLeft = new TranslateAnimation(0,-travelDistance,0,0);
		RightLeft.setDuration(8000);
		RightLeft.setRepeatCount(Animation.INFINITE);
		RightLeft.setRepeatMode(Animation.REVERSE);
		moveRight.startAnimation(LeftRight);
		moveLeft.startAnimation(RightLeft);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, not the UI thread. It adds a full minute
				// to the stored total and records lastTrainingTime only while that value is still
				// 0.
				long time = pref.getLong("twoObjectsTrainingTime", 0);
				editor.putLong("twoObjectsTrainingTime", time + 60000);
				if(pref.getLong("lastTrainingTime", 0)==0){
					editor.putLong("lastTrainingTime", System.currentTimeMillis());
				}
				editor.commit();
				if(isComplex){	
					// The next step receives the incremented count and a fixed 10000 ms duration,
					// whatever duration came in.
					complexTrainingCount++;
					trainingDuration = 10000;
				
					Intent i = new Intent(TwoObjectsTrainingActivity.this, ComplexActivity.class);					
					i.putExtra("testType", testType);
					i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", complexTrainingCount);	
					i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);	
					startActivity(i);
					finish();
				}else{
					Intent i = new Intent(TwoObjectsTrainingActivity.this,ResultActivity.class);
					i.putExtra("resultFor", Constants.TWO_OBJECTS);
					startActivity(i);
					finish();
				}
			}
		}, 60000);
		progressButton=(ProgressButton)findViewById(R.id.progressButtonLR);
		timerHandler = new Handler();
		timerRunnable = new Runnable() {	
			@Override
			public void run() {
				// Reposts itself every second while time is at most 60, so the button shows 0/60
				// at start and 60/60 after 60 s; it then stops with time at 61.
				if (time <= maxTime){
					timerHandler.postDelayed(this, 1000);
					progressButton.setProgressAndMax(time, maxTime);
					time++;
				}   			
			}
		}; 
		Runnable runprogressButton = new Runnable() {
			@Override
			public void run() {
				progressButton.setVisibility(View.INVISIBLE);					
			}
		};
		// A tap shows the progress button again, and it hides 5 s after that tap. Every tap drops
		// the pending hide and posts another.
		twoObjectMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				progressButton.setVisibility(View.VISIBLE);
				handlerprogressbutton.removeCallbacks(runprogressButton);
				handlerprogressbutton.postDelayed(runprogressButton, (5000L));	
			}
		});	
		// Starts the count at once and schedules the first hide, so without a tap the button is
		// visible only for the first 5 s.
		timerHandler.postDelayed(timerRunnable, 0); 
		handlerprogressbutton.postDelayed(runprogressButton, (5000L));		
		// A 150 by 150 bitmap holding a filled circle of radius 60 centred at (70, 70); the same
		// bitmap serves both views.
		Bitmap bitMap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);      
		Canvas canvas = new Canvas(bitMap);      

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(70, 70, 60, paint);
		moveLeft.setImageBitmap(bitMap);
		moveRight.setImageBitmap(bitMap);
		runThread();
	}
	/**
	 * runOnUiThread calls the Thread object's run() directly on the UI thread rather than starting
	 * a thread, so the 300 ms sleep blocks the UI thread. It fills the LeftRight field with an
	 * animation like the one in onCreate, but this method does not start it.
	 */
	private void runThread() {
		runOnUiThread(new Thread(new Runnable() {
			public void run() {
				LeftRight = new TranslateAnimation(0, travelDistance,0,0);
				LeftRight.setDuration(8000);
				LeftRight.setRepeatCount(Animation.INFINITE);
				LeftRight.setRepeatMode(Animation.REVERSE);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}));
	}
	@Override
	public void onAnimationEnd(Animation arg0) {}
	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
	@Override
	public void onAnimationStart(Animation arg0) {
	}
	private void pauseTimer(){
		if(timerHandler!=null && timerRunnable!=null){
			timerHandler.removeCallbacks(timerRunnable);
		}
	}
	private void resumeTimer(){
		if(timerHandler!=null && timerRunnable!=null){
			timerHandler.postDelayed(timerRunnable, 0);
		}
	}
	// A mere pause (a dialog over it) lets the session run on.
	@Override
	public void onStop() {
		super.onStop();
		try{
			// Cancelling drops the pending 60 s completion, so a stopped session is never
			// credited. A cancelled Timer accepts no new tasks.
			timer.cancel();
		}catch(Exception e){
			e.printStackTrace();
		}
		pauseTimer();
	}
	@Override
	public void onRestart(){
		super.onRestart();
		// onRestart only follows onStop, where the Timer was cancelled. So rather than resuming,
		// the session restarts through the hint screen with TWO_OBJECTS, and this instance
		// finishes.
		Intent i = new Intent(TwoObjectsTrainingActivity.this,HintActivity.class);
		i.putExtra("testType", Constants.TWO_OBJECTS);
		startActivity(i);
		finish();
	}
}
