/*
 * Polls the main looper until a card screen's progress bar disappears, failing after 15 seconds.
 */
package com.dalbenex.eyecareplus.guide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

/** Waits for a card screen's feed download (a real AsyncTask thread) to reach onPostExecute. */
final class GuideTestUtils {

	static void waitUntilGone(View progressBar) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// Sleeping gives the background thread time to finish; idling then runs the result it
		// posted to the main thread.
		while (progressBar.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Stopping at the deadline is reported as a failed assertion, so the test fails rather
		// than hanging.
		assertTrue("feed not loaded", progressBar.getVisibility() == View.GONE);
		// Lays out the list rows and runs their 300 ms swing-in animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}
}
