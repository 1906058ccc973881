/*
 * Shows the answer buttons for the current duochrome question and moves the user through the
 * question sequence. The question index and the per-eye results live in the shared
 * DataHolderDuochrome singleton; glasses results go into the static
 * Constants.glassesAnswerCounter. A tap records the answer, locks the buttons, and after a short
 * delay either returns to TestActivityDuochrome for the next question, shows a one-time hint
 * dialog between the two eyes, or opens ResultActivity and resets the question index to 0. A swipe
 * right or the back key returns to the test screen without changing the index, and the menu key
 * opens a pause dialog whose mute choice is saved in the default preferences.
 */
package com.dalbenex.eyecareplus.test.glasseschecker;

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
import android.util.Log;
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

public class AnswersActivityDuochrome extends Activity {

    private Button answer1;
    private Button answer2;
    private Button answer3;
    private Button answer4;
    private Button answer5;

    LinearLayout answersLayout;

    String SELECTED_ANSWER = "";
    boolean IS_ANSWER_SELECTED = false;
    /**
     * Local copy of the holder's question index, refreshed from the singleton before each use; the
     * singleton stays the source of truth.
     */
    private int currentQuestionNumber = 0;
    private int currentQuestionNumberGlassess = 0;
    boolean SHOW_HINT = true;
    /**
     * Stays -1 until SoundPool.load returns an id, so the playback thread can skip play when
     * loading failed.
     */
    private int soundID = -1;
    private SoundPool soundPool;
    /**
     * Comes from the "isGlassessTest" intent extra and selects which of the two answer flows the
     * buttons feed.
     */
    boolean isGlassess= false;
    /**
     * Set in callResultIntent just before the delayed runnables read it, then passed to the test
     * screen as the "answerFromGlassess" extra.
     */
    boolean answerFromGlassess = false;


    private boolean IS_MUTE;
    private String language;
    private Typeface type;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private TextView pauseText;

    private Button menuSoundMute;
    private Button menuSoundUnmute;

    private Dialog dialog;
    private Dialog menusDialog;
    /**
     * Holds only the pending hint-dismissal runnable; createHandler posts nothing while it is
     * non-null.
     */
    private Handler mHandler;
    Drawable selectImg;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_answers_duochrome);
        isGlassess = getIntent().getBooleanExtra("isGlassessTest", false);
        try {
            language = Locale.getDefault().getLanguage();
            prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            editor = prefs.edit();
            IS_MUTE = prefs.getBoolean("mute", false);
            type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
            // Marks the test as active in the holder; onDestroy clears the flag again.
            DataHolderDuochrome.getInstance().setActive(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The spoken prompt plays only on the first question, so soundPool stays null on later
        // questions and onDestroy then skips the release.
        if (DataHolderDuochrome.getInstance().getQuestionNumber() == 0)
            playSound();
        currentQuestionNumber = DataHolderDuochrome.getInstance().getQuestionNumber();

        final TextView txt = (TextView) findViewById(R.id.questionText);
        if (type != null)
            txt.setTypeface(type);

        selectImg = getResources().getDrawable(R.drawable.select);

        answersLayout = (LinearLayout) findViewById(R.id.answersLayout);
		// A right swipe goes back to the test screen without touching the holder's question index,
		// so the same question is asked again, and it passes the current mode along.
		answersLayout.setOnTouchListener(new OnSwipeTouchListener() {
			public void onSwipeRight() {					
				Intent i = new Intent(AnswersActivityDuochrome.this, TestActivityDuochrome.class);
				i.putExtra("answerFromGlassess", isGlassess);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
				finish();
			}
		});
		
        try {
            // Uses the holder's index to pick the question; an out-of-range index throws, is
            // caught, and leaves the buttons without text or listeners.
            QuestionDuochrome q = DataHolderDuochrome.getInstance().getQuestions().get(DataHolderDuochrome.getInstance().getQuestionNumber());
            drawAnswerViews(q);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the Russian or default prompt by the device language and, unless muted, plays it on a
     * background thread.
     */
    private void playSound() {

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Room for ten streams on the music stream with the default sample quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        try {
            // language is set in onCreate before this runs; a null value throws here and lands in
            // the catch, leaving soundID at -1.
            if (language.equalsIgnoreCase("ru")) {
                soundID = soundPool.load(this, R.raw.question_ru, 1);
            } else {
                soundID = soundPool.load(this, R.raw.question, 1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The mute flag is read once in onCreate; toggling it in the menu later does not stop a
        // prompt that has already started.
        if (!IS_MUTE) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // SoundPool.load is asynchronous, so the thread waits 500 ms before play
                        // to give the sample time to finish loading.
                        Thread.sleep(500);
                        final float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (soundID != -1) {
                            soundPool.play(soundID, volume, volume, 1, 0, 1f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }


    /**
     * Looks up the five buttons, fills their text and font, and attaches one click handler to each
     * that records the answer for the active mode and then advances.
     */
    public void drawAnswerViews(QuestionDuochrome q) {

        try {
            answer1 = (Button) findViewById(R.id.answerBtn1);
            answer2 = (Button) findViewById(R.id.answerBtn2);
            answer3 = (Button) findViewById(R.id.answerBtn3);
            answer4 = (Button) findViewById(R.id.answerBtn4);
            answer5 = (Button) findViewById(R.id.answerBtn5);

            // Answers map in order to the buttons: entry 0 to the first button through entry 3 to
            // the fourth. If the list has fewer than four entries, get throws, the catch swallows
            // it, and the remaining buttons keep their layout text.
            answer1.setText(q.getAnswers().get(0));
            answer2.setText(q.getAnswers().get(1));
            answer3.setText(q.getAnswers().get(2));
            answer4.setText(q.getAnswers().get(3));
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

        // Each handler records the answer first and then advances, so the holder or the glasses
        // counter is already updated when callResultIntent decides where to go next.
        answer1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (isGlassess==false) {
                        selectAnswer(answer1);
                    } else {
                        selectGlassesAnswer(answer1);
                    }

                    callResultIntent(isGlassess);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (isGlassess == false) {
                        selectAnswer(answer2);
                    } else {
                        selectGlassesAnswer(answer2);
                    }


                    callResultIntent(isGlassess);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (isGlassess == false)
                        selectAnswer(answer3);
                    else
                        selectGlassesAnswer(answer3);
                    callResultIntent(isGlassess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (isGlassess == false)
                        selectAnswer(answer4);
                    else
                        selectGlassesAnswer(answer4);

                    callResultIntent(isGlassess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (isGlassess == false)
                        selectAnswer(answer5);
                    else
                        selectGlassesAnswer(answer5);

                    callResultIntent(isGlassess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Decides the next screen from the holder's question index. The parameter shadows the field of
     * the same name, and every caller passes that field.
     */
    public void callResultIntent(Boolean isGlassess) {
        try {
            // All five buttons are disabled at once, so a second tap during the 100 or 500 ms
            // delay cannot record another answer or advance the index twice.
            answer1.setClickable(false);
            answer2.setClickable(false);
            answer3.setClickable(false);
            answer4.setClickable(false);
            answer5.setClickable(false);
        } catch (Exception e) {
        }

        // Eye flow, using indexes 0 to 5: 0–1 advance directly, 2–4 advance and may first show the
        // hint, and 5 finishes with the result.
        if (isGlassess == false) {
            answerFromGlassess = false;

            currentQuestionNumber = DataHolderDuochrome.getInstance().getQuestionNumber();
            // Eye flow: questions 0 and 1 simply move to the next test screen.
            if (currentQuestionNumber < 2) {
                // The index is increased right away, outside the runnable, so it is already
                // updated when the next screen starts.
                DataHolderDuochrome.getInstance().setQuestionNumber(currentQuestionNumber + 1);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Intent i = new Intent(AnswersActivityDuochrome.this, TestActivityDuochrome.class);
                            i.putExtra("answerFromGlassess", answerFromGlassess);
                            startActivity(i);
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            } else if (currentQuestionNumber < 5) {
                // Example: answering question 2 while SHOW_HINT is set moves the index to 3 and
                // shows the hint. Answering question 3 or 4 afterwards goes straight back to the
                // test screen.
                DataHolderDuochrome.getInstance().setQuestionNumber(currentQuestionNumber + 1);
                // The hint dialog replaces the direct navigation; its dismiss listener opens the
                // test screen instead.
                if (DataHolderDuochrome.getInstance().isSHOW_HINT()) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                showHint();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                    // The flag is cleared synchronously, before the 100 ms delay runs, so the hint
                    // appears only once. From then on selectAnswer writes to the right-eye fields.
                    DataHolderDuochrome.getInstance().setSHOW_HINT(false);

                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                Intent i = new Intent(AnswersActivityDuochrome.this, TestActivityDuochrome.class);
                                i.putExtra("answerFromGlassess", answerFromGlassess);
                                startActivity(i);
                                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                }

            } else {
                // Index 5 or higher: the index is not increased here. It is reset to 0 inside the
                // runnable, so a new test starts from the first question, and ResultActivity is
                // told to show the duochrome result.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            DataHolderDuochrome.getInstance().setQuestionNumber(0);
                            Intent i = new Intent(AnswersActivityDuochrome.this, ResultActivity.class);
                            i.putExtra("resultFor",Constants.DUOCHROME_TEST);
                            startActivity(i);
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 500);
            }

        } else {
            // Glasses flow, using indexes 0 to 2: 0 and 1 advance to the next test screen, and 2
            // opens the glasses result.
            answerFromGlassess = true;
            currentQuestionNumber = DataHolderDuochrome.getInstance().getQuestionNumber();
            if (currentQuestionNumber < 2) {
                DataHolderDuochrome.getInstance().setQuestionNumber(currentQuestionNumber + 1);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Intent i = new Intent(AnswersActivityDuochrome.this, TestActivityDuochrome.class);
                            i.putExtra("answerFromGlassess", answerFromGlassess);
                            startActivity(i);
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            } else if (currentQuestionNumber == 2) {
                // The index is reset to 0 only when the delayed runnable runs, 500 ms after the
                // tap.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            DataHolderDuochrome.getInstance().setQuestionNumber(0);
                            Intent i = new Intent(AnswersActivityDuochrome.this, ResultActivity.class);
                            i.putExtra("resultFor",Constants.GLASSESS_TEST );
                            // The counter is put into the intent before it is reset. putExtra
                            // stores the int value itself, so setting the static field to 0
                            // afterwards does not change what ResultActivity receives.
                            i.putExtra("glassesAnswerCounter",Constants.glassesAnswerCounter);
                            startActivity(i);
                            Constants.glassesAnswerCounter = 0;
                            Log.i("After set zero", String.valueOf(Constants.glassesAnswerCounter) );
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 500);
            }
        }
    }

    /**
     * Scores a glasses answer by comparing the button text with localized strings. Green blurry or
     * red clear adds 1, green clear or red blurry subtracts 1, and no difference leaves the
     * counter unchanged. Example: red clear, green clear, red clear gives 1 − 1 + 1 = 1.
     */
    public void selectGlassesAnswer(Button btn) {
        if (btn != null) {
            try {

                SELECTED_ANSWER = btn.getText().toString();
                btn.setBackgroundResource(R.drawable.answer_selected);
                IS_ANSWER_SELECTED = true;
                // Matching works only while the button text is exactly the same resource string,
                // so renaming or reformatting those strings silently stops the scoring.
                String answer = (String) btn.getText();
                if (answer
                        .equals(getResources()
                                .getString(R.string.no_difference_duochrome))) {
                    Constants.glassesAnswerCounter += 0;
                    Log.i("no_difference_duochrome", String.valueOf(Constants.glassesAnswerCounter));
                } else if (answer
                        .equals(getResources()
                                .getString(R.string.answer_green_blurry_duochrome))

                        || answer
                        .equals(getResources()
                                .getString(R.string.answer_red_clear_duochrome))) {
                    Constants.glassesAnswerCounter += 1;
                    Log.i("answer_green_blurry_duochrome oranswer_red_clear_duochrome", String.valueOf(Constants.glassesAnswerCounter));
                } else if (answer
                        .equals(getResources()
                                .getString(R.string.answer_green_clear_duochrome))

                        || answer
                        .equals(getResources()
                                .getString(R.string.answer_red_blurry_duochrome))) {
                    Constants.glassesAnswerCounter += -1;
                    Log.i("answer_green_clear_duochrome oranswer_red_blurry_duochrome", String.valueOf(Constants.glassesAnswerCounter));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records an eye-test answer in the holder. The holder's SHOW_HINT flag picks the eye: while
     * it is set the answer counts for the left eye, and once callResultIntent clears it the answer
     * counts for the right eye.
     */
    public void selectAnswer(Button btn) {
        if (btn != null) {
            try {

                SELECTED_ANSWER = btn.getText().toString();
                btn.setBackgroundResource(R.drawable.answer_selected);
                IS_ANSWER_SELECTED = true;
                String answer = (String) btn.getText();
                if (answer
                        .equals(getResources()
                                .getString(R.string.no_difference_duochrome))) {
                    // No difference increases the counter for that eye by one, so it counts how
                    // many questions in that eye's block got this answer.
                    if (DataHolderDuochrome.getInstance().isSHOW_HINT()) {
                        DataHolderDuochrome.getInstance().setLeftEyeAnswerCounter(DataHolderDuochrome.getInstance().getLeftEyeAnswerCounter() + 1);
                    } else {
                        DataHolderDuochrome.getInstance().setRightEyeAnswerCounter(DataHolderDuochrome.getInstance().getRightEyeAnswerCounter() + 1);
                    }
                } else if (answer
                        .equals(getResources()
                                .getString(R.string.answer_green_blurry_duochrome))
                        || answer
                        .equals(getResources()
                                .getString(R.string.answer_yellow_blurry_duochrome))
                        || answer
                        .equals(getResources()
                                .getString(R.string.answer_red_clear_duochrome))) {
                    // Green blurry, yellow blurry or red clear sets the LONG flag for the eye. The
                    // flag is only ever set to true here, so one such answer is enough to keep it
                    // set.
                    if (DataHolderDuochrome.getInstance().isSHOW_HINT()) {
                        DataHolderDuochrome.getInstance().set_LEFT_EYE_LONG(true);
                    } else {
                        DataHolderDuochrome.getInstance().set_RIGHT_EYE_LONG(true);
                    }

                } else if (answer
                        .equals(getResources()
                                .getString(R.string.answer_green_clear_duochrome))
                        || answer
                        .equals(getResources()
                                .getString(R.string.answer_yellow_clear_duochrome))
                        || answer
                        .equals(getResources()
                                .getString(R.string.answer_red_blurry_duochrome))) {
                    // Green clear, yellow clear or red blurry sets the SHORT flag for the eye.
                    // LONG and SHORT are independent, so mixed answers can leave both set.
                    if (DataHolderDuochrome.getInstance().isSHOW_HINT()) {
                        DataHolderDuochrome.getInstance().set_LEFT_EYE_SHORT(true);
                    } else {
                        DataHolderDuochrome.getInstance().set_RIGHT_EYE_SHORT(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the full-screen hint shown between the eyes. Its only exit is the skip text, which
     * schedules a dismissal, and the dismissal opens the next test screen.
     */
    private void showHint() {
        dialog = new Dialog(this, R.style.Theme_CustomDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hint_for_next_eye);
        // Back presses and outside touches cannot close the dialog, so the skip text is the only
        // way on to the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Unlike the other navigation paths, this intent carries no "answerFromGlassess" extra.
        // This path is reached only from the eye flow.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                Intent i = new Intent(AnswersActivityDuochrome.this, TestActivityDuochrome.class);
                startActivity(i);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
            }
        });

        TextView hintTextSkip = (TextView) dialog.findViewById(R.id.hintTextSkip);
        hintTextSkip.setTypeface(type);

        // removeHandler drops any earlier handler so that createHandler, which posts only when
        // mHandler is null, schedules a new dismissal 300 ms later. Repeated taps therefore end
        // with a single pending dismissal.
        hintTextSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                removeHandler();
                createHandler(300);
            }
        });

        dialog.show();

        // After show(), the window attributes are copied and widened to MATCH_PARENT in both
        // directions so the custom dialog fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }


    /**
     * The menu key sends an analytics event and then builds a pause dialog with the mute toggle.
     * Other keys only reach the default handling.
     */
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_MENU) {
            EasyTracker easyTracker = EasyTracker.getInstance(this);
            easyTracker.send(MapBuilder.createEvent("ui_action", // category
                    "button_press", // action
                    "menu_button_pressed_from_answer_activity", // label
                    null) // value
                    .build());
            try {
                menusDialog = new Dialog(this);
                menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                menusDialog.setCanceledOnTouchOutside(true);
                menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));

                // Pressing the menu key again while the dialog is open closes it, and the key is
                // consumed by returning true.
                menusDialog
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                boolean retVal = false;
                                if (keyCode == KeyEvent.KEYCODE_MENU
                                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (menusDialog.isShowing())
                                        menusDialog.dismiss();
                                    retVal = true;
                                }
                                return retVal;
                            }
                        });

                menusDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));

                pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);
                menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);
                menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);

                // Exactly one of the two buttons is visible at a time, matching the current mute
                // state.
                if (!IS_MUTE) {
                    menuSoundMute.setVisibility(View.VISIBLE);
                    menuSoundUnmute.setVisibility(View.INVISIBLE);
                } else {
                    menuSoundMute.setVisibility(View.INVISIBLE);
                    menuSoundUnmute.setVisibility(View.VISIBLE);
                }

                // Both buttons carry the same toggle logic, so a tap flips the mute state
                // whichever of them is visible.
                menuSoundMute.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!IS_MUTE) {
                            menuSoundMute.setVisibility(View.INVISIBLE);
                            menuSoundUnmute.setVisibility(View.VISIBLE);
                            IS_MUTE = true;
                            // commit writes the choice synchronously to the "mute" preference,
                            // which onCreate reads on the next answer screen.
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

                menuSoundUnmute.setOnClickListener(new View.OnClickListener() {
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
        // The event is still passed to the superclass, so the menu key keeps its default handling
        // after the dialog opens.
        return super.onKeyDown(keycode, event);
    }

    /**
     * Clears the hint handler so createHandler's null check lets a new dismissal be scheduled.
     */
    private void removeHandler() {
        try {
            if (mHandler != null) {
                mHandler.removeMessages(0);
                mHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the default back action: instead of only finishing, it reopens the test screen
     * with the current mode, just like the right swipe. The question index is left unchanged.
     */
    public void onBackPressed() {
        try {
            Intent i = new Intent(AnswersActivityDuochrome.this, TestActivityDuochrome.class);
            i.putExtra("answerFromGlassess", isGlassess);
            startActivity(i);
            overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a single delayed dismissal of the hint dialog, and only when no handler exists yet, so
     * calling it twice without removeHandler schedules just one.
     */
    private void createHandler(int time) {
        try {
            if (mHandler == null) {
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // The null check covers a dismissal that fires when no hint dialog was
                        // ever created.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void onStart() {
        super.onStart();
        // Analytics tracking starts and stops only when the analytics_enabled resource is true,
        // and onStop checks the same resource so the calls stay paired.
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            // check if analytic option is enabled
            EasyTracker.getInstance(this).activityStart(this);
        }
    }

    protected void onStop() {
        super.onStop();
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            EasyTracker.getInstance(this).activityStop(this);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the active flag set in onCreate, so the holder knows the answer screen is no
        // longer alive.
        DataHolderDuochrome.getInstance().setActive(false);
        // soundPool exists only if the first-question prompt was loaded, so it is released only in
        // that case.
        if (soundPool != null) {
            soundPool.release();
        }
    }

}
