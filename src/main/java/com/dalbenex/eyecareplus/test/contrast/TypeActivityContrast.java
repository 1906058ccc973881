/*
 * Shows a full-screen chooser with five buttons, one per symbol set for the contrast test. A click
 * copies the matching question list in the shared DataHolderContrast singleton into its current
 * questions. It then sends an analytics event labelled with the choice, starts
 * TestActivityContrast and finishes this screen. The questions are set before the test starts, so
 * the test screen reads the set just chosen. A separate helper loads a help clip in the device
 * language into a new SoundPool and plays it from a background thread unless the stored mute
 * preference is on.
 */
package com.dalbenex.eyecareplus.test.contrast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.MainActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Locale;

/**
 * One onClick handles all five buttons, telling them apart by view id.
 */
public class TypeActivityContrast extends Activity implements OnClickListener {
	
	private Button typeLandolt;
	private Button typeNumber;
	private Button typeLetter;
	private Button typeLea;
	private Button typeEchart;
	private Typeface type;

	protected ViewFlipper vf;

	protected ImageView hintCut;

	protected ImageView hintImage1;

	protected ImageView hintImage2;

	protected ImageView hintImage3;

	private TextView hintTextTop;

	private Dialog dialog;
	

	EasyTracker easyTracker;

	TextView title1;
	private String language;

	private Handler mHandler;

	private int HINT_ANIMATION_ID = 0;

	private int HINT_ANIMATION_TIMEOUT = 3500;

	/**
	 * -1 means no clip has been loaded, and playback is skipped while it keeps that value.
	 */
	private int soundID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_type_contrast);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
		
		// The language code picks the help clip later, so "ru" selects the Russian recording.
		language = Locale.getDefault().getLanguage();

		title1 = (TextView) findViewById(R.id.title1);

		// Only the title gets the semibold font from the app assets.
		type = Typeface.createFromAsset(getAssets(),"opensans-semibold.ttf");
		if(type!=null) {
			title1.setTypeface(type);
		}

		typeLandolt = (Button) findViewById(R.id.typeLandolt);
		typeNumber = (Button) findViewById(R.id.typeNumber);
		typeLetter = (Button) findViewById(R.id.typeLetter);
		typeLea = (Button) findViewById(R.id.typeLea);
		typeEchart = (Button) findViewById(R.id.typeEchart);

		// Every button calls back into this activity's onClick.
		typeLandolt.setOnClickListener(this);
		typeEchart.setOnClickListener(this);
		typeNumber.setOnClickListener(this);
		typeLetter.setOnClickListener(this);
		typeLea.setOnClickListener(this);

		}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each case copies one list from the singleton into its current questions, so only the
		// most recent choice counts. An id matching no case leaves the questions unchanged but
		// still starts the test.
		switch (v.getId()) {
		case R.id.typeLandolt:
			DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getLandolts());
			
			// Category and action are the same in every case, and only the label names the symbol
			// type, so reports can count choices per type.
			easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
					.createEvent("test_choose",     // Event category (required)
							"type",  // Event action (required)
							"landolt",   // Event label
							null)            // Event value
							.build()
							);
			break;
		case R.id.typeNumber:
			DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getNumbers());
			
			
			easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
					.createEvent("test_choose",     // Event category (required)
							"type",  // Event action (required)
							"number",   // Event label
							null)            // Event value
							.build()
							);

			break;
		case R.id.typeEchart:
			DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getEcharts());
			
			easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
					.createEvent("test_choose",     // Event category (required)
							"type",  // Event action (required)
							"e-chart",   // Event label
							null)            // Event value
							.build()
							);


			break;
		case R.id.typeLetter:
			DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getLetters());
			
			easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
					.createEvent("test_choose",     // Event category (required)
							"type",  // Event action (required)
							"letter",   // Event label
							null)            // Event value
							.build()
							);

			break;
		case R.id.typeLea:
			DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getLeas());

			easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
					.createEvent("test_choose",     // Event category (required)
							"type",  // Event action (required)
							"lea",   // Event label
							null)            // Event value
							.build()
							);

			break;

		}

		try {
			// The test starts after the switch, so the singleton already holds the chosen set.
			// finish removes this chooser from the back stack, so Back from the test does not
			// return here.
			Intent startTestContrast = new Intent(this,TestActivityContrast.class);
			startActivity(startTestContrast);
			this.finish();
		}catch(Exception e) {
			e.getStackTrace();
		}
	}
	
	private void playSound() {
		// The mute flag is read fresh from preferences on each call and written back to
		// MainActivity's shared static. This needs MainActivity.prefs to be set up first.
		MainActivity.IS_MUTE = MainActivity.prefs.getBoolean("mute",false);
		boolean isMuted = MainActivity.IS_MUTE;
		try{
			if (!isMuted){
				final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				// Each call makes a new pool of up to 10 streams on the music stream.
				final SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
				// Any language other than "ru", including "hy", gets the default help clip.
				if(language.equalsIgnoreCase("hy")){
			        soundID = soundPool.load(this, R.raw.help, 1);
				}else if(language.equalsIgnoreCase("ru")){
					soundID = soundPool.load(this, R.raw.help_ru, 1);
				}else {
					soundID = soundPool.load(this, R.raw.help, 1);
				}
				// Give the sound pool time to load before playing
				new Thread(new Runnable() {
				    // Loading is asynchronous, so the worker waits 1000 ms before playing. It then
				    // plays once (loop 0) at rate 1f, using the current music-stream volume for
				    // both channels.
				    public void run() {
				    	try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
				    	float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				    	// Playback happens only once load has assigned an id.
				    	if(soundID != -1){
				    		soundPool.play(soundID, volume, volume, 1, 0, 1f);
				    	}
				    }
				  }).start();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

}
