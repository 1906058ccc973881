/*
 * Shows the answer choices for the current question of a visual acuity test and turns the user's
 * pick into the next step of the test. onCreate reads the question index and the question list
 * from the DataHolder singleton. drawAnswerViews labels four buttons from the question's options,
 * and every button click goes through selectAnswer. selectAnswer grades the pick against the
 * question's answer, then uses the vision level and per-level right and wrong counters kept in
 * DataHolder to choose between nextTest and finishTest. nextTest raises the shared question number
 * and reopens TestActivity, so each question gets a fresh instance of this activity. finishTest
 * either resets the data and shows a hint before the second eye, or opens ResultActivity, and the
 * SHOW_HINT flag in DataHolder decides which eye saveResult stores into.
 */
package com.dalbenex.eyecareplus.test.visualacuity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.utils.Constants;
import com.dalbenex.eyecareplus.utils.DataLoader;
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

/**
 * One instance serves a single question, and all test progress lives in DataHolder, so the fields
 * here hold only per-screen state that is lost when nextTest or the back handlers finish the
 * activity.
 */
public class AnswersActivity extends Activity {
	
	LinearLayout answersLayout;
	private TextView txt;
	private Button answer1,answer2,answer3,answer4,answer5;
	private Dialog dialog;
	
	boolean IS_ANSWER_SELECTED = false;
	Drawable selectImg; 
	/**
	 * Stays -1 until a sound loads, and the playback thread checks it before playing.
	 */
	private int soundID = -1;
	private SoundPool soundPool;
	private String answer = "";
	/**
	 * Question at index QN in DataHolder's list, read once in onCreate; selectAnswer grades the
	 * picked tag against this object's answer.
	 */
	private Question q;
	/**
	 * Copy of the shared question number taken at creation, so selectAnswer can re-read the same
	 * question before it changes the shared number.
	 */
	private int QN = 0;
	private TextView hintTextSkip;
	/**
	 * Timer that dismisses the hint dialog; createHandler makes it only while this is null, and
	 * removeHandler sets it back to null.
	 */
	private Handler mHandler;
	 protected Dialog questionDialog;
	private Button menuShare;
	Button menuHome;
	 Button menuSound;
	 Button menuHelp;
	private Typeface type;
	private Typeface answerType;
	private Button menuSoundMute;
	private Button menuSoundUnmute;
	private TextView pauseText;
	/**
	 * Mirrors the "mute" preference; it is read in onCreate and flipped by the menu's sound
	 * buttons, which also write it back.
	 */
	private boolean IS_MUTE;
	private String language;
	private Dialog menusDialog;
	
	 /**
	  * Default shared preferences and their editor are set in onCreate, and the menu's mute
	  * buttons commit through editor, so the menu relies on that block having run.
	  */
	 private SharedPreferences prefs;
	 private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal has to come before setContentView below, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		 language = Locale.getDefault().getLanguage();
		 // The index comes from the shared holder; nextTest advances it between screens, and
		 // selectAnswer may push it further to skip questions.
		 QN = DataHolder.getInstance().getQuestionNumber();
		  q = DataHolder.getInstance().getQuestions().get(QN);
		
		setContentView(R.layout.answers_new);
		answersLayout = (LinearLayout)findViewById(R.id.newAnswersLayout);
		answer1 = (Button)answersLayout.findViewById(R.id.newanswerBtn1);
		answer2 = (Button)answersLayout.findViewById(R.id.newanswerBtn2);
		answer3 = (Button)answersLayout.findViewById(R.id.newanswerBtn3);
		answer4 = (Button)answersLayout.findViewById(R.id.newanswerBtn4);
		answer5 = (Button)answersLayout.findViewById(R.id.newanswerBtn5);
		txt = (TextView)answersLayout.findViewById(R.id.newquestionText);
		try {
			// Font loading and drawing share one try, so a missing font asset throws before
			// drawAnswerViews runs and leaves the buttons unlabeled and without click listeners.
			type = Typeface.createFromAsset(this.getAssets(),"ProximaNova-Light.otf");
			answerType = Typeface.createFromAsset(this.getAssets(),"SLOAN.OTF");
			// A null question closes the screen, but finish() does not stop the rest of onCreate,
			// which still runs to the end.
			if(q!= null){
			drawAnswerViews(q);
			}else{
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			 language = Locale.getDefault().getLanguage();
			 prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 editor = prefs.edit();
			 // Defaults to unmuted when the preference has never been written.
			 IS_MUTE = prefs.getBoolean("mute", false);
			 
			// Marks that an answers screen is live; onDestroy clears the mark.
			DataHolder.getInstance().setActive(true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
			// The spoken prompt plays only when the shared question number is 0, not on every
			// question screen.
			if(DataHolder.getInstance().getQuestionNumber() == 0){
			playSound();	
			}
		
		
		if(type != null){
		txt.setTypeface(type);
		}
		 selectImg = getResources().getDrawable(R.drawable.select);
		
		 // Swiping right goes back to TestActivity without grading, with the same reverse slide
		 // animation as onBackPressed, and leaves the shared question number unchanged.
		 answersLayout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeRight() {
					Intent i = new Intent(AnswersActivity.this,TestActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
					finish();
			}
		});
		 
	}
	
	/**
	 * Loads the spoken prompt for the device language and, unless muted, plays it from a worker
	 * thread. Every language except "ru" gets the default clip, so the "hy" branch and the
	 * fallback load the same resource.
	 */
	private void playSound() {
		 final AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		 // A new pool is created on each call, and onDestroy releases it; it stays null on screens
		 // where this method never ran, which is why onDestroy checks it.
		 soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		try {
			if(language.equalsIgnoreCase("hy")){
				soundID = soundPool.load(this, R.raw.question, 1);
			}
			else if(language.equalsIgnoreCase("ru")){
				soundID = soundPool.load(this, R.raw.question_ru, 1);
				
			}else{
			 soundID = soundPool.load(this, R.raw.question, 1);
			 }
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Muting skips playback only; the clip is still loaded.
		if(!IS_MUTE){
		Thread st = new Thread(new Runnable(){

			@Override
			public void run() {
				try{
				// give the sound pool time to finish loading
				Thread.sleep(500);
				float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// If loading threw, soundID is still -1 and nothing is played.
				if(soundID != -1)
				soundPool.play(soundID, volume, volume, 1, 0, 1f);
				
				}catch (Exception e1) {
					e1.printStackTrace();
				}
			}
        });
        st.start();
		}
} 

	/**
	 * Cancels the pending dismiss timer's messages with code 0 and drops the handler, so the next
	 * createHandler call passes its null check and schedules a fresh dismissal.
	 */
	private void removeHandler() {
		
		try {
			if(mHandler != null){
				mHandler.removeMessages(0);
				mHandler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the four answer buttons from the question's options and wires all five buttons to
	 * selectAnswer. The options must hold at least four entries: the get calls for indexes 0 to 3
	 * sit before the try, so a shorter list throws into onCreate's catch before any listener is
	 * set.
	 */
	@SuppressLint("NewApi")
	public void drawAnswerViews(Question q){
		
		 ArrayList<String> options = q.getOPTIONS();	
		 
		 // Tags keep the raw option strings, and selectAnswer compares the tag, not the visible
		 // text or icon, with the question's answer, so every question type needs these tags.
		 answer1.setTag(options.get(0));
		 answer2.setTag(options.get(1));
		 answer3.setTag(options.get(2));
		 answer4.setTag(options.get(3));
		 // The fifth button is not tied to any option; its tag is the empty string, and
		 // selectAnswer grades it like any other tag.
		 answer5.setTag("");
		 
		 if(type != null){
			 answer5.setTypeface(type);
			 }
		
		try {
			// Letter and number questions show the option text in the chart font; the type match
			// ignores case.
			if((q.getTYPE().equalsIgnoreCase("letter") || q.getTYPE().equalsIgnoreCase("number"))){
				
				answer1.setText(options.get(0));
				answer2.setText(options.get(1));
				answer3.setText(options.get(2));
				answer4.setText(options.get(3));
				if(answerType != null){
					answer1.setTypeface(answerType);
					answer2.setTypeface(answerType);
					answer3.setTypeface(answerType);
					answer4.setTypeface(answerType);
				}
				
			}else if(q.getTYPE().equalsIgnoreCase("landolt")){
				ArrayList<String> options1 = q.getOPTIONS();	
				if(options1.get(0).equalsIgnoreCase("left")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("top")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("right")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("bottom")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null,null,null);
				}
				
				if(options1.get(1).equalsIgnoreCase("left")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null,null,null);
				}else if(options1.get(1).equalsIgnoreCase("top")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null,null,null);
				}else if(options1.get(1).equalsIgnoreCase("right")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null,null,null);
				}else if(options1.get(1).equalsIgnoreCase("bottom")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null,null,null);
				}
				
				if(options1.get(2).equalsIgnoreCase("left")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null,null,null);
				}else if(options1.get(2).equalsIgnoreCase("top")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null,null,null);
				}else if(options1.get(2).equalsIgnoreCase("right")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null,null,null);
				}else if(options1.get(2).equalsIgnoreCase("bottom")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null,null,null);
				}
				
				if(options1.get(3).equalsIgnoreCase("left")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null,null,null);
				}else if(options1.get(3).equalsIgnoreCase("top")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null,null,null);
				}else if(options1.get(3).equalsIgnoreCase("right")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null,null,null);
				}else if(options1.get(3).equalsIgnoreCase("bottom")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null,null,null);
				}	
			}else if(q.getTYPE().equalsIgnoreCase("lea")){
				ArrayList<String> options1 = q.getOPTIONS();
				if(options1.get(0).equalsIgnoreCase("star")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("car")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("airplan")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("elephant")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("mushroom")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("teapot")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("tree")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null,null,null);
				}
					
					
					if(options1.get(1).equalsIgnoreCase("star")){
						answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null,null,null);
					}else if(options1.get(1).equalsIgnoreCase("car")){
						answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null,null,null);
					}else if(options1.get(1).equalsIgnoreCase("airplan")){
						answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null,null,null);
					}else if(options1.get(1).equalsIgnoreCase("elephant")){
						answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null,null,null);
					}else if(options1.get(1).equalsIgnoreCase("mushroom")){
						answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null,null,null);
					}else if(options1.get(1).equalsIgnoreCase("teapot")){
						answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null,null,null);
					}else if(options1.get(1).equalsIgnoreCase("tree")){
						answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null,null,null);
					}
					
					if(options1.get(2).equalsIgnoreCase("star")){
						answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null,null,null);
					}else if(options1.get(2).equalsIgnoreCase("car")){
						answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null,null,null);
					}else if(options1.get(2).equalsIgnoreCase("airplan")){
						answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null,null,null);
					}else if(options1.get(2).equalsIgnoreCase("elephant")){
						answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null,null,null);
					}else if(options1.get(2).equalsIgnoreCase("mushroom")){
						answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null,null,null);
					}else if(options1.get(2).equalsIgnoreCase("teapot")){
						answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null,null,null);
					}else if(options1.get(2).equalsIgnoreCase("tree")){
						answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null,null,null);
					}
					
					
					if(options1.get(3).equalsIgnoreCase("star")){
						answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null,null,null);
					}else if(options1.get(3).equalsIgnoreCase("car")){
						answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null,null,null);
					}else if(options1.get(3).equalsIgnoreCase("airplan")){
						answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null,null,null);
					}else if(options1.get(3).equalsIgnoreCase("elephant")){
						answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null,null,null);
					}else if(options1.get(3).equalsIgnoreCase("mushroom")){
						answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null,null,null);
					}else if(options1.get(3).equalsIgnoreCase("teapot")){
						answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null,null,null);
					}else if(options1.get(3).equalsIgnoreCase("tree")){
						answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null,null,null);
					}
					
			}	else if(q.getTYPE().equalsIgnoreCase("echart")){
				ArrayList<String> options1 = q.getOPTIONS();	
				if(options1.get(0).equalsIgnoreCase("left")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_left_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("top")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_top_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("right")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_right_answer), null,null,null);
				}else if(options1.get(0).equalsIgnoreCase("bottom")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_bottom_answer), null,null,null);
				}
				
				if(options1.get(1).equalsIgnoreCase("left")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_left_answer), null,null,null);
				}else if(options1.get(1).equalsIgnoreCase("top")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_top_answer), null,null,null);
				}else if(options1.get(1).equalsIgnoreCase("right")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_right_answer), null,null,null);
				}else if(options1.get(1).equalsIgnoreCase("bottom")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_bottom_answer), null,null,null);
				}
				
				if(options1.get(2).equalsIgnoreCase("left")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_left_answer), null,null,null);
				}else if(options1.get(2).equalsIgnoreCase("top")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_top_answer), null,null,null);
				}else if(options1.get(2).equalsIgnoreCase("right")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_right_answer), null,null,null);
				}else if(options1.get(2).equalsIgnoreCase("bottom")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_bottom_answer), null,null,null);
				}
				
				if(options1.get(3).equalsIgnoreCase("left")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_left_answer), null,null,null);
				}else if(options1.get(3).equalsIgnoreCase("top")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_top_answer), null,null,null);
				}else if(options1.get(3).equalsIgnoreCase("right")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_right_answer), null,null,null);
				}else if(options1.get(3).equalsIgnoreCase("bottom")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_bottom_answer), null,null,null);
				}	
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each listener wraps selectAnswer in its own catch, so a failure while grading does not
		// escape the click handler.
		answer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
				selectAnswer(answer1);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		answer2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
				selectAnswer(answer2);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		answer3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
				selectAnswer(answer3);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		answer4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
				selectAnswer(answer4);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		answer5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
				selectAnswer(answer5);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		
	   }	
	
	
	
	/**
	 * Grades one pick and moves the test on. The current question's vision times ten picks the
	 * rule: levels 0 to 6 decide on a single answer, while levels 7 to 10 count right and wrong
	 * answers per level in DataHolder and may skip questions. A skip works by raising the shared
	 * question number here before nextTest adds its own one.
	 */
	public void selectAnswer(Button btn){
		
		try {
			// All five buttons are disabled first, so another tap while the next screen starts
			// cannot grade the same question twice.
			answer1.setClickable(false);
			answer2.setClickable(false);
			answer3.setClickable(false);
			answer4.setClickable(false);
			answer5.setClickable(false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if(btn != null){
			try{
				Question qu = DataHolder.getInstance().getQuestions().get(QN);
				    // Re-reads the question through QN instead of using q; both come from the same
				    // index.
				    double level = qu.getVISION();
				    // Example: a vision of 0.8 gives level 8, which runs case 8 below.
				    level = level*10;
				    
				   btn.setBackgroundColor(Color.parseColor("#828282")); 
					IS_ANSWER_SELECTED=true;
					// The tag set in drawAnswerViews is the value compared with the expected
					// answer, ignoring case.
					answer = (String) btn.getTag();
					
					boolean IS_ANSWER_RIGHT = answer.equalsIgnoreCase(q.getANSWER());
					
					// Example: vision 0.5 gives level 5; a right pick stores 0.5 for the current
					// eye and goes to the next question, and a wrong pick ends the pass for this
					// eye.
					if(level <=6 && level>=0){
						if(IS_ANSWER_RIGHT){
							saveResult(q.getVISION());
							nextTest();
						}else{
							finishTest();
						}
					}else if(level >=7 && level<=10){
						// higher acuity levels need repeated right answers; early successes skip questions ahead
						switch ((int)level) {
						// Level 7 allows one miss, and the second wrong answer ends the pass. A
						// right answer with no earlier miss also skips a question: at question 5
						// the number becomes 6 here, and nextTest raises it to 7.
						case 7:
							if(IS_ANSWER_RIGHT){
								if(DataHolder.getInstance().getSEVEN_COUNTER_WRONG() == 0){
									DataHolder.getInstance().setQuestionNumber(DataHolder.getInstance().getQuestionNumber()+1);
								}	
								saveResult(q.getVISION());
								nextTest();
							}else{
								DataHolder.getInstance().setSEVEN_COUNTER_WRONG(DataHolder.getInstance().getSEVEN_COUNTER_WRONG()+1);
								if(DataHolder.getInstance().getSEVEN_COUNTER_WRONG() == 2){
									finishTest();
								}else{
									nextTest();
								}	
							}		
							break;
						// Level 8 needs two right answers before its score is stored, and a second
						// right answer with no miss also skips one question. Two misses end the
						// pass, while a first miss just moves on.
						case 8:
							if(IS_ANSWER_RIGHT){
								DataHolder.getInstance().setEIGHT_COUNTER(DataHolder.getInstance().getEIGHT_COUNTER()+1);
								// The check fires only on the exact count of 2, so a later right
								// answer at this level does not store the score again.
								if(DataHolder.getInstance().getEIGHT_COUNTER() == 2){
									saveResult(q.getVISION());
									if(DataHolder.getInstance().getEIGHT_COUNTER_WRONG() == 0){
										DataHolder.getInstance().setQuestionNumber(DataHolder.getInstance().getQuestionNumber()+1);
										}
								}
								nextTest();
							}else{
								DataHolder.getInstance().setEIGHT_COUNTER_WRONG(DataHolder.getInstance().getEIGHT_COUNTER_WRONG()+1);
								if(DataHolder.getInstance().getEIGHT_COUNTER_WRONG() == 2){
									finishTest();
								}else{
									nextTest();
								}	
							}
							break;
						// Level 9 also needs two right answers but ends only on the third miss. On
						// the second right answer the skip depends on the misses so far: none
						// skips two questions, one skips one, and two skips none.
						case 9:
							if(IS_ANSWER_RIGHT){
								DataHolder.getInstance().setNINE_COUNTER(DataHolder.getInstance().getNINE_COUNTER()+1);
								if(DataHolder.getInstance().getNINE_COUNTER() == 2){
									saveResult(q.getVISION());
									if(DataHolder.getInstance().getNINE_COUNTER_WRONG() == 0){
										DataHolder.getInstance().setQuestionNumber(DataHolder.getInstance().getQuestionNumber()+2);
									}else if(DataHolder.getInstance().getNINE_COUNTER_WRONG() == 1){
										DataHolder.getInstance().setQuestionNumber(DataHolder.getInstance().getQuestionNumber()+1);
									}
								}
								nextTest();
							}else{
								DataHolder.getInstance().setNINE_COUNTER_WRONG(DataHolder.getInstance().getNINE_COUNTER_WRONG()+1);
								if(DataHolder.getInstance().getNINE_COUNTER_WRONG() == 3){
									finishTest();
								}else{
									nextTest();
								}	
							}
							break;
						// Level 10 is the highest rule: a first right answer moves on, and the
						// second stores the score and ends the pass at once, while it takes four
						// misses to end it without a score.
						case 10:
							if(IS_ANSWER_RIGHT){
								DataHolder.getInstance().setTEN_COUNTER(DataHolder.getInstance().getTEN_COUNTER()+1);
								if(DataHolder.getInstance().getTEN_COUNTER() == 2){
									saveResult(q.getVISION());
									finishTest();
								}else{
								nextTest();
								}	
							}else{
								DataHolder.getInstance().setTEN_COUNTER_WRONG(DataHolder.getInstance().getTEN_COUNTER_WRONG()+1);
								if(DataHolder.getInstance().getTEN_COUNTER_WRONG() == 4){
									finishTest();
								}else{
									nextTest();
								}	
							}
							break;
						}
					}
			
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}	
	}
	
	/**
	 * Moves to the next question by raising the shared number by one, reopening TestActivity and
	 * finishing this screen. The bound uses the size of the letters list for every test type, and
	 * once the number reaches the last index the pass ends. Example: with 12 letters, number 10
	 * becomes 11 and TestActivity opens, while number 11 calls finishTest.
	 */
	private void nextTest(){
		
		// This local is read fresh from DataHolder, so it includes any skip selectAnswer just
		// applied, unlike the field of the same name.
		int QN = DataHolder.getInstance().getQuestionNumber();
		
		if(QN < (DataHolder.getInstance().getLetters().size() -1) ){		
			DataHolder.getInstance().setQuestionNumber(QN+1);
			Intent i = new Intent(AnswersActivity.this,TestActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			finish();
		}else{
			finishTest();
		}
	}
	
	/**
	 * Ends the pass for one eye. With SHOW_HINT set, it resets the shared data, clears the flag,
	 * reloads the questions, picks the list of the same test type and shows the hint before the
	 * other eye. Otherwise it sets the flag again and opens the result screen after 300 ms, so the
	 * flag flips on each call and two passes lead to the results.
	 */
	private void finishTest(){
		
		if(DataHolder.getInstance().isSHOW_HINT()){
		
			DataHolder.getInstance().clearData();
			// With the flag cleared, the second pass stores its scores through the right-eye
			// branch of saveResult.
			DataHolder.getInstance().setSHOW_HINT(false);
			
			try {
				// Only JSONException is caught here; any other failure goes up to selectAnswer's
				// catch and skips the hint.
				DataLoader.loadQuestionsVisualAcuity(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(q.getTYPE().equalsIgnoreCase("letter")){
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getLetters());
			}else if(q.getTYPE().equalsIgnoreCase("number")){
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getNumbers());
			}else if(q.getTYPE().equalsIgnoreCase("lea")){
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getLeas());
			}else if(q.getTYPE().equalsIgnoreCase("echart")){
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getEcharts());
			}else{
				// Any type not matched above, including "landolt", falls back to the Landolt list.
				DataHolder.getInstance().setQuestions(DataHolder.getInstance().getLandolts());
			}	
			
			showHint();
			
		}else{
			// Setting the flag here readies it for the next run, whose first pass then stores into
			// the left-eye slot.
			DataHolder.getInstance().setSHOW_HINT(true);
		
			// The handler is created on the thread that called finishTest, which is the click
			// thread, so the delayed launch runs there too.
			final Handler handler = new Handler();
			   handler.postDelayed(new Runnable() {
			  @Override
			  public void run() {
			   
				  try{
					  Intent i = new Intent(AnswersActivity.this,ResultActivity.class);
						i.putExtra("resultFor", Constants.VISUAL_ACUITY_TEST);
						startActivity(i);
						overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
						finish(); 
				  }catch (Exception e) {
					  e.printStackTrace();
				}
				
			  }
			}, 300);		
		}
	}
	
	/**
	 * Stores a level's vision for the eye of the current pass: SHOW_HINT set means the left-eye
	 * slot, and cleared means the right-eye slot.
	 */
	private void saveResult(final double vision) {
	
		if(DataHolder.getInstance().isSHOW_HINT()){
			DataHolder.getInstance().setLeftEyeAnswerCounter(vision);
		}else{
			DataHolder.getInstance().setRightEyeAnswerCounter(vision);
		}
	}
	
	
	/**
	 * Shows a full-screen hint between the two passes that back presses and outside touches cannot
	 * close. Only the skip text closes it, after a 300 ms delay, and closing it opens TestActivity
	 * for the next pass.
	 */
	@SuppressLint("NewApi")
	private void showHint() {
		
		// Resets the shared failure flag before the second pass begins.
		DataHolder.getInstance().setHAS_FAILED(false);
		 dialog = new Dialog(this,R.style.Theme_CustomDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.hint_for_next_eye);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// Navigation is tied to dismissal, so whatever dismisses the dialog, including the
			// timer from createHandler, starts the next pass.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					Intent i = new Intent(AnswersActivity.this,TestActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
					finish();
				}
			});
			
			
			hintTextSkip = (TextView)dialog.findViewById(R.id.hintTextSkip);
			hintTextSkip.setTypeface(type);
			
			hintTextSkip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Clearing first lets each tap pass createHandler's null check and schedule a
					// dismissal 300 ms later.
					removeHandler();
					createHandler(300);
				}
			});
			
			
			
			dialog.show();
		
			// The window size is applied after show() so the dialog stretches to fill the screen
			// in both directions.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();  
			Window window = dialog.getWindow();
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);

			
	}
	
	/**
	 * Schedules the hint dialog's dismissal after dismissTime milliseconds, but only when no
	 * handler exists yet; otherwise the call does nothing, which is why callers run removeHandler
	 * first.
	 */
	private void createHandler(int dismissTime) {

		try {
			if(mHandler == null){
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
		   		
		  		   @Override
		  		   public void run() {
		  				if(dialog != null){
		  				dialog.dismiss();
		  				}
		  		   }		
		  	  }, dismissTime);	
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On the menu key, logs an analytics event and opens a pause menu with a mute toggle. The
	 * event is sent without the analytics_enabled check that onStart uses. Every key, menu or not,
	 * is then passed to the superclass, and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_MENU) {
			
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
			    .createEvent("ui_action", "button_press", "menu_button_pressed_from_answer_activity", null).build());
			
			
			try {
				menusDialog = new Dialog(AnswersActivity.this);
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);
				menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
				// Pressing the menu key again while the menu is open closes it; only a menu
				// key-down is consumed, and other keys pass through.
				menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean handled = false;
						if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
							if(menusDialog.isShowing()){
								menusDialog.dismiss();
							}
						handled = true;
						}
						return handled;
					}
				});
				
				menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				pauseText = (TextView)menusDialog.findViewById(R.id.pauseTitle);

				menuSoundMute = (Button)menusDialog.findViewById(R.id.menuSoundMute);
				menuSoundUnmute = (Button)menusDialog.findViewById(R.id.menuSoundUnmute);
				
				// Only one of the two sound buttons is visible at a time, chosen from the current
				// mute state.
				if(!IS_MUTE){
					menuSoundMute.setVisibility(View.VISIBLE);
					menuSoundUnmute.setVisibility(View.INVISIBLE);
				}else{
					menuSoundMute.setVisibility(View.INVISIBLE);
					menuSoundUnmute.setVisibility(View.VISIBLE);
				}
				
				
				// Both sound buttons run the same toggle: flip IS_MUTE, swap which button shows
				// and commit the new value under "mute". The change only affects the prompt when
				// playSound runs on a later screen.
				menuSoundMute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						}else{
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						}
					}
				});
				// Same toggle as the mute button, so tapping either visible button flips the
				// state.
				menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						}else{
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						}

					}
				});
				
				pauseText.setTypeface(type);
				menuSoundMute.setTypeface(type);
				menuSoundUnmute.setTypeface(type);
				
				menusDialog.show();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	
		return super.onKeyDown(keycode, event);
	}

	/**
	 * Back returns to TestActivity with the reverse animation instead of leaving the test, and
	 * keeps the shared question number.
	 */
	@Override
	public void onBackPressed() {
	 try{
		 Intent i = new Intent(AnswersActivity.this,TestActivity.class);
			startActivity(i);
				overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
				finish();
	  }catch (Exception e) {
		e.printStackTrace();
	}	
	}
	
	/**
	 * Lifecycle tracking runs only when the analytics_enabled resource is true, and onStop uses
	 * the same check, so start and stop calls stay paired.
	 */
	@Override
	protected void onStart() {
	    super.onStart();
	    if (getResources().getBoolean(R.bool.analytics_enabled)) {
		    EasyTracker.getInstance(this).activityStart(this);
		      }
	
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    if (getResources().getBoolean(R.bool.analytics_enabled)) {
		    EasyTracker.getInstance(this).activityStop(this); 
	    }
	}
	/**
	 * Clears the active mark set in onCreate and frees the sound pool, which exists only on
	 * screens that ran playSound.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataHolder.getInstance().setActive(false);
		if(soundPool != null){
			soundPool.release();
		}
	}

	
}
