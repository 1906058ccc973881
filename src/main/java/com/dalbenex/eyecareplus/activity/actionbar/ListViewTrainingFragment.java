/*
 * Shows a list of eye trainings under a parallax header, marks which ones are finished, and opens
 * a hint screen for the one the user taps. Creating the header view loads the default shared
 * preferences and the remaining-count text views. Creating the content view wires the row click
 * listeners and finds each row's circle marker. On every resume, initiateViews reads sixteen
 * "...TrainingPassed" flags from those preferences, shows how many trainings remain and hides the
 * circle of each passed one. A tap logs an analytics event, then starts HintActivity with the
 * chosen training code in the "testType" extra.
 */
package com.dalbenex.eyecareplus.activity.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.achep.header2actionbar.HeaderFragment;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.HintActivity;
import com.dalbenex.eyecareplus.utils.Constants;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Acts as its own click listener for the training rows, so a single onClick dispatches on the
 * tapped view's id.
 */
public class ListViewTrainingFragment extends HeaderFragment implements
		View.OnClickListener {

	/**
	 * Root of the content view; every row, label and circle below is looked up inside it.
	 */
	private LinearLayout mLayout;
	private FrameLayout mTrainFrameLayout;
	/**
	 * Returned by onCreateContentOverlayView; nothing in this class assigns it.
	 */
	private FrameLayout mContentOverlay;

	/**
	 * Clickable row containers for the trainings, found by the ids startTraining1 to
	 * startTraining18; unlike the other views they are package-private.
	 */
	RelativeLayout trLayout1;
	RelativeLayout trLayout2;
	RelativeLayout trLayout3;
	RelativeLayout trLayout4;
	RelativeLayout trLayout5;
	RelativeLayout trLayout6;
	RelativeLayout trLayout7;
	RelativeLayout trLayout8;
	RelativeLayout trLayout9;
	RelativeLayout trLayout10;
	RelativeLayout trLayout11;
	RelativeLayout trLayout12;
	RelativeLayout trLayout13;
	RelativeLayout trLayout14;
	RelativeLayout trLayout15;
	RelativeLayout trLayout16;
	RelativeLayout trLayout17;
	RelativeLayout trLayout18;

	/**
	 * Per-training "passed" flags, refreshed from shared preferences on each resume; each true
	 * flag lowers the remaining count by one and hides one circle.
	 */
	private boolean randomMove;
	private boolean leftRightMove;
	private boolean closedEye;
	private boolean blinking;
	private boolean circleFocus;
	private boolean closingTight;
	private boolean palming;
	private boolean twoObjects;
	private boolean tibetan;
	private boolean complexOne;
	private boolean complexTwo;
	private boolean fiveMinute;
	private boolean sevenMinute;
	private boolean tenMinute;
	/**
	 * Header text views that show the remaining count; they get the bold asset font when it loads.
	 */
	private TextView trainingToGoNumber;
	private TextView trainingToGoText;
	/**
	 * Total that the remaining count starts from; it equals the sixteen flags counted in
	 * initiateViews, so the shown value stays between 0 and 16.
	 */
	private int numberTrainingToGo = 16;
	private boolean patternFocus;
	private boolean relax;
	/**
	 * Set in onCreateHeaderView and read by initiateViews, so the header must be created before
	 * the first resume.
	 */
	private SharedPreferences preferences;
	private Typeface type;
	/**
	 * Per-row markers, hidden once the matching training has been passed; training3Circle belongs
	 * to blinking and training4Circle to circleFocus, the same row order that onClick uses.
	 */
	private ImageView training1Circle;
	private ImageView training2Circle;
	private ImageView training3Circle;
	private ImageView training4Circle;
	private ImageView training5Circle;
	private ImageView training6Circle;
	private ImageView training7Circle;
	private ImageView training8Circle;
	private ImageView training9Circle;
	private ImageView training10Circle;
	private ImageView training11Circle;
	private ImageView training12Circle;
	private ImageView training13Circle;
	private ImageView training14Circle;
	private ImageView training15Circle;
	private ImageView training16Circle;
	
	/**
	 * Reassigned on every tap inside the try blocks in onClick.
	 */
	private EasyTracker easyTracker;

	/** Sets the header scroll mode and fades the action bar in as the header scrolls.*/
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registers a listener that fades the action bar in as the header scrolls away; the host
		// activity must be an ActionBarTrainingActivity, because the listener casts to it.
		setHeaderBackgroundScrollMode(HEADER_BACKGROUND_SCROLL_PARALLAX);
		setOnHeaderScrollChangedListener(new OnHeaderScrollChangedListener() {
			@Override
			public void onHeaderScrollChanged(float progress, int height,
					int scroll) {
				// The scroll is divided by the header height minus the action bar height and
				// capped at 1. With a 600 px header and a 100 px bar, a scroll of 250 gives 0.5.
				float alpha = Math.min(1, (float) scroll
						/ (height - getActivity().getActionBar().getHeight()));
				// Cosine easing maps 0..1 onto 0..1 with slow ends: 0.5 stays 0.5, so the alpha
				// becomes 127; at full scroll 1 becomes 1 and the alpha becomes 255.
				alpha = (float) (1 - Math.cos(alpha * Math.PI)) * 0.5f;
				((ActionBarTrainingActivity) getActivity())
						.getFadingActionBarHelper().setActionBarAlpha(
								(int) (255 * alpha));
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateHeaderView(LayoutInflater inflater,
			ViewGroup container) {
		// Inflates the header with attachToRoot false and returns it, so the HeaderFragment base
		// class decides where it is placed.
		mTrainFrameLayout = (FrameLayout) inflater.inflate(
				R.layout.fragment_header_training, container, false);
		trainingToGoNumber = (TextView) mTrainFrameLayout
				.findViewById(R.id.trainingToGoNumber);
		trainingToGoText = (TextView) mTrainFrameLayout
				.findViewById(R.id.trainingToGoText);

		// The same asset font is loaded here and again in onCreateContentView; the null check
		// leaves the default typeface in place when no font is returned.
		type = Typeface.createFromAsset(getActivity().getAssets(),
				"helvetica-neue-bold.ttf");
		if (type != null) {
			trainingToGoNumber.setTypeface(type);
			trainingToGoText.setTypeface(type);
		}

		// Preferences are fetched here, not in onResume, and initiateViews relies on this field
		// being set already.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		return mTrainFrameLayout;
	}

	/** Creates listview with trainings.*/

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		// Builds the scrolling list: it sets the font on the sixteen labels tr1 to tr16, finds the
		// eighteen rows and the sixteen circles, and returns the inflated layout.
		mLayout = (LinearLayout) inflater.inflate(
				R.layout.fragment_listview_training, container, false);

		type = Typeface.createFromAsset(getActivity().getAssets(),
				"helvetica-neue-bold.ttf");
		if (type != null) {
			((TextView) mLayout.findViewById(R.id.tr1)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr2)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr3)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr4)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr5)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr6)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr7)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr8)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr9)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr10)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr11)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr12)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr13)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr14)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr15)).setTypeface(type);
			((TextView) mLayout.findViewById(R.id.tr16)).setTypeface(type);
		}


		// All eighteen rows are looked up, but only rows 1 to 16 are given this fragment as their
		// click listener below.
		trLayout1 = (RelativeLayout) mLayout.findViewById(R.id.startTraining1);
		trLayout2 = (RelativeLayout) mLayout.findViewById(R.id.startTraining2);
		trLayout3 = (RelativeLayout) mLayout.findViewById(R.id.startTraining3);
		trLayout4 = (RelativeLayout) mLayout.findViewById(R.id.startTraining4);
		trLayout5 = (RelativeLayout) mLayout.findViewById(R.id.startTraining5);
		trLayout6 = (RelativeLayout) mLayout.findViewById(R.id.startTraining6);
		trLayout7 = (RelativeLayout) mLayout.findViewById(R.id.startTraining7);
		trLayout8 = (RelativeLayout) mLayout.findViewById(R.id.startTraining8);
		trLayout9 = (RelativeLayout) mLayout.findViewById(R.id.startTraining9);
		trLayout10 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining10);
		trLayout11 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining11);
		trLayout12 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining12);
		trLayout13 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining13);
		trLayout14 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining14);
		trLayout15 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining15);
		trLayout16 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining16);
		trLayout17 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining17);
		trLayout18 = (RelativeLayout) mLayout
				.findViewById(R.id.startTraining18);

		trLayout1.setOnClickListener(this);
		trLayout2.setOnClickListener(this);
		trLayout3.setOnClickListener(this);
		trLayout4.setOnClickListener(this);
		trLayout5.setOnClickListener(this);
		trLayout6.setOnClickListener(this);
		trLayout7.setOnClickListener(this);
		trLayout8.setOnClickListener(this);
		trLayout9.setOnClickListener(this);
		trLayout10.setOnClickListener(this);
		trLayout11.setOnClickListener(this);
		trLayout12.setOnClickListener(this);
		trLayout13.setOnClickListener(this);
		trLayout14.setOnClickListener(this);
		trLayout15.setOnClickListener(this);
		trLayout16.setOnClickListener(this);

		// The circles start as the layout defines them; initiateViews only ever hides them.
		training1Circle = (ImageView) mLayout.findViewById(R.id.training1_circle);
		training2Circle = (ImageView) mLayout.findViewById(R.id.training2_circle);
		training3Circle = (ImageView) mLayout.findViewById(R.id.training3_circle);
		training4Circle = (ImageView) mLayout.findViewById(R.id.training4_circle);
		training5Circle = (ImageView) mLayout.findViewById(R.id.training5_circle);
		training6Circle = (ImageView) mLayout.findViewById(R.id.training6_circle);
		training7Circle = (ImageView) mLayout.findViewById(R.id.training7_circle);
		training8Circle = (ImageView) mLayout.findViewById(R.id.training8_circle);
		training9Circle = (ImageView) mLayout.findViewById(R.id.training9_circle);
		training10Circle = (ImageView) mLayout.findViewById(R.id.training10_circle);
		training11Circle = (ImageView) mLayout.findViewById(R.id.training11_circle);
		training12Circle = (ImageView) mLayout.findViewById(R.id.training12_circle);
		training13Circle = (ImageView) mLayout.findViewById(R.id.training13_circle);
		training14Circle = (ImageView) mLayout.findViewById(R.id.training14_circle);
		training15Circle = (ImageView) mLayout.findViewById(R.id.training15_circle);
		training16Circle = (ImageView) mLayout.findViewById(R.id.training16_circle);



		return mLayout;
	}

	/**
	 * The flags are reloaded before super.onResume, so returning from a training shows its updated
	 * state.
	 */
	@Override
	public void onResume() {

		initiateViews();
		super.onResume();

	}

	/**
	 * Reads the sixteen "passed" flags, counts the true ones and shows 16 minus that count. For
	 * example, with three passed trainings the header shows 13 and three circles are hidden. A
	 * flag that is missing from the preferences counts as not passed.
	 */
	private void initiateViews() {

		randomMove = preferences.getBoolean("randomTrainingPassed",false);
		leftRightMove = preferences.getBoolean("leftRightTrainingPassed", false);
		circleFocus = preferences.getBoolean("circleTrainingPassed", false);
		blinking = preferences.getBoolean("blinkingTrainingPassed",false);
		closingTight = preferences.getBoolean("closingTightTrainingPassed",false);
		closedEye = preferences.getBoolean("closedEyeTrainingPassed", false);
		palming = preferences.getBoolean("palmingTrainingPassed", false);
		twoObjects = preferences.getBoolean("twoObjectsTrainingPassed",false);
		tibetan = preferences.getBoolean("tibetanTrainingPassed", false);
		complexOne = preferences.getBoolean("complexOneTrainingPassed",false);
		complexTwo = preferences.getBoolean("complexTwoTrainingPassed", false);

		fiveMinute = preferences.getBoolean("fiveMinuteTrainingPassed",false);
		sevenMinute = preferences.getBoolean("sevenMinuteTrainingPassed",false);
		tenMinute = preferences.getBoolean("tenMinuteTrainingPassed", false);

		patternFocus = preferences.getBoolean("patternFocusTrainingPassed",false);
		relax = preferences.getBoolean("relaxTrainingPassed",false);
		
		System.out.println("tenMinuteTrainingPassedt" + tenMinute);
		
		// The counting order differs from the row order, but the sum does not depend on order.
		int counter = 0;
		if (randomMove)
			counter++;
		if (leftRightMove)
			counter++;
		if (circleFocus)
			counter++;
		if (blinking)
			counter++;
		if (closingTight)
			counter++;
		if (closedEye)
			counter++;
		if (palming)
			counter++;
		if (twoObjects)
			counter++;
		if (tibetan)
			counter++;
		if (complexOne)
			counter++;
		if (complexTwo)
			counter++;

		if (fiveMinute) {
			counter++;
			System.out.println(fiveMinute + "list");
		}
		if (sevenMinute)
			counter++;
		if (tenMinute)
			counter++;

		if (patternFocus)
			counter++;
		if (relax)
			counter++;

		// Declared final so the Runnable below can capture it.
		final int result = numberTrainingToGo - counter;
		/**
		 * Create a new Handler object to run on UIThread. In this thread we will
		 * update the textView.
		 */
		Handler handler = new Handler();
		// A Handler built without arguments posts to the looper of the thread that calls onResume,
		// so the text is set on that thread after the current lifecycle step finishes.
		handler.post(new Runnable() {

			@Override
			public void run() {
				trainingToGoNumber.setText(String.valueOf(result));
			}
		});


		// Each flag hides exactly one circle; circles whose flags are false keep the visibility
		// they had before.
		if (randomMove) {
			training1Circle.setVisibility(View.INVISIBLE);
		}
		if (leftRightMove) {
			training2Circle.setVisibility(View.INVISIBLE);
		}
		if (blinking) {
			training3Circle.setVisibility(View.INVISIBLE);
		}
		if (circleFocus) {
			training4Circle.setVisibility(View.INVISIBLE);
		}
		if (closingTight) {
			training5Circle.setVisibility(View.INVISIBLE);
		}
		if (closedEye) {
			training6Circle.setVisibility(View.INVISIBLE);
		}
		if (palming) {
			training7Circle.setVisibility(View.INVISIBLE);
		}
		if (twoObjects) {
			training8Circle.setVisibility(View.INVISIBLE);
		}
		if (tibetan) {
			training9Circle.setVisibility(View.INVISIBLE);
		}
		if (complexOne) {
			training10Circle.setVisibility(View.INVISIBLE);
		}
		if (complexTwo){
			training11Circle.setVisibility(View.INVISIBLE);
		}
		if (fiveMinute){
			training12Circle.setVisibility(View.INVISIBLE);
		}
		if (sevenMinute){
			training13Circle.setVisibility(View.INVISIBLE);
		}
		if (tenMinute){
			training14Circle.setVisibility(View.INVISIBLE);
		}
		if (patternFocus){
			training15Circle.setVisibility(View.INVISIBLE);
		}
		if (relax){
			training16Circle.setVisibility(View.INVISIBLE);
		}
	}



	/** Starts HintActivity to introduce selected training.*/

	@Override
	public void onClick(View view) {
		// Defaults to the random-move code, so a view id that matches no case still launches
		// HintActivity with that training.
		int type = Constants.RANDOM_MOVE_TRAINING;
		switch (view.getId()) {
		case R.id.startTraining1:
			type = Constants.RANDOM_MOVE_TRAINING;
			// Analytics failures are caught and printed, so a tracking error never stops the hint
			// screen from opening.
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"RANDOM_MOVE_TRAINING", null).build());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.startTraining2:
			type = Constants.LEFT_RIGHT_MOVE_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"LEFT_RIGHT_MOVE_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining3:
			type = Constants.BLINKING_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"BLINKING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining4:
			type = Constants.CIRCLE_FOCUS_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"CIRCLE_FOCUS_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining5:
			type = Constants.CLOSING_TIGHT_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"CLOSING_TIGHT_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining6:
			type = Constants.CLOSED_EYE_MOVE_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"CLOSED_EYE_MOVE_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining7:
			type = Constants.PALMING_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"PALMING_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining8:
			type = Constants.TWO_OBJECTS;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"TWO_OBJECTS", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining9:
			type = Constants.TIBETAN_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"TIBETAN_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining10:
			type = Constants.COMPLEXONE;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"COMPLEX ONE", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining11:
			type = Constants.COMPLEXTWO;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"COMPLEX TWO", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining12:
			type = Constants.FIVE_MINUTE_TRAINING;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"FIVE_MINUTE_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining13:
			// Rows 13 to 18 pass literal codes instead of Constants fields; HintActivity receives
			// them unchanged in "testType".
			type = 21;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"SEVEN_MINUTE_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining14:
			type = 22;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"TEN_MINUTE_TRAINING", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining15:
			type = 23;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"PATTERN_FOCUS", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining16:
			type = 24;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"RELAX", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining17:
			type = 25;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"MOVING_OBJECT", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.startTraining18:
			type = 26;
			try {
				easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("Training_Selection","Trainigs",
						"STEREOGRAM", null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;



		}
		// Every branch, including the default, reaches this point, so each handled tap starts
		// exactly one HintActivity.
		Intent hintIntent = new Intent(getActivity(),
				HintActivity.class);
		hintIntent.putExtra("testType", type);
		// This static flag is cleared before the launch, so it reads false when HintActivity
		// starts from this list.
		Constants.CALLED_FROM_STATUS = false;
		getActivity().startActivity(hintIntent);
	}

	/**
	 * Returns mContentOverlay as it stands; no code in this class assigns it, so the value is
	 * null.
	 */
	@Override
	public View onCreateContentOverlayView(LayoutInflater inflater,
			ViewGroup container) {
		return mContentOverlay;
	}

}
