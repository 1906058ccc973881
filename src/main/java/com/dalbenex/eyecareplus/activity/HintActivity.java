/*
 * Reads the type from the launching intent, builds a HintsPagerAdapter for it and shows its pages
 * in a ViewPager with a next button and a skip button. updateNextButton keeps the next button's
 * label in step with the page. It runs once at creation and again on every page change. The last
 * next press and the skip button both lead to startTest. startTest first fills the shared question
 * holder or DataLoader set that the chosen screen reads, then starts that screen with the same
 * testType and finishes, so back does not return to the hints.
 */
package com.dalbenex.eyecareplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.adapters.HintsPagerAdapter;
import com.dalbenex.eyecareplus.test.astigmatism.TestActivityAstigmatism;
import com.dalbenex.eyecareplus.test.centralvision.DataHolderCentralVision;
import com.dalbenex.eyecareplus.test.centralvision.TestActivityCentralVision;
import com.dalbenex.eyecareplus.test.colorblindness.DataHolderColorBlindness;
import com.dalbenex.eyecareplus.test.colorblindness.QuestionColorBlindness;
import com.dalbenex.eyecareplus.test.colorblindness.TestActivityBlindness;
import com.dalbenex.eyecareplus.test.glasseschecker.DataHolderDuochrome;
import com.dalbenex.eyecareplus.test.glasseschecker.QuestionDuochrome;
import com.dalbenex.eyecareplus.test.glasseschecker.TestActivityDuochrome;
import com.dalbenex.eyecareplus.test.contrast.TypeActivityContrast;
import com.dalbenex.eyecareplus.test.red.TestActivityRed;
import com.dalbenex.eyecareplus.test.visualacuity.TypeActivity;
import com.dalbenex.eyecareplus.trainings.BlinkingTrainingActivity;
import com.dalbenex.eyecareplus.trainings.CircleFocusTrainingActivity;
import com.dalbenex.eyecareplus.trainings.ClosedEyeTrainingActivity;
import com.dalbenex.eyecareplus.trainings.ClosingTightTrainingActivity;
import com.dalbenex.eyecareplus.trainings.LeftRightTrainingActivity;
import com.dalbenex.eyecareplus.trainings.PalmingTrainingActivity;
import com.dalbenex.eyecareplus.trainings.RandomMoveTrainingActivity;
import com.dalbenex.eyecareplus.trainings.TibetanEyeTrainingActivity;
import com.dalbenex.eyecareplus.trainings.TwoObjectsTrainingActivity;
import com.dalbenex.eyecareplus.trainings.ComplexActivity;
import com.dalbenex.eyecareplus.trainings.RelaxTrainingActivity;
import com.dalbenex.eyecareplus.trainings.opengl.PatternFocusTraining;
import com.dalbenex.eyecareplus.utils.Constants;
import com.dalbenex.eyecareplus.utils.DataLoader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the hint pages for the test or training named by the "testType" extra. The user pages
 * through them or skips, and then the screen for that type starts with the same "testType".
 */
public class HintActivity extends Activity {

	private ViewPager hintPager;
	private HintsPagerAdapter adapter;
	private Button hintNext;
	/**
	 * Defaults to 0 when the intent carries no extra; startTest then starts something only if one
	 * of its cases equals 0.
	 */
	private int testType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hint);

		testType = getIntent().getIntExtra("testType", 0);

		// The third argument is true only for the glasses checker, which startTest runs on the
		// same screen as the duochrome test.
		adapter = new HintsPagerAdapter(this, testType, testType == Constants.GLASSESS_TEST);
		hintPager = (ViewPager) findViewById(R.id.hintPager);
		hintPager.setAdapter(adapter);
		// The page can change by swiping as well as by the next button, so the label is refreshed
		// here rather than in the click handler.
		hintPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateNextButton();
			}
		});

		hintNext = (Button) findViewById(R.id.hintNext);
		hintNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example with 3 pages (count 3): presses on pages 0 and 1 move on; on page 2 the
				// index equals count - 1, so the test starts.
				if (hintPager.getCurrentItem() < adapter.getCount() - 1) {
					hintPager.setCurrentItem(hintPager.getCurrentItem() + 1);
				} else {
					startTest();
				}
			}
		});

		// Skip starts the test from any page, bypassing the remaining hints.
		findViewById(R.id.hintSkip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTest();
			}
		});
		// Sets the label for the first page; with one page (or none) the index is never below
		// count - 1, so the button reads start from the outset.
		updateNextButton();
	}

	/** The last page's button starts the test instead of paging on. */
	private void updateNextButton() {
		hintNext.setText(hintPager.getCurrentItem() < adapter.getCount() - 1 ? R.string.hint_next : R.string.hint_start);
	}

	/**
	 * Starts the first screen of testType, after loading what that screen reads. A type with no
	 * case below starts nothing, and the hint pages stay.
	 */
	private void startTest() {
		// Stays null for a type with no case, and the check after the switch relies on that.
		Intent intent = null;
		switch (testType) {
		case Constants.COLOR_BLINDNESS_TEST:
			// The holder is filled before the screen starts, because the new screen reads it from
			// the shared instance rather than from the intent.
			loadQuestionsColorBlindness();
			intent = new Intent(this, TestActivityBlindness.class);
			break;
		case Constants.CENTRAL_VISION_TEST:
			loadQuestionsCentralVision();
			intent = new Intent(this, TestActivityCentralVision.class);
			break;
		// The duochrome test and the glasses checker share one screen and one question set; the
		// hintIsGlassess extra tells the screen which of the two it runs as.
		case Constants.DUOCHROME_TEST:
		case Constants.GLASSESS_TEST:
			loadQuestionsDuochrome();
			intent = new Intent(this, TestActivityDuochrome.class);
			intent.putExtra("hintIsGlassess", testType == Constants.GLASSESS_TEST);
			break;
		case Constants.VISUAL_ACUITY_TEST:
			// A JSON failure is only printed, and the screen starts even so.
			try {
				DataLoader.loadQuestionsVisualAcuity(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent = new Intent(this, TypeActivity.class);
			break;
		case Constants.CONTRAST_TEST:
			try {
				DataLoader.loadQuestionsContrast(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent = new Intent(this, TypeActivityContrast.class);
			break;
		// From here on, apart from the complex types, the types load nothing before their screen
		// starts.
		case Constants.ASTIGMATISM_TEST:
			intent = new Intent(this, TestActivityAstigmatism.class);
			break;
		case Constants.RED_DESATURATION_TEST:
			intent = new Intent(this, TestActivityRed.class);
			break;
		case Constants.RANDOM_MOVE_TRAINING:
			intent = new Intent(this, RandomMoveTrainingActivity.class);
			break;
		case Constants.LEFT_RIGHT_MOVE_TRAINING:
			intent = new Intent(this, LeftRightTrainingActivity.class);
			break;
		case Constants.CIRCLE_FOCUS_TRAINING:
			intent = new Intent(this, CircleFocusTrainingActivity.class);
			break;
		case Constants.BLINKING_TRAINING:
			intent = new Intent(this, BlinkingTrainingActivity.class);
			break;
		case Constants.CLOSING_TIGHT_TRAINING:
			intent = new Intent(this, ClosingTightTrainingActivity.class);
			break;
		case Constants.CLOSED_EYE_MOVE_TRAINING:
			intent = new Intent(this, ClosedEyeTrainingActivity.class);
			break;
		case Constants.PALMING_TRAINING:
			intent = new Intent(this, PalmingTrainingActivity.class);
			break;
		case Constants.TWO_OBJECTS:
			intent = new Intent(this, TwoObjectsTrainingActivity.class);
			break;
		case Constants.TIBETAN_TRAINING:
			intent = new Intent(this, TibetanEyeTrainingActivity.class);
			break;
		// Five type values share the complex screen; ComplexActivity.stepIntent builds the intent
		// from the type, the first step number and 60000.
		case Constants.COMPLEXONE:
		case Constants.COMPLEXTWO:
		case Constants.FIVE_MINUTE_TRAINING:
		case 21:
		case 22:
			// The first step of the complex; complex two counts its steps from 2
			intent = ComplexActivity.stepIntent(this, testType, testType == Constants.COMPLEXTWO ? 2 : 1, 60000);
			break;
		// Types 23 and 24 start their screens directly, with no loading.
		case 23:
			intent = new Intent(this, PatternFocusTraining.class);
			break;
		case 24:
			intent = new Intent(this, RelaxTrainingActivity.class);
			break;
		default:
			break;
		}
		// testType is added to every intent, including the one stepIntent built, so each screen
		// knows which type it runs; finish drops the hints from the back stack.
		if (intent != null) {
			intent.putExtra("testType", testType);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The five colour plates shipped with the app: TYPE "new", and ANSWER and OPTIONS in the
	 * English texts AnswersActivityBlindness translates. Plate 0 is the one that is not scored.
	 */
	private void loadQuestionsColorBlindness() {
		ArrayList<QuestionColorBlindness> questions = DataHolderColorBlindness.getInstance().getQuestions();
		// Cleared first, so starting the test again replaces the previous plates instead of
		// appending to them.
		questions.clear();
		// Each plate takes a type, the right answer, four options with the right one among them,
		// and its drawable; the list order is the order of the plates.
		questions.add(new QuestionColorBlindness("new", "Two lines", list("Two lines", "Line in upper half", "Line in lower half", "Circles"), getResources().getDrawable(R.drawable.color_plate_1)));
		questions.add(new QuestionColorBlindness("new", "Wiggly line", list("Dots", "Wiggly line", "Dashes", "Straight line"), getResources().getDrawable(R.drawable.color_plate_2)));
		questions.add(new QuestionColorBlindness("new", "Orange wiggly line", list("Green wiggly line", "Blue-green/yellow-green wiggly line", "Orange wiggly line", "Blue-green and red line"), getResources().getDrawable(R.drawable.color_plate_3)));
		questions.add(new QuestionColorBlindness("new", "Purple dots", list("Pink dots", "Pink dashes", "Purple dashes", "Purple dots"), getResources().getDrawable(R.drawable.color_plate_4)));
		questions.add(new QuestionColorBlindness("new", "Red and blue-green wiggly line", list("Red and blue-green wiggly line", "Red and orange wiggly line", "Green wiggly line", "Dots"), getResources().getDrawable(R.drawable.color_plate_5)));
	}

	/**
	 * Six duochrome screens, three per eye; the glasses checker uses the first three. The answers
	 * are the app's own strings, which AnswersActivityDuochrome compares with the button text.
	 */
	private void loadQuestionsDuochrome() {
		// Cleared first, for the same reason as the colour plates.
		ArrayList<QuestionDuochrome> questions = DataHolderDuochrome.getInstance().getQuestions();
		questions.clear();
		// Each option set is built once, and the same list object is passed to every question that
		// uses it.
		ArrayList<String> redGreen = list(getString(R.string.answer_red_clear_duochrome), getString(R.string.answer_red_blurry_duochrome),
				getString(R.string.answer_green_clear_duochrome), getString(R.string.answer_green_blurry_duochrome));
		ArrayList<String> yellowGreen = list(getString(R.string.answer_yellow_clear_duochrome), getString(R.string.answer_yellow_blurry_duochrome),
				getString(R.string.answer_green_clear_duochrome), getString(R.string.answer_green_blurry_duochrome));
		// Questions 0 to 2 form the first pass and 3 to 5 the second, with identical content; each
		// gives the colour pair, the letter shown and its options.
		for (int eye = 0; eye < 2; eye++) {
			questions.add(new QuestionDuochrome(list("red", "green"), "E", redGreen));
			questions.add(new QuestionDuochrome(list("green", "red"), "O", redGreen));
			questions.add(new QuestionDuochrome(list("yellow", "green"), "C", yellowGreen));
		}
	}

	/** Two grids per eye, by the colour codes the central vision DrawView knows. */
	private void loadQuestionsCentralVision() {
		// The codes are stored as plain Integers in list order: each eye gets code 0 and then code
		// 1.
		ArrayList<Integer> questions = DataHolderCentralVision.getInstance().getQuestions();
		questions.clear();
		questions.addAll(Arrays.asList(0, 1, 0, 1));
	}

	/**
	 * Returns a modifiable ArrayList copy; Arrays.asList alone gives a fixed-size list backed by
	 * the array.
	 */
	private static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}
}
