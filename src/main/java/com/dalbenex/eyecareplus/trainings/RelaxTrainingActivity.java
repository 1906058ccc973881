/*
 * Runs a timed relax session on one Handler. A flicker task reposts itself every 500 ms to swap
 * the background colour and advance the progress button. A finish task, posted for maxTime
 * seconds, stops the flicker and opens the result screen. A hide task takes the progress button
 * out of sight 5 s after each tap. onStop drops all three, and onRestart sends the user back to
 * the hint screen instead of resuming.
 */
package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;

/**
 * Relax training: the screen light flickers softly round a point in the centre, which the user
 * looks at, for 60 s; then the result screen opens.
 */
public class RelaxTrainingActivity extends Activity {

	private RelativeLayout relaxMainLayout;
	private ProgressButton progressButton;
	private Handler handler;
	private Runnable flickerRunnable, finishRunnable;
	/**
	 * Counts the seconds shown on the progress button. bright starts true, so the first flicker
	 * tick turns the screen grey.
	 */
	private int time = 0;
	private int maxTime = 60;
	private boolean bright = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_relax_training);

		relaxMainLayout = (RelativeLayout) findViewById(R.id.relax_layout);
		progressButton = (ProgressButton) findViewById(R.id.progressButtonLR);
		handler = new Handler();

		// Every 500 ms the light swaps between white and a soft grey; the progress moves on each
		// second.
		flickerRunnable = new Runnable() {
			@Override
			public void run() {
				bright = !bright;
				relaxMainLayout.setBackgroundColor(Color.parseColor(bright ? "#ffffff" : "#d8d8d8"));
				// Only white ticks update progress, so time rises once per second: 0 at 500 ms, 1
				// at 1500 ms, up to 59 at 59500 ms, before the finish task runs at 60000 ms. The
				// bound stops it at maxTime if ticks ran on longer.
				if (bright && time <= maxTime) {
					progressButton.setProgressAndMax(time++, maxTime);
				}
				handler.postDelayed(this, 500);
			}
		};
		finishRunnable = new Runnable() {
			@Override
			public void run() {
				// Removed first so the flicker task cannot repost itself after the result screen
				// starts.
				handler.removeCallbacks(flickerRunnable);
				Intent i = new Intent(RelaxTrainingActivity.this, ResultActivity.class);
				i.putExtra("resultFor", 24);
				startActivity(i);
				finish();
			}
		};

		// Tapping the screen shows the progress button for 5 seconds
		final Runnable hideProgressButton = new Runnable() {
			@Override
			public void run() {
				progressButton.setVisibility(View.INVISIBLE);
			}
		};
		relaxMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressButton.setVisibility(View.VISIBLE);
				// Dropping the pending hide first makes each tap restart the 5 s wait, so an
				// earlier tap's hide cannot fire sooner.
				handler.removeCallbacks(hideProgressButton);
				handler.postDelayed(hideProgressButton, 5000);
			}
		});
		handler.postDelayed(hideProgressButton, 5000);
		handler.post(flickerRunnable);
		handler.postDelayed(finishRunnable, maxTime * 1000);
	}

	/** Nothing runs on while stopped; a mere pause (a dialog over it) lets the session run on. */
	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}

	/** The dropped end can't come, so a returning user starts over from the hint screen. */
	@Override
	public void onRestart() {
		super.onRestart();
		Intent i = new Intent(this, HintActivity.class);
		i.putExtra("testType", 24);
		startActivity(i);
		finish();
	}
}
