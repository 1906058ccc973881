/*
 * Shows the four answer buttons of the central vision test, records the chosen answer in the
 * shared DataHolderCentralVision singleton and decides which screen comes next. Each button click
 * calls selectAnswer, which updates a left- or right-eye counter or flag, and then
 * callResultIntent, which disables the buttons, advances the holder's question number and after a
 * short delay returns to TestActivityCentralVision, shows the next-eye hint or opens
 * ResultActivity. The holder's hint flag separates the eyes. selectAnswer reads it before
 * callResultIntent clears it, so which eye an answer counts for depends on that call order. The
 * menu key opens a dialog that toggles and saves the mute preference.
 */
package com.dalbenex.eyecareplus.test.centralvision;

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

public class AnswersActivityCentralVision extends Activity
{

	/**
	 * Text of the last clicked answer, set in selectAnswer.
	 */
	String SELECTED_ANSWER = "";

	/**
	 * Becomes true once any answer button has been pressed on this screen.
	 */
	boolean IS_ANSWER_SELECTED = false;

	Drawable selectImg;
	/**
	 * Local copy of the holder's question number, read in onCreate and read again on each click in
	 * callResultIntent.
	 */
	private int currentQuestionNumber = 0;
	LinearLayout answersLayout;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Mirror of the "mute" preference. It is read in onCreate, kept in step with the preference by
	 * the menu buttons, and checked before the question sound plays.
	 */
	private boolean IS_MUTE;
	boolean SHOW_HINT = true;
	private Button answer1;
	private Button answer2;
	private Button answer3;
	private Button answer4;

	/**
	 * Auto-dismisses the hint dialog. createHandler posts only while this is null, so
	 * removeHandler must run first to allow a new delay.
	 */
	private Handler mHandler;
	/**
	 * Hint dialog built by showHint; dismissing it moves on to the test screen.
	 */
	private Dialog dialog;
	private Typeface type;
	/**
	 * -1 means no sample was loaded, and the playing thread then skips play.
	 */
	private int soundID = -1;
	/**
	 * Created only by playSound, and released in onDestroy if present.
	 */
	private SoundPool soundPool;
	/**
	 * Device language code, used to pick the Russian question clip when it is "ru".
	 */
	private String language;

	// Menus Variables
	private Button menuSoundMute;
	private Button menuSoundUnmute;
	private TextView pauseText;
	private Button menuShare;
	private Dialog menusDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_answers_central_vision);

		// If this block throws, type stays null, and the typeface checks below allow for that.
		try
		{
			language = Locale.getDefault().getLanguage();
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			// Marks the test as in progress in the shared holder; onDestroy clears the mark.
			DataHolderCentralVision.getInstance().setActive(true);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		// The spoken question plays only when the holder is at question 0.
		if (DataHolderCentralVision.getInstance().getQuestionNumber() == 0)
		{
			playSound();
		}
		currentQuestionNumber = DataHolderCentralVision.getInstance().getQuestionNumber();

		TextView txt = (TextView) findViewById(R.id.questionText);
		if (type != null)
		{
			txt.setTypeface(type);

		}

		selectImg = getResources().getDrawable(R.drawable.select);

		answersLayout = (LinearLayout) findViewById(R.id.answersLayout);
		// Swiping right over the answers goes back to the test screen without recording an answer,
		// with the same animations as the back button.
		answersLayout.setOnTouchListener(new OnSwipeTouchListener()
		{
			public void onSwipeRight()
			{
				Intent i = new Intent(AnswersActivityCentralVision.this, TestActivityCentralVision.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
				finish();
			}
		});

		try
		{
			drawAnswerViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Loads the spoken question clip, the Russian one when the language is "ru". Unless muted, it
	 * plays the clip from a background thread after a 500 ms pause. SoundPool.load returns before
	 * the sample is ready, so the pause gives loading time to finish before play.
	 */
	private void playSound()
	{
		final AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		try
		{
			if (language.equalsIgnoreCase("ru"))
			{
				soundID = soundPool.load(this, R.raw.question_ru, 1);
			}
			else
			{
				soundID = soundPool.load(this, R.raw.question, 1);
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		if (!IS_MUTE)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(500);
						float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						// soundID stays -1 if load threw.
						if (soundID != -1)
						{
							soundPool.play(soundID, volume, volume, 1, 0, 1f);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Add eventListener for each button( Possible answers )
	 */
	public void drawAnswerViews()
	{
		// Labels come from string resources; selectAnswer later matches the button text against
		// these same strings to decide how to score the answer.
		try
		{
			answer1 = (Button) findViewById(R.id.answerBtn1);
			answer2 = (Button) findViewById(R.id.answerBtn2);
			answer3 = (Button) findViewById(R.id.answerBtn3);
			answer4 = (Button) findViewById(R.id.answerBtn4);

			answer1.setText(R.string.answer_central1);
			answer2.setText(R.string.answer_central2);
			answer3.setText(R.string.answer_central3);
			answer4.setText(R.string.non_of_above_central);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (type != null)
		{
			answer1.setTypeface(type);
			answer2.setTypeface(type);
			answer3.setTypeface(type);
			answer4.setTypeface(type);
		}
		// Each of the four listeners records the answer first and then advances. The order matters
		// because selectAnswer must read the holder's hint flag before callResultIntent can clear
		// it.
		answer1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try
				{
					selectAnswer(answer1);
					callResultIntent();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		answer2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try
				{
					selectAnswer(answer2);
					callResultIntent();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		answer3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try
				{
					selectAnswer(answer3);
					callResultIntent();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		answer4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					selectAnswer(answer4);
					callResultIntent();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * If the user clicked on one button
	 */
	public void callResultIntent()
	{
		// Disabling all four buttons stops a second tap during the delays below from recording
		// another answer and advancing twice.
		try
		{
			answer1.setClickable(false);
			answer2.setClickable(false);
			answer3.setClickable(false);
			answer4.setClickable(false);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		currentQuestionNumber = DataHolderCentralVision.getInstance().getQuestionNumber();

		// Question 0: advance to 1 and show the test again for the same eye.
		if (currentQuestionNumber < 1)
		{
			DataHolderCentralVision.getInstance().setQuestionNumber(currentQuestionNumber + 1);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						Intent i = new Intent(AnswersActivityCentralVision.this, TestActivityCentralVision.class);
						startActivity(i);
						overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
						finish();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, 100);

		}
		else if (currentQuestionNumber < 3)
		{
			// Questions 1 and 2. Trace: at 1 with the hint flag set, the number becomes 2 and the
			// hint shows. At 2 the flag is already clear, so the number becomes 3 and the test
			// screen returns.
			DataHolderCentralVision.getInstance().setQuestionNumber(currentQuestionNumber + 1);

			if (DataHolderCentralVision.getInstance().isSHOW_HINT())
			{
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							showHint();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, 100);

				// Cleared at once, before the posted hint runs, so every later answer counts for
				// the right eye.
				DataHolderCentralVision.getInstance().setSHOW_HINT(false);
			}
			else
			{
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							Intent i = new Intent(AnswersActivityCentralVision.this, TestActivityCentralVision.class);
							startActivity(i);
							overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
							finish();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, 100);
			}
		}
		else
		{
			// Question 3 or above: open the central vision result after 200 ms, without advancing
			// the number.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						Intent i = new Intent(AnswersActivityCentralVision.this, ResultActivity.class);
						i.putExtra("resultFor", Constants.CENTRAL_VISION_TEST);
						startActivity(i);
						overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
						finish();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, 200);
		}

	}

	/**
	 * Select bg Image for selected answer and record the answer for the current eye
	 * 
	 * @param btn
	 *            the pressed answer button
	 */
	public void selectAnswer(Button btn)
	{

		// A null button records nothing.
		if (btn != null)
		{
			try
			{
				SELECTED_ANSWER = btn.getText().toString();
				btn.setBackgroundResource(R.drawable.answer_selected);
				IS_ANSWER_SELECTED = true;
				String answer = (String) btn.getText();

	
				// The "none of the above" answer increments an eye counter, and any of the three
				// other answers sets that eye's LONG flag. The hint flag chooses the eye: set
				// means left, clear means right. Text that matches none of these strings changes
				// only the selection fields above.
				if (answer.equals(getResources().getString(R.string.non_of_above_central)))
				{
					if (DataHolderCentralVision.getInstance().isSHOW_HINT())
					{
						DataHolderCentralVision.getInstance().setLeftEyeAnswerCounter(DataHolderCentralVision.getInstance().getLeftEyeAnswerCounter() + 1);
					}
					else
					{

						DataHolderCentralVision.getInstance().setRightEyeAnswerCounter(DataHolderCentralVision.getInstance().getRightEyeAnswerCounter() + 1);

					};
				}
				else if ((answer.equals(getResources().getString(R.string.answer_central1) ) ) || (answer.equals(getResources().getString(R.string.answer_central2) ) ) || (answer.equals(getResources().getString(R.string.answer_central3) ) ))
				{

					if (DataHolderCentralVision.getInstance().isSHOW_HINT())
					{
						DataHolderCentralVision.getInstance().set_LEFT_EYE_LONG(true);
					}
					else
					{
						DataHolderCentralVision.getInstance().set_RIGHT_EYE_LONG(true);

					};
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the hint for testing the next eye; dismissing it restarts the test
	 */
	private void showHint()
	{
		// Uses a custom theme and cannot be cancelled by back or by an outside touch, so it closes
		// only through dismiss(), which the skip text triggers after a delay.
		dialog = new Dialog(this, R.style.Theme_CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same flag the activity window uses.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.hint_for_next_eye);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				Intent i = new Intent(AnswersActivityCentralVision.this, TestActivityCentralVision.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
			}
		});

		// Tapping skip restarts the delay. removeHandler drops the old handler so that
		// createHandler can post a fresh 300 ms dismiss.
		TextView hintTextSkip = (TextView) dialog.findViewById(R.id.hintTextSkip);
		hintTextSkip.setTypeface(type);
		hintTextSkip.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				removeHandler();
				createHandler(300);
			}
		});
		dialog.show();
		// Copies the shown window's attributes and sets both sizes to MATCH_PARENT so the dialog
		// fills the screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	
	
	// create menus menu
		@Override
		public boolean onKeyDown(int keycode, KeyEvent event)
		{
			// Only the menu key gets extra handling; every key, this one included, still goes on
			// to the default handling at the end.
			if (keycode == KeyEvent.KEYCODE_MENU)
			{

				EasyTracker easyTracker = EasyTracker.getInstance(AnswersActivityCentralVision.this);
				easyTracker.send(MapBuilder.createEvent("ui_action", // Event category (required)
						"button_press", // Event action (required)
						"menu_button_pressed_from_answer_activity", // Event label
						null) // Event value
						.build());

				try
				{

					menusDialog = new Dialog(AnswersActivityCentralVision.this);

					menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					menusDialog.setCanceledOnTouchOutside(true);
					menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
					menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
					{
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
						{

							// Pressing menu again while the dialog has focus closes it and
							// consumes the key.
							if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN))
							{
								if (AnswersActivityCentralVision.this.menusDialog.isShowing())
								{
									AnswersActivityCentralVision.this.menusDialog.dismiss();
								}
								;
								return true;
							}
							else
							{
								return false;
							}
						}
					});

					menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

					pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);

					menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);
					menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);

					// Only one of the two buttons is visible, matching the current mute state.
					if (!IS_MUTE)
					{
						menuSoundMute.setVisibility(View.VISIBLE);
						menuSoundUnmute.setVisibility(View.INVISIBLE);
					}
					else
					{
						menuSoundMute.setVisibility(View.INVISIBLE);
						menuSoundUnmute.setVisibility(View.VISIBLE);
					}
					// Both buttons run the same toggle. Whichever one is visible flips IS_MUTE,
					// swaps the visibility and commits the "mute" preference synchronously.
					menuSoundMute.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							if (!IS_MUTE)
							{
								menuSoundMute.setVisibility(View.INVISIBLE);
								menuSoundUnmute.setVisibility(View.VISIBLE);

								
								IS_MUTE = true;
								
								editor.putBoolean("mute", true);
								editor.commit();
							}
							else
							{

								menuSoundMute.setVisibility(View.VISIBLE);
								menuSoundUnmute.setVisibility(View.INVISIBLE);
								
								
								IS_MUTE = false;
								
								editor.putBoolean("mute", false);
								editor.commit();
							}

						}
					});
					// Same toggle as the mute button, so both stay consistent whichever is tapped.
					menuSoundUnmute.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (!IS_MUTE)
							{
								menuSoundMute.setVisibility(View.INVISIBLE);
								menuSoundUnmute.setVisibility(View.VISIBLE);

								IS_MUTE = true;
								
								editor.putBoolean("mute", true);
								editor.commit();
							}
							else
							{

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

				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}

			}
			return super.onKeyDown(keycode, event);
		}

	

	// ===========================================================
	// Functionality
	// ===========================================================

	/**
	 * If user pressed back button StartPreviusScreen
	 */
	@Override
	public void onBackPressed()
	{
		try
		{
			// Leaves without recording an answer, and the holder's question number stays as it
			// was.
			Intent i = new Intent(this, TestActivityCentralVision.class);
			startActivity(i);
			overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
			finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Create NEW instance of Handler
	 * 
	 * @param time ( Time after when the dialog will be closed)
	 */
	private void createHandler(int time)
	{
		try
		{
			// A pending handler blocks a new one, so repeated calls without removeHandler keep
			// only the first delay.
			if (mHandler == null)
			{
				mHandler = new Handler();

				mHandler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{ // close the dialog

						if (dialog != null)
						{
							dialog.dismiss();
						}

					}

				}, time);

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Remove mHandler.
	 * Using this method we remove instance of Handler
	 */
	private void removeHandler()
	{
		try
		{
			// Setting the field to null is what lets the next createHandler post again.
			if (mHandler != null)
			{
				mHandler.removeMessages(0);
				mHandler = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Tracking runs only when the analytics_enabled resource is true, and the same check
		// guards onStop.
		if(getResources().getBoolean(R.bool.analytics_enabled))
			EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if(getResources().getBoolean(R.bool.analytics_enabled))
			EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the active mark set in onCreate. soundPool exists only if the sound was set up
		// for question 0.
		DataHolderCentralVision.getInstance().setActive(false);
		if (soundPool != null)
		{
			soundPool.release();
		}
		
	}

}
