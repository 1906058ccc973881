/*
 * Loads the first-aid card list from its online feed, opens one card's detail screen, and checks
 * the Russian feed and offline behaviour. loadCards() blocks through GuideTestUtils until the
 * download's progress bar is gone and the rows are laid out, so row views can be read with
 * getChildAt. Tests that change the JVM default locale rely on restoreLocale() to undo it. The
 * offline test also shows that the recipes card screen reacts to a missing network the same way.
 */
package com.dalbenex.eyecareplus.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.guide.firstaid.FirstAidActivity;
import com.dalbenex.eyecareplus.guide.firstaid.FirstAidCardsActivity;
import com.dalbenex.eyecareplus.guide.recipes.RecipesCardsActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
// The first aid feed is https: with Robolectric's Conscrypt as first provider the handshake with the
// in-process stand-in server is reset, so the JDK's own TLS is used.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FirstAidTest {

	/**
	 * The default locale is JVM-wide and would leak into later tests, so it is saved here and
	 * restored after each test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private ListView loadCards() throws InterruptedException {
		FirstAidCardsActivity cards = Robolectric.buildActivity(FirstAidCardsActivity.class).setup().get();
		// Rows exist only once the feed has arrived and the list has been laid out.
		GuideTestUtils.waitUntilGone(cards.findViewById(R.id.faProgressBar));
		return (ListView) cards.findViewById(R.id.faCardsListview);
	}

	private static String cardTitle(ListView list, int position) {
		// Reads a laid-out row view, so position must be below the number of rows already laid
		// out.
		return ((TextView) list.getChildAt(position).findViewById(R.id.recipes_card_textview)).getText().toString();
	}

	@Test
	public void englishCardsLoadAndCardOpensItsDetail() throws Exception {
		ListView list = loadCards();
		assertEquals(3, list.getAdapter().getCount());
		// The card shows the title in capitals, while the detail screen below shows it in normal
		// case.
		assertEquals("SOMETHING IN THE EYE", cardTitle(list, 1));

		// The click target is the card layout inside the row, not the row itself.
		list.getChildAt(1).findViewById(R.id.recipes_card_layout).performClick();
		Intent intent = shadowOf((FirstAidCardsActivity) list.getContext()).getNextStartedActivity();
		FirstAidActivity detail = Robolectric.buildActivity(FirstAidActivity.class, intent).setup().get();
		assertEquals("Something in the eye", ((TextView) detail.findViewById(R.id.faTitle)).getText().toString());
		assertEquals("Wind, dust, working without goggles.",
				((TextView) detail.findViewById(R.id.faCauses)).getText().toString());
		assertEquals("Do not rub the eye. Blink and rinse it with water.",
				((TextView) detail.findViewById(R.id.faActions)).getText().toString());
	}

	@Test
	@Config(qualifiers = "ru")
	public void russianLocaleLoadsTheRussianCards() throws Exception {
		// Config switches the app resources to Russian, while the feed choice is checked against
		// the JVM default locale, so both are set.
		Locale.setDefault(new Locale("ru"));
		ListView list = loadCards();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("ХИМИКАТ В ГЛАЗУ", cardTitle(list, 0));
	}

	@Test
	public void offlineShowsToastAndKeepsSpinner() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the feed download is never attempted.
		shadowOf(cm).setActiveNetworkInfo(null);

		FirstAidCardsActivity firstAid = Robolectric.buildActivity(FirstAidCardsActivity.class).setup().get();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		// The spinner stays visible because no download finishes to hide it.
		assertEquals(View.VISIBLE, firstAid.findViewById(R.id.faProgressBar).getVisibility());

		// Clears the first toast so the next assertion can only pass if the recipes screen shows
		// its own.
		ShadowToast.reset();
		Robolectric.buildActivity(RecipesCardsActivity.class).setup();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}
}
