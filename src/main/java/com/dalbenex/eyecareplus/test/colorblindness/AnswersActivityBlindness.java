/*
 * Shows the answer screen for the current colour-blindness question, which it picks from the
 * DataHolderColorBlindness singleton by its stored question number. onCreate chooses one of two
 * layouts by the question's type, loads the font, fills the buttons through drawAnswerViews, reads
 * the mute preference and plays a sound on question 0. A click on any answer button runs
 * selectAnswer, which records and scores the choice in the singleton. It then runs
 * callResultIntent, which moves the shared question number on and opens TestActivityBlindness, or
 * ResultActivity after the last question. The menu key opens a dialog that toggles the saved
 * "mute" flag.
 */
package com.dalbenex.eyecareplus.test.colorblindness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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
import android.view.View.OnClickListener;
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

import java.util.ArrayList;
import java.util.Locale;

public class AnswersActivityBlindness extends Activity {

	/**
	 * Text of the most recently clicked answer button, written by selectAnswer.
	 */
	String SELECTED_ANSWER = "";
	/**
	 * Set to true by selectAnswer once any answer button has been clicked.
	 */
	boolean IS_ANSWER_SELECTED = false;

	/**
	 * Bound in onCreate from whichever layout the question type selects. drawAnswerViews gives
	 * only the first four a text, so answer5 keeps whatever its layout defines.
	 */
	private Button answer1, answer2, answer3, answer4, answer5;
	
	// menus buttons
	private Button menuSoundMute, menuSoundUnmute;

	private TextView txt, pauseText;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Local copy of the "mute" preference. It is read in onCreate and checked by playSound, and
	 * the menu buttons flip it and commit it back to the preferences.
	 */
	private boolean IS_MUTE;
	/**
	 * Stays null if the font asset fails to load, so the answer-screen uses check it before
	 * applying it.
	 */
	private Typeface type;
	
	/**
	 * Question shown on this screen. drawAnswerViews may overwrite its answer with localized text,
	 * and that changes the object held by the singleton.
	 */
	private QuestionColorBlindness q; 
	
	private String language;

	private Dialog menusDialog;

	Drawable selectImg;
	
	LinearLayout answersLayout;
	
	/**
	 * Snapshot of the shared question number. selectAnswer uses it to leave question 0 unscored.
	 */
	private int currentQuestionNumber = 0;
    /**
     * Stays -1 until a sound is loaded; the playback thread skips playing while it is -1.
     */
    private int soundID = -1;
    private SoundPool soundPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must be set before drawAnswerViews runs, because that method uses it to decide whether
		// to localize texts.
		language = Locale.getDefault().getLanguage();
		
		// The stored question number must be a valid index into the singleton's question list, or
		// this throws before any layout is set.
		q = DataHolderColorBlindness.getInstance().getQuestions().get(DataHolderColorBlindness
                .getInstance().getQuestionNumber());

        // Type "new" uses one layout and every other type uses the second one. The view IDs differ
        // between them, so each branch binds its own IDs to the same fields.
        if (q.getTYPE().equalsIgnoreCase("new")) {
            setContentView(R.layout.activity_answers_blindness);
            answersLayout = (LinearLayout) findViewById(R.id.answersLayout);
            answer1 = (Button) answersLayout.findViewById(R.id.answerBtn1);
            answer2 = (Button) answersLayout.findViewById(R.id.answerBtn2);
            answer3 = (Button) answersLayout.findViewById(R.id.answerBtn3);
            answer4 = (Button) answersLayout.findViewById(R.id.answerBtn4);
            answer5 = (Button) answersLayout.findViewById(R.id.answerBtn5);
            txt = (TextView) answersLayout.findViewById(R.id.questionText);
        } else {
            setContentView(R.layout.answers_new);
            answersLayout = (LinearLayout) findViewById(R.id.newAnswersLayout);
            answer1 = (Button) answersLayout.findViewById(R.id.newanswerBtn1);
            answer2 = (Button) answersLayout.findViewById(R.id.newanswerBtn2);
            answer3 = (Button) answersLayout.findViewById(R.id.newanswerBtn3);
            answer4 = (Button) answersLayout.findViewById(R.id.newanswerBtn4);
            answer5 = (Button) answersLayout.findViewById(R.id.newanswerBtn5);
            txt = (TextView) answersLayout.findViewById(R.id.newquestionText);
        }

		// drawAnswerViews is inside this same try, so an exception while loading the font also
		// skips filling the buttons and attaching their click listeners.
		try {
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			drawAnswerViews(q);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			
			language = Locale.getDefault().getLanguage();
			
			prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			// IS_MUTE has to be loaded here, before the playSound call below, which reads it.
			IS_MUTE = prefs.getBoolean("mute", false);
		
			
	        // Marks the test screen as active in the singleton; onDestroy sets it back to false.
	        DataHolderColorBlindness.getInstance().setActive(true);
	        
		} catch (Exception e) {
			e.printStackTrace();
		}

        // The sound plays only on the first question, so the sound pool is created only on that
        // screen.
        if (DataHolderColorBlindness.getInstance().getQuestionNumber() == 0) {
            playSound();
        }

		currentQuestionNumber = DataHolderColorBlindness.getInstance().getQuestionNumber();
		
		if (type != null) {
			txt.setTypeface(type);
		}
		selectImg = getResources().getDrawable(
				R.drawable.select);

		// A right swipe on the answers area goes back to the test screen without changing the
		// question number or the score, and finishes this screen.
		answersLayout.setOnTouchListener(new OnSwipeTouchListener() {

			@Override
			public void onSwipeRight() {
				Intent i = new Intent(AnswersActivityBlindness.this, TestActivityBlindness.class);
				startActivity(i);
				overridePendingTransition(
						R.anim.left_to_right2,
						R.anim.right_to_left2);
				finish();
			}

		});
	}

    /**
     * A new SoundPool with up to 10 streams on the music stream is created on each call. Loading
     * is asynchronous, so playback happens on a background thread after a fixed wait. The pool is
     * built and the sound loaded even when muted; onDestroy releases it.
     */
    private void playSound() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        try {
            // Only "ru" gets its own clip; "hy" and every other language load the same default
            // clip.
            if (language.equalsIgnoreCase("hy")) {
                soundID = soundPool.load(this, R.raw.question, 1);
            } else if (language.equalsIgnoreCase("ru")) {
                soundID = soundPool.load(this, R.raw.question_ru, 1);
            } else {
                soundID = soundPool.load(this, R.raw.question, 1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!IS_MUTE) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // give the sound pool time to finish loading
                        Thread.sleep(500);
                        // The current music-stream volume index is passed as both the left and
                        // right volume.
                        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // If loading threw, soundID is still -1 and nothing is played.
                        if (soundID != -1) {
                            soundPool.play(soundID, volume, volume, 1, 0, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

	/**
	 * Localizes the question's options and correct answer in place when needed, puts the first
	 * four options on the buttons, applies the font and attaches a click listener to each of the
	 * five buttons.
	 */
	public void drawAnswerViews(QuestionColorBlindness q) {

		// Entries of this list are replaced in place below, through the list that getOPTIONS
		// returns.
		ArrayList<String> options = q.getOPTIONS();
		
		// localize the English answer texts for Russian and Armenian
		if (q.getTYPE().equalsIgnoreCase("new") && (language.equalsIgnoreCase("ru") || language.equalsIgnoreCase("hy"))) {
			// The answer and the options go through the same phrase mapping, so selectAnswer's
			// comparison of button text against getANSWER still matches after translation. For
			// example, when both are "Dots", both become the R.string.dots text. Matching is
			// case-insensitive on whole phrases, and any phrase not listed is left in English.
			if (q.getANSWER().equalsIgnoreCase("Two lines")) {
				q.setANSWER(getResources().getString(R.string.two_lines));
			} else if (q.getANSWER().equalsIgnoreCase("Line in upper half")) {
				q.setANSWER(getResources().getString(R.string.line_in_upper_half));
			} else if (q.getANSWER().equalsIgnoreCase("Line in lower half")) {
				q.setANSWER(getResources().getString(R.string.line_in_lower_half));
			} else if (q.getANSWER().equalsIgnoreCase("Dots")) {
				q.setANSWER(getResources().getString(R.string.dots));
			} else if (q.getANSWER().equalsIgnoreCase("Wiggly line")) {
				q.setANSWER(getResources().getString(R.string.wiggly_line));
			} else if (q.getANSWER().equalsIgnoreCase("Dashes")) {
				q.setANSWER(getResources().getString(R.string.dashes));
			} else if (q.getANSWER().equalsIgnoreCase("Circles")) {
				q.setANSWER(getResources().getString(R.string.circles));
			} else if (q.getANSWER().equalsIgnoreCase("Green wiggly line")) {
				q.setANSWER(getResources().getString(R.string.green_wiggly_line));
			} else if (q.getANSWER().equalsIgnoreCase("No line")) {
				q.setANSWER(getResources().getString(R.string.no_line));
			} else if (q.getANSWER().equalsIgnoreCase("Orange wiggly line")) {
				q.setANSWER(getResources().getString(R.string.orange_wiggly_line));
			} else if (q.getANSWER().equalsIgnoreCase("Blue-green/yellow-green wiggly line")) {
				q.setANSWER(getResources().getString(R.string.blue_green_yellow_green_wiggly_line));
			} else if (q.getANSWER().equalsIgnoreCase("Blue-green and red line")) {
				q.setANSWER(getResources().getString(R.string.blue_green_and_red_line));
			} else if (q.getANSWER().equalsIgnoreCase("Purple dots")) {
				q.setANSWER(getResources().getString(R.string.purple_dots));
			} else if (q.getANSWER().equalsIgnoreCase("Pink dashes")) {
				q.setANSWER(getResources().getString(R.string.pink_dashes));
			} else if (q.getANSWER().equalsIgnoreCase("Red and orange wiggly line")) {
				q.setANSWER(getResources().getString(R.string.red_and_orange_wiggly_line));
			} else if (q.getANSWER().equalsIgnoreCase("Red and blue-green wiggly line")) {
				q.setANSWER(getResources().getString(R.string.red_and_blue_green_wiggly_line));
			} else if (q.getANSWER().equalsIgnoreCase("Pink dots")) {
				q.setANSWER(getResources().getString(R.string.pink_dots));
			} else if (q.getANSWER().equalsIgnoreCase("Purple dashes")) {
				q.setANSWER(getResources().getString(R.string.purple_dashes));
			} else if (q.getANSWER().equalsIgnoreCase("Straight line")) {
				q.setANSWER(getResources().getString(R.string.straight_line));
			}
			// Each option is checked against the same phrase list as the answer above, and only
			// the first match is applied.
			for (int i = 0; i < options.size(); i++) {
				if (options.get(i).equalsIgnoreCase("Two lines")) {
					options.set(i, getResources().getString(R.string.two_lines));
				} else if (options.get(i).equalsIgnoreCase("Line in upper half")) {
					options.set(i, getResources().getString(R.string.line_in_upper_half));
				} else if (options.get(i).equalsIgnoreCase("Line in lower half")) {
					options.set(i, getResources().getString(R.string.line_in_lower_half));
				} else if (options.get(i).equalsIgnoreCase("Dots")) {
					options.set(i, getResources().getString(R.string.dots));
				} else if (options.get(i).equalsIgnoreCase("Wiggly line")) {
					options.set(i, getResources().getString(R.string.wiggly_line));
				} else if (options.get(i).equalsIgnoreCase("Dashes")) {
					options.set(i, getResources().getString(R.string.dashes));
				} else if (options.get(i).equalsIgnoreCase("Circles")) {
					options.set(i, getResources().getString(R.string.circles));
				} else if (options.get(i).equalsIgnoreCase("Green wiggly line")) {
					options.set(i, getResources().getString(R.string.green_wiggly_line));
				} else if (options.get(i).equalsIgnoreCase("No line")) {
					options.set(i, getResources().getString(R.string.no_line));
				} else if (options.get(i).equalsIgnoreCase("Orange wiggly line")) {
					options.set(i, getResources().getString(R.string.orange_wiggly_line));
				} else if (options.get(i).equalsIgnoreCase("Blue-green/yellow-green wiggly line")) {
					options.set(i, getResources().getString(R.string.blue_green_yellow_green_wiggly_line));
				} else if (options.get(i).equalsIgnoreCase("Blue-green and red line")) {
					options.set(i, getResources().getString(R.string.blue_green_and_red_line));
				} else if (options.get(i).equalsIgnoreCase("Purple dots")) {
					options.set(i, getResources().getString(R.string.purple_dots));
				} else if (options.get(i).equalsIgnoreCase("Pink dashes")) {
					options.set(i, getResources().getString(R.string.pink_dashes));
				} else if (options.get(i).equalsIgnoreCase("Red and orange wiggly line")) {
					options.set(i, getResources().getString(R.string.red_and_orange_wiggly_line));
				} else if (options.get(i).equalsIgnoreCase("Red and blue-green wiggly line")) {
					options.set(i, getResources().getString(R.string.red_and_blue_green_wiggly_line));
				} else if (options.get(i).equalsIgnoreCase("Pink dots")) {
					options.set(i, getResources().getString(R.string.pink_dots));
				} else if (options.get(i).equalsIgnoreCase("Purple dashes")) {
					options.set(i, getResources().getString(R.string.purple_dashes));
				} else if (options.get(i).equalsIgnoreCase("Straight line")) {
					options.set(i, getResources().getString(R.string.straight_line));
				}
			}
		}
		
		// If there are fewer than four options, the get call throws at the first missing index and
		// the remaining buttons keep their layout text. The exception is caught, so the font and
		// the listeners below are still applied.
		try {
			answer1.setText(options.get(0));
			answer2.setText(options.get(1));
			answer3.setText(options.get(2));
			answer4.setText(options.get(3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (type != null) {
			answer1.setTypeface(type);
			answer2.setTypeface(type);
			answer3.setTypeface(type);
			answer4.setTypeface(type);
			answer5.setTypeface(type);
		}

		// Every listener does the same two steps: score the clicked button, then disable the
		// buttons and schedule the move to the next screen.
		answer1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					selectAnswer(answer1);
					callResultIntent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		answer2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					selectAnswer(answer2);
					callResultIntent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		answer3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					selectAnswer(answer3);
					callResultIntent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		answer4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					selectAnswer(answer4);
					callResultIntent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		answer5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					selectAnswer(answer5);
					callResultIntent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Disables all five buttons, then moves the shared question number on and schedules the next
	 * screen.
	 */
	public void callResultIntent() {

		try {
			// Disabling first stops a second tap during the delay below from scoring again or
			// starting a second navigation.
			answer1.setClickable(false);
			answer2.setClickable(false);
			answer3.setClickable(false);
			answer4.setClickable(false);
			answer5.setClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		currentQuestionNumber = DataHolderColorBlindness.getInstance().getQuestionNumber();
		
		// Questions are numbered 0 to 4, five in total. For example, at question 3 the number
		// becomes 4 and the test screen reopens after 100 ms. At question 4 the number is left
		// unchanged and ResultActivity opens after 500 ms.
		if (currentQuestionNumber < 4) {

			DataHolderColorBlindness.getInstance().setQuestionNumber(currentQuestionNumber + 1);
			
			// The Handler is created inside a click callback, so it binds to the main thread's
			// looper and the runnable runs on the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						Intent i = new Intent(AnswersActivityBlindness.this,
								TestActivityBlindness.class);
						startActivity(i);
						overridePendingTransition(
								R.anim.left_to_right,
								R.anim.right_to_left);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 100);

		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						Intent i = new Intent(AnswersActivityBlindness.this,
								ResultActivity.class);
						// The extra tells ResultActivity which test produced the result.
						i.putExtra("resultFor", Constants.COLOR_BLINDNESS_TEST);
						startActivity(i);
						overridePendingTransition(
								R.anim.left_to_right,
								R.anim.right_to_left);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 500);
		}
	}

	/**
	 * Records the clicked button's text, highlights the button in the style of the current layout,
	 * and adds one to the shared correct-answer counter when the text matches the answer, ignoring
	 * case.
	 */
	public void selectAnswer(Button btn) {

		try {
			// A null button is ignored, so nothing is recorded or scored.
			if (btn != null) {
				SELECTED_ANSWER = btn.getText().toString();

				if (q.getTYPE().equalsIgnoreCase("new")) {
					btn.setBackgroundResource(R.drawable.answer_selected);
				} else {
					btn.setBackgroundColor(Color.parseColor("#828282"));
				}
                IS_ANSWER_SELECTED = true;

				// Same text as SELECTED_ANSWER, read again for the comparison with the answer.
				String answer = (String) btn.getText();
                String rightAnswer = q.getANSWER();

				if (answer.equalsIgnoreCase(rightAnswer)) {
					// Question 0 is never scored, so one pass adds at most four to the counter,
					// one for each of questions 1 to 4.
					if(currentQuestionNumber != 0){
						DataHolderColorBlindness
								.getInstance()
								.setAnswerCounter(DataHolderColorBlindness.getInstance().getAnswerCounter() + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the menu key, sends an analytics event and builds a new pause dialog with a mute toggle
     * on each press. Any other key only reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_MENU) {
            // This event is sent without checking the analytics_enabled flag that onStart and
            // onStop use.
            EasyTracker easyTracker = EasyTracker.getInstance(this);
            easyTracker.send(MapBuilder
                    .createEvent("ui_action",     // Event category (required)
                            "button_press",  // Event action (required)
                            "menu_button_pressed_from_answer_activity",   // Event label
                            null)            // Event value
                    .build()
            );
            try {
                menusDialog = new Dialog(AnswersActivityBlindness.this);
                // Window features must be requested before the content view is set, so this call
                // has to come before setContentView.
                menusDialog.getWindow().requestFeature(
                        Window.FEATURE_NO_TITLE);
                menusDialog.setCanceledOnTouchOutside(true);
                menusDialog.setContentView(this.getLayoutInflater().inflate(
                        R.layout.menu_layout, null));

                // While the dialog has focus, the menu key reaches this listener instead of the
                // activity. A key-down closes the dialog and is consumed.
                menusDialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {

                        if ((keyCode == KeyEvent.KEYCODE_MENU)
                                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            if (menusDialog.isShowing()) {
                                menusDialog.dismiss();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                // A transparent window background.
                menusDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                // menu buttons
                pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);
                menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);
                menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);

                // Exactly one of the two buttons is visible, matching the current mute state.
                if (!IS_MUTE) {
                    menuSoundMute.setVisibility(View.VISIBLE);
                    menuSoundUnmute.setVisibility(View.INVISIBLE);
                } else {
                    menuSoundMute.setVisibility(View.INVISIBLE);
                    menuSoundUnmute.setVisibility(View.VISIBLE);
                }

                // Both buttons run the same toggle, so whichever one is visible flips the state,
                // swaps their visibility and saves the new value. The change takes effect on the
                // next playSound call and does not stop a sound that is already playing.
                menuSoundMute.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!IS_MUTE) {
                            menuSoundMute.setVisibility(View.INVISIBLE);
                            menuSoundUnmute.setVisibility(View.VISIBLE);
                            IS_MUTE = true;
                            editor.putBoolean("mute", true);
                            // commit writes the preference before returning, so the next screen's
                            // onCreate reads the new value.
                            editor.commit();
                        } else {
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
                        if (!IS_MUTE) {
                            menuSoundMute.setVisibility(View.INVISIBLE);
                            menuSoundUnmute.setVisibility(View.VISIBLE);
                            IS_MUTE = true;
                            editor.putBoolean("mute", true);
                            editor.commit();
                        } else {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The key event is passed on in every case, including after the dialog has been shown.
        return super.onKeyDown(keycode, event);
    }

    /**
     * Back goes to the test screen with the reverse animation and finishes this screen, in place
     * of the default finish alone. The question number and score are left unchanged.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent i = new Intent(AnswersActivityBlindness.this, TestActivityBlindness.class);
            startActivity(i);
            overridePendingTransition(
                    R.anim.left_to_right2,
                    R.anim.right_to_left2);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics tracking starts and stops only when the resource flag enables it, and onStop
        // checks the same flag.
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
    protected void onDestroy() {
		super.onDestroy();
		// Clears the active flag set in onCreate. The sound pool exists only if playSound ran,
		// which happens on question 0 alone, hence the null check.
		DataHolderColorBlindness.getInstance().setActive(false);
		if (soundPool != null) {
			soundPool.release();
		}
	}
}
