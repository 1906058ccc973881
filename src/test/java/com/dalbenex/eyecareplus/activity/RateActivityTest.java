/*
 * Tests of the rate prompt: each test seeds the stored rated and firstLaunch strings, opens
 * RateActivity and clicks one of its three buttons. It then checks the intent that was started and
 * the preference strings left behind. Two of the tests go on to ask ResultActivityTest's helpers
 * whether finishing a result screen prompts again.
 */
package com.dalbenex.eyecareplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class RateActivityTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private RateActivity click(int button) {
		// The flags are stored as the strings "false" and "yes", not as booleans, so the
		// assertions compare strings too.
		prefs.edit().putString("rated", "false").putString("firstLaunch", "yes").commit();
		RateActivity activity = Robolectric.setupActivity(RateActivity.class);
		activity.findViewById(button).performClick();
		// Every button closes the prompt, whatever else it does.
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void rateNowOpensTheStorePageAndStoresRated() {
		Intent store = shadowOf(click(R.id.rateNow)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dalbenex.eyecareplus", store.getDataString());
		assertEquals("true", prefs.getString("rated", ""));
	}

	@Test
	public void rateNowWithoutAStoreAppOpensTheWebStorePage() {
		Intent web = MainActivityTest.onlyABrowserForTheWebStorePage();
		// With the store-scheme intent left unresolvable, rate now starts the web store page and
		// still records rated.
		assertEquals(web.getDataString(), shadowOf(click(R.id.rateNow)).getNextStartedActivity().getDataString());
		assertEquals("true", prefs.getString("rated", ""));
	}

	@Test
	public void laterStoresNowSoFinishWaits48Hours() {
		long before = System.currentTimeMillis();
		click(R.id.rateLater);
		// savedTime is at least the clock reading taken before the click, so it holds the time of
		// the click.
		assertTrue(prefs.getLong("savedTime", 0) >= before);
		assertEquals("no", prefs.getString("firstLaunch", ""));
		assertEquals("false", prefs.getString("rated", ""));
		ResultActivityTest.setNetwork(true);
		assertEquals(false, ResultActivityTest.finishOpensRatePrompt());
	}

	@Test
	public void noThanksStoresRatedAndFinishNoLongerPrompts() {
		click(R.id.rateNoThanks);
		assertEquals("true", prefs.getString("rated", ""));
		ResultActivityTest.setNetwork(true);
		assertEquals(false, ResultActivityTest.finishOpensRatePrompt());
	}
}
