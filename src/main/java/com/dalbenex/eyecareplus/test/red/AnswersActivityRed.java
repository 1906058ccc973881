/*
 * Shows the answer buttons for one question of the red test, records the chosen answer in counters
 * kept by the DataHolderRed singleton for the eye under test, then moves on to the next question,
 * to a hint before the second eye, or to the results screen. onCreate reads preferences and
 * singleton flags, may play the question sound, and wires the five buttons in drawAnswerViews.
 * Each button calls selectAnswer, which updates one counter and then, through a finally block,
 * calls iterateTest to pick the next screen. The eye is taken from the singleton's SHOW_HINT flag,
 * which iterateTest clears once the left eye is finished, so later instances of this screen count
 * right-eye answers. The menu key opens a dialog that flips the saved "mute" preference, and
 * onDestroy clears the singleton's active flag and releases the sound pool.
 */
package com.dalbenex.eyecareplus.test.red;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Locale;

public class AnswersActivityRed extends Activity{
	
	boolean SHOW_HINT = true;
	private Button answer1;
	private Button answer2;
	private Button answer3;
	private Button answer4;
	private Button answer5;
	private Typeface type;
	Drawable selectImg;
	/**
	 * Non-null only while a delayed dismiss of the hint dialog is pending; createHandler schedules
	 * nothing while it is set, and removeHandler clears it.
	 */
	private Handler mHandler;
	LinearLayout answersLayout;
	private Dialog dialog;
	/**
	 * Stays -1 until a clip is loaded; the playback thread checks it before calling play.
	 */
	private int soundID = -1;
	private SoundPool soundPool;
	private Dialog menusDialog;
	private TextView pauseText;
	private Button menuSoundMute;
	private Button menuSoundUnmute;
	private Button menuShare;
	
	/**
	 * Copy of the saved "mute" preference; read here in onCreate and flipped and saved by the menu
	 * buttons.
	 */
	private boolean IS_MUTE;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Chooses which set of counters selectAnswer updates and which limits iterateTest checks;
	 * onCreate sets it to false for the second eye.
	 */
	private boolean IS_LEFT_EYE = true;
	private String language;
	
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_answers_red);

		// If anything here throws, the later fields keep their defaults: type stays null, which
		// the typeface checks below allow for, and IS_MUTE stays false.
		try {
			language = Locale.getDefault().getLanguage();
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			// Marks this screen as active in the shared state; onDestroy clears the flag again.
			DataHolderRed.getInstance().setActive(true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//Play question sound
		if (DataHolderRed.getInstance().isPlaySound()){
			// selectAnswer turns this flag off, so the question sound plays on the first answer
			// screen and not on later ones unless the flag is set again.
			playSound();
		}
		
		//Record is left or right eye was tested
		if (DataHolderRed.getInstance().isSHOW_HINT()){
			//That is the first eye
		} else {
			// SHOW_HINT is false once iterateTest has finished the left eye, so from then on this
			// screen counts right-eye answers.
			IS_LEFT_EYE = false;
		}
		
		//Set typeface
		TextView txt = (TextView)findViewById(R.id.questionText);
		if (type != null){
			txt.setTypeface(type);
		}
		
		selectImg = getResources().getDrawable(R.drawable.select);
		
		answersLayout = (LinearLayout) findViewById(R.id.answersLayout);
		// Swiping right returns to the question screen without recording an answer, the same as
		// the back key.
		answersLayout.setOnTouchListener(new OnSwipeTouchListener(){
			public void onSwipeRight(){
				//Load new activity
				Intent i = new Intent (AnswersActivityRed.this, TestActivityRed.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
				finish();
			}
		});
		
		try {
			drawAnswerViews();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------

	private void playSound(){
		final AudioManager audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);   
		// A new pool is made on each call, with room for 10 streams; onDestroy releases it.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		try {
			if (this.language.equalsIgnoreCase("ru")){
				soundID = soundPool.load(this, R.raw.question_ru, 1);
			} else {
				soundID  = soundPool.load(this, R.raw.question, 1);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (!IS_MUTE){
			// SoundPool.load returns before the clip is ready, so playback runs on a separate
			// thread after a 500 ms sleep instead of blocking the UI thread. When muted, the clip
			// is loaded but never played.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);		
						float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);    
						if (soundID != -1){
							soundPool.play(soundID, volume, volume, 1, 0, 1f);
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
	
//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void drawAnswerViews(){
		
		try {
			answer1 = (Button) findViewById (R.id.answerBtn1);
			answer2 = (Button) findViewById (R.id.answerBtn2);
			answer3 = (Button) findViewById (R.id.answerBtn3);
			answer4 = (Button) findViewById (R.id.answerBtn4);
			answer5 = (Button) findViewById (R.id.answerBtn5);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// The custom font is applied only if it loaded in onCreate; otherwise the buttons keep the
		// layout's font.
		if (type != null){
			answer1.setTypeface(type);
			answer2.setTypeface(type);
			answer3.setTypeface(type);
			answer4.setTypeface(type);
			answer5.setTypeface(type);
		}
		
		// Each listener passes its own button, because selectAnswer classifies the answer by the
		// button's text.
		answer1.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				try {
					selectAnswer(answer1);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		
		answer2.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				try {
					selectAnswer(answer2);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		
		answer3.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				try {
					selectAnswer(answer3);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		
		answer4.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				try {
					selectAnswer(answer4);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		
		answer5.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				try {
					selectAnswer(answer5);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
		
//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------

	public void iterateTest(){
		// An eye is finished after exactly two "none of the above" answers, or one "all look the
		// same" answer, or one other answer. Example: a first "none" sets NotSure to 1 and opens
		// the next question; a second "none" makes it 2 and ends the eye.
		if (IS_LEFT_EYE){
			//Test is on left eye
			if (DataHolderRed.getInstance().getLeftEyeNotSureCounter() == 2 || DataHolderRed.getInstance().getLeftEyeSameCounter() == 1 || DataHolderRed.getInstance().getLeftEyeWrongCounter() == 1){
				//Left eye is done -> show hint before testing the right eye
				showHint();
				// The hint dialog stays on top of this screen until its skip text is tapped.
				// Clearing the flag here means the next instance of this screen starts with
				// IS_LEFT_EYE false.
				DataHolderRed.getInstance().setSHOW_HINT(false);
			} else {
				//Launch next question
				Intent i = new Intent (this, TestActivityRed.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			}
		} else {
			//Test is on right eye
			if (DataHolderRed.getInstance().getRightEyeNotSureCounter() == 2 || DataHolderRed.getInstance().getRightEyeSameCounter() == 1 || DataHolderRed.getInstance().getRightWrongCounter() == 1){
				//Right eye is done -> go to results page
				Intent i = new Intent (this, ResultActivity.class);
				// The extra tells ResultActivity which test's counters to report.
				i.putExtra("resultFor", Constants.RED_DESATURATION_TEST);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			} else {
				//Launch next question
				Intent i = new Intent (this, TestActivityRed.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			}
		}
	}
	
//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void selectAnswer(Button btn){
		if (btn != null){
			try {
				// Disabled first so that a second tap before this screen closes cannot count the
				// answer twice or open a second screen.
				answer1.setClickable(false);
				answer2.setClickable(false);
				answer3.setClickable(false);
				answer4.setClickable(false);
				answer5.setClickable(false);
				// Cleared so the question sound is not played again on the next answer screens.
				DataHolderRed.getInstance().setPlaySound(false);
				btn.setBackgroundResource(R.drawable.answer_selected);
				//Check answer
				String answer = (String) btn.getText();
				// Answers are told apart by comparing the button's text with string resources, so
				// the button labels in the layout must match these strings exactly.
				if (answer.equals(getResources().getString(R.string.non_of_above_red))){
					//User selected none of the above
					if (IS_LEFT_EYE){
						DataHolderRed.getInstance().setLeftEyeNotSureCounter(DataHolderRed.getInstance().getLeftEyeNotSureCounter() + 1);
					} else {
						DataHolderRed.getInstance().setRightEyeNotSureCounter(DataHolderRed.getInstance().getRightEyeNotSureCounter() + 1);
					}
				} else {
					//User selected one of the answers
					if (answer.equals(getResources().getString(R.string.answer_red4))){
						//User selected = all look same
						if (IS_LEFT_EYE){
							DataHolderRed.getInstance().setLeftEyeSameCounter(DataHolderRed.getInstance().getLeftEyeSameCounter() + 1);
						} else {
							DataHolderRed.getInstance().setRightEyeSameCounter(DataHolderRed.getInstance().getRightEyeSameCounter() + 1);
						}
					} else {
						//User selected another answer
						if (IS_LEFT_EYE){
							DataHolderRed.getInstance().setLeftEyeWrongCounter(DataHolderRed.getInstance().getLeftEyeWrongCounter() + 1);
						} else {
							DataHolderRed.getInstance().setRightWrongCounter(DataHolderRed.getInstance().getRightWrongCounter() + 1);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				//Go to next question, next eye or results
				iterateTest();
			}
		}
	}
	
//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------

	private void showHint(){
		// The hint is a full-screen dialog on a custom theme, shown after the left eye is finished
		// and before the right eye begins.
		dialog = new Dialog(AnswersActivityRed.this ,R.style.Theme_CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.hint_for_next_eye);
		dialog.setCanceledOnTouchOutside(false);
		// With cancelling disabled, neither back nor an outside tap closes the hint; only the skip
		// text leads on.
		dialog.setCancelable(false);
		TextView hintTextSkip = (TextView) dialog.findViewById(R.id.hintTextSkip);
		hintTextSkip.setTypeface(type);
		hintTextSkip.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				// Any pending timer is cleared first so that createHandler, which schedules
				// nothing while mHandler is set, always schedules a fresh dismissal 300 ms after
				// the latest tap.
				removeHandler();
				createHandler(300);
			}
		});
		dialog.show();
		// The window's attributes are copied after show() and widened to fill the screen in both
		// directions.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    Window window = dialog.getWindow();
	    lp.copyFrom(window.getAttributes());
	    lp.width = WindowManager.LayoutParams.FILL_PARENT;
	    lp.height = WindowManager.LayoutParams.FILL_PARENT;
	    window.setAttributes(lp);
	}

//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	@Override
	public boolean onKeyDown (int keycode, KeyEvent event){
		// Each menu key press sends an analytics event and builds a new menu dialog.
		if(keycode == KeyEvent.KEYCODE_MENU){
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder.createEvent("ui_action", 
					"button_press", 
					"menu_button_pressed_from_answer_activity", 
					null).build());
			
			try {
				menusDialog = new Dialog(this);
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);
				menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
				// Lets the menu key close the menu again; returning true stops that key from
				// reaching the activity and opening another menu.
				menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
							if (menusDialog.isShowing()){
								menusDialog.dismiss();
							}
							return true;
						}
						return false;
					}
				});
				menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);
				menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);
				menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);
				
				// Only the button that matches the current state is visible, so the user sees
				// either mute or unmute.
				if (!IS_MUTE){
					menuSoundMute.setVisibility(View.VISIBLE);
					menuSoundUnmute.setVisibility(View.INVISIBLE);
				} else {
					menuSoundMute.setVisibility(View.INVISIBLE);
					menuSoundUnmute.setVisibility(View.VISIBLE);
				}
				
				// Both buttons run the same toggle, so whichever is visible flips IS_MUTE, swaps
				// which button shows, and saves the new value with commit. The change does not
				// stop a sound already playing; it takes effect the next time "mute" is read.
				menuSoundMute.setOnClickListener(new View.OnClickListener(){
					public void onClick (View v){
						if (!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						} else {
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						}
					}
				});
				
				menuSoundUnmute.setOnClickListener(new View.OnClickListener(){
					public void onClick (View v){
						if (!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						} else {
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", IS_MUTE);
							editor.commit();
						}
					}
				});
				
				//Set typeface
				pauseText.setTypeface(type);
				menuSoundMute.setTypeface(type);
				menuSoundUnmute.setTypeface(type);
				menusDialog.show();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		// Returns the default handling even after the menu has been opened.
		return super.onKeyDown(keycode, event);
	}
//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onBackPressed (){
		try {
			//Load previous activity
			Intent i = new Intent (AnswersActivityRed.this, TestActivityRed.class);
			startActivity(i);
			overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
			finish();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	private void removeHandler(){
		try {
			if (mHandler != null){
				mHandler.removeMessages(0);
				mHandler = null;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	private void createHandler(int time){
		try {
			// Schedules nothing if a dismissal is already pending, so repeated taps do not queue
			// several launches.
			if (mHandler == null){
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						// Dismisses the hint and opens the first question for the right eye,
						// closing this screen.
						if (dialog != null){
							dialog.dismiss();
							//Launch next question
							Intent i = new Intent (AnswersActivityRed.this, TestActivityRed.class);
							startActivity(i);
							overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
							finish();
						}
					}
				}, time);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	protected void onStart(){
    	super.onStart();
    	// Activity tracking runs only when the analytics_enabled resource is true; onStop checks
    	// the same resource so start and stop stay paired.
    	if (getResources().getBoolean(R.bool.analytics_enabled)){
    		EasyTracker.getInstance(this).activityStart(this);
    	}
    }

    protected void onStop(){
    	super.onStop();
    	if (getResources().getBoolean(R.bool.analytics_enabled)){
    		EasyTracker.getInstance(this).activityStop(this);
    	}
    }
    
  //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Clears the active flag set in onCreate. The sound pool exists only if playSound ran,
    	// hence the null check before release.
    	DataHolderRed.getInstance().setActive(false);
    	if (soundPool != null){
    		soundPool.release();
    	}
    }
}
