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
import com.dalbenex.eyecareplus.test.contrast.TypeActivityContrast;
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

/**
 * Shows the hint pages for the test or training named by the "testType" extra. The user pages
 * through them or skips, and then the screen for that type starts with the same "testType".
 */
public class HintActivity extends Activity {

	private ViewPager hintPager;
	private HintsPagerAdapter adapter;
	private Button hintNext;
	private int testType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hint);

		testType = getIntent().getIntExtra("testType", 0);

		adapter = new HintsPagerAdapter(this, testType, testType == Constants.GLASSESS_TEST);
		hintPager = (ViewPager) findViewById(R.id.hintPager);
		hintPager.setAdapter(adapter);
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
				if (hintPager.getCurrentItem() < adapter.getCount() - 1) {
					hintPager.setCurrentItem(hintPager.getCurrentItem() + 1);
				} else {
					startTest();
				}
			}
		});

		findViewById(R.id.hintSkip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTest();
			}
		});
		updateNextButton();
	}

	/** The last page's button starts the test instead of paging on. */
	private void updateNextButton() {
		hintNext.setText(hintPager.getCurrentItem() < adapter.getCount() - 1 ? R.string.hint_next : R.string.hint_start);
	}

	/**
	 * Starts the first screen of testType, after loading what that screen reads. A type with no
	 * screen in the build starts nothing, and the hint pages stay.
	 */
	private void startTest() {
		Intent intent = null;
		switch (testType) {
		// One case per type: load what its screen reads, then
		// intent = new Intent(this, ItsFirstActivity.class); break;
		case Constants.VISUAL_ACUITY_TEST:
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
		case Constants.COMPLEXONE:
		case Constants.COMPLEXTWO:
		case Constants.FIVE_MINUTE_TRAINING:
		case 21:
		case 22:
			// The first step of the complex; complex two counts its steps from 2
			intent = ComplexActivity.stepIntent(this, testType, testType == Constants.COMPLEXTWO ? 2 : 1, 60000);
			break;
		case 23:
			intent = new Intent(this, PatternFocusTraining.class);
			break;
		case 24:
			intent = new Intent(this, RelaxTrainingActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			intent.putExtra("testType", testType);
			startActivity(intent);
			finish();
		}
	}
}
