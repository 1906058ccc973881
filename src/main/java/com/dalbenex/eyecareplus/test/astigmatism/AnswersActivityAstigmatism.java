/*
 * Runs the answer screen of the astigmatism test, where the user taps one of two answer buttons
 * after viewing a test image. Test progress lives in the DataHolderAstigmatism singleton. Its
 * question number decides whether a tap leads back to TestActivityAstigmatism, to a hint dialog
 * and then the test screen, or to ResultActivity. Its SHOW_HINT flag decides whether the answer
 * counts for the left or the right eye. The swipe-right callback and the back key return to the
 * test screen, and the menu key opens a dialog that toggles a mute flag kept in default shared
 * preferences.
 */
package com.dalbenex.eyecareplus.test.astigmatism;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class AnswersActivityAstigmatism extends Activity{
	LinearLayout answersLayout;
	
	TextView hintTextSkip;
	
	private String language;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	String SELECTED_ANSWER = "";
	
	boolean IS_ANSWER_SELECTED = false;
	private boolean IS_MUTE = false;
	
	/**
	 * Copied from the holder in onCreate and read again in callResultIntent, so the branch there
	 * follows the holder's latest value.
	 */
	private int currentQuestionNumber = 0;
	boolean SHOW_HINT = true;
	
	Drawable selectImg;
	
	private Button answer1;
	private Button answer4;
	
	private Dialog menusDialog;
    private TextView pauseText;
    private Button menuSoundMute;
    private Button menuSoundUnmute;
    private Button menuShare;
    private Typeface type;
    private Dialog dialog;
	
    /**
     * Stays -1 when loading the prompt threw, and the playback thread checks for that before
     * playing.
     */
    private int soundID = -1;
    /**
     * Created only by playSound, which runs only on the first question, so it can still be null in
     * onDestroy.
     */
    private SoundPool soundPool;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      	       WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_answers_astigmatism);
		try{
			language = Locale.getDefault().getLanguage();
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	editor = prefs.edit();
	    	// The same "mute" key is written by the menu toggles, so a choice made on any screen
	    	// reading it carries over.
	    	IS_MUTE = prefs.getBoolean("mute", false);
	    	type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
	    	// Marks this screen as active in the holder; onDestroy clears it again.
	    	DataHolderAstigmatism.getInstance().setActive(true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The spoken question prompt plays only when the screen opens on the first question, so
		// later questions stay silent.
		if(DataHolderAstigmatism.getInstance().getQuestionNumber() == 0){
			playSound();
		}
		currentQuestionNumber = DataHolderAstigmatism.getInstance().getQuestionNumber();
		TextView txt = (TextView) findViewById(R.id.questionText);
    	// The font is null if loading the asset threw above, and the default typeface is then
    	// kept.
    	if(type != null){
    		txt.setTypeface(type);
    	}
		selectImg = getResources().getDrawable(R.drawable.select);
		answersLayout = (LinearLayout) findViewById(R.id.answersLayout);
		// Going back uses the left_to_right2/right_to_left2 animation pair, the same as
		// onBackPressed, and does not change any test state.
		answersLayout.setOnTouchListener(new OnSwipeTouchListener() {
            @Override
            public void onSwipeRight() {
            	Intent i = new Intent(AnswersActivityAstigmatism.this, TestActivityAstigmatism.class);
          	  	startActivity(i);
          	  	overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
         		finish();
            }
        });
		try
		{
			drawAnswerViews();
		}catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Loads the prompt recording into a new pool with up to 10 streams on the music stream. When
	 * not muted, it plays the recording from a background thread.
	 */
	private void playSound() {
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
		
		try{
			// A Russian device locale gets its own recording; every other language gets the
			// default one.
			if(language.equalsIgnoreCase("ru")){
				soundID = soundPool.load(this, R.raw.question_ru, 1);
			}else{
				soundID = soundPool.load(this, R.raw.question, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    	// When muted, the sound is still loaded, and the pool is released in onDestroy either way.
    	if(!IS_MUTE){
    		new Thread(new Runnable() {
                public void run() {
                    try{
                    	// give the sound pool time to finish loading
                    	Thread.sleep(500);
                    	// The current music-stream volume is passed as both the left and the right
                    	// volume.
                    	float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    	if(soundID != -1){
                    		soundPool.play(soundID, curVolume, curVolume, 1, 0, 1.0f);
                    	}
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
                }
            }).start();
    	}
    }
		
	/**
	 * Fills in the texts of the two answer buttons and gives both the same click handling.
	 */
	public void drawAnswerViews()
	{
		try
		{

			answer1 = (Button) findViewById(R.id.answerBtn1);
			answer4 = (Button) findViewById(R.id.answerBtn4);
			answer1.setText(R.string.answer_astigmatism1);
			answer4.setText(R.string.non_of_above_astigmatism);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		if(type != null){
			answer1.setTypeface(type);
			answer4.setTypeface(type);
    	}
		
		// selectAnswer must run before callResultIntent, because it reads the holder's SHOW_HINT
		// flag, and callResultIntent may clear that flag.
		answer1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try
				{
					selectAnswer((Button) arg0);
					callResultIntent();
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		answer4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try
				{
					selectAnswer((Button) arg0);
					callResultIntent();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Picks the next screen from the holder's question number. Trace: at 0 it becomes 1 and the
	 * test screen returns. At 1 it becomes 2, and the hint dialog shows if SHOW_HINT is set. At 2
	 * it becomes 3 and the test screen returns. At 3 ResultActivity opens.
	 */
	public void callResultIntent() {
		try
		{
			// Turning off both buttons stops a second tap during the 100–200 ms delay from
			// counting another answer or starting a second navigation.
			answer1.setClickable(false);
			answer4.setClickable(false);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		currentQuestionNumber = DataHolderAstigmatism.getInstance().getQuestionNumber();
		// The first question moves straight on to the next test image after 100 ms.
		if(currentQuestionNumber < 1){
			DataHolderAstigmatism.getInstance().setQuestionNumber(currentQuestionNumber + 1);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			    public void run() {
			    	try{
			    		Intent i = new Intent(AnswersActivityAstigmatism.this, TestActivityAstigmatism.class);
		          	  	startActivity(i);
		          	  	overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		         		finish();
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			    }
			}, 100);
		}else if(currentQuestionNumber < 3){
			// Questions 1 and 2 increment the counter. The hint only appears once, at the first
			// pass through here while the flag is still set.
			DataHolderAstigmatism.getInstance().setQuestionNumber(currentQuestionNumber + 1);
			if(DataHolderAstigmatism.getInstance().isSHOW_HINT()){
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				    public void run() {
				    	try{
				    		showHint();
				    	}catch(Exception e){
				    		e.printStackTrace();
				    	}
				    }
				}, 100);
				// The flag is cleared at once, before the delayed dialog appears. From here on,
				// selectAnswer counts answers toward the right eye.
				DataHolderAstigmatism.getInstance().setSHOW_HINT(false);
			}else{
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				    public void run() {
				    	try{
				    		Intent i = new Intent(AnswersActivityAstigmatism.this, TestActivityAstigmatism.class);
			          	  	startActivity(i);
			          	  	overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			         		finish();
				    	}catch(Exception e){
				    		e.printStackTrace();
				    	}
				    }
				}, 100);
			}
		}else{
			// From question 3 on, the counter is not advanced, and the test ends on the result
			// screen with the astigmatism result type.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			    public void run() {
			    	try{
			    		Intent i = new Intent(AnswersActivityAstigmatism.this, ResultActivity.class);
			    		i.putExtra("resultFor", Constants.ASTIGMATISM_TEST);
			          	startActivity(i);
			          	overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			         	finish();
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			    }
			}, 200);
		}
		
	}
	
	/**
	 * Highlights the tapped button and records its meaning in the holder. While SHOW_HINT is set,
	 * answers go to the left-eye fields, and after that to the right-eye fields. For example,
	 * picking "none of the above" on questions 0 and 1 adds 2 to the left counter.
	 */
	public void selectAnswer(Button btn)
	{
		if (btn != null)
		{
			try
			{
				SELECTED_ANSWER = btn.getText().toString();
				btn.setBackgroundResource(R.drawable.answer_selected);
				IS_ANSWER_SELECTED = true;
				String answer = (String) btn.getText();
				// The button text is matched against the string resources, so a text that matches
				// neither changes only the highlight.
				if (answer.equals(getResources().getString(R.string.non_of_above_astigmatism)))
				{
					if(DataHolderAstigmatism.getInstance().isSHOW_HINT()){
						DataHolderAstigmatism.getInstance().setLeftEyeAnswerCounter(DataHolderAstigmatism.getInstance().getLeftEyeAnswerCounter()+1);
					}else{
						DataHolderAstigmatism.getInstance().setRightEyeAnswerCounter(DataHolderAstigmatism.getInstance().getRightEyeAnswerCounter()+1);
					}
				}
				else if (answer.equals(getResources().getString(R.string.answer_astigmatism1)))
				{
					if(DataHolderAstigmatism.getInstance().isSHOW_HINT()){
						// The answer_astigmatism1 choice sets a boolean, not a counter, so
						// answering it twice has the same effect as once.
						DataHolderAstigmatism.getInstance().set_LEFT_EYE_LONG(true);
					}else{
						DataHolderAstigmatism.getInstance().set_RIGHT_EYE_LONG(true);
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Shows a full-screen hint between the two eyes. The only way out is its skip text, and
	 * dismissing the dialog opens the test screen for the next image.
	 */
	private void showHint(){
	    	
	    	dialog = new Dialog(AnswersActivityAstigmatism.this, R.style.Theme_CustomDialog);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    	       WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	
	    	dialog.setContentView(R.layout.hint_for_next_eye);
	    	// Touches outside and the back key cannot close it, so the dismiss listener below
	    	// always follows a skip tap.
	    	dialog.setCanceledOnTouchOutside(false);
	    	dialog.setCancelable(false);
	    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	
				@Override
				public void onDismiss(DialogInterface arg0) {
			    	Intent i = new Intent(AnswersActivityAstigmatism.this, TestActivityAstigmatism.class);
			  	  	startActivity(i);
			  	  	overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			 		finish();
				}
			});
    		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.hintLayout);
    		hintTextSkip = (TextView)dialog.findViewById(R.id.hintTextSkip);
    		hintTextSkip.setTypeface(type);
    		hintTextSkip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each tap drops the stored handler and schedules a dismissal 300 ms later on
					// a new one.
					removeHandler();
					createHandler(300);
				}
			});
    		dialog.show();
		    // The size is set after show, using a copy of the window's attributes with width and
		    // height set to fill the screen.
		    android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
		    Window window = dialog.getWindow();
		    lp.copyFrom(window.getAttributes());
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		    window.setAttributes(lp);
	    	
	    }
    
    /**
     * Only the menu key gets special handling. It logs an analytics event and opens the pause menu
     * dialog. All keys, the menu key included, are then passed on to the superclass.
     */
    @Override
	public boolean onKeyDown(int keycode, KeyEvent event) {

		switch (keycode) {

		case KeyEvent.KEYCODE_MENU:
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
                .createEvent("ui_action",     
                "button_press",             
                "menu_button_pressed_from_answer_activity",   
                null)                   
                .build()
            );
			try
			{
				menusDialog = new Dialog(this);
		        menusDialog.getWindow().requestFeature(
		                Window.FEATURE_NO_TITLE);
		        menusDialog.setCanceledOnTouchOutside(true);
		
		        menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout,null));
		        // Pressing the menu key again while the dialog has focus closes it and consumes
		        // the key.
		        menusDialog.setOnKeyListener(new Dialog.OnKeyListener() {
		
		            @Override
		            public boolean onKey(DialogInterface arg0, int keyCode,
		                    KeyEvent event) {
		                if (keyCode == KeyEvent.KEYCODE_MENU
		                        && event.getAction() == KeyEvent.ACTION_DOWN) {
		                    if (menusDialog.isShowing()) {
		                        menusDialog.dismiss();
		                    }
		                    return true;
		                }
		                return false;
		            }
		        });
		
		        menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		        pauseText = (TextView)menusDialog.findViewById(R.id.pauseTitle);
		        menuSoundMute = (Button)menusDialog.findViewById(R.id.menuSoundMute);
		        menuSoundUnmute = (Button)menusDialog.findViewById(R.id.menuSoundUnmute);
		        
		        // Only one of the two buttons is visible at a time, and which one depends on the
		        // current mute state.
		        if(!IS_MUTE){
		        	menuSoundMute.setVisibility(View.VISIBLE);
		        	menuSoundUnmute.setVisibility(View.INVISIBLE);
				}else{
					menuSoundMute.setVisibility(View.INVISIBLE);
		        	menuSoundUnmute.setVisibility(View.VISIBLE);
				}
				
				// Both buttons run the same toggle. The visible one flips IS_MUTE, swaps
				// visibility, and commits the new value at once.
				menuSoundMute.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
				        	menuSoundUnmute.setVisibility(View.VISIBLE);
				        	IS_MUTE = true;
				        	editor.putBoolean("mute", true);
				    		editor.commit();
				    		
						}else{
							menuSoundMute.setVisibility(View.VISIBLE);
				        	menuSoundUnmute.setVisibility(View.INVISIBLE);
				        	IS_MUTE = false;
				        	editor.putBoolean("mute", false);
				    		editor.commit();

						}
					}
				});
				
				menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
				        	menuSoundUnmute.setVisibility(View.VISIBLE);
				        	IS_MUTE = true;
				        	editor.putBoolean("mute", true);
				    		editor.commit();
						}else{
							menuSoundMute.setVisibility(View.VISIBLE);
				        	menuSoundUnmute.setVisibility(View.INVISIBLE);
				        	IS_MUTE = false;
				        	editor.putBoolean("mute", false);
				    		editor.commit();
						}
					}
				});
				pauseText.setTypeface(type);
				menuSoundMute.setTypeface(type);
				menuSoundUnmute.setTypeface(type);
		        menusDialog.show();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			break;
		}
		return super.onKeyDown(keycode, event);
    }
	
	/**
	 * Back does not call the superclass. It reopens the test screen and finishes this one, leaving
	 * the holder's progress as it is.
	 */
	@Override
	public void onBackPressed() {
		try
		{
			Intent i = new Intent(AnswersActivityAstigmatism.this, TestActivityAstigmatism.class);
      	  	startActivity(i);
      	  	overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
     		finish();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
    /**
     * Holds the handler whose delayed task dismisses the hint dialog; removeHandler sets it back
     * to null.
     */
    private Handler mHandler;
	/**
	 * Schedules dismissal of the hint dialog after offset milliseconds, but only when no handler
	 * is stored yet.
	 */
	private void createHandler(int offset){
   	 try{
   		if (mHandler == null){
    		mHandler = new Handler();
    		mHandler.postDelayed(new Runnable() {
				public void run() {
					if(dialog != null){
						dialog.dismiss();
					}
				}
			}, offset);
    	}
   	 }catch(Exception e){
   		 e.printStackTrace();
   	 }
   	
    }
	
	/**
	 * Calls removeMessages(0) on the stored handler, then sets it to null so the next
	 * createHandler call builds a new one.
	 */
	private void removeHandler(){
   	 try{
 		if (mHandler != null){
 			mHandler.removeMessages(0);
    		mHandler = null;
    	}
   	 }catch(Exception e){
   		 e.printStackTrace();
   	 }
   	
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Analytics tracking starts and stops with the activity only when the analytics_enabled
        // resource is true.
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
	
	@Override
    protected void onDestroy(){
		super.onDestroy();
		// Clears the active flag set in onCreate and releases the sound pool if the first question
		// created one.
		DataHolderAstigmatism.getInstance().setActive(false);
		if(soundPool != null){
			soundPool.release();
		}
	}
	
}
