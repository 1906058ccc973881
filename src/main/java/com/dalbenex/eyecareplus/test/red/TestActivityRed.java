/*
 * Plugs the red desaturation test into PictureTestActivity. It names the layout and the answers
 * screen, reports from the red holder's active flag whether answers are open, and resets that
 * holder for a new run.
 */
package com.dalbenex.eyecareplus.test.red;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.test.PictureTestActivity;

public class TestActivityRed extends PictureTestActivity {

	// The layout shows the red patches; the counters only matter to the answers.
	@Override
	protected int layout() {
		return R.layout.activity_test_red;
	}

	@Override
	protected boolean answersOpen() {
		return DataHolderRed.getInstance().isActive();
	}

	@Override
	protected Class<?> answers() {
		return AnswersActivityRed.class;
	}

	@Override
	protected void clearRun() {
		DataHolderRed.getInstance().clearData();
		DataHolderRed.getInstance().setSHOW_HINT(true);
	}
}
