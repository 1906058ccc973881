/*
 * Runs the answer screen of the contrast test. It reads the current question from the
 * DataHolderContrast singleton, shows its options on buttons as text or pictures, and decides from
 * the pressed button where the test goes next. A right answer below level 6 moves to the next
 * question. A wrong answer, or reaching level 6, switches the singleton into an opacity mode in
 * which a question is shown again at lower opacity and right answers record the opacity as the
 * result. Exits go to TestActivityContrast, to a hint dialog between the two eye passes, or to
 * ResultActivity. Question number, opacity, mode and eye flags are all written into the singleton
 * for the next screen to use.
 */
package com.dalbenex.eyecareplus.test.contrast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class AnswersActivityContrast extends Activity {
	
	/**
	 * Buttons 1 to 4 carry the question's options; answer5 is an extra button whose empty tag is
	 * checked like the others.
	 */
	private Button answer1, answer2, answer3, answer4, answer5;
	private TextView txt, pauseText;
	Drawable selectImg;
	private Typeface type, answerType;
	private QuestionContrast q;
	private String language;
	/**
	 * Non-null only while a delayed hint-dialog dismissal is pending; createHandler posts only
	 * when this is null.
	 */
	private Handler mHandler;
	/**
	 * dialog is the hint shown between eye passes; menusDialog is rebuilt on every menu key press.
	 */
	private Dialog dialog, menusDialog;
	/**
	 * Mirrors the "mute" preference: read in onCreate, flipped and saved by the menu's sound
	 * buttons, and checked before the question sound plays.
	 */
	private boolean IS_MUTE;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	LinearLayout answersLayout;
	private Button menuSoundMute, menuSoundUnmute;
	Button menuHelp, menuHome;
	Button menuSound; 
	/**
	 * Stays -1 until SoundPool.load returns an ID, so the playback thread can skip play when
	 * loading threw.
	 */
	private int soundID=-1;
	private SoundPool soundPool;
	
	// string representing chosen answer.
	private String answer = "";
	
	// the current question number.
	private int QN = 0;
	
	boolean IS_ANSWER_SELECTED = false;

	protected Dialog questionDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		language = Locale.getDefault().getLanguage();
		
		// Snapshot of the question index; selectAnswer later re-reads the singleton's number
		// rather than trusting this copy.
		QN = DataHolderContrast.getInstance().getQuestionNumber();
		
		// get throws if the stored number is outside the current question list, and this call is
		// not inside a try.
		q = DataHolderContrast.getInstance().getQuestions().get(QN);
		
		setContentView(R.layout.answers_new);
		
		answersLayout = (LinearLayout) findViewById(R.id.newAnswersLayout);
		answer1 = (Button) answersLayout.findViewById(R.id.newanswerBtn1);
		answer2 = (Button) answersLayout.findViewById(R.id.newanswerBtn2);
		answer3 = (Button) answersLayout.findViewById(R.id.newanswerBtn3);
		answer4 = (Button) answersLayout.findViewById(R.id.newanswerBtn4);
		answer5 = (Button) answersLayout.findViewById(R.id.newanswerBtn5); 
		txt = (TextView) answersLayout.findViewById(R.id.newquestionText); 
		
		// Fonts and drawing share one try, so a font that fails to load also skips drawAnswerViews
		// and leaves the buttons without tags or listeners.
		try{
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			answerType = Typeface.createFromAsset(getAssets(), "SLOAN.OTF");
		if(q!=null) {
			drawAnswerViews(q);
		} else {
			finish();
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		// Preferences must be read here, before the sound block below, because playSound checks
		// IS_MUTE and uses language.
		try{
			language = Locale.getDefault().getLanguage();
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());	
			editor=prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);
			
			DataHolderContrast.getInstance().setActive(true);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The flag is cleared before playing, so the clip plays once each time some other code
		// sets PLAY_SOUND again.
		if(DataHolderContrast.getInstance().isPLAY_SOUND()) {
			DataHolderContrast.getInstance().setPLAY_SOUND(false);
			playSound();
		}
		
		if(type!=null) {
			txt.setTypeface(type);
		}
		
		selectImg = getResources().getDrawable(R.drawable.select);
		// Swiping right returns to the test screen with the same reverse animation that
		// onBackPressed uses.
		answersLayout.setOnTouchListener(new OnSwipeTouchListener() {
		    public void onSwipeRight() {
		    	Intent i = new Intent(AnswersActivityContrast.this, TestActivityContrast.class);
				startActivity(i);
				AnswersActivityContrast.this.overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
				AnswersActivityContrast.this.finish();
		    }
	 });
	}

	/**
	 * Loads the Russian or the default question clip, chosen by the device language, into a new
	 * SoundPool, then plays it from a background thread unless muted.
	 */
	private void playSound() {
		final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Up to 10 simultaneous streams on the music stream; the last argument is the sample-rate
		// quality, where 0 is the default.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		try{
			if(language.equalsIgnoreCase("ru")) {
				soundID = soundPool.load(this, R.raw.question_ru, 1);
			} else {
				soundID = soundPool.load(this, R.raw.question, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(!IS_MUTE) {
			// SoundPool.load decodes in the background, so the thread waits 500 ms before play to
			// give the sample time to be ready, without blocking the UI thread.
			new Thread(new Runnable() {
				public void run() {
					try{
						Thread.sleep(500);
						// Left and right volume are both taken from the current music stream
						// volume read at play time.
						float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						if(soundID != -1) {
							soundPool.play(soundID, volume, volume, 1, 0, 1f);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}).start();
		}
		
	}

	/**
	 * Expects at least four options. With fewer, the tag lines throw outside the try below, the
	 * exception reaches onCreate's catch, and no click listeners are set. Buttons 1 to 4 carry
	 * their option strings as tags, button 5 an empty one that matches no answer, and
	 * selectAnswer compares the tag with the answer.
	 */
	@SuppressLint("NewApi")
	public void drawAnswerViews(QuestionContrast q){
		// getting a list of the 4 possible answers from the Question object.
		ArrayList<String> options = q.getOPTIONS();
		
		// tag each button with the answer it represents, to be used in checking.
		answer1.setTag(options.get(0));
		answer2.setTag(options.get(1));
		answer3.setTag(options.get(2));
		answer4.setTag(options.get(3));
		answer5.setTag("");
		
		// Only the body font is applied to answer5; for letter and number questions, buttons 1 to
		// 4 switch to the SLOAN font below.
		if(type!=null) {
			answer5.setTypeface(type);
		}
		
		// A TYPE matching none of the branches leaves the buttons with tags only. Any exception
		// here is caught, so the click listeners below are still attached.
		try{			
			// letter and number questions show their answers as text.
		if(q.getTYPE().equalsIgnoreCase("letter")||
				q.getTYPE().equalsIgnoreCase("number")){
			// set the text for all 4 buttons from the options list of the Question.
				answer1.setText(options.get(0));
				answer2.setText(options.get(1));
				answer3.setText(options.get(2));
				answer4.setText(options.get(3));
				
				if(answerType!=null) {
					answer1.setTypeface(answerType);
					answer2.setTypeface(answerType);
					answer3.setTypeface(answerType);
					answer4.setTypeface(answerType);
				}
				
			} else if(q.getTYPE().equalsIgnoreCase("landolt")){
				// setting an image based on the direction named by each option
				ArrayList<String> landoltOptions = q.getOPTIONS();
				// Each option is matched on its own and case-insensitively; an option naming no
				// known direction leaves its button without a picture.
				if(landoltOptions.get(0).equalsIgnoreCase("left")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null, null, null);
				} else if(landoltOptions.get(0).equalsIgnoreCase("top")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null, null, null);
				} else if(landoltOptions.get(0).equalsIgnoreCase("right")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null, null, null);
				} else if(landoltOptions.get(0).equalsIgnoreCase("bottom")){
					answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null, null, null);
				} 
				
				if(landoltOptions.get(1).equalsIgnoreCase("left")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null, null, null);
				} else if(landoltOptions.get(1).equalsIgnoreCase("top")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null, null, null);
				} else if(landoltOptions.get(1).equalsIgnoreCase("right")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null, null, null);
				} else if(landoltOptions.get(1).equalsIgnoreCase("bottom")){
					answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null, null, null);
				}
				
				if(landoltOptions.get(2).equalsIgnoreCase("left")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null, null, null);
				} else if(landoltOptions.get(2).equalsIgnoreCase("top")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null, null, null);
				} else if(landoltOptions.get(2).equalsIgnoreCase("right")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null, null, null);
				} else if(landoltOptions.get(2).equalsIgnoreCase("bottom")){
					answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null, null, null);
				}
				
				if(landoltOptions.get(3).equalsIgnoreCase("left")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_left_answer), null, null, null);
				} else if(landoltOptions.get(3).equalsIgnoreCase("top")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_top_answer), null, null, null);
				} else if(landoltOptions.get(3).equalsIgnoreCase("right")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_right_answer), null, null, null);
				} else if(landoltOptions.get(3).equalsIgnoreCase("bottom")){
					answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.landolt_bottom_answer), null, null, null);
				}
			} else if(q.getTYPE().equalsIgnoreCase("lea")){
				ArrayList<String> leaOptions = q.getOPTIONS();
				// Option names must match these picture names exactly, ignoring case, including
				// "airplan".
				if(leaOptions.get(0).equalsIgnoreCase("star")) {
	        		answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null, null, null);
	        	} else if(leaOptions.get(0).equalsIgnoreCase("car")) {
	        		answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null, null, null);
	        	} else if(leaOptions.get(0).equalsIgnoreCase("airplan")) {
	        		answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null, null, null);
	        	} else if(leaOptions.get(0).equalsIgnoreCase("elephant")) {
	        		answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null, null, null);
	        	} else if(leaOptions.get(0).equalsIgnoreCase("mushroom")) {
	        		answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null, null, null);
	        	} else if(leaOptions.get(0).equalsIgnoreCase("teapot")) {
	        		answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null, null, null);
	        	} else if(leaOptions.get(0).equalsIgnoreCase("tree")) {
	        		answer1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null, null, null);
	        	}
				
				if(leaOptions.get(1).equalsIgnoreCase("star")) {
	        		answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null, null, null);
	        	} else if(leaOptions.get(1).equalsIgnoreCase("car")) {
	        		answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null, null, null);
	        	} else if(leaOptions.get(1).equalsIgnoreCase("airplan")) {
	        		answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null, null, null);
	        	} else if(leaOptions.get(1).equalsIgnoreCase("elephant")) {
	        		answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null, null, null);
	        	} else if(leaOptions.get(1).equalsIgnoreCase("mushroom")) {
	        		answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null, null, null);
	        	} else if(leaOptions.get(1).equalsIgnoreCase("teapot")) {
	        		answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null, null, null);
	        	} else if(leaOptions.get(1).equalsIgnoreCase("tree")) {
	        		answer2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null, null, null);
	        	}
				
				if(leaOptions.get(2).equalsIgnoreCase("star")) {
	        		answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null, null, null);
	        	} else if(leaOptions.get(2).equalsIgnoreCase("car")) {
	        		answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null, null, null);
	        	} else if(leaOptions.get(2).equalsIgnoreCase("airplan")) {
	        		answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null, null, null);
	        	} else if(leaOptions.get(2).equalsIgnoreCase("elephant")) {
	        		answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null, null, null);
	        	} else if(leaOptions.get(2).equalsIgnoreCase("mushroom")) {
	        		answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null, null, null);
	        	} else if(leaOptions.get(2).equalsIgnoreCase("teapot")) {
	        		answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null, null, null);
	        	} else if(leaOptions.get(2).equalsIgnoreCase("tree")) {
	        		answer3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null, null, null);
	        	}
				
				if(leaOptions.get(3).equalsIgnoreCase("star")) {
	        		answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_answer), null, null, null);
	        	} else if(leaOptions.get(3).equalsIgnoreCase("car")) {
	        		answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.car_answer), null, null, null);
	        	} else if(leaOptions.get(3).equalsIgnoreCase("airplan")) {
	        		answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airplan_answer), null, null, null);
	        	} else if(leaOptions.get(3).equalsIgnoreCase("elephant")) {
	        		answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elephant_answer), null, null, null);
	        	} else if(leaOptions.get(3).equalsIgnoreCase("mushroom")) {
	        		answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mushroom_answer), null, null, null);
	        	} else if(leaOptions.get(3).equalsIgnoreCase("teapot")) {
	        		answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.teapot_answer), null, null, null);
	        	} else if(leaOptions.get(3).equalsIgnoreCase("tree")) {
	        		answer4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tree_answer), null, null, null);
	        	}
			} else if(q.getTYPE().equalsIgnoreCase("echart")) {
				ArrayList<String> echartOptions = q.getOPTIONS();
				
				Button answer = null;
				
				// Maps index i to its button so the four direction checks are written once; i
				// stops at 3, matching the four tagged buttons.
				for(int i = 0; i < 4; i++){
					if(i==0){
						answer = answer1;
					} else if(i==1) {
						answer = answer2;
					} else if(i==2) {
						answer = answer3;
					} else if(i==3) {
						answer = answer4;
					}
				
				if(echartOptions.get(i).equalsIgnoreCase("left")){
					answer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_left_answer), null, null, null);
				} else if(echartOptions.get(i).equalsIgnoreCase("top")){
					answer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_top_answer), null, null, null);
				} else if(echartOptions.get(i).equalsIgnoreCase("right")){
					answer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_right_answer), null, null, null);
				} else if(echartOptions.get(i).equalsIgnoreCase("bottom")){
					answer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.e_chart_bottom_answer), null, null, null);
				}
				}
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// sets onClickListeners to all answer buttons with method to deal with the pressing.
		answer1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				selectAnswer(answer1);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		answer2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				selectAnswer(answer2);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		answer3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				selectAnswer(answer3);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		answer4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				selectAnswer(answer4);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		answer5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				selectAnswer(answer5);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Scores the pressed button against the current question and picks the next step from the
	 * opacity-mode flag, the question's level and whether the answer was right.
	 */
	public void selectAnswer(Button btn) {
		// make all buttons unclickable, to prevent too many activities being started.
		try{
			answer1.setClickable(false);
			answer2.setClickable(false);
			answer3.setClickable(false);
			answer4.setClickable(false);
			answer5.setClickable(false);
		}catch(Exception e){
			e.printStackTrace();
		}
			if (btn != null) {
				try {
					// Level is the question's vision value times 10; for example, a vision of 0.3
					// gives level 3.
					double level = DataHolderContrast.getInstance().getQuestions()
							.get(QN).getVISION()*10;
					btn.setBackgroundColor(Color.parseColor("#828282"));
					IS_ANSWER_SELECTED = true;
					// get the user answer.
					answer = (String) btn.getTag();

					// check to see if the answer is correct
					boolean IS_ANSWER_RIGHT = answer.equalsIgnoreCase(q
							.getANSWER());

					// This local shadows the field and holds the number currently stored in the
					// singleton.
					int QN = DataHolderContrast.getInstance()
							.getQuestionNumber();
					
					// Plain mode: below level 6 a right answer advances, while a wrong one halves
					// the question number and switches to opacity mode.
					if(!DataHolderContrast.getInstance().isOPACITY_ENABLED()){
						if(level<6&&level>=0) {
							if(IS_ANSWER_RIGHT) {
								nextTest();
							} else {
								// Integer division: a wrong answer on question 5 restarts opacity
								// mode at question 2 (5/2).
								setOpacity(QN/2);
							}
						} else if(level==6) {
							setOpacity(QN);
						} else {
							// Levels above 6 or below 0 end this eye's pass.
							finishTest();
						}
					} else {
						// Opacity mode: a right answer at level 0 to 6 saves the current opacity
						// and lowers it again, and a wrong one ends the pass. Other levels change
						// nothing.
						if(level<=6&&level>=0) {
							if(IS_ANSWER_RIGHT) {
								// The opacity is saved before setOpacity lowers it, so the result
								// is the lowest opacity answered correctly.
								saveResult(DataHolderContrast.getInstance().getOpacity());
								setOpacity(QN);
							} else {
								finishTest();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Enters opacity mode and lowers the stored opacity one step, or ends the pass once it is 5 or
	 * less. Indexes outside 0 to 6 do nothing.
	 */
	private void setOpacity(int QN) {
		if(QN>=0&&QN<=6) {
			if(!DataHolderContrast.getInstance().isOPACITY_ENABLED()) {
				DataHolderContrast.getInstance().setOPACITY_ENABLED(true);
			}
			int opc = DataHolderContrast.getInstance().getOpacity();
			
			// From 100 the first step is 80, then 15 less each time: 80, 65, 50, 35, 20, 5. At 5
			// the next call finishes the test.
			if(opc == 100) {
				DataHolderContrast.getInstance().setOpacity(80);
				answerIntent(QN);
			} else if(opc<=5) {
				finishTest();
			} else {
				DataHolderContrast.getInstance().setOpacity(opc-15);
				answerIntent(QN);
			}
		}
	}

	/**
	 * Stores the chosen question index in the singleton before starting the test screen, which
	 * takes its question from there; this screen then finishes.
	 */
	private void answerIntent(int qn) {
		DataHolderContrast.getInstance().setQuestionNumber(qn);
		Intent i = new Intent(this, TestActivityContrast.class);
		startActivity(i);
		this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		this.finish();
	}

	/**
	 * Advances while the current number is below the size of the letters list minus one, for every
	 * test type; otherwise the pass ends.
	 */
	private void nextTest() {
		int QN = DataHolderContrast.getInstance().getQuestionNumber();
		if (QN < DataHolderContrast.getInstance().getLetters().size() - 1) {
			DataHolderContrast.getInstance().setQuestionNumber(QN + 1);
			Intent i = new Intent(this, TestActivityContrast.class);
			startActivity(i);
			this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			this.finish();
		} else {
			finishTest();
		}
	}

	/**
	 * Ends one eye's pass. SHOW_HINT true leads to a reload and the hint for the next eye; false
	 * shows the result screen and sets the flag back to true.
	 */
	private void finishTest() {
		if(DataHolderContrast.getInstance().isSHOW_HINT()) {
			// clearData comes before reloading, so the new question lists replace the old ones in
			// the singleton.
			DataHolderContrast.getInstance().clearData();
			DataHolderContrast.getInstance().setSHOW_HINT(false);
			try {
				// A JSONException is only printed, and the type-based list selection below still
				// runs.
				DataLoader.loadQuestionsContrast(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The second pass uses the same test type as the question just answered; any type not
			// named here gets the Landolt list.
			if(q.getTYPE().equalsIgnoreCase("letter")) {
				DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getLetters());
			} else if(q.getTYPE().equalsIgnoreCase("number")) {
				DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getNumbers());
			} else if(q.getTYPE().equalsIgnoreCase("lea")) {
				DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getLeas());
			} else if(q.getTYPE().equalsIgnoreCase("echart")) {
				DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getEcharts());
			} else {
				DataHolderContrast.getInstance().setQuestions(DataHolderContrast.getInstance().getLandolts());
			}
			showHint();
		} else {
			DataHolderContrast.getInstance().setSHOW_HINT(true);
			// The 300 ms delay leaves the grey selection colour visible briefly before
			// ResultActivity opens.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						Intent i = new Intent(AnswersActivityContrast.this, ResultActivity.class);
						// The resultFor extra tells ResultActivity which test's results to show.
						i.putExtra("resultFor", Constants.CONTRAST_TEST);
						startActivity(i);
						AnswersActivityContrast.this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
						AnswersActivityContrast.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 300);
		}
	}

	/**
	 * SHOW_HINT doubles as the pass marker: while it is true results go to the left-eye counter,
	 * after the hint to the right-eye counter.
	 */
	private void saveResult(int vision) {
		if(DataHolderContrast.getInstance().isSHOW_HINT()) {
			DataHolderContrast.getInstance().setLeftEyeAnswerCounter(
					vision);
		} else {
			DataHolderContrast.getInstance().setRightEyeAnswerCounter(
					vision);
		}
	}

	@SuppressLint("NewApi")
	private void showHint() {

		// Opacity mode and the failure flag are reset so the second pass starts in plain mode.
		DataHolderContrast.getInstance().setOPACITY_ENABLED(false);
		DataHolderContrast.getInstance().setHAS_FAILED(false);
		dialog = new Dialog(this, R.style.Theme_CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.hint_for_next_eye);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The dialog cannot be cancelled, so dismissal, which only the skip delay below triggers,
		// is the single way on to the test screen.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				Intent i = new Intent(AnswersActivityContrast.this, TestActivityContrast.class);
				startActivity(i);
				AnswersActivityContrast.this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				AnswersActivityContrast.this.finish();
			}

		});
	

		TextView hintTextSkip = (TextView) dialog
				.findViewById(R.id.hintTextSkip);
		
		hintTextSkip.setTypeface(type);
		hintTextSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing first clears mHandler, so createHandler always posts a fresh 300 ms
				// dismissal even after an earlier tap.
				removeHandler();
				createHandler(300);
			}
		});
		dialog.show();
		// Width and height are set to MATCH_PARENT after show so the hint covers the whole screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * Posts a delayed dismissal of the hint dialog, but only when no handler is already held in
	 * mHandler.
	 */
	private void createHandler(final int time) {
		try {
			if (mHandler == null) {
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}, time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the handler reference so the next createHandler call can post again.
	 */
	private void removeHandler() {
		try {
			if (mHandler != null) {
				mHandler.removeMessages(0);
				mHandler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		if (keycode == KeyEvent.KEYCODE_MENU) {
			
			// report the menu button press to google analytics
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
				    .createEvent("ui_action",     // Event category (required)
				                 "button_press",  // Event action (required)
				                 "menu_button_pressed_from_answer_activity",   // Event label
				                 null)            // Event value
				    .build()
				);
			
			try{
				// A new dialog is built on each press, replacing the reference held in
				// menusDialog.
				menusDialog = new Dialog(this);
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);
					
				menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));

				// While the menu is open, the menu key reaches this listener instead; its key-down
				// closes the menu and is reported as consumed.
				menusDialog.setOnKeyListener(new Dialog.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean ret = false;
						
						if (keyCode == KeyEvent.KEYCODE_MENU) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								if (menusDialog.isShowing()) {
									menusDialog.dismiss();
								}
								
								ret = true;
							}
						}
						
						return ret;
					}
				});
				
				// A transparent window background, so only the layout's own background shows.
				menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
				pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);
				menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);
				menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);

				if(!IS_MUTE) {
					menuSoundMute.setVisibility(View.VISIBLE);
					menuSoundUnmute.setVisibility(View.INVISIBLE);
				} else {
					menuSoundMute.setVisibility(View.INVISIBLE);
					menuSoundUnmute.setVisibility(View.VISIBLE);
				}
				// Both sound buttons run the same toggle. The one shown always matches IS_MUTE,
				// and each flip is committed to the "mute" preference that onCreate reads.
				menuSoundMute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE=true;
							editor.putBoolean("mute", true);
							editor.commit();
						} else {
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE=false;
							editor.putBoolean("mute", false);
							editor.commit();
						}
					}
				});
				menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE=true;
							editor.putBoolean("mute", true);
							editor.commit();
						} else {
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE=false;
							editor.putBoolean("mute", false);
							editor.commit();
						}
					}
				});
		
				pauseText.setTypeface(type);
				menuSoundMute.setTypeface(type);
				menuSoundUnmute.setTypeface(type);
				
				menusDialog.show();
			}catch(Exception x){
				x.printStackTrace();
			}
		}	

		return super.onKeyDown(keycode, e);	
	}
	
	@Override
	public void onBackPressed() {
		try{
		Intent i = new Intent(this, TestActivityContrast.class);
		startActivity(i);
		this.overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
		this.finish();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both activityStart here and activityStop in onStop are gated by the resource flag.
		if(getResources().getBoolean(R.bool.analytics_enabled)) {
			EasyTracker.getInstance(this).activityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(getResources().getBoolean(R.bool.analytics_enabled)) {
			EasyTracker.getInstance(this).activityStop(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataHolderContrast.getInstance().setActive(false);
		if(soundPool != null) {
			soundPool.release();
		}
	}


}
