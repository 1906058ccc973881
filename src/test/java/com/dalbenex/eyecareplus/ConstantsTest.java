package com.dalbenex.eyecareplus;

import static org.junit.Assert.assertEquals;

import com.dalbenex.eyecareplus.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ConstantsTest {
	@Test
	public void appName() {
		assertEquals("Eye Care Plus", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		assertEquals(20, Constants.FIVE_MINUTE_TRAINING);
	}
}
