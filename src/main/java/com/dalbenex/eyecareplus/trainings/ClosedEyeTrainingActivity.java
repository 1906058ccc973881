/*
 * Runs a timed closed-eye exercise that prompts the user to look left, right, up and down in turn.
 * Each direction shows an eye image, buzzes and, unless muted, plays a spoken cue. onCreate reads
 * the intent extras and preferences, loads the cues, and posts every step on main-thread handlers:
 * a one-second progress timer, the direction cycle, and an end sequence at 60 s that stops the
 * cycle, buzzes twice, stores the credited time and moves on. The next screen is ComplexActivity
 * in a complex run and the result screen otherwise. onStop drops all pending steps and onRestart
 * returns to the hint screen, so an interrupted session stores nothing.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.SoundPool;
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

import java.util.Locale;

public class ClosedEyeTrainingActivity extends Activity {
	private ImageView img;
	private RelativeLayout closedEyeMainLayout ;
	/**
	 * All three delays are in milliseconds; ANIMATION_TIMEOUT is also the base for the closing
	 * buzzes and the finish step.
	 */
	private long ANIMATION_TIMEOUT = 60000;
	private long VIBRATION_TIME = 20;
	private long HANDLER_TIMEOUT = 1000;
	private Handler handler;
	private Handler finishHandler;
	private Runnable finishRunnable;
	private SoundPool soundPool ;
	private AudioManager audioManager;
	private SharedPreferences prefs;
	private boolean IS_MUTE;
	private Runnable timerRunnable;
	private Handler timerHandler;
	/**
	 * The timer runs while time <= maxTime, so with 60 it ticks 61 times, showing 0/60 through
	 * 60/60, and then stops reposting.
	 */
	private int time=0;
	private int maxTime=60; //in sec
	/**
	 * 0 only before the first cycle run, then 1 to 4 for left, right, top and bottom.
	 */
	private int directionStep=0;
	/**
	 * Hold IDs returned by soundPool.load; -1 means no sound, which playSound skips.
	 */
	private int soundLEFT = -1;
	private int soundRIGHT = -1;
	private int soundTOP = -1;
	private int soundBOTTOM = -1;
	SharedPreferences pref;

	final Handler handlerprogressbutton = new Handler();
	private Editor editor;
	Boolean isComplex;
	int complexTrainingCount;
	int trainingDuration;
	ProgressButton progressButton; 
	int testType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_closed_eye_training);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		img = (ImageView)findViewById(R.id.eyeImageClosedEye);
		closedEyeMainLayout = (RelativeLayout) findViewById(R.id.closed_eye_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();		
		// The complex flag and count only matter at the finish step, and testType, defaulting to
		// TIBETAN_TRAINING, is only forwarded in a complex run. The read duration does not set the
		// timing; ANIMATION_TIMEOUT does.
		isComplex = getIntent().getBooleanExtra("com.dalbenex.eyecareplus_IS_COMPLEX", false);
		complexTrainingCount = getIntent().getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1);
		trainingDuration = getIntent().getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 60 * 1000); //60 sec
		testType = getIntent().getIntExtra("testType",Constants.TIBETAN_TRAINING);		
		// Read once here, so a mute change during the session applies only from the next start.
		IS_MUTE = prefs.getBoolean("mute", false);

		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// Up to 10 sounds at once, on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		// The Russian locale gets the Russian cue recordings; every other language gets the
		// default set.
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")){
			soundTOP = soundPool.load(this, R.raw.sound_top_ru, 1);
			soundBOTTOM = soundPool.load(this, R.raw.sound_bottom_ru, 1);
			soundLEFT = soundPool.load(this, R.raw.sound_left_ru, 1);
			soundRIGHT = soundPool.load(this, R.raw.sound_right_ru, 1);						
		}
		else{
			soundTOP = soundPool.load(this, R.raw.sound_top, 1);
			soundBOTTOM = soundPool.load(this, R.raw.sound_bottom, 1);
			soundLEFT = soundPool.load(this, R.raw.sound_left, 1);
			soundRIGHT = soundPool.load(this, R.raw.sound_right, 1);			
		}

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

		closedEyeMainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressButton.setVisibility(View.VISIBLE);
				// Each tap moves the hide to 5 s later, dropping the hide of an older tap.
				handlerprogressbutton.removeCallbacks(runprogressButton);
				handlerprogressbutton.postDelayed(runprogressButton, 5000);
			}
		});



		timerHandler.postDelayed(timerRunnable, 0);
		// The progress button shows for the first 5 s and then hides until a tap.
		handlerprogressbutton.postDelayed(runprogressButton, 5000);
		
		handler = new Handler();
		// directionStep starts at 0, which matches no case. The first run only moves it to 1, so
		// the first image and sound come at 2 s.
		handler.postDelayed(mRunnable, HANDLER_TIMEOUT);

		finishHandler = new Handler();
		finishRunnable = new Runnable() {

			@Override
			public void run() {
				// Adds a fixed 60000 ms to the stored total, so 120000 becomes 180000.
				// lastTrainingTime is written only while it is still 0, so the time of the first
				// recorded session stays.
				long totalTime = pref.getLong("closedEyeTrainingTime", 0);

				editor.putLong("closedEyeTrainingTime", totalTime + 60000);
				if (pref.getLong("lastTrainingTime", 0) == 0L){
					editor.putLong("lastTrainingTime", System.currentTimeMillis());
				}

				// commit writes synchronously, before the next screen is started.
				editor.commit();

				if (isComplex) {	

					// Counts this exercise as done and hands ComplexActivity the new count and a
					// 60 s duration for its next step.
					complexTrainingCount += 1;
					trainingDuration = 60*1000;
					Intent intent = new Intent(ClosedEyeTrainingActivity.this, ComplexActivity.class);				
					intent.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", complexTrainingCount);
					intent.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);
					intent.putExtra("testType", testType);
					startActivity(intent);	        			        		
					finish();
				}
				else{
					Intent intent = new Intent(ClosedEyeTrainingActivity.this, ResultActivity.class);
					intent.putExtra("resultFor", Constants.CLOSED_EYE_MOVE_TRAINING);
					startActivity(intent);
					finish();
				}			
			}
		};
		// At the end the direction cycle stops, so the image stays still during the closing
		// buzzes. It buzzes 1.5 s later and again 0.2 s after that, and leaves 1 s on, about 2.7 s
		// in all. The steps are posted, not waited for, so the UI thread stays free meanwhile.
		final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		finishHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.removeCallbacksAndMessages(null);
			}
		}, ANIMATION_TIMEOUT);
		Runnable buzz = new Runnable() {

			@Override
			public void run() {
				v.vibrate(VIBRATION_TIME);
			}
		};
		finishHandler.postDelayed(buzz, ANIMATION_TIMEOUT + 1500);
		finishHandler.postDelayed(buzz, ANIMATION_TIMEOUT + 1700);
		// With the 60000 ms timeout this finish runs 62.7 s after onCreate.
		finishHandler.postDelayed(finishRunnable, ANIMATION_TIMEOUT + 2700);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.circle_focus_training, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	// Cycles the eye direction left, right, top, bottom, with a sound for each step
	private Runnable mRunnable = new Runnable()
	{      
		@Override
		public void run() {      
			// Trace: the run at 2 s shows left (step 1), 3 s right, 4 s top, 5 s bottom. The step
			// then wraps to 1, so left comes again at 6 s, a 4 s cycle.
			switch (directionStep){
			case 1: img.setBackgroundResource(R.drawable.eye_left); playSound(soundLEFT); break;
			case 2: img.setBackgroundResource(R.drawable.eye_right); playSound(soundRIGHT); break;
			case 3: img.setBackgroundResource(R.drawable.eye_top); playSound(soundTOP); break;
			case 4: img.setBackgroundResource(R.drawable.eye_bottom); playSound(soundBOTTOM); break;
			}

			if(directionStep < 4)
				directionStep++;
			else
				directionStep = 1;

			// Reposts itself every second until onStop or the closing steps remove it.
			handler.postDelayed(mRunnable, HANDLER_TIMEOUT);
		}
	};

	private void pauseTimer(){
		if (timerHandler != null && timerRunnable != null)
			timerHandler.removeCallbacks(timerRunnable);
	}

	@Override
	public void onStop(){
		super.onStop();		
		// The timers do not resume after a stop. onRestart starts the training over instead. A
		// mere pause (a dialog over it) lets the session run on.
		if (handler != null && mRunnable != null)
			handler.removeCallbacks(mRunnable);
		// Clearing every message on finishHandler also drops the closing buzzes and
		// finishRunnable, so a stopped session credits no time.
		if (finishHandler != null && finishRunnable != null)
			finishHandler.removeCallbacksAndMessages(null);
		pauseTimer();
	}

	private void playSound(final int id){
		// Every step buzzes even when muted; only the sound depends on IS_MUTE.
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		v.vibrate(VIBRATION_TIME);
		
		if (!IS_MUTE && id != -1){
			// Each cue starts on its own new thread. An exception is printed and that cue is
			// skipped.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The music stream's current volume value is passed as both the left and
						// the right volume.
						float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						if (id != -1)
							soundPool.play(id, volume, volume, 1, 0, 1f);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Frees the loaded cue sounds.
		soundPool.release();
	}

	@Override
	public void onRestart(){
		super.onRestart();
		// Opens the hint screen for this exercise and closes this one, so the session begins again
		// from the hint.
		Intent intent = new Intent(this, HintActivity.class);
		intent.putExtra("testType", Constants.CLOSED_EYE_MOVE_TRAINING);
		startActivity(intent);
		finish();
	}

}
