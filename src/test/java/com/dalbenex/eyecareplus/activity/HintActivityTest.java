/*
 * Robolectric tests of the hint screen: each test starts HintActivity with a testType extra and
 * drives its pager and buttons. The tests then check the button label, the page count for each
 * type and the activity started when the screen closes.
 */
package com.dalbenex.eyecareplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.test.visualacuity.TypeActivity;
import com.dalbenex.eyecareplus.trainings.BlinkingTrainingActivity;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
public class HintActivityTest {

	private HintActivity start(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HintActivity.class).putExtra("testType", type);
		// setup() takes the activity through create, start and resume to a visible window, so the
		// pager has laid out its first pages.
		return Robolectric.buildActivity(HintActivity.class, intent).setup().get();
	}

	/** The hint screen has closed and started cls with its "testType" handed on. */
	private static void started(HintActivity activity, Class<?> cls, int type) {
		// getNextStartedActivity removes the intent it returns, so each check sees only the start
		// made since the previous one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		assertEquals(type, next.getIntExtra("testType", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nextPagesThroughToTheLastPageWhoseStartStartsTheType() {
		HintActivity activity = start(Constants.VISUAL_ACUITY_TEST);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.hintPager);
		Button next = (Button) activity.findViewById(R.id.hintNext);
		assertEquals(5, pager.getAdapter().getCount());
		// Four clicks move from page 0 to page 4; before each click the label reads Next, and
		// after it the pager index equals the loop's page.
		for (int page = 1; page < 5; page++) {
			assertEquals("Next", next.getText().toString());
			next.performClick();
			assertEquals(page, pager.getCurrentItem());
		}
		assertEquals("Start", next.getText().toString());
		next.performClick();
		started(activity, TypeActivity.class, Constants.VISUAL_ACUITY_TEST);
	}

	@Test
	public void skipOnTheFirstPageStartsTheTraining() {
		HintActivity activity = start(Constants.BLINKING_TRAINING);
		activity.findViewById(R.id.hintSkip).performClick();
		started(activity, BlinkingTrainingActivity.class, Constants.BLINKING_TRAINING);
	}

	@Test
	public void trainingHasItsOwnPageCountAndSwipingBackOffersNextAgain() {
		HintActivity activity = start(Constants.BLINKING_TRAINING);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.hintPager);
		Button next = (Button) activity.findViewById(R.id.hintNext);
		assertEquals(3, pager.getAdapter().getCount());
		// Setting the item directly, as a swipe would, must also update the label: it reads Start
		// on index 2, the last of three pages, and Next again on index 1.
		pager.setCurrentItem(2);
		assertEquals("Start", next.getText().toString());
		pager.setCurrentItem(1);
		assertEquals("Next", next.getText().toString());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void hintTextsTakeTheirDimensionsPixelSizeOnADenseScreen() {
		HintActivity activity = start(Constants.VISUAL_ACUITY_TEST);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.hintPager);
		// With the default offscreen limit of one, the pager on its first page holds just pages 0
		// and 1 as children.
		assertEquals(2, pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			// the text-only page holds only its text; an image page its image, then its caption
			TextView text = (TextView) page.getChildAt(page.getChildCount() - 1);
			int size = page.getChildCount() == 1 ? R.dimen.hint_desc_text_size : R.dimen.hint_text_size;
			// The xhdpi density is 2, so each dimension scales to about twice its value, and the
			// 0.5 tolerance covers getDimensionPixelSize rounding to whole pixels.
			assertEquals(activity.getResources().getDimensionPixelSize(size), text.getTextSize(), 0.5f);
		}
	}
}
