/*
 * Lets the user choose a chart type before the visual-acuity test. Each type button copies
 * DataHolder's matching question list into its current questions, sends an analytics event
 * labelled with the type, then opens TestActivity and finishes. A helper plays a help audio clip
 * in the device language unless sound is muted.
 */
package com.dalbenex.eyecareplus.test.visualacuity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.MainActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Locale;

/**
 * The activity is the click listener for all five type buttons, so onClick picks the branch by
 * view id.
 */
public class TypeActivity extends FragmentActivity implements View.OnClickListener{

	private Button typeLandolt, typeNumber, typeLetter, typeLea, typeEcart;
	private Typeface type;
	TextView title1;
	TextView hintTextSkip,hintTextNext;
	Context context;
	protected ImageView hintCut, hintImage1, hintImage2, hintImage3;
	/**
	 * Device language code, for example "ru", that playSound uses to pick the help clip.
	 */
	private String language;
	EasyTracker easyTracker;
	/**
	 * -1 means no clip is loaded yet; the play thread checks this before playing.
	 */
	private int soundID = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_type_contrast);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		language = Locale.getDefault().getLanguage();
		title1 = (TextView) findViewById(R.id.title1);
		type = Typeface.createFromAsset(getAssets(), "opensans-semibold.ttf");
		// The loaded font is applied only to the title.
		if(type != null){
			title1.setTypeface(type);
		}
		
		typeLandolt = (Button) findViewById(R.id.typeLandolt);
		typeNumber = (Button) findViewById(R.id.typeNumber);
		typeLetter = (Button) findViewById(R.id.typeLetter);
		typeLea = (Button) findViewById(R.id.typeLea);
		typeEcart = (Button) findViewById(R.id.typeEchart);
		
		typeLandolt.setOnClickListener(this);
		typeNumber.setOnClickListener(this);
		typeLetter.setOnClickListener(this);
		typeLea.setOnClickListener(this);
		typeEcart.setOnClickListener(this);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		// Each case swaps DataHolder's current question list. TestActivity later reads one
		// question from that list by the stored question number.
		switch(v.getId()){

			case R.id.typeLandolt:
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getLandolts());
				easyTracker = EasyTracker.getInstance(TypeActivity.this);
				easyTracker.send(MapBuilder
					      .createEvent("test_choose",     // Event category (required)
					                   "type",  // Event action (required)
					                   "landolt",   // Event label
					                   null)            // Event value
					      .build());

			break;
			case R.id.typeNumber:
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getNumbers());
				easyTracker = EasyTracker.getInstance(TypeActivity.this);
				easyTracker.send(MapBuilder
					      .createEvent("test_choose",     // Event category (required)
					                   "type",  // Event action (required)
					                   "number",   // Event label
					                   null)            // Event value
					      .build());
			  
			break;
			case R.id.typeEchart:
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getEcharts());
				easyTracker = EasyTracker.getInstance(TypeActivity.this);
				easyTracker.send(MapBuilder
					      .createEvent("test_choose",     // Event category (required)
					                   "type",  // Event action (required)
					                   "e-chart",   // Event label
					                   null)            // Event value
					      .build());
				
			break;
			case R.id.typeLetter:
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getLetters());
				easyTracker = EasyTracker.getInstance(TypeActivity.this);
				easyTracker.send(MapBuilder
					      .createEvent("test_choose",     // Event category (required)
					                   "type",  // Event action (required)
					                   "letter",   // Event label
					                   null)            // Event value
					      .build());
			break;
			case R.id.typeLea:
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getLeas());
				easyTracker = EasyTracker.getInstance(TypeActivity.this);
				easyTracker.send(MapBuilder
					      .createEvent("test_choose",     // Event category (required)
					                   "type",  // Event action (required)
					                   "lea",   // Event label
					                   null)            // Event value
					      .build());
			break;
			// An unknown id leaves the question list as it was, but the test is still opened
			// below.
			default:
			break;
		}
		
		try{
			// Runs after the switch for every click, and finish drops the chooser from the back
			// stack.
			Intent startTestVisual = new Intent(TypeActivity.this, TestActivity.class);
			startActivity(startTestVisual);
			finish();
		}
		catch(Exception e){
			e.getStackTrace();
		}
		
	}
	private void playSound() {
		// Re-reads "mute" through MainActivity's static prefs into MainActivity.IS_MUTE, then
		// takes a local copy for the check.
		MainActivity.IS_MUTE = MainActivity.prefs.getBoolean("mute", false);
		final boolean IS_MUTE = MainActivity.IS_MUTE;
		try {
			if(!IS_MUTE){
				final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				// Each call makes a new SoundPool on the music stream that allows up to 10 streams
				// at once.
				final SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
				// Russian loads help_ru; "hy" and every other language load the same help clip.
				if(language.equalsIgnoreCase("hy")){
					soundID = soundPool.load(TypeActivity.this, R.raw.help, 1);
				}
				else if(language.equalsIgnoreCase("ru")){
					soundID = soundPool.load(TypeActivity.this, R.raw.help_ru, 1);
				}
				else{
					soundID = soundPool.load(TypeActivity.this, R.raw.help, 1);	
				}
				// SoundPool.load returns before decoding finishes, so a background thread sleeps
				// one second before it plays.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				    	// The current music stream volume is given as both left and right volume,
				    	// with priority 1, no loop (0) and normal speed (1f).
				    	float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				    			if(soundID != -1)
				    				soundPool.play(soundID, volume, volume, 1, 0, 1f);
				    		}
				    	}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
