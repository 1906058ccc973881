/*
 * Base screen for picture tests. onCreate sets up a fullscreen, screen-on window with the
 * subclass's layout, reads the mute preference, attaches a left-swipe listener to testMainLayout
 * and starts the timers through createHandler. The timers, the pause menu and the quit dialog all
 * work through the same two Handler fields: removeHandler stops them when a dialog opens, and
 * createHandler restarts them when it closes. showAnswers is the only route to the answers screen
 * and checks answersOpen first, so a second trigger does nothing while that screen is open.
 */
package com.dalbenex.eyecareplus.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * A test screen that shows the test's picture before its answers: a left swipe opens the answers
 * within the first four seconds, and after five they open by themselves. Menu opens the pause
 * dialog, Back the quit dialog. Each test gives its layout, its answers screen and how a quit
 * run is cleared.
 */
public abstract class PictureTestActivity extends Activity {
	
	private RelativeLayout testLayout;
	/**
	 * Holds the 4000 ms task that switches the swipe off; createHandler replaces it on every call.
	 */
	private Handler handler;
	/**
	 * Holds the 5000 ms auto-open task; it is posted only while this is null, and removeHandler
	 * sets it back to null.
	 */
	private Handler mHandler;
	private Button menuSoundMute;
	private Button menuSoundUnmute;
	Dialog menusDialog;
	private TextView pauseText;
	private SharedPreferences prefs;
	private Editor editor;
	/**
	 * Copy of the "mute" preference read in onCreate; toggleMute updates both the copy and the
	 * preference.
	 */
	private boolean IS_MUTE;
	Context context = this;
	private Typeface type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// A failure here is only logged; fields after the failing step keep their defaults, so
		// IS_MUTE stays false.
		try{
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);
		}catch(Exception e){
			e.printStackTrace();
		}
		testLayout = (RelativeLayout)findViewById(R.id.testMainLayout);
		// This first listener lets a left swipe open the answers until the 4 s task replaces it.
		testLayout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeLeft() {
				showAnswers();
			}
		});
		createHandler();
	}

	/** The layout that shows the test's picture. */
	protected abstract int layout();

	/** True while the test's answers screen is open (its holder is active). */
	protected abstract boolean answersOpen();

	/** The test's answers screen. */
	protected abstract Class<?> answers();

	/** Clears the test's holder and puts SHOW_HINT back. */
	protected abstract void clearRun();

	/**
	 * Moves on only while no answers screen is open (the holder is active between its onCreate
	 * and onDestroy).
	 */
	private void showAnswers(){
		try{
			// answersOpen reads the test holder's active flag, so nothing starts while an answers
			// screen already exists.
			if(!answersOpen()){
				Intent i = new Intent(this, answers());
				startActivity(i);
				// Called right after startActivity to set this switch's animations. finish then
				// removes the picture from the back stack, so Back on the answers screen does not
				// return to it.
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	@Override
	public boolean onKeyDown(final int keycode, KeyEvent event) {
		if(keycode == KeyEvent.KEYCODE_MENU){
			// The timers stop, so the answers do not open under the pause menu.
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
				// A new dialog is built on each menu press, with its buttons and listeners wired
				// afresh.
				menusDialog = new Dialog(this);
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);
				menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
				menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// The menu key closes the open menu.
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

				// Shows the button that matches the current state: Mute while sound is on, Unmute
				// while muted.
				if(!IS_MUTE){
					menuSoundMute.setVisibility(View.VISIBLE);
					menuSoundUnmute.setVisibility(View.INVISIBLE);
				} else{
					menuSoundMute.setVisibility(View.INVISIBLE);
					menuSoundUnmute.setVisibility(View.VISIBLE);
				}
				// Either button flips IS_MUTE and the "mute" preference and swaps the visible one.
				menuSoundMute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleMute();
					}
				});

				menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleMute();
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
		// The key still goes to super, so the default key handling runs as well.
		return super.onKeyDown(keycode, event);
	}
	
	/**
	 * Flips the state and persists it at once. For example, false becomes true, Unmute is shown,
	 * and true is committed under "mute".
	 */
	private void toggleMute(){
		IS_MUTE = !IS_MUTE;
		menuSoundMute.setVisibility(IS_MUTE ? View.INVISIBLE : View.VISIBLE);
		menuSoundUnmute.setVisibility(IS_MUTE ? View.VISIBLE : View.INVISIBLE);
		editor.putBoolean("mute", IS_MUTE);
		editor.commit();
	}
	
	@Override
	public void onBackPressed(){
		// The timers stop before the dialog appears, so the answers cannot open beneath it.
		removeHandler();
		try{
			final Dialog dialog = new Dialog(context);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    	// On the dialog as on the activity, the feature request comes before setContentView.
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.dialog);
	    	dialog.show();
			TextView dialogText = (TextView)dialog.findViewById(R.id.popupInfoTextView);
			dialogText.setTypeface(type);
			
			Button dialogPositive = (Button)dialog.findViewById(R.id.popup_yes);
			dialogPositive.setTypeface(type);
			dialogPositive.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// Quitting drops this run, so the next one starts with the first eye.
					clearRun();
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

	@Override
	public void onDestroy(){
		// Pending tasks are dropped so the 5 s timer cannot start the answers after this screen is
		// destroyed.
		removeHandler();
		super.onDestroy();
	}

	/**
	 * At 4000 ms the swipe is switched off, at 5000 ms the answers open on their own.
	 */
	private void createHandler(){
		try{
			handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Swaps in a listener that ignores swipes, so from here only the 5 s task can
					// open the answers.
					testLayout.setOnTouchListener(new OnSwipeTouchListener() {
						@Override
						public void onSwipeLeft() {
						}
					});
				}
			}, 4000);
			// The null check keeps a second call from stacking another 5 s task before
			// removeHandler has run.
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
	
	private void removeHandler(){
		try{
			if(mHandler!=null){
				// Runnables posted with postDelayed are queued as messages with what 0, so
				// removeMessages(0) drops that Handler's pending tasks before the field is
				// cleared.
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
        // activityStart and activityStop are called under the same resource flag, so they always
        // come in pairs.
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
