/*
 * Shows one contrast-test question from the shared DataHolderContrast singleton, at that holder's
 * current question number and at the holder's opacity, then hands over to AnswersActivityContrast.
 * onCreate loads fonts and the mute preference, reads the question, draws it through setQuestion
 * and arms the timers in createHandler. A left swipe or a 5-second timer opens the answers, and a
 * 4-second timer turns the swipe off before that. The menu key and the Back key stop the timers
 * with removeHandler and show a dialog, and dismissing it re-arms fresh timers. When a random
 * answer is drawn, it is written both to the local question and to the holder's list, so the
 * answers screen sees the same answer and options.
 */
package com.dalbenex.eyecareplus.test.contrast;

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
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.utils.DataLoader;
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;

public class TestActivityContrast extends Activity{
	TextView questionView;
	/**
	 * Same list object the holder returns, fetched in drawViews.
	 */
	ArrayList<QuestionContrast> questions;
	/**
	 * Timer that opens the answers after 5 seconds; createHandler only arms it while this is null,
	 * so removeHandler must null it before a re-arm.
	 */
	private Handler mHandler;
	/**
	 * Timer that disables the swipe gesture after 4 seconds.
	 */
	private Handler handler;
	/**
	 * Font for the letter and number optotypes; the other typeface is for dialog text.
	 */
	private Typeface testTypeface;
	private Typeface type;
	private RelativeLayout testLayout;
	Context context = this;
	Button answer1,answer2,answer3,answer4;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Mirrors the "mute" preference; both menu buttons flip it and write it back.
	 */
	private boolean IS_MUTE;
	/**
	 * Index into the holder's question list, used to write the drawn answer and options back to
	 * the stored question.
	 */
	private int QN;
	
	Dialog menusDialog;
	private TextView pauseText;
	private Button menuHome,menuHelp,menuSoundMute,menuSoundUnmute;
	
	
@Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_test_contrast);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
      
	  // A failure in this block is only printed; type, testTypeface, prefs or editor may then stay
	  // null, and later uses of them would throw.
	  try{
	         drawViews();
	         type = Typeface.createFromAsset(getAssets(),"ProximaNova-Light.otf"); 
	         testTypeface = Typeface.createFromAsset(getAssets(),"SLOAN.OTF");
	         prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 editor = prefs.edit();
			 IS_MUTE = prefs.getBoolean("mute", false);
		 }catch(Exception e){e.printStackTrace();}  
	         // Until the 4-second timer replaces this listener, a left swipe skips the wait and
	         // opens the answers at once.
	         testLayout = (RelativeLayout)findViewById(R.id.testMainLayout);
		     testLayout.setOnTouchListener(new OnSwipeTouchListener() {
	            @Override
	            public void onSwipeLeft(){
	            	showAnswers();
	            }
	        });
	  try{	  
		  // An index past the list end throws, is printed, and leaves the screen blank, though the
		  // timers below still run.
		  QN = DataHolderContrast.getInstance().getQuestionNumber();
		  QuestionContrast q = DataHolderContrast.getInstance().getQuestions().get(QN);
		      if(q != null){
		    	  setQuestion(q, DataHolderContrast.getInstance().getOpacity());
		      }else{finish();}
	  }catch (Exception e){
		  e.printStackTrace();
	  }
	  
	  // Armed last, so both delays count from the moment the question is on screen.
	  createHandler();
  }
  
  /**
   * Draws q by TYPE, compared case-insensitively; a type other than letter, number, landolt,
   * echart or lea draws nothing. The symbol size is q.getSIZE() in millimetres, and opacity is a
   * percentage turned into alpha 0 to 1.
   */
  @SuppressLint("NewApi")
private void setQuestion(QuestionContrast q, float opacity) {
	  DisplayMetrics metrics = getResources().getDisplayMetrics();
	  if(q.getTYPE().equalsIgnoreCase("letter") || q.getTYPE().equalsIgnoreCase("number")){
		  // When opacity mode is on, the stored answer is replaced by a random one. The resource
		  // array is shuffled, its first entry becomes the answer, and its first four entries,
		  // shuffled again, become the options. So the answer sits at a random place among four
		  // distinct choices, and the array needs at least four entries.
		  if(DataHolderContrast.getInstance().isOPACITY_ENABLED()){
		     ArrayList<String> options = new ArrayList<String>();
		     String[] letters = null;
		     if(q.getTYPE().equalsIgnoreCase("letter")){
		    	 letters  = context.getResources().getStringArray(R.array.letters_array);
		     }else if(q.getTYPE().equalsIgnoreCase("number")){
		    	 letters  = context.getResources().getStringArray(R.array.numbers_array);
		     }
		     DataLoader.shuffleArray(letters);
		     q.setANSWER(letters[0]);
		     DataHolderContrast.getInstance().getQuestions().get(QN).setANSWER(letters[0]);
		     options.add(letters[0]);
		     options.add(letters[1]);
		     options.add(letters[2]);
		     options.add(letters[3]);
		     Collections.shuffle(options);         
		     q.setOPTIONS(options);   
		     DataHolderContrast.getInstance().getQuestions().get(QN).setOPTIONS(options);;
		  }  
		  questionView.setText(q.getANSWER());
		  // applyDimension turns millimetres into pixels using xdpi/25.4, and dividing by density
		  // gives the value setTextSize reads as sp. For example, 5 mm at 320 xdpi gives about 63
		  // px, and with density 2 that is 31.5 sp. At the default font scale this renders back to
		  // about 63 px, so the glyph keeps its physical size.
		  questionView.setTextSize((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(), getResources().getDisplayMetrics()))/metrics.density);
		  questionView.setTypeface(testTypeface);
		  setAlphaForView(questionView, opacity/100f);
	  } else if (q.getTYPE().equalsIgnoreCase("landolt")){
		  // Image-based types are drawn only when the question carries an image; otherwise nothing
		  // is shown for it.
		  if(q.getIMAGE() != null){
		  if(DataHolderContrast.getInstance().isOPACITY_ENABLED()){
		     ArrayList<String> options = new ArrayList<String>();
		     String[] letters = context.getResources().getStringArray(R.array.landolt_array);
		     DataLoader.shuffleArray(letters);
		     q.setANSWER(letters[0]);
			 DataHolderContrast.getInstance().getQuestions().get(QN).setANSWER(letters[0]);
			 options.add(letters[0]);
			 options.add(letters[1]);
			 options.add(letters[2]);
			 options.add(letters[3]);
			 Collections.shuffle(options);         
			 q.setOPTIONS(options);  
			 DataHolderContrast.getInstance().getQuestions().get(QN).setOPTIONS(options);;
		  } 
		     // The text view is hidden so that only the bitmap symbol is visible.
		     ImageView testImage = (ImageView)findViewById(R.id.newTestImage); 		
			 questionView.setVisibility(View.GONE);
			 testImage.setVisibility(View.VISIBLE);
			 Bitmap bmp = null;
			 // The answer string picks one of four orientation drawables. An answer outside top,
			 // bottom, left and right leaves bmp null.
			 if(q.getANSWER().equalsIgnoreCase("bottom")){
				 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.landolt_bottom);
			}else if(q.getANSWER().equalsIgnoreCase("top")){
				 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.landolt_top);
			}else if(q.getANSWER().equalsIgnoreCase("left")){
				 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.landolt_left);
			}else if(q.getANSWER().equalsIgnoreCase("right")){
				 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.landolt_right);
			}
			   // Width and height share one value, so the symbol is a square q.getSIZE()
			   // millimetres on a side, in device pixels.
			   int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(), getResources().getDisplayMetrics());
			   int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(), getResources().getDisplayMetrics());
			   Bitmap resizedbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);			   	    	 
			   testImage.setImageBitmap(resizedbitmap);
			   setAlphaForView(testImage, opacity/100f);
		}
	  }else if (q.getTYPE().equalsIgnoreCase("echart")){
		  if(q.getIMAGE() != null){
			  if(DataHolderContrast.getInstance().isOPACITY_ENABLED()){
			     ArrayList<String> options = new ArrayList<String>();
			     String[] letters = context.getResources().getStringArray(R.array.echart_array);
			     DataLoader.shuffleArray(letters);
			     q.setANSWER(letters[0]);
				 DataHolderContrast.getInstance().getQuestions().get(QN).setANSWER(letters[0]);
				 options.add(letters[0]);
				 options.add(letters[1]);
				 options.add(letters[2]);
				 options.add(letters[3]);
				 Collections.shuffle(options);         
				 q.setOPTIONS(options);
				 DataHolderContrast.getInstance().getQuestions().get(QN).setOPTIONS(options);;
			  } 
			     ImageView testImage = (ImageView)findViewById(R.id.newTestImage); 		
				 questionView.setVisibility(View.GONE);
				 testImage.setVisibility(View.VISIBLE);
				 Bitmap bmp = null;
				 if(q.getANSWER().equalsIgnoreCase("bottom")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.e_chart_bottom);
				}else if(q.getANSWER().equalsIgnoreCase("top")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.e_chart_top);
				}else if(q.getANSWER().equalsIgnoreCase("left")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.e_chart_left);
				}else if(q.getANSWER().equalsIgnoreCase("right")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.e_chart_right);
				}
				   int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(), getResources().getDisplayMetrics());
				   int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(), getResources().getDisplayMetrics());
				   Bitmap resizedbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);			   	    	 
				   testImage.setImageBitmap(resizedbitmap);
				   setAlphaForView(testImage, opacity/100f);
			}
	  }else if (q.getTYPE().equalsIgnoreCase("lea")){
		  if(q.getIMAGE() != null){
			  if(DataHolderContrast.getInstance().isOPACITY_ENABLED()){
			     ArrayList<String> options = new ArrayList<String>();
			     String[] letters = context.getResources().getStringArray(R.array.lea_array);
			     DataLoader.shuffleArray(letters);
			     q.setANSWER(letters[0]);
				 DataHolderContrast.getInstance().getQuestions().get(QN).setANSWER(letters[0]);
				 options.add(letters[0]);
				 options.add(letters[1]);
				 options.add(letters[2]);
				 options.add(letters[3]);
				 Collections.shuffle(options);         
				 q.setOPTIONS(options);
				 DataHolderContrast.getInstance().getQuestions().get(QN).setOPTIONS(options);;
			  } 
			     ImageView testImage = (ImageView)findViewById(R.id.newTestImage); 		
				 questionView.setVisibility(View.GONE);
				 testImage.setVisibility(View.VISIBLE);
				 Bitmap bmp = null;
				 // Lea answers name one of seven picture drawables rather than an orientation.
				 if(q.getANSWER().equalsIgnoreCase("star")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.lea_star);
				}else if(q.getANSWER().equalsIgnoreCase("airplan")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.lea_airplan);
				}else if(q.getANSWER().equalsIgnoreCase("car")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.lea_car);
				}else if(q.getANSWER().equalsIgnoreCase("elephant")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.lea_elephant);
				}else if(q.getANSWER().equalsIgnoreCase("mushroom")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.lea_mushroom);
				}else if(q.getANSWER().equalsIgnoreCase("teapot")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.lea_teapot);
				}else if(q.getANSWER().equalsIgnoreCase("tree")){
					 bmp = BitmapFactory.decodeResource(getResources(),R.drawable.lea_tree);
				}
				   int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(), getResources().getDisplayMetrics());
				   int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, q.getSIZE(), getResources().getDisplayMetrics());
				   Bitmap resizedbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);			   	    	 
				   testImage.setImageBitmap(resizedbitmap);
				   setAlphaForView(testImage, opacity/100f);
			}
	  }
  }
  
	/**
	 * A zero-length AlphaAnimation from alpha to alpha, with fill-after, leaves the view drawn at
	 * that alpha once it ends. For example, opacity 25 gives 0.25. Errors are printed and the view
	 * stays fully opaque.
	 */
	private void setAlphaForView(View v, float alpha) {
		try{
	   AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
	   animation.setDuration(0);
	   animation.setFillAfter(true);
	   v.startAnimation(animation);}
		catch(Exception e){e.printStackTrace();}
      }
	  
  /**
   * Must run before setQuestion, which writes into questionView.
   */
  private void drawViews() {
	  questions = DataHolderContrast.getInstance().getQuestions();
      questionView = (TextView) findViewById(R.id.testImage);
  }

  /**
   * Reached from the swipe and from the 5-second timer. It does nothing while the holder reports
   * isActive(). Otherwise it starts the answers screen with a slide transition and finishes this
   * activity, so Back will not return here.
   */
  private void showAnswers(){
	  try{
	 if(!DataHolderContrast.getInstance().isActive()){
	    Intent i = new Intent(this,AnswersActivityContrast.class); 
	    startActivity(i);
	    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	    finish();
	 }}catch(Exception e){e.printStackTrace();}
  }
  
  /**
   * Only the menu key is handled here. Every key, menu included, still goes on to the default
   * handling.
   */
  @Override
  public boolean onKeyDown(int keycode, KeyEvent event) {
      if (keycode == KeyEvent.KEYCODE_MENU) {
    	// Pauses the test: no timer may fire while the menu is open.
    	removeHandler();
    	EasyTracker easyTracker = EasyTracker.getInstance(context);
        easyTracker.send(MapBuilder.createEvent("ui_action",     // Event category 
        	      "button_press",  // Event action
        	      "menu_button_pressed",   // Event label
        	      null)            // Event value
        	      .build());
    	try{	
    	  menusDialog = new Dialog(this);  
   		  // Window features must be requested before content is set, so this call has to come
   		  // before setContentView.
   		  menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
   		  menusDialog.setCanceledOnTouchOutside(true);
   		  menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout,null));
	      // A second menu-key press closes the menu. Returning true stops that press from reaching
	      // other handlers.
	      menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU)&& (event.getAction()==KeyEvent.ACTION_DOWN)){
					if(menusDialog.isShowing()){
						menusDialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
         	  menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
         	  pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);
         	  menuSoundMute= (Button) menusDialog.findViewById(R.id.menuSoundMute);
         	  menuSoundUnmute= (Button) menusDialog.findViewById(R.id.menuSoundUnmute);
         	  // Shows whichever button matches the current mute state.
         	  if(!IS_MUTE){
         		  menuSoundMute.setVisibility(View.VISIBLE);
         		  menuSoundUnmute.setVisibility(View.INVISIBLE);
         	  }else{
         		  menuSoundMute.setVisibility(View.INVISIBLE);
         		  menuSoundUnmute.setVisibility(View.VISIBLE);  
         	  }
         	  // Both buttons run the same toggle, so the action depends on IS_MUTE and not on
         	  // which button was tapped. Each tap saves the new value with commit.
         	  menuSoundMute.setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(View v) {
     				if(IS_MUTE == false){
     					  menuSoundMute.setVisibility(View.INVISIBLE);
     					  menuSoundUnmute.setVisibility(View.VISIBLE);
     					  IS_MUTE = true;
     					  editor.putBoolean("mute", true);
     					  editor.commit();
     				}else if(IS_MUTE == true){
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
     			public void onClick(View v) {
     				if(IS_MUTE == false){
     					  menuSoundMute.setVisibility(View.INVISIBLE);
     					  menuSoundUnmute.setVisibility(View.VISIBLE);
     					  IS_MUTE = true;
     					  editor.putBoolean("mute", true);
	   					  editor.commit();
     				}else if(IS_MUTE == true){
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
              // Any exception while building the dialog is printed. In that case the timers are
              // not re-armed and the test stays paused.
              menusDialog.show();
    	}catch(Exception e){e.printStackTrace();}  
      }
      return super.onKeyDown(keycode, event);
  }
  
	/**
	 * Back never closes the screen directly. It pauses the timers and asks for confirmation.
	 */
	@Override
    public void onBackPressed() {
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
				@Override
				public void onClick(View v) {
					// Quitting sets both eye answer counters to 100 and clears the holder's data
					// before the activity ends.
					DataHolderContrast.getInstance().setLeftEyeAnswerCounter(100);
	  				DataHolderContrast.getInstance().setRightEyeAnswerCounter(100);
	  				DataHolderContrast.getInstance().clearData();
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
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}catch(Exception e){e.printStackTrace();}
        
	}

  /**
   * Timers are removed so that a pending run cannot open the answers screen after this activity is
   * gone.
   */
  @Override
  public void onDestroy(){
	  removeHandler();
      super.onDestroy();
  }
  
  /**
   * Each call starts both delays from zero. After a pause, the swipe gets a fresh 4 seconds and
   * the answers open 5 seconds after the resume.
   */
  private void createHandler(){
	  try {
    	  handler = new Handler();
    	  // after 4 seconds swiping no longer opens the answers early
    	  handler.postDelayed(new Runnable() {
			public void run() {
				// Swapping in an empty listener keeps touches consumed by the swipe detector but
				// makes a left swipe do nothing.
				testLayout.setOnTouchListener(new OnSwipeTouchListener() {
		            @Override
		            public void onSwipeLeft(){
		            	
		            }
		        });
			}
		}, 4000);
    	  
	  	 // The null check prevents a second 5-second timer while one is pending, which would
	  	 // otherwise open the answers twice.
	  	 if(mHandler == null){
	  		mHandler = new Handler();
	  		mHandler.postDelayed(new Runnable() {
		  		 public void run() {
		  			showAnswers();
		  		}
	  		}, 5000);}
      }catch(Exception e){e.printStackTrace();}
  }
  
  /**
   * Cancels both timers and nulls them, so the next createHandler call builds new ones.
   */
  private void removeHandler(){
	    try{
		if(mHandler != null){
			// Runnables posted with postDelayed carry what 0, so this drops the pending run on
			// this handler.
			mHandler.removeMessages(0);
			mHandler = null;
		}
		if(handler != null){
			handler.removeMessages(0);
			handler = null;
		}
	    }catch(Exception e){e.printStackTrace();}
   }
  
  	/**
  	 * Analytics start and stop only when the analytics_enabled resource is true, so onStart and
  	 * onStop always stay paired.
  	 */
  	@Override
	protected void onStart(){
		super.onStart();
		if(getResources().getBoolean(R.bool.analytics_enabled)){
		EasyTracker.getInstance(this).activityStart(this);}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		if(getResources().getBoolean(R.bool.analytics_enabled)){
		EasyTracker.getInstance(this).activityStop(this);}
	}
}
