/*
 * Astigmatism version of PictureTestActivity: it supplies the chart layout and the answers screen,
 * and ties the open check and the quit reset to DataHolderAstigmatism.
 */
package com.dalbenex.eyecareplus.test.astigmatism;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.test.PictureTestActivity;

public class TestActivityAstigmatism extends PictureTestActivity {

	// The layout shows the astigmatism chart; the question number only matters to the answers.
	@Override
	protected int layout() {
		return R.layout.activity_test_astigmatism;
	}

	@Override
	protected boolean answersOpen() {
		return DataHolderAstigmatism.getInstance().isActive();
	}

	@Override
	protected Class<?> answers() {
		return AnswersActivityAstigmatism.class;
	}

	@Override
	protected void clearRun() {
		// Resets the shared holder, so the next run starts at question 0 with the left eye.
		DataHolderAstigmatism.getInstance().clearData();
		DataHolderAstigmatism.getInstance().setSHOW_HINT(true);
	}
}
