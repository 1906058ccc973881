/*
 * Runs a 48-second pattern focus exercise on an OpenGL surface, where the renderer draws gradient
 * squares that grow by four a second for 24 s and then shrink at that rate for 24 s more. A Timer
 * fires at 48 s, adds a minute to the stored pattern focus total and opens the result screen. The
 * renderer itself finishes the activity once the shrink phase passes 24 s. A hidden progress
 * button counts seconds and shows for 5 s after each tap, and pausing cancels both the Timer and
 * the count.
 */
package com.dalbenex.eyecareplus.trainings.opengl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.ResultActivity;
import com.dalbenex.eyecareplus.component.ProgressButton;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PatternFocusTraining extends Activity{

	private Handler timerHandler;
	private Runnable timerRunnable;
	private ProgressButton progressButton;  
	/**
	 * Written only by the renderer on the GL thread: false while squares grow, and true once the
	 * 24 s growth phase has ended.
	 */
	private boolean back = false;
	private int time=0; 
	/**
	 * Matches the 48000 ms Timer, so the button reaches 48/48 as the session ends.
	 */
	private int maxTime=48;
	SharedPreferences pref;
	private SharedPreferences.Editor editor;
	Timer timer;

	final Handler handlerprogressbutton = new Handler();

	/**
	 * Filled by the renderer's constructor, so the squares exist before the first frame is drawn.
	 */
	private GradientSquares[] gradientsquares;
	private double lasttime;   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.pattern_focus);	


		ProgressButtonSurfaceView glView =  (ProgressButtonSurfaceView) findViewById(R.id.surfaceviewclass);

		pref= PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();

		lasttime = System.currentTimeMillis(); 

		long start = System.currentTimeMillis();
		// Start time for the renderer's two 24 s phases, taken just before the Timer below is
		// scheduled.
		glView.setRenderer(new MyOpenGLRenderer(start)); 
		Runnable run = new Runnable() {
			@Override
			public void run() {
				finish();
			}
		};

		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread. It credits a fixed 60000 ms to the total and sets
				// lastTrainingTime only if that value is still 0.
				long time = pref.getLong("patternFocusTrainingTime", 0);
				editor.putLong("patternFocusTrainingTime", time + 60000);
				if(pref.getLong("lastTrainingTime", 0)==0){
					editor.putLong("lastTrainingTime", System.currentTimeMillis());
				}
				editor.commit();
				Intent i = new Intent(PatternFocusTraining.this,ResultActivity.class);
				i.putExtra("resultFor", 23);
				startActivity(i);
				finish();
			}
		}, 48000); 

		progressButton=(ProgressButton)findViewById(R.id.progressButtonLR);
		// Starts hidden and no initial hide is posted, so the button first appears on a tap.
		progressButton.setVisibility(View.GONE);
		timerHandler = new Handler();
		timerRunnable = new Runnable() {	
			@Override
			public void run() {
				if (time <= maxTime){
					timerHandler.postDelayed(this, 1000);
					progressButton.setProgressAndMax(time, maxTime);
					time++;
				}   			
			}
		}; 
		/* Progressbutton showing 5 sec*/
		final Runnable runprogressButton = new Runnable() {
			@Override
			public void run() {
				progressButton.setVisibility(View.INVISIBLE);					
			}
		};
		timerHandler.postDelayed(timerRunnable, 0); 
		glView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w("sdadfsdfsdfsdfsd", "dsdasdsdsdfsdfsdfsdfsdfsdf + 12121321321");
				progressButton.setVisibility(View.VISIBLE);
				handlerprogressbutton.removeCallbacks(runprogressButton);
				handlerprogressbutton.postDelayed(runprogressButton, (5000L));						
			}
		});	
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	private void pauseTimer(){
		if(timerHandler!=null && timerRunnable!=null){
			timerHandler.removeCallbacks(timerRunnable);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			// Cancelling drops the pending 48 s credit and result screen, so a paused session is
			// not recorded through this Timer.
			timer.cancel();
		}catch(Exception e){
			e.printStackTrace();
		}
		pauseTimer();
	}

	class MyOpenGLRenderer implements GLSurfaceView.Renderer{
		private long start;
		private int maxcount = 0;
		public MyOpenGLRenderer(long start){
			this.start = start;
			// Two hundred squares, with the second argument alternating between 0 and 1 by index.
			gradientsquares = new GradientSquares[200];
			for(int i = 0; i < gradientsquares.length; i++){
				gradientsquares[i] = new GradientSquares(3, i%2);
			}
		}


		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height){
			Log.d("MyOpenGLRenderer", "Surface changed. Width=" + width + " Height=" + height );
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// A 45° vertical field of view with the surface's aspect ratio; the -5 z translation
			// in onDrawFrame keeps the squares between the 0.1 and 100 clip planes.
			GLU.gluPerspective(gl, 45.0f, (float)width / height, 0.1f, 100.0f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config){
			Log.d("MyOpenGLRenderer", "Surface created");
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();  
			gl.glTranslatef(0.0f, 0.0f, -5.0f);
			long now = System.currentTimeMillis();
			// Milliseconds since the current phase began; start is reset when the shrink phase
			// begins.
			int deltaFromStart = (int) (now-start);
			if(back && (deltaFromStart) > 24000){
				finish();
			}else{
				/* At first we should grow squares. After 24 seconds we should start diminish them. 
				 * At this point we get how many squares we have 
				 */
				if(deltaFromStart > 24000){
					back = true;
					start = now;
					// One square per 250 ms: at the first frame after 24 s, for example 24010 ms,
					// maxcount is 96, the peak the shrink phase counts down from.
					maxcount = (deltaFromStart)/(1000/4);
					deltaFromStart = 0;
				}
				int count = 0;
				if(maxcount > 0){
					// While shrinking, count is 96 minus elapsed/250 and reaches 0 at 24000 ms;
					// the next frame past that finishes the activity through the first branch.
					count = maxcount - deltaFromStart/(1000/4);
				}else{
					count = deltaFromStart/(1000/4);
				}
				// Caps the count at the array's 200 entries.
				count = Math.min(count, gradientsquares.length);
				Log.d("drawing squares", "count: " + count);
				for(int i = 0; i < count; i++){
					// Passes -1 while shrinking and 1 while growing.
					gradientsquares[i].draw(gl, back ? -1 : 1);
				}				
			}
		}
	}
}
