package com.dalbenex.eyecareplus.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class HintActivityTest {

	private HintActivity start(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HintActivity.class).putExtra("testType", type);
		return Robolectric.buildActivity(HintActivity.class, intent).setup().get();
	}

	@Test
	public void nextPagesThroughToTheLastPageWhichOffersStart() {
		HintActivity activity = start(Constants.VISUAL_ACUITY_TEST);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.hintPager);
		Button next = (Button) activity.findViewById(R.id.hintNext);
		assertEquals(5, pager.getAdapter().getCount());
		for (int page = 1; page < 5; page++) {
			assertEquals("Next", next.getText().toString());
			next.performClick();
			assertEquals(page, pager.getCurrentItem());
		}
		assertEquals("Start", next.getText().toString());
	}

	@Test
	public void trainingHasItsOwnPageCountAndSwipingBackOffersNextAgain() {
		HintActivity activity = start(Constants.BLINKING_TRAINING);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.hintPager);
		Button next = (Button) activity.findViewById(R.id.hintNext);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("Start", next.getText().toString());
		pager.setCurrentItem(1);
		assertEquals("Next", next.getText().toString());
	}
}
