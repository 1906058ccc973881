/*
 * Runs a timed palming exercise screen, with settings read from the launching intent. Handlers on
 * the main thread drive three loops until a delayed end runnable fires: a fade-in/fade-out cycle
 * on the hint image, a 6-second swap of image and voice prompt, and a once-per-second progress
 * update. The end runnable adds the session length to a stored total, records a first timestamp if
 * none exists, and forwards either to the complex sequence or to a result screen. Stopping clears
 * the handlers, and restarting sends the user back to the hint screen instead of resuming.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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

import java.util.Locale;

public class PalmingTrainingActivity extends Activity {

	private ImageView image;
	private Handler imageHandler;

	private Animation anim_fadein, anim_fadeout;
	private long ANIMATION_TIMEOUT = 60000;

	private SharedPreferences prefs;
	private Editor editor;
	private Handler handler;
	private Runnable mRunnable;
	private int trainingDuration;
	
	private RelativeLayout palmingMainLayout;
	private Handler timerHandler;
	private Runnable timerRunnable;
	private ProgressButton progressButton;
	/**
	 * Elapsed seconds shown on the progress button; maxTime is fixed at 60 in this class.
	 */
	private int time = 0;
	private int maxTime = 60;
	
	/**
	 * Its parity picks the hint in imageRunnable: even shows hint3 with sound2, odd shows hint1
	 * with sound1.
	 */
	private int counter = 0;
	
	private Boolean isComplex;
	private int complexTrainingCount;
	private int testType;

	private SoundPool soundPool;
	private AudioManager audioManager;
	private boolean IS_MUTE;
	
	/**
	 * Stays -1 until load() returns a sample id, and playSound ignores -1.
	 */
	private int sound1 = -1,sound2 = -1;

	final Handler handlerprogressbutton = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Defaults for a standalone launch: not complex, count 1, 60000 ms, type PALMING_TRAINING.
		isComplex = getIntent().getBooleanExtra(
				"com.dalbenex.eyecareplus_IS_COMPLEX", false);
		complexTrainingCount = getIntent().getIntExtra(
				"com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1);
		trainingDuration = getIntent().getIntExtra(
				"com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 60000);
		testType = getIntent().getIntExtra("testType", Constants.PALMING_TRAINING);
		System.out.println(testType);
		
		anim_fadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_fadein_palming);

        anim_fadein.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The two listeners start each animation when the other ends, so the image keeps
                // fading in and out; imageRunnable restarts anim_fadein every 6 s.
                image.startAnimation(anim_fadeout);
            }
        });

        anim_fadeout = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_fadeout_palming);

        anim_fadeout.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.startAnimation(anim_fadein);
            }
        });
		
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_palming_training);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		
		// The mute setting is read once, so changing it later does not affect this session.
		IS_MUTE = prefs.getBoolean("mute", false);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// The first prompt plays once its sample has loaded; play before that is silent.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// Only sound1 plays on load; sound2 is first heard when imageRunnable runs at 6 s.
				if (sampleId == sound1)
					playSound(sound1);
			}
		});
		
		// A Russian locale selects the _ru recordings, and any other language uses the default
		// ones.
		if( Locale.getDefault().getLanguage().equalsIgnoreCase("ru") ){
			sound1 = soundPool.load(this, R.raw.rub_your_hands_ru, 1);
			sound2 = soundPool.load(this, R.raw.cover_your_eyelids_ru, 1);
		}else{
			sound1 = soundPool.load(this, R.raw.rub_your_hands, 1);
			sound2 = soundPool.load(this, R.raw.cover_your_eyelids, 1);
		}
		
		progressButton = (ProgressButton) findViewById(R.id.progressButtonLR);
		image = (ImageView) findViewById(R.id.palmingImage);
		palmingMainLayout = (RelativeLayout) findViewById(R.id.palming_layout);

		imageHandler = new Handler();
		// The first image swap comes 6 s after start, while sound1 is played as soon as it has
		// loaded.
		imageHandler.postDelayed(imageRunnable, 6000);

		
		timerHandler = new Handler();
		timerRunnable = new Runnable() {
			@Override
			public void run() {
				// Starting from 0, it reposts every second while time <= 60, so the button shows 0
				// through 60 over 61 updates and then stops.
				if (time <= maxTime) {
					timerHandler.postDelayed(this, 1000);
					progressButton.setProgressAndMax(time, maxTime);
					time++;
				}
			}
		};


		// Hides the button; the first hide is posted 5 s after start.
		final Runnable runprogressButton = new Runnable() {
			

			@Override
			public void run() {
				progressButton.setVisibility(View.INVISIBLE);
			}
		};

		// Tapping the screen shows the progress button again for a few seconds
		palmingMainLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progressButton.setVisibility(View.VISIBLE);
				// Removing before reposting restarts the 5-second countdown, so repeated taps
				// extend visibility instead of queuing early hides.
				handlerprogressbutton.removeCallbacks(runprogressButton);
				handlerprogressbutton.postDelayed(runprogressButton, 5000);
			}
		});

		timerHandler.postDelayed(timerRunnable, 0);
		handlerprogressbutton.postDelayed(runprogressButton, 5000);
		
		handler = new Handler();
		mRunnable = new Runnable() {

			@Override
			public void run() {
				// This local time shadows the field and holds the stored total in ms; for example,
				// 120000 plus a 60000 session stores 180000.
				long time = prefs.getLong("palmingTrainingTime", 0);
				editor.putLong("palmingTrainingTime", trainingDuration + time);
				// Written only while unset, so it keeps the time of the earliest completion.
				if (prefs.getLong("lastTrainingTime", 0) == 0) {
					editor.putLong("lastTrainingTime", System.currentTimeMillis());					
				}
				// commit writes synchronously, so the totals are saved before the next activity
				// starts.
				editor.commit();
				
				// In a complex run, the count goes up by one and the next duration of 60000 ms
				// goes back to ComplexActivity together with testType.
				if (isComplex) {
					complexTrainingCount++;
					trainingDuration = 60000;
					Intent i = new Intent(PalmingTrainingActivity.this, ComplexActivity.class);
					System.out.println("After getting" + complexTrainingCount);
					i.putExtra("testType", testType);
					i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", complexTrainingCount);
					i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);
					startActivity(i);
					finish();		
				}
				else {	
					Intent i = new Intent(PalmingTrainingActivity.this, ResultActivity.class);
					// Outside a complex run, counts 4, 5, 7 and 10 select fixed result keys; a
					// standalone launch has count 1 and reports testType.
					if(complexTrainingCount == 4)
						i.putExtra("resultFor",Constants.COMPLEXONE);
					else if(complexTrainingCount == 5)
						i.putExtra("resultFor",Constants.COMPLEXTWO);
					else if(complexTrainingCount == 7)
						i.putExtra("resultFor",21);
					else if(complexTrainingCount == 10)
						i.putExtra("resultFor",22);
					else
					i.putExtra("resultFor", testType);
					startActivity(i);
					finish();
				}
			}
		};
		
		// The session ends after trainingDuration milliseconds unless onStop removes this
		// callback first.
		handler.postDelayed(mRunnable, trainingDuration);
	}

	// Alternates the two hint images and their voice prompts every 6 seconds
	private Runnable imageRunnable = new Runnable() {

		@Override
		public void run() {
				// Timeline: at 6 s counter is 0 (hint3, sound2), at 12 s it is 1 (hint1, sound1),
				// and so on, reposting itself every 6 s.
				if(counter%2 == 0)
				{
					image.setBackgroundResource(R.drawable.hint3);
					image.startAnimation(anim_fadein);
					playSound(sound2);
				}
				else
				{
					image.setBackgroundResource(R.drawable.hint1);
					image.startAnimation(anim_fadein);
					playSound(sound1);
				}
			imageHandler.postDelayed(imageRunnable, 6000);
			counter++;
		}
	};
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.circle_focus_training, menu);
		// The menu is inflated, but returning false keeps it from being shown.
		return false;
	}

	/**
	 * Clears every pending callback on the three handlers, so the end-of-session runnable cannot
	 * fire while stopped.
	 */
	private void pauseTimer() {
		// handlerprogressbutton is not cleared here, so a pending hide can still run.
		timerHandler.removeCallbacksAndMessages(null);
		imageHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
	}

	// A mere pause (a dialog over it) lets the session run on.
	@Override
	public void onStop() {
		super.onStop();
		pauseTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded samples, so no prompt may play after this point.
		soundPool.release();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Rather than resuming the cleared loops, this replaces the session with the hint screen
		// for PALMING_TRAINING, whatever testType was.
		Intent i = new Intent(this, HintActivity.class);
		i.putExtra("testType", Constants.PALMING_TRAINING);
		startActivity(i);
		finish();
	}
	/**
	 * Plays on a new thread, skipping muted or unloaded ids, with priority 1, no loop and rate
	 * 1.0.
	 */
	private void playSound(final int id) {
		if (!IS_MUTE && id != -1) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The stream's current volume index is passed unchanged as both left and
						// right volume.
						float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						if (id != -1)
							soundPool.play(id, volume, volume, 1, 0, 1.0f);	
					}
					catch (Exception e) {
						// Failures are only printed, so a failed prompt is silent and the session
						// goes on.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
