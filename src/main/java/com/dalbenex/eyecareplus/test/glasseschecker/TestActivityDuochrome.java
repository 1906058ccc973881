/*
 * Runs one question of a duochrome test: the question at the shared holder's current index sets
 * the colours of the upper and footer panels and puts its symbol on both. The user then swipes
 * left, or waits for a timer, to move on to the answers screen. Two timers start together: at 4 s
 * swiping is switched off, and at 5 s the move to the answers screen is attempted. The menu and
 * the back-confirmation dialog cancel both timers, and closing either one restarts them from zero.
 * The mute flag comes from default shared preferences and is written back when toggled in the
 * menu.
 */
package com.dalbenex.eyecareplus.test.glasseschecker;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.utils.Constants;
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class TestActivityDuochrome extends Activity{
	
	Context context = this;
	
	private TextView	firstText,
						secondText,
						pauseText;
	private Button	 menuSoundMute,
						menuSoundUnmute,
						menuHelp;
	
	/**
	 * mHandler schedules the automatic move to the answers screen, and handler schedules the swipe
	 * lock; removeHandler clears and nulls both.
	 */
	private Handler mHandler,
					handler;

	private SharedPreferences prefs;
	private Editor editor;
	private Typeface type;
	private LinearLayout testLayout;
	private RelativeLayout	upperLayout,
							footerLayout;
	
	/**
	 * Cached copy of the persisted "mute" preference, kept in step with it on every toggle.
	 */
	private boolean IS_MUTE;
	/**
	 * Read from the "hintIsGlassess" extra and forwarded to the answers screen as
	 * "isGlassessTest".
	 */
	boolean isGlassess = false;
	boolean answerFromGlassess = false;
	
	Dialog menusDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test_duochrome);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		isGlassess = getIntent().getBooleanExtra("hintIsGlassess", false);
		answerFromGlassess = getIntent().getBooleanExtra("answerFromGlassess", false);
		
		// If the font or the preferences cannot be loaded, the exception is only logged and the
		// activity carries on.
		try{
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		testLayout = (LinearLayout)findViewById(R.id.testMainLayout);
		// Only the left swipe is overridden, and it leads to the answers screen.
		testLayout.setOnTouchListener(new OnSwipeTouchListener() {
			public void onSwipeLeft() {
				showAnswers();
			}
		});
		
		upperLayout = (RelativeLayout)findViewById(R.id.upperLayout);
		footerLayout = (RelativeLayout)findViewById(R.id.footerLayout);
		
		firstText = (TextView)findViewById(R.id.TextView1);
		secondText = (TextView)findViewById(R.id.TextView2);
		
		try{
		// The question is picked by the holder's current question number; if the lookup throws,
		// the panels keep their layout colours but the timers still start.
		setQuestion(DataHolderDuochrome.getInstance().getQuestions().get(DataHolderDuochrome.getInstance().getQuestionNumber()));
		}catch (Exception e){
			e.printStackTrace();
		}
		
		createHandler();
	}
	
	/**
	 * Maps each colour name case-insensitively: "yellow" and "green" get their own shades, and any
	 * other name falls to red. For example, colours ["green", "blue"] give a green upper panel and
	 * a red footer panel.
	 */
	private void setQuestion(QuestionDuochrome q) {
		try{
			// A list with fewer than two colours throws here, and the catch leaves both panels
			// unchanged.
			String color1 = q.getColors().get(0);
			String color2 = q.getColors().get(1);
			
			if (color1.equalsIgnoreCase("yellow")){
				upperLayout.setBackgroundColor(Color.parseColor("#EFD842"));
			}else if (color1.equalsIgnoreCase("green")){
				upperLayout.setBackgroundColor(Color.parseColor("#00ff01"));
			}else{
					upperLayout.setBackgroundColor(Color.parseColor("#fe0000"));
			}
			
			if (color2.equalsIgnoreCase("yellow")){
				footerLayout.setBackgroundColor(Color.parseColor("#EFD842"));
			}else if (color2.equalsIgnoreCase("green")){
				footerLayout.setBackgroundColor(Color.parseColor("#00ff01"));
			}else{
				footerLayout.setBackgroundColor(Color.parseColor("#fe0000"));
			}
			
			firstText.setText(q.getSymbol());
			secondText.setText(q.getSymbol());
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void showAnswers(){
		// A true answerFromGlassess forces the forwarded flag to true, whatever the hint extra
		// said.
		if (answerFromGlassess) isGlassess = true;
		try{
		// Nothing happens while the holder reports itself active, whether the call comes from a
		// swipe or from the timer.
		if(!DataHolderDuochrome.getInstance().isActive()){
			Intent i = new Intent(TestActivityDuochrome.this, AnswersActivityDuochrome.class);
			i.putExtra("isGlassessTest", isGlassess);
			startActivity(i);
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			// Finishing removes this question screen, so Back from the answers screen does not
			// return here.
			finish();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {

		if(keycode == KeyEvent.KEYCODE_MENU){
			// The test is paused while the menu is open, so the answers screen cannot open behind
			// it.
			removeHandler();
			
			EasyTracker easyTracker = EasyTracker.getInstance(context);
			easyTracker.send(MapBuilder.createEvent("ui_action", "button_press", "menu_button_pressed", null).build());
			
			try{
				menusDialog = new Dialog(this);
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);
				menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
				// A second menu press closes the menu on its ACTION_DOWN and is consumed; other
				// keys go on to the dialog's default handling.
				menusDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				    @Override
				    public boolean onKey(DialogInterface arg0, int keyCode,
				            KeyEvent event) {

				        if (keyCode == KeyEvent.KEYCODE_MENU
				                && event.getAction() == KeyEvent.ACTION_DOWN) {
				            if (menusDialog.isShowing()) menusDialog.dismiss();
				            return true;
				        } else {
				            return false;
				        }
				    }
				});
				
				menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));				
				
				pauseText = (TextView)menusDialog.findViewById(R.id.pauseTitle);
				menuSoundMute = (Button)menusDialog.findViewById(R.id.menuSoundMute);
				menuSoundUnmute = (Button)menusDialog.findViewById(R.id.menuSoundUnmute);
				
				
				// Only the button that matches the current state is visible.
				if (!IS_MUTE){
					menuSoundMute.setVisibility(View.VISIBLE);
					menuSoundUnmute.setVisibility(View.INVISIBLE);
				}else{
					menuSoundMute.setVisibility(View.INVISIBLE);
					menuSoundUnmute.setVisibility(View.VISIBLE);					
				}
				
				// Both buttons carry the same toggle, so whichever one is visible flips the state,
				// swaps visibility and commits the new value at once.
				menuSoundMute.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!IS_MUTE){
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
				
				menuSoundUnmute.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!IS_MUTE){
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
				
				// Closing the menu resumes the test with fresh timers.
				menusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						createHandler();
					}
				});
				menusDialog.show();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
	// Every key, the menu key included, is also passed to the default handling.
	return super.onKeyDown(keycode, event);
	}
	
	@Override
	public void onBackPressed(){
		// super is never called, so back asks for confirmation instead of leaving; the timers stay
		// cancelled while the dialog is open.
		removeHandler();
		
		try{
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.show();
        
        TextView dialogText = (TextView)dialog.findViewById(R.id.popupInfoTextView);
        dialogText.setTypeface(type);
        Button dialogPositive = (Button)dialog.findViewById(R.id.popup_yes);
        dialogPositive.setTypeface(type);
        dialogPositive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Yes resets the shared test state (data cleared, hint shown again, glasses
					// answer counter set to 0) before the activity closes.
					DataHolderDuochrome.getInstance().clearData();
					DataHolderDuochrome.getInstance().setSHOW_HINT(true);
					Constants.glassesAnswerCounter = 0;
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
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
        
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy(){
		// Pending timer runnables are dropped so they cannot touch this activity after it is
		// destroyed.
		removeHandler();
		super.onDestroy();
	}

	
	/**
	 * Both delays count from this call. In the first 4 s a left swipe works; from 4 s to 5 s it
	 * does nothing; at 5 s showAnswers runs.
	 */
	private void createHandler() {
		try{
			handler = new Handler();
			// Swiping is disabled shortly before the automatic switch to the answers
			handler.postDelayed(new Runnable() {
				public void run() {
					testLayout.setOnTouchListener(new OnSwipeTouchListener() {
						public void onSwipeLeft() {};
					});
				}}, 4000);
			// The answers timer is created only when none is pending; after removeHandler it is
			// null, so each resume gets a new one.
			if(mHandler == null){
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						showAnswers();
					}}, 5000);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * removeCallbacksAndMessages(null) drops every pending runnable on each handler, and the
	 * nulling lets createHandler set up the answers timer again.
	 */
	private void removeHandler() {
		try{
			if(mHandler!=null){
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}
			
			if(handler!=null){
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Analytics activity tracking runs only when the analytics_enabled resource is true, and
		// onStop checks the same flag.
		if (getResources().getBoolean(R.bool.analytics_enabled)){
			EasyTracker.getInstance(this).activityStart(this);	    
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (getResources().getBoolean(R.bool.analytics_enabled)){
			EasyTracker.getInstance(this).activityStop(this);
		}
	}
	
	}
