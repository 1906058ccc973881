/*
 * Shows one colour-blindness test plate, the image of the question whose index the shared
 * DataHolderColorBlindness singleton holds. It moves on to AnswersActivityBlindness when the user
 * swipes left or five seconds after the timers start. createHandler arms two timers: at four
 * seconds swiping stops doing anything, and at five seconds showAnswers runs. The menu and back
 * keys pause the test by calling removeHandler before opening a dialog, and each dialog's dismiss
 * listener calls createHandler to resume.
 */
package com.dalbenex.eyecareplus.test.colorblindness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class TestActivityBlindness extends Activity {
	
	ArrayList<QuestionColorBlindness> questions;
	ImageView questionImage;
	Button answer1;
	Button answer2;
	Button answer3;
	Button answer4;
	private RelativeLayout testLayout;
	/**
	 * Holds the four-second timer that disables swiping; createHandler replaces it on every call.
	 */
	private Handler handler;
	/**
	 * Holds the five-second timer that opens the answers. createHandler posts it only while this
	 * is null, so removeHandler must null it before a resume can re-arm it.
	 */
	private Handler mHandler;
	private Button menuSoundMute;
	private Button menuSoundUnmute;
	private Button menuHome;
	private Button menuHelp;
	Dialog menusDialog;
	private TextView pauseText;
	private SharedPreferences prefs;
	private Editor editor;
	/**
	 * Copy of the "mute" boolean from the default shared preferences, false when unset; the menu
	 * buttons flip it and write it back through editor.
	 */
	private boolean IS_MUTE;
	Context context = this;
	private Typeface type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test_blindness);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// If anything here throws, the stack trace is printed and setup carries on, possibly with
		// type, prefs or editor still null.
		try{
			drawViews();
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);
		}catch(Exception e){
			e.printStackTrace();
		}
		testLayout = (RelativeLayout)findViewById(R.id.testMainLayout);
		// A left swipe leaves for the answers, subject to the check in showAnswers; the
		// four-second timer later replaces this listener with one that does nothing.
		testLayout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeLeft() {
				showAnswers();
			}
		});

		try{
			// An index outside the question list throws, is caught here, and leaves the plate
			// blank.
			setQuestion(DataHolderColorBlindness.getInstance().getQuestions().get(DataHolderColorBlindness.getInstance().getQuestionNumber()));
		}catch(Exception e){
			e.printStackTrace();
		}
		// Timers start only after the question image is in place.
		createHandler();
	}
	
	/**
	 * Uses the question's drawable as the image view's background, and a null drawable leaves the
	 * view unchanged. Below API 16 (JELLY_BEAN) the older setBackgroundDrawable call is used,
	 * which is why the NewApi lint check is suppressed.
	 */
	@SuppressLint("NewApi")
	private void setQuestion(QuestionColorBlindness q){
		if(q.getIMAGE() == null)
		{}else{
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
				questionImage.setBackgroundDrawable(q.getIMAGE());
			}else{
				questionImage.setBackground(q.getIMAGE());
			}
		}
	}
	
    private void drawViews(){
    	questions = DataHolderColorBlindness.getInstance().getQuestions();
    	questionImage = (ImageView)findViewById(R.id.testImage);
    }

	/**
	 * Reached from both the swipe and the five-second timer. It finishes this activity after
	 * starting the answers screen, so Back does not return to the plate; while the singleton
	 * reports itself active, nothing happens.
	 */
	private void showAnswers(){
		try{
			if(!DataHolderColorBlindness.getInstance().isActive()){
				Intent i = new Intent(this, AnswersActivityBlindness.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * On the menu key, pauses the timers, logs an analytics event and shows a pause menu with a
	 * mute toggle. Every key, the menu key included, still falls through to the default handling
	 * at the end.
	 */
	@Override
	public boolean onKeyDown(final int keycode, KeyEvent event) {
		if(keycode == KeyEvent.KEYCODE_MENU){
			removeHandler();
			EasyTracker easyTracker = EasyTracker.getInstance(context);
			easyTracker.send(MapBuilder
				    .createEvent("ui_action",     // Event category (required)
				                 "button_press",  // Event action (required)
				                 "menu_button_pressed"  // Event label
				                 , null)            // Event value
				    .build()
				);
			try{
				menusDialog = new Dialog(this);
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);
				menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
				menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Only key-down presses of the menu key are consumed, closing the menu;
						// other keys get the dialog's default handling.
						if(keyCode == KeyEvent.KEYCODE_MENU  && event.getAction()==KeyEvent.ACTION_DOWN){
							if(menusDialog.isShowing())
								menusDialog.dismiss();
							return true;
						}else{
							return false;
						}
					}
				});
				menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				pauseText = (TextView)menusDialog.findViewById(R.id.pauseTitle);
				menuSoundMute = (Button)menusDialog.findViewById(R.id.menuSoundMute);
				menuSoundUnmute = (Button)menusDialog.findViewById(R.id.menuSoundUnmute);

				// Shows the button that matches the stored state: mute while sound is on, unmute
				// while it is off.
				if(!IS_MUTE){
					menuSoundMute.setVisibility(View.VISIBLE);
					menuSoundUnmute.setVisibility(View.INVISIBLE);
				} else{
					menuSoundMute.setVisibility(View.INVISIBLE);
					menuSoundUnmute.setVisibility(View.VISIBLE);
				}
				menuSoundMute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							// commit writes the preference before returning, so the stored value
							// matches IS_MUTE right away.
							editor.putBoolean("mute", true);
							editor.commit();
						} else{
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", false);
							editor.commit();
						}
					}
				});

				// Same toggle as the mute button's, so either button flips the state and swaps
				// which one is visible.
				menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", true);
							editor.commit();
						} else{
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
				
				// Closing the menu resumes the test with fresh timers.
				menusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						createHandler();
					}
				});
				menusDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
		}
		return super.onKeyDown(keycode, event);
	}
	
	/**
	 * Replaces the default Back behaviour with a confirm dialog, pausing the timers first. Yes
	 * clears the singleton's data and finishes the activity, while No or cancelling resumes the
	 * test.
	 */
	@Override
	public void onBackPressed(){
		removeHandler();
		try{
			final Dialog dialog = new Dialog(context);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.dialog);
	    	dialog.show();
			TextView dialogText = (TextView)dialog.findViewById(R.id.popupInfoTextView);
			dialogText.setTypeface(type);
			
			Button dialogPositive = (Button)dialog.findViewById(R.id.popup_yes);
			dialogPositive.setTypeface(type);
			dialogPositive.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					DataHolderColorBlindness.getInstance().clearData();
					dialog.dismiss();
					finish();
				}
			});
			
			// Staying (No, or Back on the dialog) resumes the test with fresh timers; after Yes the
			// activity is finishing and stays stopped.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					if(!isFinishing()) createHandler();
				}
			});
			Button dialogNegative = (Button)dialog.findViewById(R.id.popup_no);
			dialogNegative.setTypeface(type);
			dialogNegative.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
	    	
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * Drops the timer handlers before the activity is torn down.
	 */
	@Override
	public void onDestroy(){
		removeHandler();
		super.onDestroy();
	}

	/**
	 * Example: called from onCreate at t=0, swiping works until t=4s and showAnswers runs at t=5s.
	 * On a resume, both timers are posted again from that moment, since the preceding
	 * removeHandler left mHandler null.
	 */
	private void createHandler(){
		try{
			handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Swiping no longer advances to the answers once this fires
					testLayout.setOnTouchListener(new OnSwipeTouchListener() {
						@Override
						public void onSwipeLeft() {
						}
					});
				}
			}, 4000);
			if(mHandler==null){
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showAnswers();			
					}
				},5000);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes messages with code 0 from each handler and nulls both fields. The null mHandler is
	 * what lets the next createHandler post a fresh five-second timer.
	 */
	private void removeHandler(){
		try{
			if(mHandler!=null){
				mHandler.removeMessages(0);
				mHandler = null;
			}
			if(handler!=null){
			handler.removeMessages(0);
			handler = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onStart(){
		super.onStart();
        // Analytics session tracking runs only when the analytics_enabled resource is true; onStop
        // checks the same flag, so start and stop stay paired.
        if(getResources().getBoolean(R.bool.analytics_enabled)){
        EasyTracker.getInstance(this).activityStart(this);
        }
	}
	@Override
	protected void onStop(){
		super.onStop();
		if(getResources().getBoolean(R.bool.analytics_enabled)){
		EasyTracker.getInstance(this).activityStop(this); 
		}
	}
}
