/*
 * Shows one visual-acuity question full-screen. The question is picked from DataHolder's current
 * list by its current question number, and it is drawn either as Sloan-font text or as a chart
 * bitmap, sized in real millimetres. A left swipe, or a 5-second timer, moves on to
 * AnswersActivity unless DataHolder reports itself active, and a 4-second timer turns the swipe
 * off first. The menu key and Back both call removeHandler before opening a dialog, and closing
 * that dialog calls createHandler again. The mute choice is kept in the default SharedPreferences
 * under "mute".
 */
package com.dalbenex.eyecareplus.test.visualacuity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

public class TestActivity extends Activity {
	
	/**
	 * Shared question list taken from DataHolder in drawViews; onCreate reads the current question
	 * through DataHolder directly.
	 */
	ArrayList<Question> questions;
	TextView questionView;
	/**
	 * mHandler carries the 5-second move to the answers and handler carries the 4-second swipe
	 * cut-off; removeHandler sets both to null.
	 */
	private Handler mHandler,handler;
	Button answer1, answer2, answer3, answer4;
	/**
	 * type is the interface font for dialogs and menu text, and testTypeface is the font used to
	 * draw letter and number questions.
	 */
	private Typeface type,testTypeface;
	/**
	 * Kept so anonymous listeners and the tracker can reach the activity as a Context.
	 */
	Context context = this;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{
			// Must run before setQuestion, because setQuestion draws into the questionView that
			// drawViews looks up.
			drawViews();
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			testTypeface = Typeface.createFromAsset(getAssets(), "SLOAN.OTF");
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		testLayout = (RelativeLayout) findViewById(R.id.testMainLayout);	
		// The swipe listener is set before the timers start; createHandler later replaces it with
		// one whose swipe does nothing.
		testLayout.setOnTouchListener(new OnSwipeTouchListener() {
			public void onSwipeLeft() {
				showAnswers();
			}
		});
		
		
		
		try{
			// A question number past the list end throws here and is only logged, yet
			// createHandler still runs below.
			int questionNumber = DataHolder.getInstance().getQuestionNumber();
			Question q = DataHolder.getInstance().getQuestions().get(questionNumber);
			if(q != null){
				setQuestion(q);
			}
			else{
				finish();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		createHandler();
	}

	@SuppressLint("NewApi")
	private void setQuestion(Question q) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Letter and number questions are shown as text; every other type draws a bitmap into
		// newTestImage and hides the text view.
		if(q.getTYPE().equalsIgnoreCase("letter") || q.getTYPE().equalsIgnoreCase("number")){
			questionView.setText(q.getANSWER());
			// Converts the millimetre size to pixels, then divides by density, because setTextSize
			// takes sp. For example, 5 mm at xdpi 320 gives 5*320/25.4 ≈ 63 px, and with density 2
			// that becomes 31.5 sp, which draws back at about 63 px when the font scale is 1.
			questionView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(),
                getResources().getDisplayMetrics()) / metrics.density);
			questionView.setTypeface(testTypeface);
		}
		else if(q.getTYPE().equalsIgnoreCase("landolt")){
			// The bitmap is drawn only when the question has an image set; otherwise the text view
			// stays as the layout left it.
			if(q.getIMAGE()!=null){
				ImageView testImage = (ImageView) findViewById(R.id.newTestImage);
				questionView.setVisibility(View.GONE);
				testImage.setVisibility(View.VISIBLE);
				Bitmap bmp = null;
				// The answer string picks which rotation of the ring to draw, matched without
				// regard to case.
				if(q.getANSWER().equalsIgnoreCase("bottom")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.landolt_bottom);
				}
				else if(q.getANSWER().equalsIgnoreCase("top")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.landolt_top);
				}
				else if(q.getANSWER().equalsIgnoreCase("left")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.landolt_left);
				}
				else if(q.getANSWER().equalsIgnoreCase("right")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.landolt_right);
				}
			    	// Width and height come from the same size, so the symbol is square. For
			    	// example, 10 mm at xdpi 320 gives 125.98, which the cast cuts to 125 px.
			    	int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(),
			                getResources().getDisplayMetrics());
			  	 	int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(),
			                getResources().getDisplayMetrics());
			    	
			    	// The scaled copy uses filtering so the symbol edges stay smooth at its
			    	// physical size.
			    	Bitmap resizedbitmap=Bitmap.createScaledBitmap(bmp,width, height, true);
			    	testImage.setImageBitmap(resizedbitmap);
			}
		}
		else if(q.getTYPE().equalsIgnoreCase("lea")){
			if(q.getIMAGE()!=null){
				ImageView testImage = (ImageView) findViewById(R.id.newTestImage);
				questionView.setVisibility(View.GONE);
				testImage.setVisibility(View.VISIBLE);
				Bitmap bmp = null;
				// Each picture answer maps to its own drawable, matched without regard to case.
				if(q.getANSWER().equalsIgnoreCase("star")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.lea_star);
				}
				else if(q.getANSWER().equalsIgnoreCase("airplan")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.lea_airplan);
				}
				else if(q.getANSWER().equalsIgnoreCase("car")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.lea_car);
				}
				else if(q.getANSWER().equalsIgnoreCase("elephant")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.lea_elephant);
				}
				else if(q.getANSWER().equalsIgnoreCase("mushroom")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.lea_mushroom);
				}
				else if(q.getANSWER().equalsIgnoreCase("teapot")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.lea_teapot);
				}
				else if(q.getANSWER().equalsIgnoreCase("tree")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.lea_tree);
				}
			    	int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(),
			                getResources().getDisplayMetrics());
			  	 	int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(),
			                getResources().getDisplayMetrics());
			    	
			    	Bitmap resizedbitmap=Bitmap.createScaledBitmap(bmp,width, height, true);
			    	testImage.setImageBitmap(resizedbitmap);
			}
		}
		else if(q.getTYPE().equalsIgnoreCase("echart")){
			if(q.getIMAGE()!=null){
				ImageView testImage = (ImageView) findViewById(R.id.newTestImage);
				questionView.setVisibility(View.GONE);
				testImage.setVisibility(View.VISIBLE);
				Bitmap bmp = null;
				// The answer names the direction the E faces and picks the drawable for it.
				if(q.getANSWER().equalsIgnoreCase("bottom")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.e_chart_bottom);
				}
				else if(q.getANSWER().equalsIgnoreCase("top")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.e_chart_top);
				}
				else if(q.getANSWER().equalsIgnoreCase("left")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.e_chart_left);
				}
				else if(q.getANSWER().equalsIgnoreCase("right")){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.e_chart_right);
				}
			    	int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(),
			                getResources().getDisplayMetrics());
			  	 	int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(),
			                getResources().getDisplayMetrics());
			    	
			    	Bitmap resizedbitmap=Bitmap.createScaledBitmap(bmp,width, height, true);
			    	testImage.setImageBitmap(resizedbitmap);
			}
		}
		
	}

	private void drawViews() {
		questions = DataHolder.getInstance().getQuestions();
		// Caches the shared question list and the question text view.
		questionView= (TextView) findViewById(R.id.testImage);		
	}
	/**
	 * Called both by the left swipe and by the 5-second timer; it leaves only while DataHolder is
	 * not active, and finishing takes this question off the back stack.
	 */
	private void showAnswers() {
		try{
			if(!DataHolder.getInstance().isActive()){
				Intent i = new Intent(TestActivity.this, AnswersActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	// ************************************MENU BUTTON OPTIONS*********************//
		
		Dialog menusDialog;
		private TextView pauseText;
		private Button menuSoundMute, menuSoundUnmute, menuHelp, menuShare, menuHome;
		private RelativeLayout testLayout;
		/**
		 * Local copy of the "mute" preference that decides which of the two sound buttons the menu
		 * shows.
		 */
		private boolean IS_MUTE;
		
		private SharedPreferences prefs;
		private SharedPreferences.Editor editor;
		
	/**
	 * Both timers are stopped first, so the question neither advances nor loses swipe while the
	 * menu is open. Closing the menu starts them afresh.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			removeHandler();
			// This event is sent whether or not the analytics_enabled flag is set.
			EasyTracker easyTracker = EasyTracker.getInstance(this.context);
			easyTracker.send(MapBuilder
				      .createEvent("ui_action",     // Event category (required)
				                   "button_press",  // Event action (required)
				                   "menu_button_pressed",   // Event label
				                   null)            // Event value
				      .build());
			try {
				
				menusDialog = new Dialog(TestActivity.this);
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);
				menusDialog.setContentView(getLayoutInflater().inflate(
						R.layout.menu_layout, null));
				// Pressing the menu key again while the menu is open closes it, and the dismiss
				// listener then restarts the timers.
				menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			        @Override
			        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			            boolean isHandled = false;
			            if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			            	if(menusDialog.isShowing()){
			            		menusDialog.dismiss();
			            	}
			                isHandled = true;
			            }    
			            return isHandled;
			        }
					
			    });
				menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				this.pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);
				this.menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);
				this.menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);
				// Only one of the two sound buttons is visible, and it matches the saved mute
				// state.
				if(!IS_MUTE){
					this.menuSoundMute.setVisibility(View.VISIBLE);
					this.menuSoundUnmute.setVisibility(View.INVISIBLE);
				}
				else{
					this.menuSoundMute.setVisibility(View.INVISIBLE);
					this.menuSoundUnmute.setVisibility(View.VISIBLE);
				}
				// Both buttons run the same toggle, so whichever one is visible flips IS_MUTE,
				// swaps the buttons and saves the new value with commit.
				this.menuSoundMute.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", true);
							editor.commit();
							
						}
						else{
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", false);
							editor.commit();
						}
						
					}
				});
				
				this.menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!IS_MUTE){
							menuSoundMute.setVisibility(View.INVISIBLE);
							menuSoundUnmute.setVisibility(View.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", true);
							editor.commit();	
						}
						else{
							menuSoundMute.setVisibility(View.VISIBLE);
							menuSoundUnmute.setVisibility(View.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", false);
							editor.commit();
						}
					}
				});
				this.pauseText.setTypeface(type);
				this.menuSoundMute.setTypeface(type);
				this.menuSoundUnmute.setTypeface(type);
				// Closing the menu resumes the test with fresh timers.
				menusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						createHandler();
					}
				});
				menusDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
		
		// The menu key is still passed to the superclass, and its result is returned.
		return super.onKeyDown(keyCode, event);
	    }
	// ******************************************END*************************************** //
	
	

	@Override
	public void onBackPressed() {
		// Pauses both timers while the leave-test dialog is open.
		removeHandler();
		try {
			final Dialog dialog = new Dialog(context); 
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.show();
			
			TextView dialogText = (TextView) dialog.findViewById(R.id.popupInfoTextView);
			dialogText.setTypeface(type);
			
			Button dialogPositive = (Button) dialog.findViewById(R.id.popup_yes);
			dialogPositive.setTypeface(type);
			dialogPositive.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {
		        	// Leaving resets both eye answer counters and clears DataHolder's data before
		        	// the activity finishes.
		        	DataHolder.getInstance().setLeftEyeAnswerCounter(0);
					DataHolder.getInstance().setRightEyeAnswerCounter(0);
					DataHolder.getInstance().clearData();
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
			// No only dismisses the dialog; the dismiss listener above resumes the test.
			Button dialogNegative = (Button) dialog.findViewById(R.id.popup_no);
			dialogNegative.setTypeface(type);
			dialogNegative.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {
					dialog.dismiss();
		        }
		    });
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy(){
		// Tears down both timers together with the activity.
		removeHandler();
		super.onDestroy();
	}

	/**
	 * Runs on the main thread, from onCreate and dialog dismiss listeners, so new Handler() is
	 * bound to the main looper.
	 */
	private void createHandler(){
		try{
				
				// A new swipe-cut-off handler is made on every call, and the 4 seconds start again
				// from zero.
				this.handler = new Handler();
				this.handler.postDelayed(new Runnable() {
				    @SuppressLint("ClickableViewAccessibility")
					@Override
				    public void run() {
				    	// Disable swiping to the answers once the question time is nearly over
				    	testLayout.setOnTouchListener(new OnSwipeTouchListener() {
				    		@SuppressWarnings("unused")
							public void onSwipeLeft() {
				            }
				        });
				    }
				}, 4000);
				
				// The 5-second timer is posted only when mHandler is null, which is true the first
				// time and after removeHandler. This keeps a second call from posting a second
				// move to the answers. Swiping works from 0 to 4 s, and the answers open at 5 s.
				if(mHandler == null){
					mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	showAnswers();
					    }
					}, 5000);
				}
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls removeMessages(0) on each handler and then clears both fields, so the next
	 * createHandler builds new ones.
	 */
	private void removeHandler(){
		try{
			if(mHandler != null){
				mHandler.removeMessages(0);
				mHandler = null;
			}
			if(handler != null){
				handler.removeMessages(0);
				handler = null;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	  protected void onStart() {
	    super.onStart();
	    
	    // Activity tracking runs only when the analytics_enabled resource flag is true.
	    if(getResources().getBoolean(R.bool.analytics_enabled)){
	    	EasyTracker.getInstance(this).activityStart(this);	
	    }
	    
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    if(getResources().getBoolean(R.bool.analytics_enabled)){
	    	EasyTracker.getInstance(this).activityStop(this);
	    }
	  }

}
