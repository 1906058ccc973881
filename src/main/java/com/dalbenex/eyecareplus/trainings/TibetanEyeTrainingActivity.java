/*
 * Runs a timed eye exercise screen: a full-screen layout with an SVG backdrop and six progress
 * wheels that are swept one at a time in a fixed order, while a one-second handler fills a
 * progress button. A java.util.Timer fires once after trainingDuration, adds that time to the
 * stored totals and moves on to ComplexActivity, carrying an incremented count, or to
 * ResultActivity. Each wheel sweep runs on its own thread and then hands back to the UI thread,
 * which picks the next wheel from the shared count and direction flags. onStop ends the sweeps,
 * the timeout and the ticks, and onRestart replaces the screen with HintActivity.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;
import com.dalbenex.eyecareplus.component.ProgressWheel;
import com.dalbenex.eyecareplus.component.ToastTextView;
import com.dalbenex.eyecareplus.component.Triangle;
import com.dalbenex.eyecareplus.utils.Constants;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TibetanEyeTrainingActivity extends Activity {

    /**
     * Set true by a sweep thread as it starts and cleared on the UI thread before the next sweep
     * is requested; animate starts no thread while it is true.
     */
    private boolean running;

    public enum Direction {
        NORTH, SOUTH, EAST, WEST, EASTNORTH, NORTHWEST, WESTSOUTH, SOUTHEAST
    }

    private RelativeLayout tibetanMainLayout;
    private ProgressWheel pw_one, pw_two, pw_three, pw_four, pw_five, pw_six;
    private ArrayList<ProgressWheel> progressWheelArray = new ArrayList<ProgressWheel>();
    /**
     * progress counts the current sweep's steps from 0 to 361 and is shared between the sweep
     * thread and onStop; count is the index into progressWheelArray of the wheel just swept.
     */
    private int progress = 0, count = 0;
    /**
     * Direction flags for the sweep order: isFirstCicle true means count goes up, reverseCicle
     * marks the single wrap from the last wheel back to the first, and diagonalsCircle marks that
     * the next step to index 1 starts the diagonal run.
     */
    private boolean isFirstCicle = true, diagonalsCircle = false, reverseCicle = false;
    /**
     * Cleared in onStop so that no further sweep thread is started.
     */
    private boolean isLaunched = true;
    private int radius = 340;
    private int rayDist = 6;
    private int offset = 82;
    private int strokeWidth = 10;
    private Boolean topDown = true;
    /**
     * The length of a single training, 82 s, which trainingDuration defaults to. The end and the
     * progress button follow trainingDuration, which a complex run may set otherwise.
     */
    private long ANIMATION_TIMEOUT = 82 * 1000;
    private Context context;

    private Timer timer;

    private ProgressButton progressButton;
    private int time = 0;
    /**
     * Seconds used as the button's maximum; onCreate replaces it with trainingDuration / 1000.
     */
    private int maxTime = 82;
    private Handler timerHandler;
    private Runnable timerRunnable;

    SharedPreferences pref;
    private SharedPreferences.Editor editor;
    Boolean isComplex;
    int complexTrainingCount;
    /**
     * Milliseconds until the one-shot timeout ends the session; 82 000 when the intent carries no
     * value.
     */
    int trainingDuration;
    int testType;

    private DrawView drawView;

    final Handler handlerprogressbutton = new Handler();

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        pref = PreferenceManager.getDefaultSharedPreferences(TibetanEyeTrainingActivity.this);
        editor = pref.edit();

        // These extras decide where the timeout leads: complex runs chain to ComplexActivity with
        // the count and duration, and other runs go to ResultActivity.
        isComplex = getIntent().getBooleanExtra("com.dalbenex.eyecareplus_IS_COMPLEX", false);
        complexTrainingCount = getIntent().getIntExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", 1);
        trainingDuration = getIntent().getIntExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", 82 * 1000);
        testType = getIntent().getIntExtra("testType", Constants.TIBETAN_TRAINING);

        // Integer division, so 82 000 ms gives 82 and 82 500 ms also gives 82.
        maxTime = trainingDuration / 1000;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to come before setContentView, which is why the content is set
        // only below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_training_tibetan);

        context = getApplicationContext();

        //get SVG file and set as view background.
        ImageView svgImage = (ImageView) findViewById(R.id.forsvg);

        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // The backdrop is 100 px shorter than the screen, e.g. a 1080×1920 display gives a
            // 1080×1820 picture.
            int height = size.y - 100;

            // A software layer, so the picture-based background is rendered through a software
            // canvas.
            svgImage.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);

            SVG svg = SVGParser.getSVGFromAsset(context.getAssets(), "tibetan.svg");
            Picture svgPicture = svg.getPicture();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas can = new Canvas(bitmap);

            Picture resizePicture = new Picture();
            Canvas canvas = resizePicture.beginRecording(width, height);

            // Stretches the SVG's recorded picture into the target rectangle, so its proportions
            // follow the screen rather than the file.
            canvas.drawPicture(svgPicture, new Rect(0, 0, width, height));

            resizePicture.endRecording();

            Drawable vectorDrawing = new PictureDrawable(resizePicture);
            svgImage.setBackgroundDrawable(vectorDrawing);

        } catch (IOException e1) {
            // An unreadable asset is only logged; the image view keeps whatever background the
            // layout gives it.
            e1.printStackTrace();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Densities not listed here keep the field defaults (radius 340, stroke width 10).
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                radius = 230;
                rayDist = 12;
                strokeWidth = 10;
                offset = 30;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                radius = 150;
                rayDist = 12;
                strokeWidth = 10;
                offset = 20;
                break;
            case DisplayMetrics.DENSITY_LOW:
                radius = 110;
                rayDist = 12;
                strokeWidth = 10;
                offset = 15;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                radius = 380;
                strokeWidth = 15;
                rayDist = 54;
                offset = 100;
                break;
        }

        // Extra-large screens override whatever the density switch chose.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            radius = 400;
            strokeWidth = 10;
            rayDist = 12;
            offset = 100;
        }

        tibetanMainLayout = (RelativeLayout) findViewById(R.id.tibetanMainLayout);
        pw_one = (ProgressWheel) findViewById(R.id.progressBarOne);
        pw_two = (ProgressWheel) findViewById(R.id.progressBarTwo);
        pw_three = (ProgressWheel) findViewById(R.id.progressBarThree);
        pw_four = (ProgressWheel) findViewById(R.id.progressBarFour);
        pw_five = (ProgressWheel) findViewById(R.id.progressBarFive);
        pw_six = (ProgressWheel) findViewById(R.id.progressBarSix);
        progressWheelArray.add(pw_one);
        progressWheelArray.add(pw_two);
        progressWheelArray.add(pw_three);
        progressWheelArray.add(pw_four);
        progressWheelArray.add(pw_five);
        progressWheelArray.add(pw_six);

        pw_one.setTranslationY(-60);
        svgImage.setTranslationY(25);

        // DrawView reads strokeWidth in its constructor, so it is built only after the density and
        // screen-size checks.
        drawView = new DrawView(this);
        drawView.setBackgroundColor(Color.TRANSPARENT);

        Triangle triangle = new Triangle(getApplicationContext());
        triangle.setBackgroundColor(Color.TRANSPARENT);
        tibetanMainLayout.addView(triangle);
        // Added after the triangle, so it is drawn above it.
        tibetanMainLayout.addView(drawView);

        timer = new Timer();
        // Fires once, trainingDuration ms after creation, on the Timer's own thread; onStop
        // cancels it if the screen stops first.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Adds the session's trainingDuration to the stored total.
                long time = pref.getLong("tibetanTrainingTime", 0);
                editor.putLong("tibetanTrainingTime", time + trainingDuration);
                if (pref.getLong("lastTrainingTime", 0) == 0) {
                    editor.putLong("lastTrainingTime", System.currentTimeMillis());
                }
                editor.commit();
                if (isComplex) {
                    complexTrainingCount++;
                    // The next training in a complex run gets the default 82 s again, whatever
                    // this one lasted; e.g. a count of 1 is passed on as 2.
                    trainingDuration = 82 * 1000;
                    Intent i = new Intent(TibetanEyeTrainingActivity.this, ComplexActivity.class);
                    i.putExtra("com.dalbenex.eyecareplus_COMPLEX_TRAINING_COUNT_KEY", complexTrainingCount);
                    i.putExtra("com.dalbenex.eyecareplus_TRAINING_TIMER_KEY", trainingDuration);
                    i.putExtra("testType", testType);
                    startActivity(i);
                    TibetanEyeTrainingActivity.this.finish();
                } else {
                    Intent i = new Intent(TibetanEyeTrainingActivity.this, ResultActivity.class);
                    i.putExtra("resultFor", Constants.TIBETAN_TRAINING);
                    i.putExtra("testType", testType);
                    startActivity(i);
                    TibetanEyeTrainingActivity.this.finish();
                }
            }
        }, trainingDuration);

        // count is 0 and running is false here, so the first wheel starts sweeping at once.
        animate(progressWheelArray.get(count));

        progressButton = (ProgressButton) findViewById(R.id.progressButtonLR);

        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself each second while time ≤ maxTime, so with 82 it updates 83 times
                // (0 to 82) and then stops reposting.
                if (time <= maxTime) {
                    timerHandler.postDelayed(this, 1000);
                    progressButton.setProgressAndMax(time, maxTime);
                    time++;
                }
            }
        };

        final Runnable runprogressButton = new Runnable() {
            @Override
            public void run() {
                progressButton.setVisibility(View.INVISIBLE);
            }
        };
        // Hides the progress button 5 s after start, and again 5 s after each tap, which drops the
        // pending hide.
        handlerprogressbutton.postDelayed(runprogressButton, 5000);

        tibetanMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressButton.setVisibility(View.VISIBLE);
                handlerprogressbutton.removeCallbacks(runprogressButton);
                handlerprogressbutton.postDelayed(runprogressButton, 5000);

            }
        });

        // The first tick runs right away and shows 0 of maxTime.
        timerHandler.postDelayed(timerRunnable, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The user is shown a rotate hint twice and the screen is locked back to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast myToast = new Toast(TibetanEyeTrainingActivity.this);

            ToastTextView text = new ToastTextView(context, null, topDown);

            text.setText(getResources().getString(R.string.rotate_device));
            text.setTextColor(Color.WHITE);
            text.setBackgroundResource(R.drawable.toast_bg_image);
            text.setGravity(Gravity.CENTER | Gravity.CENTER);
            text.setTextSize(20);
            text.setPadding(20, 20, 20, 20);
            myToast.setView(text);
            myToast.setDuration(Toast.LENGTH_LONG);
            myToast.show();
            Toast expand = new Toast(TibetanEyeTrainingActivity.this);

            ToastTextView expander = new ToastTextView(context, null, topDown);
            expander.setText(getResources().getString(R.string.rotate_device));

            expander.setTextColor(Color.WHITE);
            expander.setBackgroundResource(R.drawable.toast_bg_image);
            expander.setGravity(Gravity.CENTER | Gravity.CENTER);
            expander.setTextSize(20);
            expander.setPadding(20, 20, 20, 20);
            expand.setView(expander);
            expand.setDuration(500);

            expand.show();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A transparent overlay view; its constructor only prepares a black anti-aliased stroke paint
     * sized by strokeWidth.
     */
    class DrawView extends View {

        Paint paint = new Paint();
        Path path;

        public DrawView(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Sweeps one wheel on a new thread with 361 incrementProgress calls 13 ms apart (about 4.7 s
     * of sleep), then picks the next wheel on the UI thread. The order is 0 to 5, then 0 again,
     * back 5 to 1, then 0, then the diagonal run 1, 4, 2, 5, and then 0, after which the forward
     * pass goes on from 1.
     */
    public void animate(final ProgressWheel pr) {
        Runnable r = new Runnable() {

            public void run() {
                running = true;
                // progress is read on each step, so onStop setting it to 361 ends the loop early.
                while (progress < 361) {
                    pr.incrementProgress();
                    progress = progress + 1;

                    try {
                        Thread.sleep(13);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {

                    public void run() {
                        // count moves up or down by one according to isFirstCicle, and the
                        // branches below choose the next sweep from the new value.
                        if (isFirstCicle) {
                            count++;
                        } else {
                            count--;
                        }
                        // After the last wheel, count reaches 6 for the first time: the direction
                        // flips to downward and wheel 0 is swept again while count stays 6, so the
                        // next decrement gives 5.
                        if (count == progressWheelArray.size() & !reverseCicle) {
                            isFirstCicle = false;
                            reverseCicle = true;
                            running = false;
                            animate(progressWheelArray.get(0));
                        } else if ((count == progressWheelArray.size()) & reverseCicle) {
                            count = count - 2;
                        } else if ((count == 1) & diagonalsCircle) {
                            isFirstCicle = true;
                            count = 1;
                            diagonalsCircle = false;
                            animateDiagonals(progressWheelArray.get(1));
                        } else if ((count == 0) & !isFirstCicle) {
                            running = false;
                            animate(progressWheelArray.get(count));
                            diagonalsCircle = true;
                            isFirstCicle = true;
                        } else {
                            // Ordinary step in either direction; clearing reverseCicle after the
                            // wrap lets the count-of-6 check flip direction again on the next
                            // forward pass.
                            running = false;
                            reverseCicle = false;
                            animate(progressWheelArray.get(count));
                        }
                    }
                });
            }
        };

        // A new sweep thread starts only when running is false and the screen is not stopped. Every
        // caller clears running first, otherwise the chain of sweeps stops.
        if (!running && isLaunched) {
            progress = 0;
            new Thread(r).start();
        }
    }

    /**
     * Sweeps one wheel the same way as animate, then jumps through the diagonal pattern and hands
     * back to animate at wheel 0.
     */
    public void animateDiagonals(final ProgressWheel pr) {
        // running is cleared here, so a diagonal sweep starts unless the screen is stopped, unlike
        // animate.
        running = false;
        progress = 0;
        Runnable r = new Runnable() {

            public void run() {
                running = true;
                while (progress < 361) {
                    pr.incrementProgress();
                    progress = progress + 1;

                    try {
                        Thread.sleep(13);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {

                    public void run() {
                        running = false;
                        // count 1 takes the default (+3) to 4, 4 goes to 2, 2 takes the default to
                        // 5, and 5 returns to 0 and the ordinary sweep.
                        switch (count) {
                            case 5:
                                count = 0;
                                animate(progressWheelArray.get(count));
                                break;
                            case 4:
                                count = 2;
                                animateDiagonals(progressWheelArray.get(count));
                                break;
                            default:
                                count = count + 3;
                                animateDiagonals(progressWheelArray.get(count));
                                break;
                        }
                    }
                });
            }
        };

        if (!running && isLaunched) {
            progress = 0;
            new Thread(r).start();
        }
    }

    private void pauseTimer() {
        // Removes the pending one-second tick, and does nothing when the handler or runnable is
        // not set yet.
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    private void resumeTimer() {
        if (timerHandler != null && timerRunnable != null) {
            // Posts the tick at once, so it goes on from the current time value rather than from
            // 0.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    // A mere pause (a dialog over it) lets the session run on.
    @Override
    public void onStop() {
        super.onStop();

        // Forces the current sweep loop to finish on its next check, and starts no next sweep.
        isLaunched = false;
        progress = 361;
        pw_two.stopSpinning();
        try {
            // Cancelling the timeout means a stopped session never reaches the result or next
            // training screen, and its time is not added.
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the progress button ticks; time keeps its value.
        pauseTimer();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Because the timeout was cancelled in onStop, coming back goes through the hint screen
        // and a fresh activity rather than resuming.
        Intent i = new Intent(this, HintActivity.class);
        i.putExtra("testType", Constants.TIBETAN_TRAINING);
        startActivity(i);

        TibetanEyeTrainingActivity.this.finish();
    }
}
