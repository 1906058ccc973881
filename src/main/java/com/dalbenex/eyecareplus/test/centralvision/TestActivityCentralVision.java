/*
 * Shows one central-vision test screen: a full-screen grid with a centre dot, coloured by the
 * current question held in DataHolderCentralVision. onCreate reads that question, sizes the grid
 * cells from the screen density and starts two timers through createHandler. A left swipe within
 * the first four seconds, or the five-second timer, leads to showAnswers, which opens
 * AnswersActivityCentralVision and finishes this screen. The menu and back keys call removeHandler
 * and open a dialog; closing the menu, or staying in the quit dialog, calls createHandler again.
 * The mute setting lives in default shared preferences under "mute".
 */
package com.dalbenex.eyecareplus.test.centralvision;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.utils.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class TestActivityCentralVision extends Activity {
	
	/**
	 * Timer whose task, after four seconds, swaps the swipe listener for one that ignores swipes;
	 * createHandler replaces this handler on every call.
	 */
	private Handler handler;
	/**
	 * Timer for the automatic move to the answers screen; createHandler posts it only while this
	 * is null, and removeHandler sets it back to null so the next createHandler posts a new one.
	 */
	private Handler mHandler;
	private Typeface type;
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	/**
	 * Cached copy of the "mute" preference; the menu buttons update it and the preference together
	 * so the two stay in step.
	 */
	private boolean IS_MUTE;
	private TextView pauseText;
	private Button menuHome;
	private Button menuSoundMute;
	private Button menuSoundUnmute;
	private Button menuHelp;
	/* view used for drawing the grid */
	private DrawView drawView;
	Dialog menusDialog;
	/**
	 * Index into questions of the question shown; both fields are also set in DrawView's
	 * constructor, which runs before onCreate reads them again here.
	 */
	private int questionNumber;
	private ArrayList<Integer> questions;
	Context context = this;
	/**
	 * Width in pixels of one grid cell; onCreate replaces it from the screen density, and onDraw
	 * uses a third of it, rounded down, as the dot radius.
	 */
	private int gridSize = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* the activity runs full screen without a title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/* creating the view that draws the grid */
		drawView = new DrawView(this);

		// The question value picks the background: 1 gives white behind black lines, and every
		// other value gives black. If questions is null, no background is set here.
		questions = DataHolderCentralVision.getInstance().getQuestions();
		questionNumber = DataHolderCentralVision.getInstance().getQuestionNumber();

		if (questions != null) {
			switch (questions.get(questionNumber)) {
			case 0:
				drawView.setBackgroundColor(Color.BLACK);
				break;
			case 1:
				drawView.setBackgroundColor(Color.WHITE);
				break;
			case 2:
				drawView.setBackgroundColor(Color.BLACK);
				break;
			case 3:
				drawView.setBackgroundColor(Color.BLACK);
				break;
			case 4:
				drawView.setBackgroundColor(Color.BLACK);
				break;
			default:
				drawView.setBackgroundColor(Color.BLACK);
				break;
			}
		}
		// requestWindowFeature above has to run before content is set, which Android requires.
		setContentView(drawView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			this.type = Typeface.createFromAsset(getAssets( ),"ProximaNova-Light.otf");

			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();

			this.IS_MUTE = prefs.getBoolean("mute", false);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Until the four-second timer replaces this listener, a left swipe goes to showAnswers.
		drawView.setOnTouchListener(new OnSwipeTouchListener() {
			public void onSwipeLeft() {
				showAnswers();
			}
		});
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Denser screens get more pixels per cell, so the grid keeps about the same physical size;
		// for example, high density gives 23 pixels with a dot radius of 7, extra-high gives 30
		// with a radius of 10, and any density not listed uses 30.
		switch(metrics.densityDpi){
		    case DisplayMetrics.DENSITY_LOW:
		        gridSize = 10;
		        break;
		    case DisplayMetrics.DENSITY_MEDIUM:
		        gridSize = 15;
		        break;
		    case DisplayMetrics.DENSITY_HIGH:
		        gridSize = 23;
		        break;
		    case DisplayMetrics.DENSITY_XHIGH:
		        gridSize = 30;
		        break;
		    case DisplayMetrics.DENSITY_TV:
		        gridSize = 30;
		        break;
		    case DisplayMetrics.DENSITY_XXHIGH:
		        gridSize = 35;
		        break;
		    default:
		    	gridSize = 30;
		        break;
		} 
		createHandler();
	}

	private void showAnswers() {
		try {
			// Leaves the screen only when the data holder reports it is not active; otherwise the
			// swipe or timer does nothing. Finishing removes this test screen from the back stack,
			// so Back from the answers does not return here.
			if (!DataHolderCentralVision.getInstance().isActive()) {
				Intent i = new Intent(TestActivityCentralVision.this, AnswersActivityCentralVision.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Every menu press stops the timers, sends an analytics event and builds a new dialog;
		// other keys only reach the default handling below.
		if (keycode == KeyEvent.KEYCODE_MENU) {
			removeHandler();
			EasyTracker easyTracker = EasyTracker.getInstance(context);
			easyTracker.send(MapBuilder.createEvent("ui_action", "button_press", "menu_button_pressed", null).build());
			try {

				menusDialog = new Dialog(TestActivityCentralVision.this);
				// The no-title feature is requested before setContentView, which Android requires.
				menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				menusDialog.setCanceledOnTouchOutside(true);

				menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
				// Pressing menu again while the dialog is open closes it, which restarts the
				// timers through the dismiss listener.
				menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
							if (menusDialog.isShowing()) {
								menusDialog.dismiss();
							}
							return true;
						} else
							return false;
					}
				});

				menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);
				menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);

				menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);
				// Only one of the two sound buttons is visible at a time: mute while sound is on,
				// unmute while it is off.
				if (!IS_MUTE) {
					menuSoundMute.setVisibility(Button.VISIBLE);
					menuSoundUnmute.setVisibility(Button.INVISIBLE);
				} else {
					menuSoundMute.setVisibility(Button.INVISIBLE);
					menuSoundUnmute.setVisibility(Button.VISIBLE);
				}
				// Both buttons run the same toggle, so whichever one is visible flips IS_MUTE,
				// swaps which button shows and writes the new value with commit, which saves
				// synchronously.
				menuSoundMute.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if (!IS_MUTE) {
							menuSoundMute.setVisibility(Button.INVISIBLE);
							menuSoundUnmute.setVisibility(Button.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", true);
							editor.commit();

						} else {
							menuSoundMute.setVisibility(Button.VISIBLE);
							menuSoundUnmute.setVisibility(Button.INVISIBLE);
							IS_MUTE = false;
							editor.putBoolean("mute", false);
							editor.commit();

						}
					}
				});

				menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if (!IS_MUTE) {
							menuSoundMute.setVisibility(Button.INVISIBLE);
							menuSoundUnmute.setVisibility(Button.VISIBLE);
							IS_MUTE = true;
							editor.putBoolean("mute", true);
							editor.commit();

						} else {
							menuSoundMute.setVisibility(Button.VISIBLE);
							menuSoundUnmute.setVisibility(Button.INVISIBLE);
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

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return super.onKeyDown(keycode, event);
	}

	@Override
	public void onBackPressed() {
		removeHandler();
		/* dialog will ask for closing the test */
		try {
			// Any failure while building the dialog is only logged, and in that case the timers
			// stay stopped.
			final Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.show();

			/* creating the text of the dialog */
			TextView dialogText = (TextView) dialog.findViewById(R.id.popupInfoTextView);
			dialogText.setTypeface(type);
			/* creating the YES button of the dialog */
			Button dialogPositive = (Button) dialog.findViewById(R.id.popup_yes);
			dialogPositive.setTypeface(type);
			dialogPositive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Yes resets the test data and turns the hint back on before closing, so the
					// next test starts from scratch.
					DataHolderCentralVision.getInstance().clearData();
					DataHolderCentralVision.getInstance().setSHOW_HINT(true);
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
			/* creating the NO button of the dialog */
			Button dialogNegative = (Button) dialog.findViewById(R.id.popup_no);
			dialogNegative.setTypeface(type);
			dialogNegative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		removeHandler();
		super.onDestroy();
	}

	/**
	 * The swipe is only honoured for the first 4 seconds, when the listener is swapped for one
	 * that does nothing. At 5 seconds the answers screen opens on its own. Closing the menu or
	 * staying in the quit dialog calls it again, so timers cleared by the menu or back key start
	 * afresh.
	 */
	private void createHandler() {
		try {
			handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					drawView.setOnTouchListener(new OnSwipeTouchListener() {
						public void onSwipeLeft() {
						}
					});
				}
			}, 4 * 1000);

			// The five-second task is posted only on the first call or after removeHandler; a
			// second call with no removeHandler in between keeps the earlier timer instead of
			// adding another.
			if (mHandler == null) {
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						showAnswers();
					}
				}, 5 * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears both timer fields to null so createHandler builds new handlers; each step is guarded,
	 * so a second call in a row does nothing more.
	 */
	private void removeHandler() {
		try {
			if (mHandler != null) {
				mHandler.removeMessages(0);
				mHandler = null;

			}
			if (handler != null) {
				handler.removeMessages(0);
				handler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Analytics start and stop follow the visible lifetime and run only when the
	    // analytics_enabled resource is true.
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
	 * Full-screen view that draws the dot and the grid in the question's colour.
	 */
	class DrawView extends View {

		Paint paint = new Paint();

		public DrawView(Context context) {
			super(context);

			questions = DataHolderCentralVision.getInstance().getQuestions();
			questionNumber = DataHolderCentralVision.getInstance().getQuestionNumber();
			
			if (questions != null) {
				// Line colour by question: 0 white, 1 black, 2 red, 3 blue, 4 yellow. Any other
				// value only sets a black background and leaves the paint at its initial colour.
				switch (questions.get(questionNumber)) {
				case 0:
					paint.setColor(Color.WHITE);
					break;
				case 1:
					paint.setColor(Color.BLACK);
					break;
				case 2:
					paint.setColor(Color.RED);
					break;
				case 3:
					paint.setColor(Color.BLUE);
					break;
				case 4:
					paint.setColor(Color.YELLOW);
					break;
				default:
					setBackgroundColor(Color.BLACK);
					break;
				}
			}
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			int x;
			int y;
			
		    // Integer division centres the dot; on a 1080 by 1920 canvas with gridSize 30 it sits
		    // at (540, 960) with a radius of 10.
		    canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, gridSize/3, paint);
		    
		    // Lines start at the centre and step outward, so one line always crosses the middle
		    // whatever the size. With width 1080 and gridSize 30, this loop draws x = 540, 510,
		    // ..., 30 (18 lines) and stops before 0.
		    for(x = canvas.getWidth()/2; x > 0; x -= gridSize) {
				canvas.drawLine(x, 0, x, canvas.getHeight(), paint);
		    }
		    
		    for(y = canvas.getHeight()/2; y > 0; y -= gridSize) {
		        canvas.drawLine(0, y, canvas.getWidth(), y, paint);
		    }
		  
		    // The rightward loop starts at the centre again, so the centre line is drawn twice;
		    // with width 1080 it draws x = 540 to 1050.
		    for(x = canvas.getWidth()/2; x < canvas.getWidth(); x += gridSize) {
		        canvas.drawLine(x, 0, x, canvas.getHeight(), paint);
		    }
		    
		    // Rows work the same way: with height 1920, the upward loop drew y = 960 down to 30,
		    // and this one draws 960 to 1890.
		    for(y = canvas.getHeight()/2; y < canvas.getHeight(); y += gridSize) {
		        canvas.drawLine(0, y, canvas.getWidth(), y, paint);
		    }
		}
	}
}
