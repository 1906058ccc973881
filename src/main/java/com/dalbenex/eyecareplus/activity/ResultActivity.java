/*
 * Shows the outcome of the eye test or training session that just ended, and sends the user on to
 * the next screen. onCreate reads the "resultFor" and "glassesAnswerCounter" extras and picks one
 * display branch per test id. Each branch reads the matching singleton data holder, greys out a
 * column and swaps in the sad smile image for a poor result, then resets that holder so the next
 * run starts fresh. The Next, Finish and three recommendation buttons all call saveResults first,
 * which commits a per-test flag to the default SharedPreferences. They then start HintActivity
 * with a "testType" extra (Finish instead may open RateActivity and an interstitial) and finish
 * this activity. onStart and onStop report to EasyTracker only when the analytics_enabled boolean
 * resource is true.
 */
package com.dalbenex.eyecareplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.test.astigmatism.DataHolderAstigmatism;
import com.dalbenex.eyecareplus.test.centralvision.DataHolderCentralVision;
import com.dalbenex.eyecareplus.test.colorblindness.DataHolderColorBlindness;
import com.dalbenex.eyecareplus.test.contrast.DataHolderContrast;
import com.dalbenex.eyecareplus.test.glasseschecker.DataHolderDuochrome;
import com.dalbenex.eyecareplus.test.red.DataHolderRed;
import com.dalbenex.eyecareplus.test.visualacuity.DataHolder;
import com.dalbenex.eyecareplus.utils.Constants;
import com.dalbenex.eyecareplus.utils.Utilities;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ResultActivity extends Activity{
	
	private TextView resultTextColorBlindness;
	private TextView leftEyeText;
	private TextView rightEyeText;
	private Typeface type;
	private Typeface typeBold;
	private TextView leftEye;
	private TextView rightEye;
	private Button recomendedOne;
	private Button recomendedTwo;
	private Button recomendedThree;
	private Button finish;
	private Button nextButton;
	/**
	 * Test id that drives the display branch, the preference key in saveResults and the navigation
	 * target; onCreate overwrites this default before any listener can run, and Bundle.getInt
	 * yields 0 when the key is absent.
	 */
	private int resultFor = 1;
	/**
	 * Read only by the GLASSESS_TEST branch, where 0 means the good result and any other value
	 * means the bad one.
	 */
	private int glassesAnswerCounter;
	private String langVision;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Assigned only inside the Next button listener, just before it is started.
	 */
	private Intent nextIntent = null;
	/**
	 * Set from the "savedTime" preference in the Finish listener, and replaced by the current time
	 * when that preference is 0.
	 */
	private long savedDate;
    /**
     * Loaded in onCreate and shown only from displayInterstitial, after the Finish button is
     * pressed.
     */
    private InterstitialAd interstitial;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_result);
		
		//initiate interstitial ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");

        AdRequest adRequest = new AdRequest.Builder()
                .build();
		
		// The load runs asynchronously, so the ad can be ready by the time Finish is pressed;
		// displayInterstitial checks isLoaded instead of assuming it.
		interstitial.loadAd(adRequest);
		
		
		// A missing font asset is caught here and leaves type or typeBold null; the typeface block
		// at the end of onCreate is skipped when type is null.
		try{
			type = Typeface.createFromAsset(getAssets(), "opensans-light.ttf");
			typeBold = Typeface.createFromAsset(getAssets(), "helvetica-neue-bold.ttf");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//get the result for which test and glasses test count
		resultFor = getIntent().getExtras().getInt("resultFor");	
		glassesAnswerCounter = getIntent().getExtras().getInt("glassesAnswerCounter");
		
		//sharedPreferences
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A single editor is shared by saveResults and the Finish listener, and each write path
		// commits synchronously.
		editor = prefs.edit();
		
		//initate UI elements
		recomendedOne = (Button) findViewById(R.id.recomendedOne);
		recomendedTwo = (Button) findViewById(R.id.recomendedTwo);
		recomendedThree = (Button) findViewById(R.id.recomendedThree);
		leftEye = (TextView) findViewById(R.id.leftEye);
		rightEye = (TextView) findViewById(R.id.rightEye);
		leftEyeText = (TextView) findViewById(R.id.leftEyeText);
		rightEyeText = (TextView) findViewById(R.id.rightEyeText);
		resultTextColorBlindness = (TextView) findViewById(R.id.resultTextColorBlindness);
		
		//next button
		nextButton = (Button) findViewById(R.id.resultNext);
		// Chooses the next screen from resultFor alone, not from the result itself. Ids of 7 or
		// below and GLASSESS_TEST go to resultFor + 1, except DUOCHROME_TEST, which jumps to
		// VISUAL_ACUITY_TEST. For example, resultFor 3 gives testType 4.
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag for the finished test is committed before the next activity starts.
				saveResults(resultFor);
				
				nextIntent = new Intent(ResultActivity.this, HintActivity.class);
				//start next test
				if(resultFor >7 && resultFor != Constants.GLASSESS_TEST){
					if(resultFor == Constants.CIRCLE_FOCUS_TRAINING || resultFor == Constants.TWO_OBJECTS || resultFor == Constants.TIBETAN_TRAINING || resultFor == Constants.COMPLEXONE){
						nextIntent.putExtra("testType", Constants.RANDOM_MOVE_TRAINING);
					}
					else if(resultFor == Constants.COMPLEXTWO){
						nextIntent.putExtra("testType", Constants.TWO_OBJECTS);
					}
					else if(resultFor == Constants.FIVE_MINUTE_TRAINING || resultFor == 21 || resultFor == 22){
						nextIntent.putExtra("testType", Constants.TWO_OBJECTS );
					}
					
					// Past the special routes above, 24 goes to RANDOM_MOVE_TRAINING and every
					// other value above 7 goes to resultFor + 1.
					else if(resultFor ==24){
						nextIntent.putExtra("testType", Constants.RANDOM_MOVE_TRAINING);
						
					}else{
						nextIntent.putExtra("testType", resultFor+1);
					}
					
				}else{
					if(resultFor == Constants.DUOCHROME_TEST){
					    nextIntent.putExtra("testType", Constants.VISUAL_ACUITY_TEST);
					}else{
						nextIntent.putExtra("testType", resultFor+1);
					}
					
					
				}
				// finish() after startActivity keeps this result screen off the back stack.
				startActivity(nextIntent);
				finish();
			}
		});
		
		RelativeLayout column1 = (RelativeLayout) findViewById(R.id.leftcolumn);
		RelativeLayout column2 = (RelativeLayout) findViewById(R.id.rightcolumn);
		LinearLayout scoresColorBlindness = (LinearLayout) findViewById(R.id.scoresColorBlindness);
		
		
		// Visual acuity: both eye columns show a percentage derived from the DataHolder counters.
		if(resultFor == Constants.VISUAL_ACUITY_TEST){
			column2.setVisibility(View.VISIBLE);
			column1.setVisibility(View.VISIBLE);
			scoresColorBlindness.setVisibility(View.INVISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.color_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.red_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.central_rec_selector);
			
			// The counters are read as fractions. A value of 0 is raised to 0.1, so the screen
			// shows at least "10%". A value of exactly 0.7 is not below 0.7, so it gets the happy
			// smile.
			double resultLeft = DataHolder.getInstance().getLeftEyeAnswerCounter();
			double resultRight = DataHolder.getInstance().getRightEyeAnswerCounter();
			
			if(resultLeft==0){
				resultLeft = 0.1;
			}
			
			if(resultRight==0){
				resultRight = 0.1;
			}
			
			
			
			if(resultLeft < 0.7){
				column1.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}else{
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_2x);
			}
			
			if(resultRight < 0.7){
				column2.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}else{
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_2x);
			}
			
			
			langVision = getResources().getString(R.string.langVision);
			// The int cast truncates: a stored 0.8 prints as "80% ", while 0.29 * 100 in double
			// arithmetic is 28.999… and prints as "28% ".
			leftEyeText.setText((int)(resultLeft*100)+"% "+langVision);
			rightEyeText.setText((int)(resultRight*100)+"% "+langVision);
			
			// Resetting to 0 and clearing data leaves the shared singleton ready for the next
			// acuity run.
			DataHolder.getInstance().setLeftEyeAnswerCounter(0);
			DataHolder.getInstance().setRightEyeAnswerCounter(0);
			DataHolder.getInstance().clearData();
		}else if(resultFor == Constants.CONTRAST_TEST){
			column2.setVisibility(View.VISIBLE);
			column1.setVisibility(View.VISIBLE);
			scoresColorBlindness.setVisibility(View.INVISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.color_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.red_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.central_rec_selector);
			
			// Contrast: a higher raw counter maps to a lower displayed percentage. Open ranges and
			// their exact boundary values each get their own step, and every int matches one
			// branch. For example, left = 70 gives 30, left = 65 gives 40, left = 40 gives 65 and
			// left = 3 gives 95.
			int resultLeft = 5;
			int resultRight = 5;
			
			int left = DataHolderContrast.getInstance().getLeftEyeAnswerCounter();
			int right = DataHolderContrast.getInstance().getRightEyeAnswerCounter();
			
			if(left > 80){
				resultLeft = 10;
			}else if(left == 80){
				resultLeft = 20;
			}else if(left < 80 && left > 65){
				resultLeft = 30;
			}else if(left == 65){
				resultLeft = 40;
			}else if(left < 65 && left > 50){
				resultLeft = 50;
			}else if(left == 50){
				resultLeft = 60;
			}else if(left < 50 && left > 35){
				resultLeft = 65;
			}else if(left == 35){
				resultLeft = 70;
			}else if(left < 35 && left > 20){
				resultLeft = 80;
			}else if(left == 20){
				resultLeft = 85;
			}else if(left < 20 && left > 5){
				resultLeft = 90;
			}else if(left <= 5){
				resultLeft = 95;
			}
			
			if(right > 80){
				resultRight = 10;
			}else if(right == 80){
				resultRight = 20;
			}else if(right < 80 && right > 65){
				resultRight = 30;
			}else if(right == 65){
				resultRight = 40;
			}else if(right < 65 && right > 50){
				resultRight = 50;
			}else if(right == 50){
				resultRight = 60;
			}else if(right < 50 && right > 35){
				resultRight = 65;
			}else if(right == 35){
				resultRight = 70;
			}else if(right < 35 && right > 20){
				resultRight = 80;
			}else if(right == 20){
				resultRight = 85;
			}else if(right < 20 && right > 5){
				resultRight = 90;
			}else if(right <= 5){
				resultRight = 95;
			}
						
			// Grading uses the raw counter, not the mapped percentage. A counter of 65 or more
			// greys the column and shows the negative text, from 35 to 64 shows the neutral text
			// with no ": " separator, and below 35 shows the positive text. For example, left = 70
			// gives "30%: " followed by the negative string.
			if(left >= 65){
				column1.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_1x);
				leftEyeText.setText(resultLeft+"%: "+getResources().getString(R.string.eyetextnegative_contrast));
			}else if(left < 65 && left >= 35){
				leftEyeText.setText(resultLeft+"%"+getResources().getString(R.string.eyetext_contrast));
			}else if(left < 35){
				leftEyeText.setText(resultLeft+"%: "+getResources().getString(R.string.eyetextpositive_contrast));
			}
			
			if(right >= 65){
				column2.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_1x);
				rightEyeText.setText(resultRight+"%: "+getResources().getString(R.string.eyetextnegative_contrast));
			}else if(right < 65 && right >= 35){
				rightEyeText.setText(resultRight+"%"+getResources().getString(R.string.eyetext_contrast));
			}else if(right < 35){
				rightEyeText.setText(resultRight+"%: "+getResources().getString(R.string.eyetextpositive_contrast));
			}
			
			// The contrast holder is reset to 100 rather than 0, and its sound flag is switched
			// back on before the data is cleared.
			DataHolderContrast.getInstance().setLeftEyeAnswerCounter(100);
			DataHolderContrast.getInstance().setRightEyeAnswerCounter(100);
			DataHolderContrast.getInstance().setPLAY_SOUND(true);
			DataHolderContrast.getInstance().clearData();
		}else if(resultFor == Constants.ASTIGMATISM_TEST){
			column2.setVisibility(View.VISIBLE);
			column1.setVisibility(View.VISIBLE);
			scoresColorBlindness.setVisibility(View.INVISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.color_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.red_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.central_rec_selector);
			
				
			// Astigmatism: only a flagged eye changes; an unflagged eye keeps the text and image
			// the layout already defines.
			if(DataHolderAstigmatism.getInstance().is_LEFT_EYE_LONG() && leftEyeText != null){
				leftEyeText.setText(R.string.eyetextnegative_long_astigmatism);
				column1.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			if(DataHolderAstigmatism.getInstance().is_RIGHT_EYE_LONG() && rightEyeText != null){
				rightEyeText.setText(R.string.eyetextnegative_long_astigmatism);
				column2.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			// The data is cleared first and then the hint is re-enabled, so the next astigmatism
			// run starts from its hint screen state.
			DataHolderAstigmatism.getInstance().clearData();
			DataHolderAstigmatism.getInstance().setSHOW_HINT(true);
		}else if(resultFor == Constants.CENTRAL_VISION_TEST){
			column2.setVisibility(View.VISIBLE);
			column1.setVisibility(View.VISIBLE);
			scoresColorBlindness.setVisibility(View.INVISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.visual_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.astigmatism_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.contrast_rec_selector);
			
				
			// Central vision uses the same per-eye flag pattern, but recommends the acuity,
			// astigmatism and contrast tests instead.
			if(DataHolderCentralVision.getInstance().is_LEFT_EYE_LONG() && leftEyeText != null){
				leftEyeText.setText(R.string.eyetextnegative_long_central_vision);
				column1.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			if(DataHolderCentralVision.getInstance().is_RIGHT_EYE_LONG() && rightEyeText != null){
				rightEyeText.setText(R.string.eyetextnegative_long_central_vision);
				column2.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			DataHolderCentralVision.getInstance().clearData();
			DataHolderCentralVision.getInstance().setSHOW_HINT(true);
		}else if(resultFor == Constants.RED_DESATURATION_TEST){
			column2.setVisibility(View.VISIBLE);
			column1.setVisibility(View.VISIBLE);
			scoresColorBlindness.setVisibility(View.INVISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.visual_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.duo_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.contrast_rec_selector);
			
				
			// Only a wrong counter of exactly 1 marks an eye; 0 or 2 leaves the layout default.
			// The left eye gets the long red string and the right eye gets the short one.
			if(DataHolderRed.getInstance().getLeftEyeWrongCounter() ==1 && leftEyeText != null){
				leftEyeText.setText(R.string.eyetextnegative_long_red_desaturation);
				column1.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			if(DataHolderRed.getInstance().getRightWrongCounter()==1 && rightEyeText != null){
				rightEyeText.setText(R.string.eyetextnegative_short_red_desaturation);
				column2.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			DataHolderRed.getInstance().clearData();
			DataHolderRed.getInstance().setSHOW_HINT(true);
		}else if(resultFor == Constants.DUOCHROME_TEST){
			column2.setVisibility(View.VISIBLE);
			column1.setVisibility(View.VISIBLE);
			scoresColorBlindness.setVisibility(View.INVISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.color_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.red_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.central_rec_selector);
			
				
			// SHORT is checked before LONG for each eye, so if both flags are true the LONG text
			// overwrites the SHORT text, because it is set last.
			if(DataHolderDuochrome.getInstance().is_LEFT_EYE_SHORT() && leftEyeText != null){
				leftEyeText.setText(R.string.eyetextnegative_short_duochrome);
				column1.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			if(DataHolderDuochrome.getInstance().is_LEFT_EYE_LONG() && leftEyeText != null){
				leftEyeText.setText(R.string.eyetextnegative_long_duochrome);
				column1.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.leftEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			if(DataHolderDuochrome.getInstance().is_RIGHT_EYE_SHORT() && rightEyeText != null){
				rightEyeText.setText(R.string.eyetextnegative_short_duochrome);
				column2.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			if(DataHolderDuochrome.getInstance().is_RIGHT_EYE_LONG() && rightEyeText != null){
				rightEyeText.setText(R.string.eyetextnegative_long_duochrome);
				column2.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.rightEyeImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			
			DataHolderDuochrome.getInstance().clearData();
			DataHolderDuochrome.getInstance().setSHOW_HINT(true);
		}else if( resultFor == Constants.COLOR_BLINDNESS_TEST){
			column2.setVisibility(View.INVISIBLE);
			column1.setVisibility(View.INVISIBLE);
			findViewById(R.id.resultPageLine).setVisibility(View.INVISIBLE);
			findViewById(R.id.leftEyeImage).setVisibility(View.INVISIBLE);
			findViewById(R.id.rightEyeImage).setVisibility(View.INVISIBLE);
			scoresColorBlindness.setVisibility(View.VISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.astigmatism_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.duo_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.contrast_rec_selector);
			int answerCounter = DataHolderColorBlindness.getInstance().getAnswerCounter();
			
			resultTextColorBlindness.setTypeface(type);
			if(answerCounter < 4){
				resultTextColorBlindness.setText(R.string.eyetextnegative);
				scoresColorBlindness.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.cbImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			DataHolderColorBlindness.getInstance().clearData();
		}else if(resultFor == Constants.GLASSESS_TEST){
			column2.setVisibility(View.INVISIBLE);
			column1.setVisibility(View.INVISIBLE);
			findViewById(R.id.resultPageLine).setVisibility(View.INVISIBLE);
			findViewById(R.id.leftEyeImage).setVisibility(View.INVISIBLE);
			findViewById(R.id.rightEyeImage).setVisibility(View.INVISIBLE);
			scoresColorBlindness.setVisibility(View.VISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.astigmatism_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.duo_rec_selector);
			recomendedThree.setBackgroundResource(R.drawable.contrast_rec_selector);
			
			resultTextColorBlindness.setTypeface(type);
			

			// The glasses result comes from the Intent extra, not from a data holder: 0 gives the
			// good text and smile, anything else the bad text on grey.
			if(glassesAnswerCounter == 0){
				resultTextColorBlindness.setText(R.string.glasses_good_answer);
				findViewById(R.id.cbImage).setBackgroundResource(R.drawable.smile_2x);
			}else{
				resultTextColorBlindness.setText(R.string.glasses_bad_answer);
				scoresColorBlindness.setBackgroundColor(Color.parseColor("#828282"));
				findViewById(R.id.cbImage).setBackgroundResource(R.drawable.smile_1x);
			}
			
			// The glasses test's state is reset through DataHolderDuochrome.
			DataHolderDuochrome.getInstance().clearData();
		}else if(resultFor == Constants.RANDOM_MOVE_TRAINING || resultFor == Constants.LEFT_RIGHT_MOVE_TRAINING ||
				resultFor == Constants.CIRCLE_FOCUS_TRAINING || resultFor == Constants.BLINKING_TRAINING ||
				resultFor == Constants.CLOSING_TIGHT_TRAINING || resultFor == Constants.CLOSED_EYE_MOVE_TRAINING ||
				resultFor == Constants.PALMING_TRAINING || resultFor == Constants.TWO_OBJECTS ||
				resultFor == Constants.TIBETAN_TRAINING || resultFor == Constants.COMPLEXONE ||
				resultFor == Constants.COMPLEXTWO || resultFor == Constants.FIVE_MINUTE_TRAINING || 
				resultFor == 21 || resultFor == 22 || resultFor == 24 || resultFor == 23){
			
			// Training results show a fixed "good job" text and reset no data holder.
			// setTextSize(35) is in scaled pixels.
			column2.setVisibility(View.INVISIBLE);
			column1.setVisibility(View.INVISIBLE);
			findViewById(R.id.resultPageLine).setVisibility(View.INVISIBLE);
			scoresColorBlindness.setVisibility(View.VISIBLE);
			recomendedOne.setBackgroundResource(R.drawable.random_rec_selector);
			recomendedTwo.setBackgroundResource(R.drawable.leftrightrec_selector);
			recomendedThree.setBackgroundResource(R.drawable.circle_focus_rec_selector);
			
			resultTextColorBlindness.setTypeface(type);
			resultTextColorBlindness.setText(getResources().getString(R.string.good_job));
			resultTextColorBlindness.setTextSize(35);
		}
		
		//finish button
		finish = (Button) findViewById(R.id.finish);
		// Saves the flag, then decides whether to show the rating screen. A "savedTime" of 0 marks
		// "firstLaunch" as "yes", which sends the user straight to RateActivity. A prompt needs
		// "rated" to equal "false" and a network connection. Otherwise RateActivity opens only
		// when more than 48 whole hours have passed since "savedTime".
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveResults(resultFor);
				savedDate = prefs.getLong("savedTime", 0);
				if (savedDate == 0){
				savedDate = System.currentTimeMillis();
				editor.putString("firstLaunch", "yes");
				editor.commit();
				}
				
				// A missing "rated" key reads as "", which is not "false", so no rating prompt
				// appears.
				if(prefs.getString("rated", "").equals("false")){
					if(Utilities.isNetworkAvailable(ResultActivity.this))
					{
					long currentTime = System.currentTimeMillis();
					if(!prefs.getString("firstLaunch", "no").equals("yes")){
						long timeDiff = currentTime - prefs.getLong("savedTime", 0);						
						// Integer division truncates to whole hours: 48h59m gives 48, which is not
						// above 48, so no prompt; 49h gives 49, so RateActivity opens.
						if(timeDiff/(60*60*1000) > 48){
							Intent ratingIntent = new Intent(ResultActivity.this, RateActivity.class);
							startActivity(ratingIntent);
						}else{
							finish();
						}
					}else {
						Intent ratingIntent = new Intent(ResultActivity.this, RateActivity.class);
						startActivity(ratingIntent);
					}
					}
				}
				
				// finish() does not destroy the activity immediately, so the interstitial can
				// still be shown from it right afterwards.
				finish();
				displayInterstitial();
				
			}
		});
		
		//recomended one
		recomendedOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// appType 1, 2 and 3 pick the first, second or third recommended target in
				// putIntentData.
				int appType = 1;
				finishAction(resultFor, appType);
			}
		});
		
		//recomended two
		recomendedTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int appType = 2;
				finishAction(resultFor, appType);
			}

		});
		
		//recomended three
		recomendedThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int appType = 3;
				finishAction(resultFor, appType);
			}
		});
		
		if(type != null){
			rightEye.setTypeface(typeBold);
			leftEye.setTypeface(typeBold);
			finish.setTypeface(typeBold);
			rightEyeText.setTypeface(type);
			nextButton.setTypeface(typeBold);
			leftEyeText.setTypeface(type);
			((TextView)findViewById(R.id.alsoRecomendedText)).setTypeface(type);
		}
		
	}
	
	/**
	 * Maps a test id to its "passed" or "finish pressed" preference key. An unmatched id writes
	 * nothing, but commit still runs. The id is also printed to standard output.
	 */
	private void saveResults(int resultCode){
		System.out.println(resultCode);
		if(resultCode == Constants.VISUAL_ACUITY_TEST){
			editor.putBoolean("visualFinishPressed",true);
		}else if(resultCode == Constants.CONTRAST_TEST){
			editor.putBoolean("contrastFinishPressed",true);
		}else if(resultCode == Constants.ASTIGMATISM_TEST){
			editor.putBoolean("astigmatismFinishPressed",true);
		}else if(resultCode == Constants.CENTRAL_VISION_TEST){
			editor.putBoolean("centralFinishPressed",true);
		}else if(resultCode == Constants.RED_DESATURATION_TEST){
			editor.putBoolean("redFinishPressed",true);
		}else if(resultCode == Constants.DUOCHROME_TEST){
			editor.putBoolean("duochromeFinishPressed",true);
		}else if(resultCode == Constants.COLOR_BLINDNESS_TEST){
			editor.putBoolean("colorFinishPressed",true);
		}else if(resultCode == Constants.RANDOM_MOVE_TRAINING){
			editor.putBoolean("randomTrainingPassed",true);
		}else if(resultCode == Constants.LEFT_RIGHT_MOVE_TRAINING){
			editor.putBoolean("leftRightTrainingPassed",true);
		}else if(resultCode == Constants.CIRCLE_FOCUS_TRAINING){
			editor.putBoolean("circleTrainingPassed",true);
		}else if(resultCode == Constants.BLINKING_TRAINING){
			editor.putBoolean("blinkingTrainingPassed",true);
		}else if(resultCode == Constants.CLOSING_TIGHT_TRAINING){
			editor.putBoolean("closingTightTrainingPassed",true);
		}else if(resultCode == Constants.CLOSED_EYE_MOVE_TRAINING){
			editor.putBoolean("closedEyeTrainingPassed",true);
		}else if(resultCode == Constants.PALMING_TRAINING){
			editor.putBoolean("palmingTrainingPassed",true);
		}else if(resultCode == Constants.GLASSESS_TEST){
			editor.putBoolean("glassFinishPressed",true);
		}else if(resultCode == Constants.TWO_OBJECTS){
			editor.putBoolean("twoObjectsTrainingPassed",true);
		}else if(resultCode == Constants.TIBETAN_TRAINING){
			editor.putBoolean("tibetanTrainingPassed",true);
		}else if(resultCode == Constants.COMPLEXONE){
			editor.putBoolean("complexOneTrainingPassed",true);
		}else if(resultCode == Constants.COMPLEXTWO){
			editor.putBoolean("complexTwoTrainingPassed",true);
		}else if(resultCode == Constants.FIVE_MINUTE_TRAINING){
			editor.putBoolean("fiveMinuteTrainingPassed",true);
		}else if(resultCode == 21){
			editor.putBoolean("sevenMinuteTrainingPassed",true);
		}else if(resultCode == 22){
			editor.putBoolean("tenMinuteTrainingPassed",true);
		}else if(resultCode == 23){
			editor.putBoolean("patternFocusTrainingPassed",true);
		}else if(resultCode == 24){
			editor.putBoolean("relaxTrainingPassed",true);
		}
		
		editor.commit();
	}
	
	// Invoke displayInterstitial() when you are ready to display an interstitial.
    public void displayInterstitial() {
      if (interstitial.isLoaded()) {
        interstitial.show();
      }
    }
	
	/**
	 * Adds the recommended "testType" for the chosen slot. Each test's targets line up with the
	 * selector backgrounds onCreate gave the three buttons. For example, visual acuity's colour,
	 * red and central selectors lead to COLOR_BLINDNESS_TEST, RED_DESATURATION_TEST and
	 * CENTRAL_VISION_TEST. An appType outside 1 to 3 adds no extra.
	 */
	private Intent putIntentData(Intent mIntent, int resultFor, int appType){
		if(resultFor == Constants.VISUAL_ACUITY_TEST){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.COLOR_BLINDNESS_TEST);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.RED_DESATURATION_TEST);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CENTRAL_VISION_TEST);
			}
		}else if(resultFor == Constants.CONTRAST_TEST){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.COLOR_BLINDNESS_TEST);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.RED_DESATURATION_TEST);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CENTRAL_VISION_TEST);
			}
		}else if(resultFor == Constants.ASTIGMATISM_TEST){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.COLOR_BLINDNESS_TEST);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.RED_DESATURATION_TEST);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CENTRAL_VISION_TEST);
			}
		}else if(resultFor == Constants.CENTRAL_VISION_TEST){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.VISUAL_ACUITY_TEST);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.ASTIGMATISM_TEST);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CONTRAST_TEST);
			}
		}else if(resultFor == Constants.RED_DESATURATION_TEST){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.VISUAL_ACUITY_TEST);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.DUOCHROME_TEST);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CONTRAST_TEST);
			}
		}else if(resultFor == Constants.DUOCHROME_TEST){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.COLOR_BLINDNESS_TEST);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.RED_DESATURATION_TEST);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CENTRAL_VISION_TEST);
			}
		}else if( resultFor == Constants.COLOR_BLINDNESS_TEST || resultFor == Constants.GLASSESS_TEST){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.ASTIGMATISM_TEST);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.DUOCHROME_TEST);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CONTRAST_TEST);
			}
		}else if(resultFor == Constants.RANDOM_MOVE_TRAINING){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.RANDOM_MOVE_TRAINING);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.LEFT_RIGHT_MOVE_TRAINING);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CIRCLE_FOCUS_TRAINING);
			}
		}else if(resultFor == Constants.LEFT_RIGHT_MOVE_TRAINING){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.RANDOM_MOVE_TRAINING);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.LEFT_RIGHT_MOVE_TRAINING);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CIRCLE_FOCUS_TRAINING);
			}
		}else if(resultFor == Constants.CIRCLE_FOCUS_TRAINING){
			if(appType == 1){
				mIntent.putExtra("testType", Constants.RANDOM_MOVE_TRAINING);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.LEFT_RIGHT_MOVE_TRAINING);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CIRCLE_FOCUS_TRAINING);
			}
		}else{
			if(appType == 1){
				mIntent.putExtra("testType", Constants.RANDOM_MOVE_TRAINING);
			}else if(appType == 2){
				mIntent.putExtra("testType", Constants.LEFT_RIGHT_MOVE_TRAINING);
			}else if(appType == 3){
				mIntent.putExtra("testType", Constants.CIRCLE_FOCUS_TRAINING);
			}
		}
		
		return mIntent;
	}
			
	/**
	 * Callers pass the field resultFor as res, so the saved flag and the routing refer to the same
	 * test.
	 */
	private  void finishAction(int res, int appType){
		saveResults(res);
		//move to next activity
		Intent mIntent = new Intent(ResultActivity.this, HintActivity.class);
		mIntent = putIntentData( mIntent,  resultFor,  appType);
		startActivity(mIntent);
		finish();
	}
	
	// back navigation is disabled on the result screen
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Returns false without calling super, so Activity's default key handling is skipped; combined
	 * with the empty onBackPressed, the screen is left only through its buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	protected void onStart() {
		// Analytics tracking starts before super.onStart, and only when the resource flag enables
		// it.
		if(getResources().getBoolean(R.bool.analytics_enabled)){
			EasyTracker.getInstance(this).activityStart(this);
		}
		
		super.onStart();
	}
	
	
	@Override
	  protected void onStop() {
	    super.onStop();
	    // The stop call mirrors onStart's condition, so start and stop stay paired for the same
	    // resource value.
	    if(getResources().getBoolean(R.bool.analytics_enabled)){
	    	EasyTracker.getInstance(this).activityStop(this);
	    }
	  }
	
}
